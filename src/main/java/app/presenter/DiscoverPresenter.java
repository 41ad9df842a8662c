package app.presenter;

import com.dz.lib.utils.ALog;
import com.tormedex.activity.discover.DiscoverInfo;

import app.api.ApiRepository;
import app.base.AppState;
import app.rx.DisposableContainer;
import app.view.DiscoverView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;
public class DiscoverPresenter implements BasePresenter {

    public DiscoverView view;
    public DiscoverInfo discoverInfo;
    public DisposableContainer disposables = new DisposableContainer();
    private Disposable discoverDisposable;


    public DiscoverPresenter(DiscoverView view) {
        this.view = view;
    }

    /**
     * start reloads the discover data; stop cancels the pending request.
     */
    @Override
    public void start() {
        loadDiscoverInfo();
    }

    @Override
    public void stop() {
        if (discoverDisposable != null) {
            discoverDisposable.dispose();
        }
    }

    @Override
    public void destroy() {
        disposables.disposeAll();
    }

    public final void loadDiscoverInfo() {
        Observable<DiscoverInfo> observable = Observable.create(new ObservableOnSubscribe<DiscoverInfo>() {
            @Override
            public void subscribe(ObservableEmitter<DiscoverInfo> e) {
                // After onError, nothing further is emitted.
                DiscoverInfo info = null;
                try {
                    info = ApiRepository.getInstance(AppState.getAppContext()).getDiscover();
                } catch (Exception ex) {
                    ALog.printStackTrace(ex);
                    e.onError(ex);
                    return;
                }
                e.onNext(info);
                e.onComplete();
            }
        });
        observable = observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
        DisposableObserver<DiscoverInfo> observer = new DisposableObserver<DiscoverInfo>() {
            @Override
            public void onNext(DiscoverInfo discoverInfo) {
                view.dismissLoadDataDialog();

                // Null or empty data hides the empty view. The no-data view appears only when data
                // exists but isSuccess is false.
                if (discoverInfo == null || !discoverInfo.isExistData()) {
                    view.hideEmptyView();
                    return;
                }

                if (discoverInfo.isSuccess() && discoverInfo.isExistData()) {
                    DiscoverPresenter.this.discoverInfo = discoverInfo;
                    view.setDiscoverInfo(discoverInfo);
                } else {
                    view.showNoDataView();
                }
            }

            @Override
            public void onError(Throwable e) {
                view.hideEmptyView();
            }

            @Override
            public void onStart() {
                view.showLoadDataDialog();
            }

            @Override
            public void onComplete() {
            }
        };
        observable.subscribeWith(observer);
        discoverDisposable = observer;
        // The observer is stored under "getDiscoverInfo" so destroy can dispose it.
        disposables.add("getDiscoverInfo", (Disposable) observer);
    }
}
