package app.common;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

import app.analytics2.StatisticsManager;

/**
 * Reports an action on a book (a share, an award...) with its kind and sub-kind to the
 * statistics tracker.
 */
public class EventReporter {

    private static volatile EventReporter instance;

    private final Context context;

    private EventReporter(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public static EventReporter getInstance(Context context) {
        if (instance == null) {
            synchronized (EventReporter.class) {
                if (instance == null) {
                    instance = new EventReporter(context);
                }
            }
        }
        return instance;
    }

    /**
     * @param action    what was done ("" for the default action of the kind)
     * @param bookId    the book
     * @param chapterId the chapter, may be empty
     * @param extra     free text sent along, may be empty
     * @param type      kind of the event (5 a share)
     * @param subType   sub-kind of the event
     */
    public void reportEvent(Context context, String action, String bookId, String chapterId, String extra, int type, int subType) {
        HashMap<String, String> map = new HashMap<>();
        map.put("bid", bookId == null ? "" : bookId);
        map.put("cid", chapterId == null ? "" : chapterId);
        map.put("type", String.valueOf(type));
        map.put("subType", String.valueOf(subType));
        if (!TextUtils.isEmpty(action)) {
            map.put("action", action);
        }
        if (!TextUtils.isEmpty(extra)) {
            map.put("extra", extra);
        }
        StatisticsManager.getInstance().logEvent("book_event", map, "");
    }
}
