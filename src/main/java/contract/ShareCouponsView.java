package contract;

import com.tormedex.functions.coupon.bean.CouponsBean;

/**
 * The shareable-coupons page as its presenter (app.coupon.CouponPresenter) drives it: the refresh
 * indicator, the list of coupons, and the no-network state.
 */
public interface ShareCouponsView {

    void showRefreshing(boolean isShow);

    void showNoNetView();

    void setCouponsData(CouponsBean bean);
}
