package app.presenter;

import app.api.ApiRepository;
import app.common.NetworkUtils;
import app.view.VideoFlowView;
import com.dianzhong.dxks01.R;
import com.dz.lib.utils.ALog;
import com.tormedex.bean.VideoFlowBean;
import o9.n_2;
import o9.o_2;
import o9.p_2;
import app.rx.DisposableContainer;

/**
 * Loads pages of the video flow, optionally filtered by key. `page` is read when the request runs.
 */
public class VideoFlowPresenter {

    public VideoFlowView view;
    public DisposableContainer requestHelper = new DisposableContainer();

    public int page = 1;

    public VideoFlowPresenter(VideoFlowView videoFlowView) {
        view = videoFlowView;
    }

    public void clearRequests() {
        requestHelper.disposeAll();
    }

    /**
     * Key loads always pass true, so an empty or failed result shows the empty or no-net view.
     */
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
            // Plain loads send an empty key.
            requestVideoFlow(isDownRefresh, "");
        }
    }

    public final void requestVideoFlow(final boolean isDownRefresh, final String key) {
        n_2<VideoFlowBean> observable = n_2.b(new p_2<VideoFlowBean>() {
            @Override
            public void subscribe(o_2<VideoFlowBean> e) {
                // A thrown request becomes null and is handled as a failed reply in onNext.
                VideoFlowBean beanInfo = null;
                try {
                    beanInfo = ApiRepository.getInstance(view.getContext()).getVideoFlowData(page, key);
                } catch (Exception ex) {
                    ALog.I(ex);
                }
                e.onNext(beanInfo);
                e.onComplete();
            }
        }).g(q9.a.a())
                .j(ma.a.b());
        ja.b<VideoFlowBean> observer = new ja.b<VideoFlowBean>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onNext(VideoFlowBean resultBeanInfo) {
                if (resultBeanInfo != null && resultBeanInfo.isSuccess()) {
                    if (resultBeanInfo.isContailData()) {
                        if (isDownRefresh) {
                            view.setVideoFlowData(resultBeanInfo, true);
                        } else {
                            view.setVideoFlowData(resultBeanInfo, false);
                        }

                        // Only hasMore equal to 1 keeps load-more on. Zero or any other value
                        // turns it off.
                        if (resultBeanInfo.hasMore != 1) {
                            view.setLoadMore(false);
                        } else {
                            view.setLoadMore(true);
                        }
                    } else {
                        // An empty page while loading more changes nothing except stopReference.
                        if (isDownRefresh) {
                            view.showEmptyView();
                        }
                    }
                } else {
                    if (isDownRefresh) {
                        view.showNoNetView();
                    } else {
                        view.showMessage(R.string.request_data_failed);
                    }
                }
                view.stopReference();
            }

            @Override
            public void onError(Throwable e) {
                view.showNoNetView();
            }

            @Override
            public void onComplete() {

            }
        };
        observable.k(observer);
        requestHelper.addDisposable("getVideoFlowData", (r9.b) observer);
    }

    /**
     * Sets the page read by the next request.
     */
    public void setPage(int page) {
        this.page = page;
    }

    /**
     * True advances the page and false resets it to 1. For example, page 2 becomes 3 with true and
     * 1 with false.
     */
    public void updatePage(boolean isDownRefresh) {
        if (isDownRefresh) {
            page++;
        } else {
            page = 1;
        }
    }
}
