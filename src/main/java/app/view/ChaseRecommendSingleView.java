/*
 * Single recommended-book page: shows and hides progress, sets its title, chase and single
 * recommendation data, reports load failure, updates shelf state by book id, and finishes itself.
 */
package app.view;

import com.tormedex.bean.ChaseRecommendBeanInfo;
import com.tormedex.bean.RecommendBookBean;

import navigation.ActivityNavigator;
import presenter.BaseView;

public interface ChaseRecommendSingleView extends BaseView {

    void showLoadProgresss();

    void dismissProgress();

    void updateShelfViewStatus(String bookId);

    void setTitle(String name);

    void setChaseRecommendInfo(ChaseRecommendBeanInfo chaseRecommendInfo);

    void setLoadFail();

    void myFinish();

    void setSingleRecommendData(RecommendBookBean recommendBookBean);

    ActivityNavigator getHostActivity();
}
