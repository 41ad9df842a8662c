package app.presenter;

import com.dz.lib.utils.ALog;
import com.tormedex.activity.discover.DiscoverInfo;

import app.api.ApiRepository;
import app.base.AppState;
import app.rx.DisposableContainer;
import app.view.DiscoverView;

public class DiscoverPresenter implements BasePresenter {

    public DiscoverView view;
    public DiscoverInfo discoverInfo;
    public DisposableContainer disposables = new DisposableContainer();


    public DiscoverPresenter(DiscoverView view) {
        this.view = view;
    }

    /**
     * Both hooks only reload the discover data.
     */
    @Override
    public void reportExposure() {
        loadDiscoverInfo();
    }

    @Override
    public void getKeyword() {
        loadDiscoverInfo();
    }

    @Override
    public void destroy() {
        disposables.disposeAll();
    }

    public final void loadDiscoverInfo() {
        o9.n_2<DiscoverInfo> observable = o9.n_2.b(new o9.p_2<DiscoverInfo>() {
            @Override
            public void subscribe(o9.o_2<DiscoverInfo> e) {
                // After onError, the onNext(null) and onComplete calls below still execute.
                DiscoverInfo info = null;
                try {
                    info = ApiRepository.getInstance(AppState.getAppContext()).getDiscover();
                } catch (Exception ex) {
                    ALog.I(ex);
                    e.onError(ex);
                }
                e.onNext(info);
                e.onComplete();
            }
        });
        observable = observable.g(q9.a.a()).j(ma.a.b());
        ja.b<DiscoverInfo> observer = new ja.b<DiscoverInfo>() {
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
        observable.k(observer);
        // The observer is stored under "getDiscoverInfo" so destroy can dispose it.
        disposables.add("getDiscoverInfo", (r9.b) observer);
    }
}
