/*
 * Loads the paged consume-sum list for the book consumption screen and drives its view from the
 * result. loadData or loadNextPage sets the page, then loadConsumeBooks builds an Observable that
 * calls ApiRepository on the io scheduler and hands the result to an observer on the main thread.
 * The observer picks the view state from the refresh flag and the outcome. The page counter is
 * shared by every request and is rolled back when a load-more fails. cancelRequests disposes
 * whatever observers requestManager holds.
 */
package app.presenter;

import com.dianzhong.dxks01.R;
import com.dz.lib.utils.ALog;
import com.tormedex.activity.person.ConsumeSecondActivity;
import com.tormedex.bean.ConsumeBookSumBeanInfo;

import app.api.ApiRepository;
import app.rx.DisposableContainer;
import app.view.BookConsumeView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;
public class ConsumeBookPresenter {
    /**
     * Holds each request's observer under a key so that cancelRequests can dispose it.
     */
    public final DisposableContainer requestManager = new DisposableContainer();
    /**
     * One-based page number sent to the API; a refresh resets it to 1 and loadNextPage advances it
     * before loading.
     */
    public int page = 1;

    public BookConsumeView view;

    public ConsumeBookPresenter(BookConsumeView view) {
        this.view = view;
    }

    public void cancelRequests() {
        requestManager.clear();
    }

    public void loadData(boolean isRefresh) {
        loadConsumeBooks(isRefresh, false);
    }

    /***
     * @param refresh      是否下拉刷新
     * @param useCacheData 是否使用缓存数据
     */
    public void loadConsumeBooks(final boolean refresh, final boolean useCacheData) {
        // A refresh always restarts from the first page, so a list scrolled to page 4 reloads page
        // 1.
        if (refresh) {
            page = 1;
        }

        Observable<ConsumeBookSumBeanInfo> observable = Observable.create(new ObservableOnSubscribe<ConsumeBookSumBeanInfo>() {
            @Override
            public void subscribe(ObservableEmitter<ConsumeBookSumBeanInfo> emitter) throws Exception {
                ConsumeBookSumBeanInfo consumeBookSumBeanInfo = null;
                // Request exceptions are caught and emitted as a null bean, which the emitter
                // delivers to onError.
                try {
                    // page is read when the request runs on the io thread, so the request carries
                    // the value the caller set just before subscribing.
                    consumeBookSumBeanInfo = ApiRepository.getInstance(view.getContext()).getConsumeBookSum(page + "");
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                    consumeBookSumBeanInfo = null;
                }
                emitter.onNext(consumeBookSumBeanInfo);
                emitter.onComplete();
            }
        });

        // Results are handled on the main thread while subscribeOn moves the request itself onto
        // the io scheduler; swapping these two calls would not change that.
        observable = observable.observeOn(AndroidSchedulers.mainThread());
        observable = observable.subscribeOn(Schedulers.io());

        DisposableObserver<ConsumeBookSumBeanInfo> observer = new DisposableObserver<ConsumeBookSumBeanInfo>() {
            @Override
            public void onStart() {
                // Only a pull-to-refresh shows the progress indicator here; load-more shows none.
                if (refresh) {
                    view.showLoadProgress();
                }
            }

            @Override
            public void onNext(ConsumeBookSumBeanInfo bean) {
                if (refresh) {
                    view.dismissLoadProgress();
                }
                if (bean != null) {
                    // With data, the view gets the list along with the refresh flag. With no data,
                    // a refresh shows the empty view, while a later page turns off load-more and
                    // shows the end-of-list tip.
                    if (bean.isExistData()) {
                        view.setBookConsumeSum(bean.consumeSumBeans, refresh);
                    } else {
                        if (refresh) {
                            view.showNoDataView();
                        } else {
                            view.setHasMore(false);
                            view.showAllTips();
                        }
                    }
                } else {
                    if (!useCacheData && bean != null) {
                        showLoadingFor(refresh);
                    } else {
                        if (refresh) {
                            view.showNoNetView();
                        } else {
                            view.setHasMore(true);
                            view.showMessage(R.string.request_data_failed);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // onComplete is not called after an error, so the load-more branch stops loading
                // itself. page-- undoes the increment from loadNextPage: at page 2, loading page 3
                // fails and page returns to 2, so the next loadNextPage asks for page 3 again.
                if (refresh) {
                    view.dismissLoadProgress();
                    view.showNoNetView();
                } else {
                    page--;
                    view.stopLoadMore();
                    view.setHasMore(true);
                    view.showMessage(R.string.request_data_failed);
                }
            }

            @Override
            public void onComplete() {
                // A successful load-more ends its loading state here; a refresh already dismissed
                // its progress in onNext.
                if (!refresh) {
                    view.stopLoadMore();
                }
            }
        };
        // subscribeWith calls onStart and starts the request at once; the observer is then
        // registered so that cancelRequests can dispose it.
        observable.subscribeWith(observer);
        requestManager.add("getNetConsumeBookData", observer);
    }

    public final void showLoadingFor(boolean refresh) {
        view.showLoadProgress();
    }

    /**
     * The launcher takes id before title, the reverse of this method's parameter order.
     */
    public void openConsumeSecond(String title, String id) {
        ConsumeSecondActivity.launch(view.getActivity(), id, title);
    }

    /**
     * The page is advanced before the request so that the new value is the one sent; a failure
     * rolls it back in onError.
     */
    public void loadNextPage() {
        page++;
        loadData(false);
    }
}
