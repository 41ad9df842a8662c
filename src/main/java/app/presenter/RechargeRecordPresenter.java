/*
 * Loads a user's recharge records one page at a time for a RechargeRecordView, handling a full
 * refresh and a load-more differently. The page number lives in the page field, which callers move
 * with updatePage before calling refresh or loadRecords; the request reads it on the io thread
 * when it runs. Results arrive on the main thread, where refresh failures switch to the no-network
 * view and load-more failures roll page back. Each request is registered in requestHelper for
 * disposal through clearRequests.
 */
package app.presenter;

import app.api.ApiRepository;
import com.dianzhong.dxks01.R;
import com.tormedex.bean.NewRechargeRecordBeanInfo;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import app.rx.DisposableContainer;
import app.view.RechargeRecordView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
public class RechargeRecordPresenter {

    public RechargeRecordView view;
    public DisposableContainer requestHelper = new DisposableContainer();

    /**
     * One-based. updatePage(false) resets it to 1, updatePage(true) moves it forward, and a failed
     * load-more in onError moves it back.
     */
    public int page = 1;

    public RechargeRecordPresenter(RechargeRecordView view) {
        this.view = view;
    }

    public void clearRequests() {
        requestHelper.disposeAll();
    }

    /**
     * Does not touch page, so a pull-down refresh must be preceded by updatePage(false) to start
     * again from the first page.
     */
    public void refresh(final boolean isDownRefresh) {
        loadRecords(isDownRefresh);
    }

    public final void loadRecords(final boolean isRefresh) {
        Observable<NewRechargeRecordBeanInfo> observable = Observable.create(
                new ObservableOnSubscribe<NewRechargeRecordBeanInfo>() {
                    @Override
                    public void subscribe(ObservableEmitter<NewRechargeRecordBeanInfo> e) {
                        // A thrown request leaves info null; the emitter turns a null item into an
                        // error, so onError handles network failures.
                        NewRechargeRecordBeanInfo info = null;
                        try {
                            info = ApiRepository.getInstance(view.getContext()).getNewRechargeRecord(String.valueOf(page));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        e.onNext(info);
                        e.onComplete();
                    }
                }
        ).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        DisposableObserver<NewRechargeRecordBeanInfo> observer = new DisposableObserver<NewRechargeRecordBeanInfo>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onNext(NewRechargeRecordBeanInfo beanInfo) {
                if (beanInfo != null) {
                    // Any non-empty page keeps hasMore true. Only an empty page ends paging,
                    // showing the empty view on refresh or a no-more-data message when loading
                    // more.
                    if (beanInfo.recordBeans != null && beanInfo.recordBeans.size() > 0) {
                        view.setHasMore(true);
                        view.setRecordList(beanInfo.recordBeans, isRefresh);
                    } else {
                        view.setHasMore(false);
                        if (isRefresh) {
                            view.showEmptyView();
                        } else {
                            view.showMessage(R.string.no_more_data);
                        }
                    }
                } else if (isRefresh) {
                    view.showNoNetView();
                } else {
                    view.setHasMore(true);
                    view.showMessage(R.string.request_data_failed);
                }
                // Both onNext and onError end by stopping the load-more indicator, whatever the
                // outcome.
                view.stopLoadMore();
            }

            @Override
            public void onError(Throwable e) {
                if (isRefresh) {
                    view.showNoNetView();
                } else {
                    // If a load-more after updatePage(true) moved page from 2 to 3 fails, page
                    // returns to 2, and the next updatePage(true) asks for page 3 again.
                    page--;
                    view.setHasMore(true);
                    view.showMessage(R.string.request_data_failed);
                }
                view.stopLoadMore();
            }

            @Override
            public void onComplete() {
            }
        };
        observable.subscribeWith(observer);
        requestHelper.addDisposable("getRechargeRecordInfo", (Disposable) observer);
    }

    public void updatePage(boolean isLoadMore) {
        if (isLoadMore) {
            page++;
        } else {
            page = 1;
        }
    }
}
