/*
 * Confirms a VIP purchase with the server some time after the payment channel reports success,
 * then updates the screen. The presenter schedules it on a timer, and accept runs one server query
 * on an IO thread. The result is handled on the main thread. There the loading dialog is
 * dismissed, a local VIP flag is stored, the user is told the outcome and the activity is
 * finished. On success, event-bus messages go out and the presenter's payListener is notified.
 */
package app.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import android.text.TextUtils;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.VipCheckBean;
import com.tormedex.event.EventBusUtils;

import app.analytics2.EventTracker2;
import app.api.ApiRepository;
import app.base.AppState;
import app.common.AppPrefs;
import app.dialog.LoadingDialog;
import app.ui.ToastHelper;

/**
 * Used as the subscriber of a timer Single, so accept receives the timer's tick value, which it
 * ignores, and runs only once per schedule.
 */
public class VipCheckScheduler implements Consumer<Long> {

    private final VipPresenter presenter;
    private final boolean isSuperVip;
    /**
     * Recharge order number taken from the payment callback's extras; the server check is keyed on
     * it.
     */
    private final String orderId;
    /**
     * Same loading dialog that the recharge flow left showing; the check closes it on every
     * outcome.
     */
    private final LoadingDialog dialog;

    public VipCheckScheduler(VipPresenter presenter, boolean isSuperVip, String orderId, LoadingDialog dialog) {
        this.presenter = presenter;
        this.isSuperVip = isSuperVip;
        this.orderId = orderId;
        this.dialog = dialog;
    }

    /**
     * Each call starts an independent check; nothing here retries if the server has not yet
     * recorded the order.
     */
    @Override
    public void accept(Long aLong) {

        Single.create(new SingleOnSubscribe<VipCheckBean>() {
            @Override
            public void subscribe(SingleEmitter<VipCheckBean> e) {
                try {
                    // Plan type sent to the server: "2" for super VIP, "1" otherwise.
                    String vipType = isSuperVip ? "2" : "1";
                    // Blocking network call, safe here only because subscribeOn(Schedulers.io())
                    // keeps it off the main thread; exceptions are passed to onError rather than
                    // thrown.
                    VipCheckBean vipCheckBean = ApiRepository.getInstance(presenter.view.getContext()).checkVip(orderId, vipType);
                    e.onSuccess(vipCheckBean);
                } catch (Exception exception) {
                    e.onError(exception);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<VipCheckBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(VipCheckBean vipCheckBean) {

                        // Dismissed before branching, so the dialog closes whether the check
                        // reports success or failure.
                        presenter.dismissDialog(dialog);

                        if (vipCheckBean != null && vipCheckBean.isOpenSuccess()) {
                            String message2;
                            if (isSuperVip) {
                                message2 = presenter.view.getContext().getString(R.string.str_svip_open_success);
                                // Super-VIP success is recorded in preferences before the toast,
                                // so later reads of this key see the new state.
                                AppPrefs.initWithContext(AppState.getAppContext()).putInt("dz.is.super.vip", 1);
                                ToastHelper.showShortToast(message2);
                            } else {
                                // Server message wins; the local success string is used only when
                                // it is null or empty.
                                message2 = vipCheckBean.msg;
                                if (TextUtils.isEmpty(message2)) {
                                    message2 = presenter.view.getContext().getString(R.string.str_vipopen_success);
                                }
                                AppPrefs.initWithContext(AppState.getAppContext()).putInt("", 1);
                                EventTracker2.flushQueue();
                                presenter.view.showMessage(message2);
                            }
                            // Success in either branch closes the current screen before notifying
                            // other screens and the listener.
                            presenter.view.finishActivity();
                            EventBusUtils.sendMessage(30028, "CenterDetailActivity", null);
                            EventBusUtils.sendMessage(30029, "SingleOrderActivity", null);
                            EventBusUtils.sendMessage(500001, "", null);

                            // payListener is the one last set by openVip or startRecharge, and it
                            // may be null; it receives status 0 and no extras.
                            if (presenter.payListener != null) {
                                presenter.payListener.onSuccess(0, null);
                            }

                        } else {
                            // With a null bean or no server message, an empty string is shown.
                            String message1 = "";
                            if (vipCheckBean != null && !TextUtils.isEmpty(vipCheckBean.msg)) {
                                message1 = vipCheckBean.msg;
                            }

                            presenter.view.showMessage(message1);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        // Failures only close the dialog; no message is shown and no further check
                        // is scheduled.
                        presenter.dismissDialog(dialog);
                    }

                });

    }

}
