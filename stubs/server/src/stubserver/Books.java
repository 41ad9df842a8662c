package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * JSON views of the data's books and chapters, in the keys the app's beans read (the book's
 * keys are those of BookDetailInfoResBean; a chapter carries bookId, chapterId, chapterName and
 * where to load it from). Media urls point back at this server (see StubServer).
 */
public final class Books {

    private Books() {
    }

    /**
     * res_format of the app: 2 text, 3 comic, 4 audio.
     */
    public static int resFormat(JsonObject book) {
        String format = Store.text(book, "format");
        if (format.equals("comic")) {
            return 3;
        }
        if (format.equals("audio")) {
            return 4;
        }
        return 2;
    }

    public static String coverUrl(String baseUrl, JsonObject book) {
        return baseUrl + "/cover/" + Store.text(book, "bookId") + ".png";
    }

    public static String contentUrl(String baseUrl, JsonObject book, JsonObject chapter) {
        return baseUrl + "/content/" + Store.text(book, "bookId") + "/" + Store.text(chapter, "chapterId") + ".txt";
    }

    public static String audioUrl(String baseUrl, JsonObject book, JsonObject chapter) {
        return baseUrl + "/audio/" + Store.text(book, "bookId") + "/" + Store.text(chapter, "chapterId") + ".wav";
    }

    public static String picUrl(String baseUrl, JsonObject book, JsonObject chapter, int page) {
        return baseUrl + "/pic/" + Store.text(book, "bookId") + "/" + Store.text(chapter, "chapterId") + "/" + page + ".png";
    }

    /**
     * The book's own fields.
     */
    public static JsonObject detail(String baseUrl, JsonObject book) {
        JsonObject out = new JsonObject();
        List<JsonObject> chapters = Store.chapters(book);
        out.addProperty("bookId", Store.text(book, "bookId"));
        out.addProperty("bookName", Store.text(book, "bookName"));
        out.addProperty("author", Store.text(book, "author"));
        out.addProperty("introduction", Store.text(book, "introduction"));
        out.addProperty("coverWap", coverUrl(baseUrl, book));
        out.addProperty("status", Store.text(book, "status"));
        out.addProperty("is_update_end", "1".equals(Store.text(book, "status")) ? 1 : 0);
        out.addProperty("totalChapterNum", String.valueOf(chapters.size()));
        out.addProperty("clickNum", String.valueOf(Store.number(book, "clickNum")));
        out.addProperty("score", Store.text(book, "score"));
        out.addProperty("fraction", Store.text(book, "score"));
        out.addProperty("marketStatus", 1);
        out.addProperty("res_format", resFormat(book));
        out.addProperty("price", Store.hasPaidChapters(book) ? String.valueOf(firstFee(book)) : "0");
        out.addProperty("unit", "coins");
        out.addProperty("new_chapter_time", Store.text(book, "updateTime"));
        out.addProperty("channel", Store.text(book, "channel"));
        out.addProperty("categoryId", Store.text(book, "categoryId"));
        JsonArray tags = new JsonArray();
        JsonArray bookTags = book.getAsJsonArray("tags");
        if (bookTags != null) {
            for (JsonElement tag : bookTags) {
                tags.add(tag.getAsString());
            }
        }
        out.add("tag_list", tags);
        return out;
    }

    public static int firstFee(JsonObject book) {
        for (JsonObject chapter : Store.chapters(book)) {
            if (Store.isPaid(chapter)) {
                return Store.number(chapter, "fee");
            }
        }
        return 0;
    }

    /**
     * One chapter: ids, name, index, whether it costs (isCharge "1") and what; where its text,
     * pages or sound are.
     */
    public static JsonObject chapter(String baseUrl, Store store, JsonObject book, JsonObject chapter) {
        JsonObject out = new JsonObject();
        out.addProperty("bookId", Store.text(book, "bookId"));
        out.addProperty("chapterId", Store.text(chapter, "chapterId"));
        out.addProperty("chapterName", Store.text(chapter, "chapterName"));
        out.addProperty("chapterIndex", Store.indexOf(book, Store.text(chapter, "chapterId")) + 1);
        if (resFormat(book) == 3) {
            // the comic chapter's own names
            out.addProperty("catalogId", Store.text(chapter, "chapterId"));
            out.addProperty("catalogName", Store.text(chapter, "chapterName"));
            out.addProperty("catalogHash", Integer.toHexString(Store.text(chapter, "chapterId").hashCode()));
            out.addProperty("chapterStatus", store.isLocked(chapter) ? 0 : 1);
        }
        boolean paid = Store.isPaid(chapter);
        out.addProperty("isCharge", paid ? "1" : "0");
        out.addProperty("price", Store.number(chapter, "fee"));
        out.addProperty("unlock", store.isLocked(chapter) ? 0 : 1);
        int format = resFormat(book);
        if (format == 3) {
            int pages = Store.number(chapter, "pages");
            out.addProperty("pages", pages);
            JsonArray pics = new JsonArray();
            if (!store.isLocked(chapter)) {
                for (int page = 1; page <= pages; page++) {
                    pics.add(picUrl(baseUrl, book, chapter, page));
                }
            }
            out.add("picUrls", pics);
        } else if (format == 4) {
            out.addProperty("duration", Store.number(chapter, "seconds"));
            out.addProperty("url", audioUrl(baseUrl, book, chapter));
        } else {
            out.addProperty("url", contentUrl(baseUrl, book, chapter));
            out.addProperty("wordNum", Store.chapterText(chapter).length());
        }
        return out;
    }

    /**
     * Chapters from..to of the book (both indexes 0-based and inclusive, clipped to the book).
     */
    public static JsonArray chapterList(String baseUrl, Store store, JsonObject book, int from, int to) {
        JsonArray out = new JsonArray();
        List<JsonObject> chapters = Store.chapters(book);
        for (int i = Math.max(0, from); i <= Math.min(to, chapters.size() - 1); i++) {
            out.add(chapter(baseUrl, store, book, chapters.get(i)));
        }
        store.noteGiven(Store.text(book, "bookId"), Math.min(to, chapters.size() - 1) + 1);
        return out;
    }

    /**
     * The book with all its chapters: detail fields plus "chapterList", and for a comic the same
     * list again as "comicChapterList".
     */
    public static JsonObject withChapters(String baseUrl, Store store, JsonObject book) {
        JsonObject out = detail(baseUrl, book);
        JsonArray list = chapterList(baseUrl, store, book, 0, Integer.MAX_VALUE);
        out.add("chapterList", list);
        if (resFormat(book) == 3) {
            out.add("comicChapterList", list);
        }
        return out;
    }
}
