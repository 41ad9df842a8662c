package stubserver;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The audio books' codes: 409, the player's progress (AudioLog, on each change of the player's
 * state: "" the state, book_id, chapter_id, play_duration seconds played since the last start,
 * position seconds). The server keeps, for the run, where each book was last heard and how long
 * it has been listened to, and answers that record. The chapters' audio is /audio/BOOK/CHAPTER.wav
 * (StubServer), their urls come with 110 (ReadCodes).
 */
public final class AudioCodes {

    private AudioCodes() {
    }

    public static void register(Routes routes, final Store store) {
        final Map<String, JsonObject> heard = new HashMap<String, JsonObject>();
        routes.add("409", new Handler() {
            @Override
            public JsonObject handle(Request request) {
                String bookId = request.str("book_id");
                JsonObject book = store.book(bookId);
                if (book == null || Store.chapter(book, request.str("chapter_id")) == null) {
                    return Reply.fail("1", "no such chapter");
                }
                synchronized (heard) {
                    JsonObject record = heard.get(bookId);
                    if (record == null) {
                        record = new JsonObject();
                        record.addProperty("book_id", bookId);
                        record.addProperty("listened", 0);
                        heard.put(bookId, record);
                    }
                    record.addProperty("chapter_id", request.str("chapter_id"));
                    record.addProperty("position", Math.max(0, request.num("position", 0)));
                    record.addProperty("listened", record.get("listened").getAsInt() + Math.max(0, request.num("play_duration", 0)));
                    record.addProperty("time", Store.now());
                    return Reply.ok(record.deepCopy());
                }
            }
        });
    }
}
