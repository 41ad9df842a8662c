package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Reading a book: the book it turns into (372), a run of chapters (110), the operation cell of
 * the reading page (371), and ordering chapters (237), which is never paid.
 */
public final class ReadCodes {

    private ReadCodes() {
    }

    public static void register(Routes routes, final Store store) {
        // 372 requestBookInfo (the book turn): bookId -> the book the data says it continues as
        // ("turnTo"), with all its chapters (BookTurnInfo); any other book: an empty pri, no turn
        routes.add("372", new Handler() {
            @Override
            public JsonObject handle(Request request) {
                JsonObject book = store.book(request.str("bookId"));
                JsonObject turn = book == null ? null : store.book(Store.text(book, "turnTo"));
                return Reply.ok(turn == null ? null : Books.withChapters(request.baseUrl, store, turn));
            }
        });

        // 110 requestChapterBuy: bookId, chapterId (first chapter; empty = the book's first),
        // chapterEndId (last chapter; empty or unknown = to the end) -> pri.chapterList
        routes.add("110", new Handler() {
            @Override
            public JsonObject handle(Request request) {
                JsonObject book = store.book(request.str("bookId"));
                if (book == null) {
                    return Reply.fail("1", "no such book");
                }
                int from = Math.max(0, Store.indexOf(book, request.str("chapterId")));
                int to = Store.indexOf(book, request.str("chapterEndId"));
                if (to < from) {
                    to = Integer.MAX_VALUE;
                }
                JsonObject pri = new JsonObject();
                pri.addProperty("bookId", Store.text(book, "bookId"));
                pri.add("chapterList", Books.chapterList(request.baseUrl, store, book, from, to));
                return Reply.ok(pri);
            }
        });

        // 371 requestChapterInfo: bookId, chapterId -> pri.cellRecharge: the book's free-reading
        // offer (type 32, its url {"read_expire_time": the data's readExpireTime}) until the user
        // claims it (198); else a recharge-centre cell (type 10) while chapters from this one on
        // are locked; no cell otherwise
        routes.add("371", new Handler() {
            @Override
            public JsonObject handle(Request request) {
                JsonObject pri = new JsonObject();
                JsonObject book = store.book(request.str("bookId"));
                if (book == null) {
                    return Reply.ok(pri);
                }
                List<JsonObject> chapters = Store.chapters(book);
                int from = Math.max(0, Store.indexOf(book, request.str("chapterId")));
                int locked = 0;
                int fee = 0;
                for (int i = from; i < chapters.size(); i++) {
                    if (store.isLocked(chapters.get(i))) {
                        locked++;
                        fee += Store.number(chapters.get(i), "fee");
                    }
                }
                if (Store.number(book, "readExpireTime") > 0 && !ReaderCodes.has(store.user(), "freeReads", Store.text(book, "bookId"))) {
                    JsonObject offer = new JsonObject();
                    offer.addProperty("read_expire_time", Store.number(book, "readExpireTime"));
                    JsonObject cell = new JsonObject();
                    cell.addProperty("type", 32);
                    cell.addProperty("title", "Read " + Store.text(book, "bookName") + " free");
                    cell.addProperty("url", offer.toString());
                    pri.add("cellRecharge", cell);
                } else if (locked > 0) {
                    JsonObject cell = new JsonObject();
                    cell.addProperty("type", 10);
                    cell.addProperty("title", "Keep reading " + Store.text(book, "bookName"));
                    cell.addProperty("message", locked + " chapters ahead cost " + fee + " coins in all");
                    cell.addProperty("buttonName", "Recharge");
                    cell.addProperty("action", "recharge");
                    cell.addProperty("img_url", Books.coverUrl(request.baseUrl, book));
                    cell.addProperty("url", "");
                    pri.add("cellRecharge", cell);
                }
                return Reply.ok(pri);
            }
        });

        // 237 requestBuyChapters: book_id, chapter_ids -> the order is not paid: pub status "2";
        // pri lists the chapters ordered, none of them unlocked
        routes.add("237", new Handler() {
            @Override
            public JsonObject handle(Request request) {
                JsonObject book = store.book(request.str("book_id"));
                if (book == null) {
                    return Reply.fail("1", "no such book");
                }
                JsonArray unpaid = new JsonArray();
                int fee = 0;
                for (String chapterId : request.list("chapter_ids")) {
                    JsonObject chapter = Store.chapter(book, chapterId);
                    if (chapter != null && store.isLocked(chapter)) {
                        unpaid.add(chapterId);
                        fee += Store.number(chapter, "fee");
                    }
                }
                if (unpaid.size() == 0) {
                    // nothing to pay for: every chapter asked for is free
                    JsonObject pri = new JsonObject();
                    pri.addProperty("book_id", Store.text(book, "bookId"));
                    pri.add("chapter_ids", new JsonArray());
                    return Reply.ok(pri);
                }
                JsonObject root = Reply.fail("2", "unpaid");
                JsonObject pri = root.getAsJsonObject("pri");
                pri.addProperty("book_id", Store.text(book, "bookId"));
                pri.add("chapter_ids", unpaid);
                pri.addProperty("price", fee);
                pri.addProperty("balance", Store.number(store.user(), "balance"));
                pri.addProperty("pay_status", 0);
                OrderCodes.orderPage(request, store, book, unpaid, pri); // the order sheets' pages
                OrderCodes.vipOrder(store, root); // the batch page's VIP offer
                return root;
            }
        });
    }
}
