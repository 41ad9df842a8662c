/*
 * Loads the voucher list page by page for a VouchersView, optionally with a progress indicator.
 * The page field is set by updatePage before each load and read on the io thread when the request
 * runs; results arrive on the main thread. Every outcome goes through onNext, because onError
 * forwards null to it, so a failed request follows the same branches as a null reply. Each request
 * is registered in requestHelper for disposal through clearRequests.
 */
package app.presenter;

import app.api.ApiRepository;
import app.view.VouchersView;
import com.dianzhong.dxks01.R;
import com.tormedex.bean.VouchersListBeanInfo;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import app.rx.DisposableContainer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
public class VouchersPresenter {

    public VouchersView view;
    /**
     * final only fixes the container reference; clearRequests still disposes whatever the
     * container holds.
     */
    public final DisposableContainer requestHelper = new DisposableContainer();

    public int page = 1;

    public VouchersPresenter(VouchersView vouchersView) {
        view = vouchersView;
    }

    public void clearRequests() {
        requestHelper.disposeAll();
    }

    /**
     * isDownRefresh chooses between refresh handling (empty view, no-network view) and load-more
     * handling (end-of-list tips, page rollback); showLoading only governs the progress indicator.
     */
    public void loadVouchers(final boolean isDownRefresh, final boolean showLoading) {
        Observable<VouchersListBeanInfo> observable = Observable.create(new ObservableOnSubscribe<VouchersListBeanInfo>() {
            @Override
            public void subscribe(ObservableEmitter<VouchersListBeanInfo> e) throws Exception {
                // A thrown request becomes null and is reported through onError, which reuses the onNext failure handling.
                VouchersListBeanInfo resultBeanInfo;
                try {
                    resultBeanInfo = ApiRepository.getInstance(view.getContext()).getVouchersList(String.valueOf(page));
                } catch (Exception ex) {
                    ex.printStackTrace();
                    resultBeanInfo = null;
                }
                e.onNext(resultBeanInfo);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableObserver<VouchersListBeanInfo> observer = new DisposableObserver<VouchersListBeanInfo>() {
            @Override
            public void onStart() {
                if (showLoading) {
                    view.showLoadProgress();
                }
            }

            @Override
            public void onNext(VouchersListBeanInfo resultBeanInfo) {
                // Dismissed every time, including when showLoading was false and no progress
                // indicator was shown.
                view.dismissLoadProgress();
                if (resultBeanInfo != null) {
                    // Any page with data keeps hasMore true. An empty page stops paging and shows
                    // the empty view on refresh or the end-of-list tips when loading more.
                    if (resultBeanInfo.isExistData()) {
                        view.setHasMore(true);
                        view.setRecordList(resultBeanInfo.vouchersListBeans, isDownRefresh);
                    } else {
                        view.setHasMore(false);
                        if (isDownRefresh) {
                            view.showEmptyView();
                        } else {
                            view.showAllTips();
                        }
                    }
                } else if (isDownRefresh) {
                    view.showNoNetView();
                } else {
                    // A failed load-more keeps hasMore true and steps the page back, so loading
                    // more asks for the same page again.
                    page--;
                    view.setHasMore(true);
                    view.showMessage(R.string.request_data_failed);
                }

                view.stopLoadMore();
            }

            @Override
            public void onError(Throwable e) {
                // If a load-more after updatePage(true) moved page to 4 fails, onNext(null) rolls
                // page back to 3, so the next updatePage(true) retries page 4.
                onNext(null);
            }

            @Override
            public void onComplete() {

            }
        };
        observable.subscribeWith(observer);
        requestHelper.addDisposable("getVouchersListDataFromNet", (Disposable) observer);
    }

    public void updatePage(boolean isLoadMore) {
        if (isLoadMore) {
            page++;
        } else {
            page = 1;
        }
    }
}
