/*
 * Keeps in-memory tallies of named events for the running process. Every public event method ends
 * in count, which adds n to the total for the event id and, when the label gives non-empty text,
 * to a second total keyed "id:label". The user id is read from AppPrefs by init and refreshed by
 * the login and user-change reports.
 */
package app.common;

import android.content.Context;
import android.text.TextUtils;

import com.dz.lib.utils.ALog;

import java.util.HashMap;
import java.util.Map;

/**
 * Counting events (the app's "umeng" events): each call adds its count to the event id and to
 * the id with its label, and remembers the user the counts belong to. The label may be a text, a
 * map of values or null.
 */
public class EventTracker {

    public static boolean debug = false;

    /**
     * Empty until init or a user report runs, and set back to empty when reading the preferences
     * throws; it only appears in the debug log line.
     */
    private static String userId = "";

    /** Counts by event id, and by "id:label" for labelled events. */
    public static final Map<String, Long> counts = new HashMap<>();

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void init(Context context) {
        userId = currentUser(context);
    }

    private static String currentUser(Context context) {
        try {
            String id = AppPrefs.initWithContext(context).getUserId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    private static String labelOf(Object label) {
        if (label == null) {
            return "";
        }
        if (label instanceof Map) {
            // A map label is copied into a HashMap and rendered by its toString, so text such as
            // {k=v} becomes part of the key, in HashMap order rather than the caller's order.
            return new HashMap<>((Map<?, ?>) label).toString();
        }
        return String.valueOf(label);
    }

    private static void count(Context context, String eventId, Object label, long n) {
        // Events with a null or empty id change no count at all.
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        String text = labelOf(label);
        // The lock is the map itself, so code reading counts from another thread must synchronize
        // on counts too.
        synchronized (counts) {
            Long total = counts.get(eventId);
            // A missing key starts at 0: onEvent(ctx, "open") twice, then logEvent(ctx, "open",
            // "home", 3), leave "open" at 5 and "open:home" at 3.
            counts.put(eventId, (total == null ? 0 : total) + n);
            if (!TextUtils.isEmpty(text)) {
                String key = eventId + ":" + text;
                Long labelled = counts.get(key);
                counts.put(key, (labelled == null ? 0 : labelled) + n);
            }
        }
        if (debug) {
            ALog.logTag("EventTracker", "user=" + userId + " event=" + eventId + " label=" + text + " n=" + n);
        }
    }

    public static void onEvent(Context context, String eventId) {
        count(context, eventId, null, 1);
    }

    public static void onEvent(Context context, String eventId, Object label, long n) {
        count(context, eventId, label, n);
    }

    public static void onEventValue(Context context, String eventId, Object label, long n) {
        count(context, eventId, label, n);
    }

    public static void onEventCount(Context context, String eventId, Object label, long n) {
        count(context, eventId, label, n);
    }

    public static void onEventLabel(Context context, String eventId, Object label, long n) {
        count(context, eventId, label, n);
    }

    public static void logEvent(Context context, String eventId) {
        count(context, eventId, null, 1);
    }

    public static void logEvent(Context context, String eventId, Object label, long n) {
        count(context, eventId, label, n);
    }

    public static void logEventCount(Context context, String eventId, Object label, long n) {
        count(context, eventId, label, n);
    }

    public static void logEventValue(Context context, String eventId, Object label, long n) {
        count(context, eventId, label, n);
    }

    public static void reportEvent(Context context, String eventId, Object label, long n) {
        count(context, eventId, label, n);
    }

    public static void trackEvent(Context context, String eventId, Object label, long n) {
        count(context, eventId, label, n);
    }

    public static void trackSimpleEvent(Context context, String eventId) {
        count(context, eventId, null, 1);
    }

    /** The counts that follow belong to the user now stored (a new or switched account). */
    public static void reportUserChange(Context context) {
        userId = currentUser(context);
        // With stored id "42" this adds 1 to "user_change" and to "user_change:42"; with no stored
        // id only "user_change" grows.
        count(context, "user_change", userId, 1);
    }

    public static void reportUserChanged(Context context) {
        reportUserChange(context);
    }

    /** A bound-account login of the stored user. */
    public static void trackLogin(Context context) {
        userId = currentUser(context);
        count(context, "user_login", userId, 1);
    }

    public static void reportError(Throwable e) {
        ALog.printStackTrace(e);
        // The exception's class name is the label, so errors are tallied per type; a null
        // throwable raises only the plain "app_error" count.
        count(null, "app_error", e == null ? null : e.getClass().getName(), 1);
    }
}
