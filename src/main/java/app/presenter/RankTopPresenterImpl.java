/*
 * Fetches rank top data for the store rank view and reports either the data or a load failure.
 * onResult and onStatus both reset pageIndex to 1 and call loadRankTop with loadFail true and
 * iscache 1. loadRankTop checks the network, requests the current pageIndex and type on an io
 * thread, and updates the view on the main thread. destroy disposes the registered request.
 */
package app.presenter;

import com.dianzhong.dxks01.R;
import com.dz.lib.utils.ALog;
import com.tormedex.bean.RankTopResBeanInfo;

import app.api.ApiRepository;
import app.common.NetworkUtils;
import app.rx.DisposableContainer;
import app.view.StoreRankView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;
public class RankTopPresenterImpl implements TypeDetailCallback {

    public StoreRankView view;
    /**
     * Read inside the io task when it runs; nothing here moves it past 1.
     */
    public Integer pageIndex;
    /**
     * Sent as a string in the request's fourth argument, right after the page number.
     */
    public Integer type;
    public DisposableContainer requestManager = new DisposableContainer();

    /**
     * By default this requests page 1 with type 1. Only onStatus switches type to 0.
     */
    public RankTopPresenterImpl(StoreRankView rankView) {
        this.view = rankView;
        pageIndex = 1;
        type = 1;
    }

    @Override
    public void onResult(boolean isManFragment, String url, String myMark) {
        pageIndex = 1;
        loadRankTop(url, myMark, true, 1);
    }

    @Override
    public void onStatus(boolean isManFragment, String url, String myMark) {
        pageIndex = 1;
        // Unlike onResult, this also sets type to 0 before reloading page 1.
        type = 0;
        loadRankTop(url, myMark, true, 1);
    }

    @Override
    public void destroy() {
        requestManager.disposeAll();
    }

    public void loadRankTop(final String url, final String myMark, final boolean loadFail, final int iscache) {
        // When offline, the failure state is set from loadFail without any request or progress
        // view.
        if (!NetworkUtils.isNetworkConnected(view.getContext())) {
            view.showMessage(R.string.net_work_notuse);
            view.setLoadFail(loadFail);
            return;
        }
        Observable<RankTopResBeanInfo> observable = Observable.create(new ObservableOnSubscribe<RankTopResBeanInfo>() {
            @Override
            public void subscribe(ObservableEmitter<RankTopResBeanInfo> singleEmitter) throws Exception {
                RankTopResBeanInfo rankTopResBean;
                try {
                    // The store rank mark is read from the view on the io thread, as part of the
                    // request.
                    rankTopResBean = ApiRepository.getInstance(view.getContext())
                            .getRankTop(url, myMark, "" + pageIndex, "" + type,
                                    iscache, view.getStoreRankMark());
                    singleEmitter.onNext(rankTopResBean);
                    singleEmitter.onComplete();
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                    singleEmitter.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        DisposableObserver<RankTopResBeanInfo> callbackObserver = new DisposableObserver<RankTopResBeanInfo>() {
            @Override
            public void onStart() {
                view.showLoadProgresss();
            }

            @Override
            public void onNext(RankTopResBeanInfo result) {
                view.dismissProgress();
                // Only a successful result with a non-empty rankTopResBean list is shown. A
                // successful but empty result always sets load-fail to true, while a null or
                // unsuccessful result passes loadFail through.
                if (result != null) {
                    if (result.isSuccess()) {
                        if (result.rankTopResBean != null && result.rankTopResBean.size() > 0) {
                            view.setFirstLoadRankTopInfo(result);
                        } else {
                            view.setLoadFail(Boolean.TRUE);
                        }
                    } else {
                        view.setLoadFail(loadFail);
                    }
                } else {
                    view.setLoadFail(loadFail);
                }
            }

            @Override
            public void onComplete() {
                view.dismissProgress();
            }

            @Override
            public void onError(Throwable e) {
                // A thrown error dismisses the progress view and reports failure the same way as
                // an unsuccessful result.
                view.dismissProgress();
                view.setLoadFail(loadFail);
            }
        };

        observable.subscribeWith(callbackObserver);
        // Registered so destroy can cancel a request that is still in flight.
        requestManager.add("getRankTopInfo", callbackObserver);
    }
}
