/*
 * Wraps CountDownTimer so a countdown can be restarted at will: start cancels any running timer
 * before building a new one, and each tick and the end are passed to whichever listener is set at
 * that moment. formatTime stands apart and splits milliseconds into hour, minute and second text.
 */
package util;

import android.os.CountDownTimer;

import java.util.Locale;

/**
 * A restartable countdown: start runs a new CountDownTimer (cancelling the one running) that
 * reports each tick and the end to the listener.
 */
public class CountDownHelper {

    public interface Listener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    private Listener listener;
    private CountDownTimer timer;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void start(long millisInFuture, long intervalMillis) {
        // Cancelling first keeps at most one timer alive; without it an old timer would keep
        // ticking into the same listener.
        cancel();
        timer = new CountDownTimer(millisInFuture, intervalMillis) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (listener != null) {
                    listener.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                if (listener != null) {
                    listener.onFinish();
                }
            }
        };
        timer.start();
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /** Milliseconds as two-digit hours, minutes and seconds. */
    public static String[] formatTime(long millis) {
        // Truncates to whole seconds and clamps negatives to 0: 3,725,000 ms gives 3725 s, so
        // "01", "02" and "05".
        long seconds = Math.max(0, millis / 1000);
        return new String[]{
                String.format(Locale.CHINA, "%02d", seconds / 3600),
                String.format(Locale.CHINA, "%02d", seconds % 3600 / 60),
                String.format(Locale.CHINA, "%02d", seconds % 60)
        };
    }
}
