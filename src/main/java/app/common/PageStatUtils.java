package app.common;

import android.content.Context;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

import app.analytics2.StatisticsManager;

/**
 * Page statistics by page name: onPageStart notes when a page came up, onPageEnd logs the page
 * view ("page_view") with how long it stayed, the given values and a count.
 */
public class PageStatUtils {

    private static final Map<String, Long> starts = new HashMap<>();

    public static synchronized void onPageStart(Context context, String pageName, Map<String, String> params, int count) {
        starts.put(pageName, SystemClock.elapsedRealtime());
    }

    public static void onPageEnd(Context context, String pageName, Map<String, String> params, long count) {
        Long start;
        synchronized (PageStatUtils.class) {
            start = starts.remove(pageName);
        }
        HashMap<String, String> values = new HashMap<>();
        if (params != null) {
            values.putAll(params);
        }
        values.put("page", pageName);
        values.put("count", String.valueOf(count));
        values.put("duration", String.valueOf(start == null ? 0 : SystemClock.elapsedRealtime() - start));
        StatisticsManager.getInstance().logEvent("page_view", values, null);
    }
}
