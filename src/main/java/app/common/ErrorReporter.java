package app.common;

import android.content.Context;

import com.dz.lib.utils.ALog;

import java.util.HashMap;
import java.util.Map;

import app.analytics2.StatisticsManager;

/**
 * Reports an error the app noticed (a missing signature, a pay step that cannot run) with its
 * code and message, and any extra fields, to the statistics.
 */
public class ErrorReporter {

    private static final ErrorReporter INSTANCE = new ErrorReporter();

    public static ErrorReporter getInstance() {
        return INSTANCE;
    }

    public static void report(Context context, String code, String message) {
        report(context, code, message, null);
    }

    public static void report(Context context, String code, String message, Map<String, String> extra) {
        HashMap<String, String> map = new HashMap<>();
        if (extra != null) {
            map.putAll(extra);
        }
        map.put("code", code == null ? "" : code);
        map.put("msg", message == null ? "" : message);
        ALog.warn("error " + code + ": " + message);
        StatisticsManager.getInstance().logEvent("app_error", map, null);
    }
}
