package app.presenter;

import app.api.ApiRepository;
import app.common.ListUtils;
import app.common.NetworkUtils;
import app.view.EquityListView;
import com.dianzhong.dxks01.R;
import com.dz.lib.utils.ALog;
import com.tormedex.bean.UserRightsInfo;
import o9.n_2;
import o9.o_2;
import o9.p_2;
import app.rx.DisposableContainer;

/**
 * Loads the user's rights list into the view.
 */
public class UserRightsPresenter {

    public EquityListView view;
    public DisposableContainer requestHelper = new DisposableContainer();

    public UserRightsPresenter(EquityListView userRightsView) {
        view = userRightsView;
    }

    public void clearRequests() {
        requestHelper.disposeAll();
    }

    /**
     * When offline, only a message is shown and no request is sent. Calling loadUserRights
     * directly skips this check.
     */
    public void checkNetAndLoad() {
        if (!NetworkUtils.isNetworkAvailable(view.getContext())) {
            view.showMessage(R.string.net_work_notuse);
        } else {
            loadUserRights();
        }
    }

    public void loadUserRights() {
        n_2<UserRightsInfo> observable = n_2.b(new p_2<UserRightsInfo>() {
            @Override
            public void subscribe(o_2<UserRightsInfo> e) {
                // A thrown request becomes null and ends in the empty view, not the no-net view.
                UserRightsInfo info = null;
                try {
                    info = ApiRepository.getInstance(view.getContext()).getUserRightsInfo();
                } catch (Exception ex) {
                    ALog.I(ex);
                }
                e.onNext(info);
                e.onComplete();
            }
        }).g(q9.a.a())
                .j(ma.a.b());
        ja.b<UserRightsInfo> observer = new ja.b<UserRightsInfo>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onNext(UserRightsInfo b) {
                // Null, unsuccessful and empty replies all show the empty view. stopReference runs
                // in every case.
                if (b != null && b.isSuccess()) {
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

            }
        };
        observable.k(observer);
        requestHelper.addDisposable("loadDataByNet", (r9.b) observer);
    }
}
