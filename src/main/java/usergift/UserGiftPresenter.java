/*
 * Drives the new-user gift screen through a UserGiftView. loadGift fetches a gift and receiveGift
 * claims one. Each first checks connectivity, then runs its ApiRepository call on an io thread
 * with RxJava and delivers the result to the view on the main thread. setFullScreen makes the
 * view's window immersive. The view reference is the only state, and no subscription is kept, so
 * neither request can be cancelled from here.
 */
package usergift;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import app.api.ApiRepository;
import app.base.AppState;
import app.common.NetworkUtils;
import app.ui.ToastHelper;

import com.dianzhong.dxks01.R;
import com.dz.lib.utils.ALog;
import com.tormedex.functions.newusergift.bean.NewUserGiftBean;
import com.tormedex.functions.newusergift.bean.NewUserGiftReceiveBean;

import giftview.UserGiftView;

import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.observers.DisposableObserver;

/**
 * UserGiftPresenter 用户礼物
 */
public class UserGiftPresenter {

    public UserGiftView view;

    public UserGiftPresenter(UserGiftView view) {
        this.view = view;
    }

    /**
     * 领取新用户礼包
     */
    public void receiveGift(final String giftId, final String receiverType) {
        // When offline, only a toast is shown and no request is made. The view is not told.
        if (!NetworkUtils.isNetworkAvailable(AppState.getAppContext())) {
            ToastHelper.showShortResource(R.string.net_work_notuse);
            return;
        }
        Observable.create(new ObservableOnSubscribe<NewUserGiftReceiveBean>() {
            @Override
            public void subscribe(ObservableEmitter<NewUserGiftReceiveBean> emitter) throws Exception {
                // Any exception from the API call is logged and sent as onError, which ends in the
                // fixed failure message. RxJava 2's emitter also turns a null result into onError,
                // so onNext never sees null.
                try {
                    emitter.onNext(ApiRepository.getInstance(view.getContext()).receiveNewUserGift(giftId, receiverType));
                    emitter.onComplete();
                } catch (Exception e) {
                    ALog.logException(e);
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<NewUserGiftReceiveBean>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onNext(NewUserGiftReceiveBean newUserGiftReceiveBean) {
                        // There are three outcomes. Success with result 1 shows the receive
                        // result. Success with any other result shows the server's msg. Failure
                        // shows the fixed failure text.
                        if (newUserGiftReceiveBean.isSuccess()) {
                            if (newUserGiftReceiveBean.result == 1) {
                                view.showReceiveResult(newUserGiftReceiveBean);
                            } else {
                                view.showMessage(newUserGiftReceiveBean.msg);
                            }
                        } else {
                            view.showMessage("领取失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parse errors show the same text as an unsuccessful response.
                        view.showMessage("领取失败");
                    }

                    @Override
                    public void onComplete() {

                    }

                });
    }

    /**
     * Applies only on API 21 and above. Older devices get no change.
     */
    public void setFullScreen() {
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            try {
                Window window = view.getActivityWindow();
                if (window != null) {
                    View decorView = window.getDecorView();
                    // The flags lay out content behind the status bar without resizing, hide the
                    // status bar, and let it reappear only transiently on swipe.
                    int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE // 布局内容不会跳动
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN // 布局全面展示到状态栏
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                    decorView.setSystemUiVisibility(option);
                }
            } catch (Throwable e) {
                ALog.logThrowable(e);
            }
        }
    }


    /**
     * 加载新用户礼包
     */
    public void loadGift(final String giftId) {
        // Offline shows the error state directly, with no toast, unlike receiveGift.
        if (!NetworkUtils.isNetworkAvailable(AppState.getAppContext())) {
            view.showError();
            return;
        }
        Observable.create(new ObservableOnSubscribe<NewUserGiftBean>() {
            @Override
            public void subscribe(ObservableEmitter<NewUserGiftBean> emitter) throws Exception {
                // The API call runs on an io scheduler thread, so view.getContext() is read off
                // the main thread.
                try {
                    emitter.onNext(ApiRepository.getInstance(view.getContext()).getNewUserGift(giftId));
                    emitter.onComplete();
                } catch (Exception e) {
                    ALog.logException(e);
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<NewUserGiftBean>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onNext(NewUserGiftBean newUserGiftBean) {
                        // Every response that is not a valid gift ends in showError. A non-empty
                        // server msg is shown first.
                        if (newUserGiftBean != null && newUserGiftBean.isValid()) {
                            view.showGift(newUserGiftBean);
                        } else if (newUserGiftBean != null && !TextUtils.isEmpty(newUserGiftBean.msg)) {
                            view.showMessage(newUserGiftBean.msg);
                            view.showError();
                        } else {
                            view.showError();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any thrown or null-result failure gives the same error state as an
                        // invalid response.
                        view.showError();
                    }

                    @Override
                    public void onComplete() {

                    }

                });
    }
}
