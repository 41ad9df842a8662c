/*
 * Reports the app's ad state and notification-permission state to the server, at most once every
 * ten seconds, and posts an event-bus message when the reply succeeds. checkAppStatus first
 * returns early if the device is offline or the throttle has not expired. It then builds and sends
 * the request on an io thread and handles the reply on the main thread. The throttle timestamp is
 * a static field shared by all callers.
 */
package app.shelf;

import android.support.v4.app.NotificationManagerCompat;

import ad2.AdManagerImpl;
import app.api.ApiRepository;
import app.base.AppState;
import app.common.NetworkUtils;

import com.tormedex.bean.AppStatusBean;
import com.tormedex.event.EventBusUtils;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;


/**
 * App信息更新
 */
public class AppStatusChecker {
    public static long lastCheckTime;

    public static void checkAppStatus() {
        if (!NetworkUtils.isNetworkAvailable(AppState.getAppContext())) {
            return;
        }
        long now = System.currentTimeMillis();
        //throttle
        if (now - lastCheckTime < 10 * 1000) {
            return;
        }

        Observable.create(new ObservableOnSubscribe<AppStatusBean>() {
            @Override
            public void subscribe(ObservableEmitter<AppStatusBean> emitter) throws Exception {
                String adStatus;
                // adStatus is "1" when an ad is available at position 19, otherwise "0" if ads are
                // supported at all, otherwise "-1".
                if (AdManagerImpl.getInstance().isAdAvailableByPosition(19)) {
                    adStatus = "1";
                } else {
                    boolean isAdSupport = AdManagerImpl.getInstance().isSupportAd();
                    adStatus = isAdSupport ? "0" : "-1";
                }

                boolean isEnable = NotificationManagerCompat.from(AppState.getAppContext()).
                        areNotificationsEnabled();
                String isOpen = isEnable ? "1" : "2";
                AppStatusBean appStatusBean = ApiRepository.
                        getDefaultInstance().getAppStatus("1", adStatus, isOpen);
                emitter.onNext(appStatusBean);
                emitter.onComplete();

            }

        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<AppStatusBean>() {
                    @Override
                    public void onNext(AppStatusBean appStatusBean) {
                        if (appStatusBean != null && appStatusBean.isSuccess()) {
                            EventBusUtils.sendMessage(81111127);
                        }
                    }

                    // RxJava routes failures here, including any exception thrown inside subscribe
                    // above. They are dropped, so a failed check has no visible effect.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
        // Set right after subscribing, before the io work finishes, so a request that later fails
        // still counts toward the ten-second throttle.
        lastCheckTime = now;
    }
}
