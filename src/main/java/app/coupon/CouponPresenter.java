package app.coupon;

import app.api.ApiRepository;
import app.coupon.view.CouponView;
import app.ui.ToastHelper;

import com.tormedex.functions.coupon.bean.CouponItem;
import com.tormedex.functions.coupon.bean.CouponsBean;
import com.tormedex.functions.coupon.bean.GetCouponBean;
import com.tormedex.functions.coupon.cell.CouponItemView;

import o9.t_2;
import o9.u_2;
import o9.v_2;
import o9.w_2;

public class CouponPresenter implements CouponItemView.ActionListener {
    public CouponView view;

    public CouponPresenter(CouponView view) {
        this.view = view;
    }

    /**
     * Shows the loading state, then fetches coupons inside subscribe. Every outcome, success or
     * error, clears the loading state before anything else.
     */
    public void loadCoupons() {
        view.setLoading(true);
        t_2.c(new w_2<CouponsBean>() {
            @Override
            public void subscribe(u_2<CouponsBean> emitter) {
                try {
                    // Any exception from the request is passed to onError instead of escaping
                    // subscribe, so the view still gets showError.
                    CouponsBean bean = ApiRepository.getDefaultInstance().getCoupons();
                    emitter.onSuccess(bean);
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }).i(ma.a.b()).d(q9.a.a()).j(new v_2<CouponsBean>() {

            @Override
            public void onSuccess(CouponsBean value) {
                view.setLoading(false);
                // There are three outcomes. A success bean shows the list. A non-success bean with
                // a non-empty robCouponList does nothing. A null bean or any other case shows the
                // toast.
                if (value != null && value.isSuccess()) {
                    view.showCoupons(value);
                } else if (value != null && value.robCouponList != null && value.robCouponList.size() > 0) {

                } else {
                    ToastHelper.showShortToast("活动未开始，请关注其他活动");
                }
            }
            @Override
            public void onError(Throwable e) {
                view.setLoading(false);
                view.showError();
            }

            @Override
            public void onSubscribe(r9.b d) {

            }
        });
    }

    @Override
    public void onCouponReceived(GetCouponBean bean, CouponItem item) {
        // Reloads the whole list after a coupon is received. The bean and item passed in are not
        // used.
        loadCoupons();
    }

    public void release() {
    }
}
