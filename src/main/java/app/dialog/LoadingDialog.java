/*
 * Loading spinner dialog with an optional countdown. show and the two background variants all go
 * through showThrottled, which ignores a request that comes within minShowInterval of the last one
 * it accepted. showCountDown and startCountDownText share the one countDownTimer field. Each
 * cancels any running timer first, keeps the dialog non-cancelable while seconds remain, and makes
 * it cancelable again in onFinish. The dismiss listener set in onCreate cancels the timer, so
 * ticks stop once the dialog closes.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.dz.lib.utils.ALog;

import app.common.StyledText;
import java.lang.ref.WeakReference;
import app.core.BaseDialog;
import app.util.ResourceColorUtils;

/** 加载等待弹窗 * */
public class LoadingDialog extends BaseDialog {

    public TextView loadingText;
    public TextView countDownText;
    public TextView waitTimeTips;
    public ProgressBar progressBar;
    /**
     * Wall-clock milliseconds of the last show that passed the throttle. It starts at 0, so the
     * first request always passes.
     */
    public long lastShowTime;
    public CountDownTimer countDownTimer = null;
    /**
     * Serves two purposes: the throttle window for showing and the shortest countdown worth
     * displaying, both in milliseconds.
     */
    public int minShowInterval = 1000;

    public LoadingDialog(Context context) {
        super(context, R.style.dialog_normal);
        setContentView(R.layout.dialog_load);
        setProperty(1, 1);
    }

    public void setLoadingText(CharSequence text) {
        loadingText.setText(text);
    }

    /**
     * Empty text returns before anything changes, so any running timer keeps going. A duration
     * under minShowInterval hides the wait tip and allows cancel at once. A longer one shows the
     * wait tip with the seconds highlighted and counts down. For example, 5500 ms first shows 5,
     * then each tick shows millisUntilFinished / 1000.
     */
    public void showCountDown(String text, long millisInFuture) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }

        loadingText.setText(text);
        if (millisInFuture < minShowInterval) {
            waitTimeTips.setVisibility(View.GONE);
            setCancelable(true);
        } else {
            setCancelable(false);
            countDownTimer = new CountDownTimer(millisInFuture, 1000) {
                public void onTick(long millisUntilFinished) {
                    long time = millisUntilFinished / 1000;
                    StyledText styledText = new StyledText();
                    styledText.appendText("预计最多等待时间");
                    styledText.appendColorText(String.valueOf(time), ResourceColorUtils.getColor(mContext, R.color.dz_recharge_pay_rate_bg));
                    styledText.appendText("s");
                    waitTimeTips.setText(styledText);
                    // Non-cancelable is set again on every tick while more than one second
                    // remains. On the last ticks the state is left as it is until onFinish enables
                    // cancel.
                    if (time > 1) {
                        setCancelable(false);
                    }
                }

                public void onFinish() {
                    waitTimeTips.setVisibility(View.GONE);
                    setCancelable(true);
                }
            };
            StyledText styledText = new StyledText();
            styledText.appendText("预计最多等待时间");
            styledText.appendColorText(String.valueOf(millisInFuture / 1000), ResourceColorUtils.getColor(mContext, R.color.dz_recharge_pay_rate_bg));
            styledText.appendText("s");
            waitTimeTips.setText(styledText);
            waitTimeTips.setVisibility(View.VISIBLE);
            countDownTimer.start();
        }
    }

    /**
     * Uses the same timing rules as showCountDown but writes only the bare seconds into
     * countDownText. Because both methods share the timer field, calling either one replaces a
     * countdown the other started.
     */
    public void startCountDownText(long millisInFuture) {
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }

        if (millisInFuture < minShowInterval) {
            countDownText.setVisibility(View.GONE);
            setCancelable(true);
        } else {
            setCancelable(false);
            countDownTimer = new CountDownTimer(millisInFuture, 1000) {
                public void onTick(long millisUntilFinished) {
                    long time = millisUntilFinished / 1000;
                    countDownText.setText(String.valueOf(time));
                    if (time > 1) {
                        setCancelable(false);
                    }
                }

                public void onFinish() {
                    countDownText.setVisibility(View.GONE);
                    setCancelable(true);
                }
            };
            countDownText.setText(String.valueOf(millisInFuture / 1000));
            countDownText.setVisibility(View.VISIBLE);
            countDownTimer.start();
        }
    }

    /** 亮色 * */
    public void showLightBackground() {
        // Light variant. Unlike showDarkBackground, it leaves the window dim amount unchanged.
        findViewById(R.id.layout).setBackgroundResource(R.drawable.com_progress_bg_light);
        showThrottled();
    }

    /** 灰暗色 * */
    public void showDarkBackground() {
        findViewById(R.id.layout).setBackgroundResource(R.drawable.com_progress_bg);
        if (null != getWindow()) {
            // A dim amount of zero leaves the content behind undimmed, so only the dialog's own
            // background darkens anything.
            getWindow().setDimAmount(0.0f);
        }
        showThrottled();
    }

    /** 距上一次显示超过1秒才再次显示 * */
    public final void showThrottled() {
        // Exceptions thrown while showing are logged and swallowed. lastShowTime is updated only
        // after super.show returns, so a failed show does not start the throttle window.
        try {
            long curTime = System.currentTimeMillis();
            long minInterval = minShowInterval;
            // The comparison is strict. With lastShowTime at 10000, a call at 11000 is skipped and
            // a call at 11001 shows.
            if (curTime - lastShowTime > minInterval) {
                super.show();
                lastShowTime = curTime;
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
    }

    @Override
    public void initData() {
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void initView() {
        loadingText = findViewById(R.id.loading_text);
        countDownText = findViewById(R.id.count_down_text);
        progressBar = findViewById(R.id.progress);
        waitTimeTips = findViewById(R.id.txt_wait_time_tips);
        progressBar.setIndeterminate(true);
        try {
            progressBar.setIndeterminateDrawable(getContext().getResources().getDrawable(R.drawable.com_loading_bg));
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
        if (getWindow() != null) {
            // FLAG_NOT_FOCUSABLE stops this window from taking input focus, so key input goes to
            // the window behind it.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    @Override
    public void setListener() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This is the only place the timer is cancelled on dismiss. If a later
        // setOnDismissListener call replaced this listener, a countdown would keep ticking after
        // the dialog closed.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (null != countDownTimer) {
                    countDownTimer.cancel();
                }
            }
        });
    }

    @Override
    public void show() {
        // A plain show resets the background to the dark drawable, which undoes an earlier
        // showLightBackground, but it does not change the dim amount.
        findViewById(R.id.layout).setBackgroundResource(R.drawable.com_progress_bg);
        showThrottled();
    }

    /**
     * Dismiss listener that holds the timer only through a WeakReference, so it does not keep the
     * timer reachable. On dismiss it cancels the timer if the timer still exists.
     */
    public static class TimerCancelOnDismiss implements DialogInterface.OnDismissListener {
        public WeakReference<CountDownTimer> timerRef;

        public TimerCancelOnDismiss(CountDownTimer timer) {
            timerRef = new WeakReference<>(timer);
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            if (timerRef != null) {
                CountDownTimer countDownTimer = timerRef.get();
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
            }
        }
    }
}
