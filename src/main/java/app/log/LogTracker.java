package app.log;

import com.dz.lib.utils.ALog;

/**
 * Logs a step of a longer job (shelf import, book list loading...) with its details.
 */
public class LogTracker {

    public static final String TAG = "LogTracker";

    public static void log(String step, String detail) {
        ALog.logTag(TAG, step + " " + detail);
    }
}
