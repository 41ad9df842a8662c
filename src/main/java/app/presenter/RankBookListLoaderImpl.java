/*
 * Loads ranking books page by page for a RankTopView. loadBookList moves the page counter, and
 * requestBookListInfo fetches that page on an io thread and reports on the main thread. A fresh
 * load starts at page 1 and shows progress; a load-more advances the page and reports failures as
 * a message instead of the error screen. Failed loads step the page back, and destroy clears
 * pending requests.
 */
package app.presenter;

import com.dianzhong.dxks01.R;
import com.dz.lib.utils.ALog;
import com.tormedex.bean.RankTopResBeanInfo;

import app.api.ApiRepository;
import app.log.LogTracker;
import app.rx.DisposableContainer;
import app.view.RankTopView;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
public class RankBookListLoaderImpl implements RankBookListLoader {

    public DisposableContainer disposables = new DisposableContainer();
    /**
     * Page to request: set to 1 for a fresh load, raised for load-more, and lowered on failure.
     * Example: after page 2 loads, a failed load-more of page 3 returns it to 2.
     */
    public Integer pageIndex = 1;
    public Integer pageSize = 20;
    public RankTopView view;


    public RankBookListLoaderImpl(RankTopView view) {
        this.view = view;
    }


    @Override
    public void loadBookList(String sex, String mainLabelCode, boolean isLoadMore) {
        if (!isLoadMore) {
            pageIndex = 1;
        } else {
            pageIndex++;
        }
        // Passes the field pageSize as the parameter of the same name.
        requestBookListInfo(sex, mainLabelCode, isLoadMore, pageSize);
    }

    @Override
    public void destroy() {
        disposables.clear();
    }

    /**
     * 调用接口
     */
    public final void requestBookListInfo(final String type, final String typeId, final boolean isLoadMore, final int pageSize) {
        LogTracker.log("requestBookListInfo pageSize=", this.pageSize + "");
        Observable <RankTopResBeanInfo> observable = Observable.create(new ObservableOnSubscribe <RankTopResBeanInfo>() {
            @Override
            public void subscribe(ObservableEmitter <RankTopResBeanInfo> emitter) {
                try {
                    // pageIndex is read when the request runs on the io thread, not when it was
                    // scheduled.
                    RankTopResBeanInfo rankTopResBeanInfo = ApiRepository.getInstance(view.getContext()).getRankTop(type, typeId, pageIndex + "",
                            pageSize + "", 0, view.getRankType());
                    emitter.onNext(rankTopResBeanInfo);
                    emitter.onComplete();
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableObserver <RankTopResBeanInfo> observer = new DisposableObserver <RankTopResBeanInfo>() {
            @Override
            public void onStart() {
                // Progress is shown only for a fresh load.
                if (!isLoadMore) {
                    view.showLoadProgresss();
                }
            }

            @Override
            public void onNext(RankTopResBeanInfo resBeanInfo) {
                view.dismissProgress();
                // An unsuccessful response is handled the same way as an exception in onError,
                // including the page rollback.
                if (resBeanInfo == null || !resBeanInfo.isSuccess()) {
                    if (!isLoadMore) {
                        view.onError();
                    } else {
                        view.showMessage(R.string.load_data_failed);
                    }
                    pageIndex = pageIndex - 1;
                } else {
                    // A successful but empty page shows the empty state for a fresh load and a
                    // no-more-data message for a load-more; the page counter is not rolled back
                    // here.
                    if (resBeanInfo.rankBooks != null && resBeanInfo.rankBooks.size() > 0) {
                        view.showView();
                        view.setBookList(resBeanInfo.rankBooks, isLoadMore);
                        view.setRankTopInfo(resBeanInfo);
                    } else {
                        if (!isLoadMore) {
                            view.showEmpty();
                        } else {
                            view.showMessage(R.string.no_more_data);
                        }
                    }
                }
                // Runs after every outcome of onNext, so the load-more indicator always stops.
                view.stopLoadMore();
            }

            @Override
            public void onError(Throwable t) {
                view.dismissProgress();
                if (!isLoadMore) {
                    view.onError();
                } else {
                    view.showMessage(R.string.load_data_failed);
                }
                pageIndex = pageIndex - 1;
                view.stopLoadMore();
            }

            @Override
            public void onComplete() {
                view.dismissProgress();
            }
        };
        observable.subscribeWith(observer);
        disposables.add("getBookListInfo", observer);
    }


}
