package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Comics: a run of a comic's chapters (276), the pictures of chapters read ahead (274), and the
 * order of comic chapters (237), which gives the pictures of chapters that cost nothing; a
 * chapter with a fee is left to the chapter order before it, which answers unpaid.
 */
public final class ComicCodes {

    /**
     * How many chapters the app reads ahead (preload_num).
     */
    static final int PRELOAD_NUM = 2;

    private ComicCodes() {
    }

    public static void register(Routes routes, final Store store) {
        // 276 requestChapterList: book_id, is_all ("1": every chapter), chapter_start_id (from
        // that chapter on; empty: the first), chapter_count, chapter_end_id (up to that chapter)
        // -> pri.chapterList; need_block_list "1" -> pri.blockList, the catalogue in blocks of the
        // book's blockSize (default 50) chapters, each {startId, endId}
        routes.add("276", new Handler() {
            @Override
            public JsonObject handle(Request request) {
                JsonObject book = store.book(request.str("book_id"));
                if (book == null) {
                    return Reply.fail("1", "no such book");
                }
                int from = "1".equals(request.str("is_all")) ? 0 : Math.max(0, Store.indexOf(book, request.str("chapter_start_id")));
                int count = request.num("chapter_count", Integer.MAX_VALUE);
                int to = count <= 0 || "1".equals(request.str("is_all")) ? Integer.MAX_VALUE : (int) Math.min(Integer.MAX_VALUE, (long) from + count - 1);
                if (!"1".equals(request.str("is_all")) && Store.indexOf(book, request.str("chapter_end_id")) >= 0) {
                    to = Math.min(to, Store.indexOf(book, request.str("chapter_end_id")));
                }
                JsonObject pri = new JsonObject();
                pri.addProperty("book_id", Store.text(book, "bookId"));
                pri.add("chapterList", Books.chapterList(request.baseUrl, store, book, from, to));
                if ("1".equals(request.str("need_block_list"))) {
                    List<JsonObject> all = Store.chapters(book);
                    int size = book.has("blockSize") ? Store.number(book, "blockSize") : 50;
                    JsonArray blocks = new JsonArray();
                    for (int i = 0; i < all.size(); i += size) {
                        JsonObject block = new JsonObject();
                        block.addProperty("startId", Store.text(all.get(i), "chapterId"));
                        block.addProperty("endId", Store.text(all.get(Math.min(all.size(), i + size) - 1), "chapterId"));
                        blocks.add(block);
                    }
                    pri.add("blockList", blocks);
                }
                return Reply.ok(pri);
            }
        });

        // 274 requestBuyBooks (read ahead): book_id, chapter_id (list) -> the pictures of those of
        // the chapters that are free; the others are left out
        routes.add("274", new Handler() {
            @Override
            public JsonObject handle(Request request) {
                JsonObject book = store.book(request.str("book_id"));
                if (book == null) {
                    return Reply.fail("1", "no such book");
                }
                return Reply.ok(chapterInfo(request, store, book, request.list("chapter_id")));
            }
        });

        // 237 requestBuyChapters for a comic whose chapters asked for are all free: their
        // pictures; anything else goes to the chapter order registered before (unpaid)
        final Handler order = routes.get("237");
        routes.add("237", new Handler() {
            @Override
            public JsonObject handle(Request request) {
                JsonObject book = store.book(request.str("book_id"));
                List<String> ids = request.list("chapter_ids");
                boolean free = book != null && Books.resFormat(book) == 3 && !ids.isEmpty();
                for (int i = 0; free && i < ids.size(); i++) {
                    JsonObject chapter = Store.chapter(book, ids.get(i));
                    free = chapter != null && !store.isLocked(chapter);
                }
                if (!free) {
                    return order != null ? order.handle(request) : Reply.fail("1", "no such book");
                }
                JsonObject pri = chapterInfo(request, store, book, ids);
                pri.add("chapter_ids", new JsonArray());
                return Reply.ok(pri);
            }
        });
    }

    /**
     * pri of a comic order or read-ahead: book_id, preload_num and chapter_info, one entry per free
     * chapter asked for: cid, status 1, pics [{index, url}].
     */
    static JsonObject chapterInfo(Request request, Store store, JsonObject book, List<String> chapterIds) {
        JsonArray infos = new JsonArray();
        for (String chapterId : chapterIds) {
            JsonObject chapter = Store.chapter(book, chapterId);
            if (chapter == null || store.isLocked(chapter)) {
                continue;
            }
            JsonArray pics = new JsonArray();
            for (int page = 1; page <= Store.number(chapter, "pages"); page++) {
                JsonObject pic = new JsonObject();
                pic.addProperty("index", page - 1);
                pic.addProperty("url", Books.picUrl(request.baseUrl, book, chapter, page));
                pics.add(pic);
            }
            JsonObject info = new JsonObject();
            info.addProperty("cid", chapterId);
            info.addProperty("status", 1);
            info.add("pics", pics);
            infos.add(info);
        }
        JsonObject pri = new JsonObject();
        pri.addProperty("book_id", Store.text(book, "bookId"));
        pri.addProperty("preload_num", PRELOAD_NUM);
        pri.add("chapter_info", infos);
        return pri;
    }
}
