/*
 * Shows a countdown that updates once per second, with an optional prefix; the format and prefix
 * come from XML attributes. setCountDown stores the seconds and calls refreshText, which draws the
 * time and posts a message for 1000 ms later. The main-thread handler then decrements
 * remainingSeconds and calls refreshText again, so the two run in a loop until the count reaches
 * zero. At zero the listener is notified, the text is cleared and the view becomes invisible,
 * while cancelCountDown stops the loop without hiding the view.
 */
package com.tormedex.view.recharge;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.ishugui.R;

/**
 * 充值-限时提示（倒计时）
 */
public class RechargeLimitTimeTextView extends AppCompatTextView {

    public long remainingSeconds;
    public CountDownListener countDownListener;
    /**
     * Bound to the main looper, so the count and the text change on the UI thread. Every message
     * it receives decrements the count by exactly one.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            remainingSeconds--;
            RechargeLimitTimeTextView.this.refreshText();
        }
    };

    public int timeFormat;

    public String prefix = "";

    /**
     * create a instance of {@link RechargeLimitTimeTextView}
     */
    public RechargeLimitTimeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
    }

    public void setCountDown(long countDown) {
        if (countDown > 0) {
            remainingSeconds = countDown;
            // Pending ticks are removed first so that a restart does not run two loops, which
            // would count down twice per second.
            handler.removeMessages(0);
            refreshText();
        } else {
            // A zero or negative value stops any pending tick and hides the view, without calling
            // the listener.
            handler.removeCallbacksAndMessages(null);
            setVisibility(View.INVISIBLE);
        }
    }

    public void cancelCountDown() {
        if (handler != null) {
            handler.removeMessages(0);
        }
    }

    public String formatDuration(long timePeriod) {
        String content;
        // Splits the seconds into days, hours, minutes and seconds. For example, 90061 gives
        // "1天01:01:01", and 3725 is under one day, so the day part is dropped, giving "01:02:05".
        int day = (int) (timePeriod / (60 * 60 * 24));
        int hour = (int) ((timePeriod - (long) day * 60 * 60 * 24) / (60 * 60));
        int minute = (int) ((timePeriod - (long) day * 60 * 60 * 24 - (long) hour * 60 * 60) / 60);
        int seconds = (int) (timePeriod - (long) day * 60 * 60 * 24 - (long) hour * 60 * 60 - minute * 60L);
        String hourText;
        String minuteText;
        String secondText;

        if (hour < 10) {
            hourText = "0" + hour;
        } else {
            hourText = "" + hour;
        }
        if (minute < 10) {
            minuteText = "0" + minute;
        } else {
            minuteText = "" + minute;
        }
        if (seconds < 10) {
            secondText = "0" + seconds;
        } else {
            secondText = "" + seconds;
        }
        if (day != 0) {
            content = day + "天" + hourText + ":" + minuteText + ":" + secondText;
        } else {
            content = hourText + ":" + minuteText + ":" + secondText;
        }
        return content;
    }

    public String formatHms(long timePeriod) {
        String content;
        // Hours are not wrapped at 24, so 90061 seconds gives "25:01:01".
        int hour = (int) ((timePeriod) / (60 * 60));
        int minute = (int) ((timePeriod - (long) hour * 60 * 60) / 60);
        int seconds = (int) (timePeriod - (long) hour * 60 * 60 - minute * 60L);
        String hourText;
        String minuteText;
        String secondText;

        if (hour < 10) {
            hourText = "0" + hour;
        } else {
            hourText = "" + hour;
        }
        if (minute < 10) {
            minuteText = "0" + minute;
        } else {
            minuteText = "" + minute;
        }
        if (seconds < 10) {
            secondText = "0" + seconds;
        } else {
            secondText = "" + seconds;
        }

        content = hourText + ":" + minuteText + ":" + secondText;

        return content;
    }

    public void setCountDownListener(CountDownListener countDownListener) {
        this.countDownListener = countDownListener;
    }

    public final void initAttrs(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.RechargeLimitTimeTextView, 0, 0);
        if (arr != null) {
            // Index 1 of the styleable is read as the format and index 0 as the prefix. Format 0,
            // the default, selects formatDuration, and any other value selects formatHms.
            timeFormat = arr.getInt(1, 0);
            String prefixStr = arr.getString(0);
            this.prefix = TextUtils.isEmpty(prefixStr) ? "" : prefixStr;

            arr.recycle();
        }
    }

    public final void refreshText() {
        String content;
        // Each refresh with time left schedules exactly one next tick, which keeps the loop at one
        // step per second.
        if (remainingSeconds > 0) {
            if (timeFormat == 0) {
                content = prefix + formatDuration(remainingSeconds);
            } else {
                content = prefix + formatHms(remainingSeconds);
            }
            setVisibility(View.VISIBLE);
            handler.sendEmptyMessageDelayed(0, 1000);
        } else {
            content = "";
            // The listener runs before the view is hidden and before its text is cleared.
            if (countDownListener != null) {
                countDownListener.onCountDownFinished();
            }
            setVisibility(View.INVISIBLE);
            handler.removeMessages(0);
        }
        setText(content);
    }

    /**
     * 倒计时结束回调
     */
    public interface CountDownListener {
        void onCountDownFinished();
    }
}
