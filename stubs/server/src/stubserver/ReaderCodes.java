package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The reader's own calls: 153, the chapter error reports (a list of {bookId, chapterId,
 * chapterName, errorCode, errorDes}), kept in memory for the run; a report of an unknown book is
 * refused. 266, what to read after a book's last chapter: whether the book is finished, and the
 * other text books, those of the same channel first. 405, the read-aloud check: the voice to use
 * (voices.json; the one named in the request, else the first) and the engine's account, made from
 * the user's id (the app reads aloud with the device's own engine, which needs no key).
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
        // 266 requestBookRecommend: book_id -> pri {is_end, show_tips, data: [{name, books}]}
        routes.add("266", new Handler() {
            @Override
            public JsonObject handle(Request request) {
                JsonObject book = store.book(request.str("book_id"));
                if (book == null) {
                    return Reply.fail("1", "no such book");
                }
                boolean finished = "1".equals(Store.text(book, "status"));
                JsonArray same = new JsonArray();
                JsonArray others = new JsonArray();
                for (JsonObject other : store.books) {
                    if (other == book || Books.resFormat(other) != Books.resFormat(book)) {
                        continue;
                    }
                    JsonObject item = new JsonObject();
                    item.addProperty("book_id", Store.text(other, "bookId"));
                    item.addProperty("book_name", Store.text(other, "bookName"));
                    item.addProperty("author", Store.text(other, "author"));
                    item.addProperty("introduction", Store.text(other, "introduction"));
                    item.addProperty("cover_wap", Books.coverUrl(request.baseUrl, other));
                    item.addProperty("marketStatus", 1);
                    (Store.text(other, "channel").equals(Store.text(book, "channel")) ? same : others).add(item);
                }
                same.addAll(others);
                JsonObject module = new JsonObject();
                module.addProperty("name", "Readers of " + Store.text(book, "bookName") + " also read");
                module.addProperty("log_name", "chase");
                module.addProperty("recommend_type", 1);
                module.add("books", same);
                JsonArray data = new JsonArray();
                data.add(module);
                JsonObject pri = new JsonObject();
                pri.addProperty("is_end", finished ? 1 : 0);
                pri.addProperty("show_tips", finished ? "The end of " + Store.text(book, "bookName")
                        : "More chapters of " + Store.text(book, "bookName") + " are on the way");
                pri.add("data", data);
                return Reply.ok(pri);
            }
        });

        // 405 requestFeedbackTypes (the read-aloud check): "" -> model id or book id
        routes.add("405", new Handler() {
            @Override
            public JsonObject handle(Request request) {
                JsonArray voices;
                try {
                    voices = store.read("voices.json").getAsJsonArray();
                } catch (java.io.IOException e) {
                    return Reply.fail("1", "no voices");
                }
                if (voices.size() == 0) {
                    return Reply.fail("1", "no voices");
                }
                JsonObject voice = voices.get(0).getAsJsonObject();
                String asked = request.str("");
                for (JsonElement item : voices) {
                    if (Store.text(item.getAsJsonObject(), "modelId").equals(asked)) {
                        voice = item.getAsJsonObject();
                    }
                }
                JsonObject info = new JsonObject();
                String uid = Store.text(store.user(), "userId");
                info.addProperty("uid", uid);
                info.addProperty("appKey", "device-" + uid);
                info.addProperty("secretKey", "");
                JsonObject pri = new JsonObject();
                pri.addProperty("status", 1);
                pri.addProperty("msg", "");
                pri.add("speechModel", voice);
                pri.add("ttsInfo", info);
                return Reply.ok(pri);
            }
        });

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
