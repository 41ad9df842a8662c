/*
 * Recommendation list page: progress, title, pull-refresh end, more list data with an isNoMore
 * flag, load failure, finish, and its navigator host.
 */
package app.view;

import com.tormedex.bean.CommonListBookBeanInfo;

import navigation.ActivityNavigator;
import presenter.BaseView;

public interface ChaseRecommendView extends BaseView {

    void showLoadProgresss();

    void dismissProgress();

    void setMyTitle(String name);

    void setPullRefreshComplete();

    void setChaseRecommendMoreInfo(CommonListBookBeanInfo commonListBookBeanInfo, boolean isNoMore);

    void setLoadFail();

    void myFinish();

    ActivityNavigator getHostActivity();
}
