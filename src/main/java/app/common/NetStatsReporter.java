package app.common;

import android.content.Context;

import java.util.HashMap;

import app.analytics2.StatisticsManager;

/**
 * Reports requests that failed or were slow (over 5 s) to the statistics, with the api code,
 * the url, the time taken, the response length and the error.
 */
public class NetStatsReporter {

    public static final long SLOW_MILLIS = 5000;

    public static void report(Context context, String url, String apiCode, long durationMillis, long length,
                              Exception exception) {
        if (exception == null && durationMillis < SLOW_MILLIS) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("url", url == null ? "" : url);
        params.put("api_code", apiCode == null ? "" : apiCode);
        params.put("duration", String.valueOf(durationMillis));
        params.put("length", String.valueOf(length));
        params.put("network", NetworkUtils.getNetworkType(context));
        if (exception != null) {
            params.put("error", exception.getClass().getSimpleName() + ":" + exception.getMessage());
        }
        StatisticsManager.getInstance().logEvent(exception == null ? "net_slow" : "net_error", params, null);
    }
}
