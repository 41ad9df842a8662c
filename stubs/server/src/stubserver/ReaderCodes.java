package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The reader's own calls: 153, the chapter error reports (a list of {bookId, chapterId,
 * chapterName, errorCode, errorDes}), kept in memory for the run; a report of an unknown book is
 * refused.
 */
public final class ReaderCodes {

    /** The reports received since the server started. */
    private static final JsonArray REPORTS = new JsonArray();

    private ReaderCodes() {
    }

    public static synchronized JsonArray reports() {
        return REPORTS.deepCopy();
    }

    public static void register(Routes routes, final Store store) {
        synchronized (ReaderCodes.class) {
            while (REPORTS.size() > 0) {
                REPORTS.remove(0);
            }
        }
        // 153 uploadChapterErrors: "" -> [reports]
        routes.add("153", new Handler() {
            @Override
            public JsonObject handle(Request request) {
                JsonArray list = request.paramList();
                for (JsonElement item : list) {
                    if (!item.isJsonObject() || store.book(Store.text(item.getAsJsonObject(), "bookId")) == null) {
                        return Reply.fail("1", "no such book");
                    }
                }
                synchronized (ReaderCodes.class) {
                    REPORTS.addAll(list);
                }
                JsonObject pri = new JsonObject();
                pri.addProperty("count", list.size());
                return Reply.ok(pri);
            }
        });
    }
}
