package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * The reader's own calls: 153, the chapter error reports (a list of {bookId, chapterId,
 * chapterName, errorCode, errorDes}), kept in memory for the run; a report of an unknown book is
 * refused. 266, what to read after a book's last chapter: whether the book is finished, and the
 * other text books, those of the same channel first. 405, the read-aloud check: the voice to use
 * (voices.json; the one named in the request, else the one the user took last (404), else the
 * first) and the engine's account, made from the user's id (the app reads aloud with the device's
 * own engine, which needs no key). 444 and 404, the voices page: the voices (all the device's own,
 * free: "common"); a voice tapped is the user's (pay_status 1) and kept as the user's voice
 * ("ttsModel" of the user, which 405 answers when the request names none), any other is refused.
 * 450, the chase page's urge (催更): the user's urge for a book, kept as the user's ("urged"), which
 * 266 then counts (after_more_count, the users who urged it) and tells the user (isAfterMore).
 * 198, the growth reports (search, shelf, night mode: "expand" the action, counted as the user's
 * "growth") and the claim of a book's free-reading offer (type "10", expand the book id: kept as
 * the user's "freeReads"; refused for a book the data gives no "readExpireTime").
 * 430, the recommend on leaving the reader: one other text book (the channel's first); 446 the
 * next one after the book shown; 445 the same on the chase page; 376 the user's action on a
 * recommended book (acknowledged). 322, the block at a chapter's end: the other text books as 430
 * takes them (one: the single book, more: up to four of them), and the reading reward's boxes at
 * the chapter's index (StepAdCodes.chapterAward). 381, the one book the reader
 * recommends (the chase page's single book): the other text book 430 answers.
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
                for (JsonObject other : others(store, book)) {
                    same.add(listed(request.baseUrl, other));
                }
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
                pri.addProperty("after_more_count", urgeCount(store, Store.text(book, "bookId")));
                pri.addProperty("isAfterMore", has(store.user(), "urged", Store.text(book, "bookId")));
                return Reply.ok(pri);
            }
        });

        // 450 requestBookStatus (催更): bookId -> the user's urge for the book, kept
        routes.add("450", new Handler() {
            @Override
            public JsonObject handle(Request request) {
                JsonObject book = store.book(request.str("bookId"));
                if (book == null) {
                    return Reply.fail("1", "no such book");
                }
                keep(store, "urged", Store.text(book, "bookId"));
                return Reply.ok(new JsonObject());
            }
        });

        // 198 requestExpandConfig: type "10" (the reader's free-reading claim), expand the book id ->
        // the claim kept when the data gives the book an offer; any other type: a growth report,
        // expand the action ("4" search, "6" night mode...), counted as the user's
        routes.add("198", new Handler() {
            @Override
            public JsonObject handle(Request request) {
                if ("10".equals(request.str("type"))) {
                    JsonObject book = store.book(request.str("expand"));
                    if (book == null || Store.number(book, "readExpireTime") <= 0) {
                        return Reply.fail("1", "no free reading for this book");
                    }
                    keep(store, "freeReads", Store.text(book, "bookId"));
                    return Reply.ok(new JsonObject());
                }
                synchronized (store) {
                    if (!store.user().has("growth")) {
                        store.user().add("growth", new JsonObject());
                    }
                    JsonObject growth = store.user().getAsJsonObject("growth");
                    String action = request.str("expand");
                    growth.addProperty(action, Store.number(growth, action) + 1);
                }
                return Reply.ok(new JsonObject());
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
                for (JsonElement item : voices) { // the voice the user took last (404), when the request names none
                    voice = Store.text(item.getAsJsonObject(), "modelId").equals(Store.text(store.user(), "ttsModel")) ? item.getAsJsonObject() : voice;
                }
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

        // 444 requestAccountInfo (the voice list): -> pri {common: [voices]}
        routes.add("444", new Handler() {
            @Override
            public JsonObject handle(Request request) {
                JsonObject pri = new JsonObject();
                pri.add("common", voices(store));
                return Reply.ok(pri);
            }
        });

        // 404 requestConfirmAction (the voice check): "" voice id, confirm 0 check / 1 buy
        routes.add("404", new Handler() {
            @Override
            public JsonObject handle(Request request) {
                JsonObject pri = new JsonObject();
                String id = request.str("");
                pri.addProperty("id", id);
                pri.addProperty("pay_status", 0);
                pri.addProperty("pay_msg", "no such voice");
                for (JsonElement voice : voices(store)) {
                    if (Store.text(voice.getAsJsonObject(), "id").equals(id)) {
                        pri.addProperty("title", Store.text(voice.getAsJsonObject(), "title"));
                        pri.addProperty("pay_status", 1);
                        pri.addProperty("pay_msg", "");
                        synchronized (store) {
                            store.user().addProperty("ttsModel", Store.text(voice.getAsJsonObject(), "modelId"));
                        }
                    }
                }
                return Reply.ok(pri);
            }
        });

        // 430 requestChapterIndex (the quit recommend): book_id (the book left), chapter_index ->
        // pri {type 1, books: [one other text book, of the same channel first, with its first
        // chapter's text]}
        routes.add("430", new Handler() {
            @Override
            public JsonObject handle(Request request) {
                JsonObject next = otherBook(store, request.str("book_id"), "");
                if (next == null) {
                    return Reply.fail("1", "nothing to recommend");
                }
                JsonObject pri = new JsonObject();
                pri.addProperty("id", request.str("book_id"));
                pri.addProperty("type", 1);
                pri.addProperty("title", "Readers of " + Store.text(store.book(request.str("book_id")), "bookName") + " also read");
                JsonArray books = new JsonArray();
                books.add(withFirstChapter(request.baseUrl, next));
                pri.add("books", books);
                return Reply.ok(pri);
            }
        });

        // 446 requestRecommendChapter ("换一本" on the quit recommend): book_id, rec_book_id (the one
        // shown) -> pri: the next other text book after it
        routes.add("446", new Handler() {
            @Override
            public JsonObject handle(Request request) {
                JsonObject next = otherBook(store, request.str("book_id"), request.str("rec_book_id"));
                return next == null ? Reply.fail("1", "nothing to recommend") : Reply.ok(withFirstChapter(request.baseUrl, next));
            }
        });

        // 445 requestRecommendBooks ("换一本" on the chase page's single book): book_id (the book
        // chased), rec_book_id (the one shown) -> pri: the next other text book, as 266 lists them
        routes.add("445", new Handler() {
            @Override
            public JsonObject handle(Request request) {
                JsonObject next = otherBook(store, request.str("book_id"), request.str("rec_book_id"));
                if (next == null) {
                    return Reply.fail("1", "nothing to recommend");
                }
                return Reply.ok(listed(request.baseUrl, next));
            }
        });

        // 376 reportBookClick (what the user did with a recommended book: 10 opened, 5 shelved,
        // 2 detail): book_id, click_num -> acknowledged when the book exists
        routes.add("376", new Handler() {
            @Override
            public JsonObject handle(Request request) {
                return store.book(request.str("book_id")) == null ? Reply.fail("1", "no such book") : Reply.ok(new JsonObject());
            }
        });

        // 322 requestChapterEndAd: book_id, chapter_id -> pri {showType 1 one book / 2 several,
        // show_text, book_list: the other text books, those of the same channel first; tts_enable;
        // chapterAwardVo: the boxes at chapter_index}
        routes.add("322", new Handler() {
            @Override
            public JsonObject handle(Request request) {
                JsonObject book = store.book(request.str("book_id"));
                if (book == null) {
                    return Reply.fail("1", "no such book");
                }
                JsonArray list = new JsonArray();
                for (JsonObject other : others(store, book)) {
                    list.add(listed(request.baseUrl, other));
                }
                JsonObject pri = new JsonObject();
                pri.addProperty("showType", list.size() > 1 ? 2 : 1);
                pri.addProperty("show_text", "Readers of " + Store.text(book, "bookName") + " also read");
                pri.addProperty("marketStatus", 1);
                pri.addProperty("tts_enable", Books.resFormat(book) == 2 ? 1 : 0);
                pri.add("book_list", list);
                pri.add("chapterAwardVo", StepAdCodes.chapterAward(store, request.num("chapter_index", 0)));
                return Reply.ok(pri);
            }
        });

        // 381 requestBookChapters (the reader's recommended book): book_id -> pri {bookId, bookName,
        // author, coverWap, introduction, hot (its readers), tags}
        routes.add("381", new Handler() {
            @Override
            public JsonObject handle(Request request) {
                JsonObject next = otherBook(store, request.str("book_id"), "");
                if (next == null) {
                    return Reply.fail("1", "nothing to recommend");
                }
                JsonObject pri = new JsonObject();
                for (String key : new String[]{"bookId", "bookName", "author", "introduction"}) {
                    pri.addProperty(key, Store.text(next, key));
                }
                pri.addProperty("coverWap", Books.coverUrl(request.baseUrl, next));
                pri.addProperty("hot", Store.number(next, "clickNum"));
                pri.add("tags", next.get("tags"));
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
    /** True when the user's list under key (ids) holds id. */
    static boolean has(JsonObject user, String key, String id) {
        return user.has(key) && user.getAsJsonArray(key).contains(new com.google.gson.JsonPrimitive(id));
    }

    /** Adds id to the current user's list under key, once. */
    private static void keep(Store store, String key, String id) {
        synchronized (store) {
            if (!store.user().has(key)) {
                store.user().add(key, new JsonArray());
            }
            if (!has(store.user(), key, id)) {
                store.user().getAsJsonArray(key).add(id);
            }
        }
    }

    /** How many of the users urged the book (450). */
    private static int urgeCount(Store store, String bookId) {
        int count = 0;
        synchronized (store) {
            for (JsonObject user : store.users) {
                count += has(user, "urged", bookId) ? 1 : 0;
            }
        }
        return count;
    }

    private static JsonArray voices(Store store) {
        try {
            return store.read("voices.json").getAsJsonArray();
        } catch (java.io.IOException e) {
            return new JsonArray();
        }
    }

    /** A recommended book's fields with its first chapter's text, which the quit recommend shows. */
    private static JsonObject withFirstChapter(String baseUrl, JsonObject book) {
        JsonObject out = Books.detail(baseUrl, book);
        List<JsonObject> chapters = Store.chapters(book);
        out.addProperty("firstChapterContent", chapters.isEmpty() ? "" : Store.chapterText(chapters.get(0)));
        return out;
    }

    /**
     * The text book after shown (the first when shown is none or the last) among the text books
     * other than left, those of left's channel first; null when there is none.
     */
    private static JsonObject otherBook(Store store, String left, String shown) {
        JsonObject book = store.book(left);
        if (book == null) {
            return null;
        }
        java.util.List<JsonObject> same = others(store, book);
        for (int i = 0; i < same.size(); i++) {
            if (Store.text(same.get(i), "bookId").equals(shown)) {
                return i + 1 < same.size() ? same.get(i + 1) : same.get(0);
            }
        }
        return same.isEmpty() ? null : same.get(0);
    }

    /** The text books (of book's kind) other than book, those of book's channel first. */
    private static java.util.List<JsonObject> others(Store store, JsonObject book) {
        java.util.List<JsonObject> same = new java.util.ArrayList<JsonObject>();
        java.util.List<JsonObject> others = new java.util.ArrayList<JsonObject>();
        for (JsonObject other : store.books) {
            if (other != book && Books.resFormat(other) == Books.resFormat(book)) {
                (Store.text(other, "channel").equals(Store.text(book, "channel")) ? same : others).add(other);
            }
        }
        same.addAll(others);
        return same;
    }

    /** A recommended book as 266, 445 and 322 list it: readers (hot, click_num), tags, first chapter's text. */
    private static JsonObject listed(String baseUrl, JsonObject book) {
        JsonObject item = new JsonObject();
        item.addProperty("book_id", Store.text(book, "bookId"));
        item.addProperty("book_name", Store.text(book, "bookName"));
        item.addProperty("author", Store.text(book, "author"));
        item.addProperty("introduction", Store.text(book, "introduction"));
        item.addProperty("cover_wap", Books.coverUrl(baseUrl, book));
        item.addProperty("marketStatus", 1);
        item.addProperty("hot", Store.number(book, "clickNum"));
        item.addProperty("click_num", Store.text(book, "clickNum"));
        item.add("tags", book.get("tags"));
        java.util.List<JsonObject> chapters = Store.chapters(book);
        JsonObject chapter = new JsonObject();
        chapter.addProperty("first_chapter_content", chapters.isEmpty() ? "" : Store.chapterText(chapters.get(0)));
        chapter.addProperty("second_chapter_id", chapters.size() > 1 ? Store.text(chapters.get(1), "chapterId") : "");
        item.add("chapter_info", chapter);
        return item;
    }
}
