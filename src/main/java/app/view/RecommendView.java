/*
 * Mirrors ChaseRecommendView but takes a RecommendBook and an isLoadMore flag where that view has
 * isNoMore; the names read opposite.
 */
package app.view;

import com.tormedex.bean.search.RecommendBook;

import navigation.ActivityNavigator;
import presenter.BaseView;

public interface RecommendView extends BaseView {

    void showLoadProgresss();

    void dismissProgress();

    void setMyTitle(String mybookname);

    void setPullRefreshComplete();

    void setChaseRecommendMoreInfo(RecommendBook commonListBookBeanInfo, boolean isLoadMore);

    void setLoadFail();

    void myFinish();

    ActivityNavigator getHostActivity();

}
