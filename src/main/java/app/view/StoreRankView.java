/*
 * Contract for a store rank screen: first-load rank data, progress, a load-fail flag, and a rank
 * mark string.
 */
package app.view;

import com.tormedex.bean.RankTopResBeanInfo;

import presenter.BaseView;

public interface StoreRankView extends BaseView {
    void setFirstLoadRankTopInfo(RankTopResBeanInfo rankTopResBeanInfo);
    void showLoadProgresss();
    void setLoadFail(Boolean bool);
    void dismissProgress();
    String getStoreRankMark();
}
