package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The shelf's codes: 260 and 222 (details with chapters of the books asked for), 214 (the cloud
 * books to sync after a login), 421 without a
 * list id (the cloud shelf: the user's read records, a page of 20). The read records are the data
 * user's "reads" and shelf, then the books the app says it has read (shelf_bookids).
 */
public final class ShelfCodes {

    private ShelfCodes() {
    }

    /**
     * A book's update mark (231): 0 when the data has chapters after the last one the app was
     * sent, 2 when it has none and the book is finished, 1 otherwise.
     */
    public static int updateType(Store store, String bookId) {
        JsonObject book = store.book(bookId);
        if (book != null && Store.chapters(book).size() > store.given().get(bookId)) {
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
