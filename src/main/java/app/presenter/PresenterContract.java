/*
 * Declares the lifecycle steps a presenter implements, from parameters and loading to refresh,
 * submission and destroy.
 */
package app.presenter;

public interface PresenterContract {
    //获取参数
    void getParams();

    //初始化数据
    void init();

    //加载接口数据
    void load();

    /**
     * 刷新接口数据
     */
    void refresh(boolean isPullUp);

    //提交数据
    void submit(String param1,String param2);

    void destroy();



}
