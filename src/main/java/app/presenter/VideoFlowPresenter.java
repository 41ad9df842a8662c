/*
 * Loads a paged video feed for a VideoFlowView, either fresh for a key or page by page for
 * load-more. Both public loaders check connectivity and show the no-network view when it is
 * missing. loadVideoFlowByKey always refreshes with the given key, while loadVideoFlow passes an
 * empty key. The page field is moved by updatePage or setPage before a load and read on the io
 * thread when the request runs. Results arrive on the main thread, where refresh and load-more
 * differ in how failures and empty results are shown.
 */
package app.presenter;

import app.api.ApiRepository;
import app.common.NetworkUtils;
import app.view.VideoFlowView;
import com.dianzhong.dxks01.R;
import com.dz.lib.utils.ALog;
import com.tormedex.bean.VideoFlowBean;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import app.rx.DisposableContainer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
public class VideoFlowPresenter {

    public VideoFlowView view;
    public DisposableContainer requestHelper = new DisposableContainer();

    /**
     * One-based page sent with each request; updatePage(true) advances it and updatePage(false)
     * resets it to 1. A failed request leaves it unchanged.
     */
    public int page = 1;

    public VideoFlowPresenter(VideoFlowView videoFlowView) {
        view = videoFlowView;
    }

    public void clearRequests() {
        requestHelper.disposeAll();
    }

    public void loadVideoFlowByKey(String key) {
        if (!NetworkUtils.isNetworkAvailable(view.getContext())) {
            view.showNoNetView();
        } else {
            requestVideoFlow(true, key);
        }
    }

    public void loadVideoFlow(boolean isDownRefresh) {
        if (!NetworkUtils.isNetworkAvailable(view.getContext())) {
            view.showNoNetView();
        } else {
            requestVideoFlow(isDownRefresh, "");
        }
    }

    public final void requestVideoFlow(final boolean isDownRefresh, final String key) {
        Observable<VideoFlowBean> observable = Observable.create(new ObservableOnSubscribe<VideoFlowBean>() {
            @Override
            public void subscribe(ObservableEmitter<VideoFlowBean> e) {
                // A thrown request becomes null, which fails the stream and is handled as a failed reply in onError.
                VideoFlowBean beanInfo = null;
                try {
                    beanInfo = ApiRepository.getInstance(view.getContext()).getVideoFlow(page, key);
                } catch (Exception ex) {
                    ALog.printStackTrace(ex);
                }
                e.onNext(beanInfo);
                e.onComplete();
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        DisposableObserver<VideoFlowBean> observer = new DisposableObserver<VideoFlowBean>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onNext(VideoFlowBean resultBeanInfo) {
                if (resultBeanInfo != null && resultBeanInfo.isSuccess()) {
                    // Paging continues only when hasMore equals 1; any other value, for example 0,
                    // turns load-more off.
                    if (resultBeanInfo.isContailData()) {
                        if (isDownRefresh) {
                            view.setVideoFlowData(resultBeanInfo, true);
                        } else {
                            view.setVideoFlowData(resultBeanInfo, false);
                        }

                        if (resultBeanInfo.hasMore != 1) {
                            view.setLoadMore(false);
                        } else {
                            view.setLoadMore(true);
                        }
                    } else {
                        // An empty successful page shows the empty view only on refresh. When
                        // loading more, it changes nothing but the indicator, and the load-more
                        // setting stays as it was.
                        if (isDownRefresh) {
                            view.showEmptyView();
                        }
                    }
                } else {
                    // An unsuccessful reply is reported like onError: the no-network view on
                    // refresh, or a request-failed message when loading more.
                    if (isDownRefresh) {
                        view.showNoNetView();
                    } else {
                        view.showMessage(R.string.request_data_failed);
                    }
                }
                // stopReference runs after every reply, and onError calls it too.
                view.stopReference();
            }

            @Override
            public void onError(Throwable e) {
                if (isDownRefresh) {
                    view.showNoNetView();
                } else {
                    view.showMessage(R.string.request_data_failed);
                }
                view.stopReference();
            }

            @Override
            public void onComplete() {

            }
        };
        observable.subscribeWith(observer);
        requestHelper.addDisposable("getVideoFlowData", (Disposable) observer);
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void updatePage(boolean isLoadMore) {
        if (isLoadMore) {
            page++;
        } else {
            page = 1;
        }
    }
}
