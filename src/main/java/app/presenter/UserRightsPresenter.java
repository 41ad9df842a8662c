/*
 * Loads the user's rights list for an EquityListView, checking connectivity first when called
 * through checkNetAndLoad. The source emits an item only when the repository returns one, so a
 * thrown or null response completes without onNext. The observer's received flag lets onComplete
 * show the empty view and stop the refresh in that case. Results reach the main thread, and the
 * request is registered in requestHelper for clearRequests.
 */
package app.presenter;

import app.api.ApiRepository;
import app.common.ListUtils;
import app.common.NetworkUtils;
import app.view.EquityListView;
import com.dianzhong.dxks01.R;
import com.dz.lib.utils.ALog;
import com.tormedex.bean.UserRightsInfo;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import app.rx.DisposableContainer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
public class UserRightsPresenter {

    public EquityListView view;
    public DisposableContainer requestHelper = new DisposableContainer();

    public UserRightsPresenter(EquityListView userRightsView) {
        view = userRightsView;
    }

    public void clearRequests() {
        requestHelper.disposeAll();
    }

    public void checkNetAndLoad() {
        if (!NetworkUtils.isNetworkAvailable(view.getContext())) {
            view.showMessage(R.string.net_work_notuse);
        } else {
            // loadUserRights can also be called directly, which skips this connectivity check.
            loadUserRights();
        }
    }

    public void loadUserRights() {
        Observable<UserRightsInfo> observable = Observable.create(new ObservableOnSubscribe<UserRightsInfo>() {
            @Override
            public void subscribe(ObservableEmitter<UserRightsInfo> e) {
                UserRightsInfo info = null;
                try {
                    info = ApiRepository.getInstance(view.getContext()).getUserRights();
                } catch (Exception ex) {
                    ALog.printStackTrace(ex);
                }
                // Emitting null would fail the stream, so a missing result is skipped and only
                // completion is signalled.
                if (info != null) {
                    e.onNext(info);
                }
                e.onComplete();
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        DisposableObserver<UserRightsInfo> observer = new DisposableObserver<UserRightsInfo>() {
            // Set by onNext so that onComplete can tell whether any reply arrived. Each load
            // creates a fresh observer, so the flag starts false every time.
            private boolean received;

            @Override
            public void onStart() {
            }

            @Override
            public void onNext(UserRightsInfo b) {
                received = true;
                if (b != null && b.isSuccess()) {
                    // An unsuccessful reply and a successful one with an empty list both end in
                    // the empty view, and stopReference follows either way.
                    if (!ListUtils.isEmpty(b.list)) {
                        view.setData(b.list);
                    } else {
                        view.showEmptyView();
                    }
                } else {
                    view.showEmptyView();
                }
                view.stopReference();
            }

            @Override
            public void onError(Throwable e) {
                view.showNoNetView();
            }

            @Override
            public void onComplete() {
                if (!received) {
                    view.showEmptyView();
                    view.stopReference();
                }
            }
        };
        observable.subscribeWith(observer);
        requestHelper.addDisposable("loadDataByNet", (Disposable) observer);
    }
}
