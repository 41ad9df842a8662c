/*
 * Loads paged coupon lists of one coupon type for a CouponView, running the request on the io
 * scheduler and handing results to the view on the main thread. page changes only through
 * updatePage and is read when the request runs, so updatePage comes before loadCoupons; release
 * clears the held subscription.
 */
package app.presenter;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.recharge.CouponListInfo;

import app.api.ApiRepository;
import app.rx.DisposableContainer;
import app.view.CouponView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;
/**
 * 优惠券 presenter
 */
public class CouponPresenter {

    public DisposableContainer disposables = new DisposableContainer();
    public CouponView view;
    /**
     * One-based page index sent with couponType to getCouponList.
     */
    public int page = 1;
    public String couponType;

    /**
     * constructor
     *
     * @param view       view
     * @param couponType couponType
     */
    public CouponPresenter(CouponView view, String couponType) {
        this.view = view;
        this.couponType = couponType;
    }

    /**
     * release
     */
    public void release() {
        disposables.clear();
    }

    /**
     * update page
     *
     * @param isLoadMore isLoadMore
     */
    public void updatePage(boolean isLoadMore) {
        if (isLoadMore) {
            page++;
        } else {
            page = 1;
        }
    }

    /**
     * load coupons
     *
     * @param isRefresh iRefresh
     */
    public void loadCoupons(final boolean isRefresh) {
        Observable<CouponListInfo> observable = Observable.create(new ObservableOnSubscribe<CouponListInfo>() {
            @Override
            public void subscribe(ObservableEmitter<CouponListInfo> emitter) {
                try {
                    CouponListInfo couponListInfo = ApiRepository.getInstance(view.getContext()).getCouponList(page, couponType);
                    emitter.onNext(couponListInfo);
                    emitter.onComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                    // The original exception is only printed; a bare RuntimeException goes
                    // downstream, so onError never sees the cause.
                    emitter.onError(new RuntimeException());
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());

        DisposableObserver<CouponListInfo> observer = new DisposableObserver<CouponListInfo>() {
            @Override
            public void onError(Throwable e) {
                // A request exception, or a null list that RxJava 2 rejects from onNext, ends
                // here.
                view.showNoNetView();
            }

            @Override
            public void onNext(CouponListInfo couponListInfo) {
                view.dismissLoading();
                if (couponListInfo != null && couponListInfo.isSuccess()) {
                    if (couponListInfo.hasData()) {
                        view.setCouponList(couponListInfo.getCouponBeanList(), isRefresh);
                        // Only hasMore equal to 1 keeps paging enabled.
                        if (couponListInfo.getHasMore() != 1) {
                            view.setHasMore(false);
                        } else {
                            view.setHasMore(true);
                        }
                    } else {
                        // An empty successful page shows the empty view whether it came from a
                        // refresh or a load-more.
                        view.showEmptyView();
                    }
                } else {
                    // An unsuccessful response both shows a failure message and switches to the
                    // no-network view.
                    view.showMessage(R.string.request_data_failed);
                    view.showNoNetView();
                }
                // stopLoadMore runs after every onNext branch.
                view.stopLoadMore();
            }

            @Override
            public void onComplete() {

            }
        };

        observable.subscribeWith(observer);
        disposables.add("loadCouponList", (Disposable) observer);
    }
}
