/*
 * Base type for one sub-call of the combined 9000 request. A subclass names its callNo, may supply
 * parameters, parses its reply and acts on the result; dispatch runs parse and then onResult.
 */
package config;

/**
 * 9000接口的单项配置：解析JSON并处理结果
 */
public abstract class ConfigLoader<T> {
    /**
     * 返回9000接口对应的callNo
     *
     * @return callNo
     */
    public abstract String getCallNo();

    /**
     * 9000接口传递统一的动态参数
     *
     * @return 参数
     */
    public String getParams() {
        // The default empty string is sent as this call's parameter value.
        return "";
    }

    /**
     * 将JSON解析为结果对象
     */
    public abstract T parse(String json);

    /**
     * 处理解析后的结果
     */
    public abstract void onResult(T obj);

    /**
     * 解析并处理结果，异常只打印
     *
     * @param json json
     */
    public void dispatch(String json) {
        // Exceptions from parse or onResult are printed and swallowed, so the caller's loop
        // continues with other loaders.
        try {
            T obj = parse(json);
            onResult(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
