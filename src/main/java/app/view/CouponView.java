/*
 * Contract for a paged coupon list, with refresh flag, has-more state, load-more stop, empty,
 * no-network and loading states.
 */
package app.view;

import com.tormedex.bean.recharge.CouponBean;

import presenter.BaseView;

import java.util.List;

public interface CouponView extends BaseView {

    void setCouponList(List<CouponBean> couponBeans,boolean isRefresh);

    void showNoNetView();

    void setHasMore(boolean hasMore);

    void stopLoadMore();

    void showEmptyView();

    void dismissLoading();
}
