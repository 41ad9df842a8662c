/*
 * Loads the coupon list into a ShareCouponsView and loads it again after a coupon is claimed.
 * loadCoupons runs the request on an RxJava io thread and handles the result on the Android main
 * thread, so every view call happens on the UI thread. Each subscription goes into one shared
 * CompositeDisposable, which release clears when the screen goes away.
 */
package app.coupon;

import app.api.ApiRepository;
import contract.ShareCouponsView;
import app.ui.ToastHelper;

import com.tormedex.functions.coupon.bean.CouponItem;
import com.tormedex.functions.coupon.bean.CouponsBean;
import com.tormedex.functions.coupon.bean.GetCouponBean;
import com.tormedex.functions.coupon.cell.CouponItemView;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class CouponPresenter implements CouponItemView.ActionListener {
    public ShareCouponsView view;
    /**
     * Holds every load still in flight. release uses clear rather than dispose, so the container
     * stays usable and a later loadCoupons call is still tracked.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public CouponPresenter(ShareCouponsView view) {
        this.view = view;
    }

    public void loadCoupons() {
        // Both onSuccess and onError turn the spinner off, so every finished load hides it.
        view.showRefreshing(true);
        Single.create(new SingleOnSubscribe<CouponsBean>() {
            @Override
            public void subscribe(SingleEmitter<CouponsBean> emitter) {
                try {
                    // Any exception from the request is passed to onError instead of escaping
                    // subscribe, so the view still gets showNoNetView.
                    CouponsBean bean = ApiRepository.getDefaultInstance().getCoupons();
                    emitter.onSuccess(bean);
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<CouponsBean>() {

            @Override
            public void onSuccess(CouponsBean value) {
                view.showRefreshing(false);
                // Only a bean with isSuccess true reaches setCouponsData. A null bean fails both
                // tests and ends at the toast.
                if (value != null && value.isSuccess()) {
                    view.setCouponsData(value);
                } else if (value != null && value.robCouponList != null && value.robCouponList.size() > 0) {

                } else {
                    ToastHelper.showShortToast("活动未开始，请关注其他活动");
                }
            }
            @Override
            public void onError(Throwable e) {
                view.showRefreshing(false);
                view.showNoNetView();
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Registering the subscription here lets release cancel a request that is still
                // running, so no callback reaches a view that is gone.
                disposables.add(d);
            }
        });
    }

    @Override
    public void onCouponReceived(GetCouponBean bean, CouponItem item) {
        // The claim result is not inspected; the whole list is fetched again so the view shows the
        // new state.
        loadCoupons();
    }

    public void release() {
        disposables.clear();
    }
}
