/*
 * A dialog that unlocks listening time when a reward video, requested with position 25, pays out.
 * Tapping the video area checks that the position is supported, shows a LoadingDialog and loads
 * the ad through a RewardVideoForwarder. The ad callbacks close the loading dialog, report events
 * and set rewarded. When this dialog is dismissed for any reason, deliverResult calls the
 * UnlockCallback's onReward or onCancel according to that flag; on reward it also stores the
 * unlock time and shows a toast. show, dismiss and the dismiss listener hand their work to
 * TaskExecutor.execute when called off the main thread.
 */
package app.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.dz.lib.bridge.declare.ad.listener.RewardVideoListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import abtest.AbTestGate;
import ad.reward.RewardVideoForwarder;
import ad2.AdManagerImpl;
import app.analytics2.EventTracker2;
import app.analytics2.StatisticsManager;
import app.common.AppPrefs;
import app.ui.ToastHelper;
import ad.request.AdRequestBuilder;
import app.core.BaseDialog;
import app.task.TaskExecutor;

public class UnlockListenBookDialog extends BaseDialog implements View.OnClickListener {

    public UnlockCallback callback;
    public ImageView closeButton;
    public TextView titleView;
    public TextView descView;
    public ViewGroup videoContainer;
    public Activity activity;
    public LoadingDialog loadingDialog;
    public String title;
    public String desc;
    /**
     * Set only by the ad's onReward callback and never reset, so once one video has paid out,
     * every later dismissal of this instance reports a reward.
     */
    public boolean rewarded = false;

    public UnlockListenBookDialog(Activity activity) {
        super(activity, R.style.dialog_normal_dim_amount_8);
        this.activity = activity;
        setContentView(R.layout.dialog_unlock_listen_book);
        setProperty(1, 1);
    }

    /**
     * Off the main thread, the real show is passed to TaskExecutor.execute instead of running
     * directly; on the main thread it runs at once.
     */
    @Override
    public void show() {
        if (!isMainThread()) {
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    showDialog();
                }
            });
            return;
        }
        showDialog();
    }

    /**
     * Goes straight to the superclass show, so the Runnable does not re-enter the overridden show
     * and its thread check.
     */
    public final void showDialog() {
        super.show();
    }

    @Override
    public void dismiss() {
        if (!isMainThread()) {
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    dismissDialog();
                }
            });
            return;
        }
        dismissDialog();
    }

    /**
     * Like showDialog, this lets the Runnable reach the superclass dismiss without re-entering the
     * overridden dismiss.
     */
    public final void dismissDialog() {
        super.dismiss();
    }

    public final boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public interface UnlockCallback {
        void onReward();

        void onCancel();
    }

    @Override
    public void initData() {
        // Applies the stored title and desc, which setTitleText and setDescText keep in fields for
        // when they are called before the views exist.
        titleView.setText(title);
        descView.setText(desc);
        setCancelable(true);
    }

    @Override
    public void initView() {
        closeButton = (ImageView) findViewById(R.id.iv_close);
        titleView = (TextView) findViewById(R.id.tv_title);
        descView = (TextView) findViewById(R.id.tv_des);
        videoContainer = (ViewGroup) findViewById(R.id.rl_look_video);
    }

    @Override
    public void setListener() {
        closeButton.setOnClickListener(this);
        videoContainer.setOnClickListener(this);
        // Every way of closing the dialog, whether the close icon, the back key under
        // setCancelable(true) or onAdClose after a reward, reaches deliverResult through this
        // listener, so the result is reported from one place.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!isMainThread()) {
                    TaskExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            deliverResult();
                        }
                    });
                    return;
                }
                deliverResult();
            }
        });
    }

    /**
     * callback must be set through setCallback before the dialog is dismissed, because it is
     * called directly here. The toast text includes AbTestGate.rewardHours, and the time saved is
     * the moment of delivery, not the moment of the reward.
     */
    public final void deliverResult() {
        if (rewarded) {
            ToastHelper.showShortToast("恭喜获得" + AbTestGate.rewardHours + "小时可听书时长!");
            AppPrefs.getInstance().setUnlockListenTime(System.currentTimeMillis());
            callback.onReward();
        } else {
            callback.onCancel();
        }
    }

    /**
     * Events are sent only when forwardImply is non-null; every call in this class passes
     * "ad_pub", and "4" is sent as the last argument each time.
     */
    public final void reportAdEvent(String adPosId, String name, String forwardImply) {
        if (forwardImply == null) {
            return;
        }
        StatisticsManager
                .getEventTracker()
                .reportSwitch(forwardImply,
                        name,
                        adPosId,
                        "4");
    }

    public final void requestRewardVideo() {
        boolean isSupport = AdManagerImpl
                .getInstance()
                .isSupportAdByPosition(25);

        // When the position is not configured, a toast is shown and the method returns before any
        // loading UI appears.
        if (!isSupport) {
            ToastHelper.showShortToast("此广告位未配置,请稍后再试");
            return;
        }

        // The loading dialog is created once and reused across repeated taps.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext());
        }
        loadingDialog.show();

        AdRequestBuilder builder = new AdRequestBuilder();
        RewardVideoListener rewardVideoListener = new RewardVideoListener() {
            @Override
            public void onLoaded(String adPosId) {

            }

            @Override
            public void onError(String adPosId, String errorMsg, String forwardImply) {
                // A load failure reports code "5", shows the error text in a toast and closes the
                // loading dialog; this dialog stays open for another try.
                reportAdEvent(adPosId, "5", "ad_pub");
                ToastHelper.showShortToast("暂无可播放的视频,请稍后重试！(" + errorMsg + ")");
                EventTracker2.reportBookOpen(adPosId, forwardImply);
                loadingDialog.dismiss();
            }

            @Override
            public void onLoad(String adPosId) {
                reportAdEvent(adPosId, "0", "ad_pub");
            }

            @Override
            public void onVideoError(String adPosId) {
                loadingDialog.dismiss();
            }

            @Override
            public void onReward(String adPosId) {
                rewarded = true;
            }

            @Override
            public void onAdShow(String adPosId) {
                loadingDialog.dismiss();
                reportAdEvent(adPosId, "1", "ad_pub");
            }

            @Override
            public void onAdVideoBarClick(String adPosId) {
                reportAdEvent(adPosId, "2", "ad_pub");
            }

            // Closing the ad dismisses this dialog only after a reward, which makes deliverResult
            // call onReward. Without a reward the unlock dialog stays open, and closing it later
            // reports onCancel.
            @Override
            public void onAdClose(String adPosId) {
                if (rewarded) {
                    UnlockListenBookDialog.this.dismiss();
                }
                loadingDialog.dismiss();
            }
        };
        builder.addForwarder(new RewardVideoForwarder(rewardVideoListener));
        // The request carries the activity, position 25 and the user id stored in AppPrefs.
        builder.load(activity, 25, AppPrefs.getInstance().getUserId());
    }

    /**
     * Stores desc for initData and also updates the view at once when it already exists.
     */
    public void setDescText(String desc) {
        this.desc = desc;
        if (descView != null) {
            descView.setText(desc);
        }
    }

    public void setCallback(UnlockCallback callback) {
        this.callback = callback;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v != null) {
            int viewId = v.getId();
            if (viewId == R.id.iv_close) {
                dismiss();
            } else if (viewId == R.id.rl_look_video) {
                requestRewardVideo();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Works like setDescText for the title, but returns this so calls can be chained.
     */
    public UnlockListenBookDialog setTitleText(String tipString) {
        this.title = tipString;
        if (titleView != null) {
            titleView.setText(tipString);
        }
        return this;
    }
}
