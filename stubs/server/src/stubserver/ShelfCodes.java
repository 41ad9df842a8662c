package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The shelf's codes: 260 and 222 (details with chapters of the books asked for), 214 (the cloud
 * books to sync after a login), 374 (the recommend cards), 231's shelf slots, 421 without a
 * list id (the cloud shelf: the user's read records, a page of 20). The read records are the data
 * user's "reads" and shelf, then the books the app says it has read (shelf_bookids).
 */
public final class ShelfCodes {

    private ShelfCodes() {
    }

    /**
     * A book's update mark (231): 0 when the data has chapters after the last one the app was
     * sent, 2 when it has none (or no record of what was sent) and the book is finished, 1 otherwise.
     */
    public static int updateType(Store store, String bookId) {
        JsonObject book = store.book(bookId);
        Integer sent = store.given.get(bookId);
        if (book != null && sent != null && Store.chapters(book).size() > sent) {
            return 0;
        }
        return book != null && "1".equals(Store.text(book, "status")) ? 2 : 1;
    }

    public static void register(Routes routes, final Store store) {
        Handler details = new Handler() {
            @Override
            public JsonObject handle(Request request) {
                JsonArray books = new JsonArray();
                for (String bookId : request.list(request.has("labes") ? "labes" : "list")) {
                    JsonObject book = store.book(bookId);
                    if (book != null) {
                        books.add(Books.withChapters(request.baseUrl, store, book));
                    }
                }
                JsonObject pri = new JsonObject();
                pri.add("books", books);
                return Reply.ok(pri);
            }
        };
        routes.add("260", details);
        routes.add("222", details);

        // 214 requestBookSigns (the cloud shelf synced after a login): bookIds -> bookList, the
        // user's cloud books (read records and shelf) that are not among the ids sent
        routes.add("214", new Handler() {
            @Override
            public JsonObject handle(Request request) {
                Set<String> ids = cloudBooks(store);
                ids.removeAll(request.list("bookIds"));
                JsonArray list = new JsonArray();
                for (String id : ids) {
                    list.add(id);
                }
                JsonObject pri = new JsonObject();
                pri.add("bookList", list);
                return Reply.ok(pri);
            }
        });

        // 231 (the shelf's combined call, StartCodes) with the shelf's operation slots from
        // shelf.json, each book named there filled from the data: notices, banners, top operation,
        // bottom tips, the bottom-right cell, the gift cell
        final Handler shelfState = routes.get("231");
        routes.add("231", new Handler() {
            @Override
            public JsonObject handle(Request request) {
                JsonObject reply = shelfState.handle(request);
                JsonObject slots;
                try {
                    slots = store.read("shelf.json").getAsJsonObject();
                } catch (IOException e) {
                    return reply; // a data folder without shelf slots
                }
                JsonObject pri = reply.getAsJsonObject("pri");
                pri.add("shelfNotificationBean", slots.get("notices"));
                JsonArray banners = new JsonArray();
                for (JsonElement item : slots.getAsJsonArray("banners")) {
                    JsonObject book = store.book(Store.text(item.getAsJsonObject(), "bookId"));
                    JsonObject banner = Books.detail(request.baseUrl, book);
                    banner.addProperty("id", Store.text(book, "bookId"));
                    banner.addProperty("type", 1);
                    banner.addProperty("action", Store.text(book, "bookId"));
                    banner.addProperty("name", Store.text(book, "bookName"));
                    banner.addProperty("desc", Store.text(item.getAsJsonObject(), "desc"));
                    banners.add(banner);
                }
                JsonObject operation = new JsonObject();
                operation.add("bookshelf_opers", banners);
                pri.add("mShelfOperation", operation);
                JsonObject top = slots.getAsJsonObject("topOperation").deepCopy();
                top.add("hotList", cells(request, store, top.remove("hot").getAsJsonArray()));
                top.add("navList", cells(request, store, top.remove("nav").getAsJsonArray()));
                pri.add("mTopOperation", top);
                JsonObject tips = new JsonObject();
                JsonObject tipsData = slots.getAsJsonObject("tips");
                tips.add("maxNotReadTime", tipsData.get("maxNotReadTime"));
                JsonArray tipCells = new JsonArray();
                for (JsonElement item : tipsData.getAsJsonArray("cells")) {
                    JsonObject cell = item.getAsJsonObject().deepCopy();
                    JsonObject book = Books.detail(request.baseUrl, store.book(Store.text(cell, "bookId")));
                    book.addProperty("category", store.categoryTitle(Store.text(book, "categoryId")));
                    book.addProperty("type", 2);
                    JsonArray books = new JsonArray();
                    books.add(book);
                    cell.remove("bookId");
                    cell.add("bookList", books);
                    tipCells.add(cell);
                }
                tips.add("cellList", tipCells);
                pri.add("mainBottomOperation", tips);
                JsonObject bottom = slots.getAsJsonObject("bottomCell");
                JsonArray ids = new JsonArray();
                ids.add(bottom.get("bookId"));
                JsonObject cell = cells(request, store, ids).get(0).getAsJsonObject();
                cell.addProperty("title", Store.text(bottom, "title"));
                pri.add("shelfBottomRightBean2", cell);
                JsonObject gift = slots.getAsJsonObject("giftCell");
                ids = new JsonArray();
                ids.add(gift.get("bookId"));
                cell = cells(request, store, ids).get(0).getAsJsonObject();
                cell.addProperty("title", Store.text(gift, "title"));
                cell.addProperty("message", Store.text(gift, "message"));
                pri.add("mCellRechargeBean", cell);
                return reply;
            }
        });

        // 374 requestShelfBooks (the shelf's recommend cards): shelf_ids, size (0: all) -> books
        // not among the ids, most read first
        routes.add("374", new Handler() {
            @Override
            public JsonObject handle(Request request) {
                List<String> shelfIds = request.list("shelf_ids");
                int size = request.num("size", 0);
                JsonArray books = new JsonArray();
                for (JsonObject book : store.notOnShelf()) {
                    if (!shelfIds.contains(Store.text(book, "bookId")) && (size <= 0 || books.size() < size)) {
                        books.add(Books.detail(request.baseUrl, book));
                    }
                }
                JsonObject pri = new JsonObject();
                pri.add("books", books);
                return Reply.ok(pri);
            }
        });

        // registered after the book lists' 421 (SearchCodes), which answers a list's id
        final Handler bookList = routes.get("421");
        routes.add("421", new Handler() {
            @Override
            public JsonObject handle(Request request) {
                if (bookList != null && request.str("books_id", "").length() > 0) {
                    return bookList.handle(request);
                }
                Set<String> ids = cloudBooks(store);
                ids.addAll(request.list("shelf_bookids"));
                List<JsonObject> records = new ArrayList<JsonObject>();
                for (String id : ids) {
                    if (store.book(id) != null) {
                        records.add(store.book(id));
                    }
                }
                int page = Math.max(1, request.num("page", 1));
                JsonArray books = new JsonArray();
                for (JsonObject book : Store.page(records, page, 20)) {
                    books.add(Books.detail(request.baseUrl, book));
                }
                JsonObject pri = new JsonObject();
                pri.addProperty("hasMore", page * 20 < records.size() ? 1 : 0);
                pri.add("books", books);
                return Reply.ok(pri);
            }
        });
    }

    /**
     * A book cell (CellRechargeBean type 3) for each book id: its name, cover and introduction.
     */
    static JsonArray cells(Request request, Store store, JsonArray bookIds) {
        JsonArray out = new JsonArray();
        for (JsonElement id : bookIds) {
            JsonObject cell = Books.detail(request.baseUrl, store.book(id.getAsString()));
            cell.addProperty("type", 3);
            cell.addProperty("title", Store.text(cell, "bookName"));
            cell.addProperty("img_url", Store.text(cell, "coverWap"));
            cell.addProperty("action", id.getAsString());
            cell.addProperty("action_id", id.getAsString());
            out.add(cell);
        }
        return out;
    }

    /**
     * The user's cloud books: the data user's read records, then the run's shelf.
     */
    static Set<String> cloudBooks(Store store) {
        Set<String> ids = new LinkedHashSet<String>();
        JsonElement reads = store.user().get("reads");
        if (reads != null && reads.isJsonArray()) {
            for (JsonElement id : reads.getAsJsonArray()) {
                ids.add(id.getAsString());
            }
        }
        ids.addAll(store.shelf());
        return ids;
    }
}
