/*
 * Fetches a member's automatic VIP purchase relations and cancels one of them, handing results to
 * an AutoBuyView. Each method runs its repository call on the io scheduler and delivers the
 * outcome on the Android main thread, so every view and toast call happens on the UI thread.
 * Loading turns an empty or failed response into the view's empty state. Cancelling first checks
 * connectivity and reports failures through short toasts rather than through the view.
 */
package app.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;
import app.api.ApiRepository;
import app.common.NetworkUtils;
import app.ui.ToastHelper;
import app.view.AutoBuyView;
import com.dianzhong.dxks01.R;
import com.dz.lib.utils.ALog;
import com.tormedex.bean.AutoBuyVipBean;
import com.tormedex.bean.CancelAutoBuyVipBean;

public class AutoBuyVipPresenter {

    /**
     * Supplies the Context for the repository and the network check and receives every result; it
     * is also read on the io thread inside subscribe.
     */
    public AutoBuyView view;

    public AutoBuyVipPresenter(AutoBuyView view) {
        this.view = view;
    }

    public void loadAutoBuyInfo() {
        Observable.create(new ObservableOnSubscribe<AutoBuyVipBean>() {

            @Override
            public void subscribe(ObservableEmitter<AutoBuyVipBean> e) throws Exception {
                try {
                    // The repository call blocks on the io thread; any exception it throws is
                    // logged and forwarded as onError, which shows the empty view.
                    e.onNext(
                            ApiRepository.getInstance(view.getContext()).getAutoBuyVip());
                    e.onComplete();
                } catch (Exception ex) {
                    ALog.printStackTrace(ex);
                    e.onError(ex);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<AutoBuyVipBean>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showEmptyView();
                    }

                    @Override
                    public void onNext(AutoBuyVipBean autoBuyVipBean) {
                        // Only a non-null response with at least one order relation is listed; a
                        // null body, a null list or an empty list all fall through to the empty
                        // view.
                        if (autoBuyVipBean != null && autoBuyVipBean.orderRelations != null
                                && autoBuyVipBean.orderRelations.size() > 0) {
                            view.setDataList(autoBuyVipBean.orderRelations);
                        } else {
                            view.showEmptyView();
                        }
                    }
                });
    }

    /**
     * 取消订单
     */
    public void cancelAutoBuy(final String id) {
        // Without a network the request is never built, and the user gets the no-network string
        // resource instead.
        if (NetworkUtils.isNetworkAvailable(view.getContext())) {
            Observable.create(new ObservableOnSubscribe<CancelAutoBuyVipBean>() {

                @Override
                public void subscribe(ObservableEmitter<CancelAutoBuyVipBean> e) throws Exception {
                    try {
                        e.onNext(ApiRepository.getInstance(view.getContext()).cancelAutoBuyVip(id));
                        e.onComplete();
                    } catch (Exception ex) {
                        ALog.printStackTrace(ex);
                        e.onError(ex);
                    }
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DisposableObserver<CancelAutoBuyVipBean>() {
                        @Override
                        public void onStart() {
                            super.onStart();
                        }

                        @Override
                        public void onNext(CancelAutoBuyVipBean b) {
                            // A reply whose isCancelSuccess is false shows the server's msg as a
                            // toast; only a successful cancel passes msg on to the view's
                            // cancelOrderSuccess.
                            if (b != null) {
                                if (b.isCancelSuccess()) {
                                    view.cancelOrderSuccess(b.msg);
                                } else {
                                    ToastHelper.showShortToast(b.msg);
                                }
                            } else {
                                ToastHelper.showShortToast("取消失败");
                            }
                        }

                        // A thrown request ends here and shows the same failure toast.
                        @Override
                        public void onError(Throwable e) {
                            ToastHelper.showShortToast("取消失败");
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            ToastHelper.showShortResource(R.string.net_work_notuse);
        }
    }
}
