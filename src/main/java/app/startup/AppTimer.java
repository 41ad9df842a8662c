/*
 * Logs app startup timing. recordAttach sets both the start clock and the last-mark clock, and
 * each later logStep prints the time since the previous mark and since start, then moves the mark.
 * recordAttach must run first, or both fields are zero and the times count from boot.
 */
package app.startup;

import android.content.Context;
import android.os.SystemClock;

import com.dz.lib.utils.ALog;

import process.ProcessUtils;

public class AppTimer {

    public static long appStartTime;
    public static long lastMarkTime;

    public static void recordAttach(Context context) {
        appStartTime = SystemClock.elapsedRealtime();
        lastMarkTime = SystemClock.elapsedRealtime();
        ALog.log("AppChecker", "onAppAttachBaseContext:processName=" + ProcessUtils.getProcessName(context));
    }

    public static void logAppCreate() {
        logStep("onAppCreate");
    }

    public static void logSplashCreate() {
        logStep("onSplashCreate");
    }

    public static void logSplashResume() {
        logStep("onSplashResume");
    }

    public static void logMainCreate() {
        logStep("onMainCreate");
    }

    public static void logMainResume() {
        logStep("onMainResume");
    }

    public static void logStep(String tag) {
        long now = SystemClock.elapsedRealtime();
        long takeTime = now - lastMarkTime;
        long totalTime = now - appStartTime;
        ALog.log("AppChecker", tag + " takeTime：" + takeTime + "毫秒 totalTime:" + totalTime + "");
        // The mark is read again after logging, so the log call's own time is not counted in the
        // next step.
        lastMarkTime = SystemClock.elapsedRealtime();
    }
}
