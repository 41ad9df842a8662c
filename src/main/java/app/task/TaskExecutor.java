/*
 * Thin static wrappers over RxJava schedulers: background work goes to Schedulers.io() and
 * main-thread work goes to AndroidSchedulers.mainThread(), either at once or after a delay. Most
 * methods just forward to execute, executeDelayed, runOnMain or postDelayed, so the behavior lives
 * in those four and in executeDelayedWithUnit.
 */
package app.task;

import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs work off the main thread (RxJava's io scheduler) or posts it to the main thread. Every
 * method returns the Disposable of the scheduled run, so a caller may cancel it.
 */
public class TaskExecutor {

    // ---- background

    public static Disposable execute(Runnable runnable) {
        // Runs as soon as an io worker is free. Disposing the result before the run starts drops
        // the run.
        return Schedulers.io().scheduleDirect(runnable);
    }

    public static Disposable executeAsync(Runnable runnable) {
        return execute(runnable);
    }

    public static Disposable submit(Runnable runnable) {
        return execute(runnable);
    }

    public static Disposable runOnBackground(Runnable runnable) {
        return execute(runnable);
    }

    public static Disposable executeDelayed(Runnable runnable, long delayMillis) {
        // The delay is in milliseconds, e.g. 1500 runs the work on an io thread after 1.5 seconds.
        return Schedulers.io().scheduleDirect(runnable, delayMillis, TimeUnit.MILLISECONDS);
    }

    public static Disposable scheduleDelayed(Runnable runnable, long delayMillis) {
        return executeDelayed(runnable, delayMillis);
    }

    public static Disposable executeDelayedWithUnit(Runnable runnable, long delay, TimeUnit unit) {
        return Schedulers.io().scheduleDirect(runnable, delay, unit);
    }

    // ---- main thread

    public static Disposable runOnMain(Runnable runnable) {
        // Schedules the work instead of calling it inline, so a call made on the main thread still
        // runs the runnable later.
        return AndroidSchedulers.mainThread().scheduleDirect(runnable);
    }

    public static Disposable executeOnMain(Runnable runnable) {
        return runOnMain(runnable);
    }

    public static Disposable postDelayed(Runnable runnable, long delayMillis) {
        // Uses the same millisecond delay as executeDelayed, but the runnable runs on the main
        // thread.
        return AndroidSchedulers.mainThread().scheduleDirect(runnable, delayMillis, TimeUnit.MILLISECONDS);
    }

    public static Disposable runOnMainDelayed(Runnable runnable, long delayMillis) {
        return postDelayed(runnable, delayMillis);
    }

    public static Disposable schedule(Runnable runnable, long delayMillis) {
        return postDelayed(runnable, delayMillis);
    }
}
