package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The discover page (232) and the video flow (433): discover.json's entries as operation cells
 * (a book entry names its book: its title and cover are the book's; the others show the app's own picture), and videos.json's book
 * videos, a page at a time, the asked book's first.
 */
public final class DiscoverCodes {

    /** Videos in one page of the flow. */
    static final int VIDEO_PAGE = 3;

    private DiscoverCodes() {
    }

    public static void register(Routes routes, final Store store) {
        // 232 requestLotsBookDetail (no parameters) -> pri.discoverList: cells (title, message,
        // img_url, type, action_id), as CellRechargeBean.parse reads them
        routes.add("232", new Handler() {
            @Override
            public JsonObject handle(Request request) {
                JsonArray cells = new JsonArray();
                for (JsonElement item : list(store, "discover.json")) {
                    JsonObject entry = item.getAsJsonObject();
                    JsonObject cell = new JsonObject();
                    JsonObject book = entry.has("book") ? store.book(Store.text(entry, "book")) : null;
                    cell.addProperty("title", book != null ? Store.text(book, "bookName") : Store.text(entry, "title"));
                    cell.addProperty("message", Store.text(entry, "message"));
                    cell.addProperty("type", Store.number(entry, "type"));
                    cell.addProperty("action_id", book != null ? Store.text(book, "bookId") : Store.text(entry, "action_id"));
                    cell.addProperty("img_url", book != null ? Books.coverUrl(request.baseUrl, book) : "");
                    cell.addProperty("index", cells.size());
                    cells.add(cell);
                }
                JsonObject pri = new JsonObject();
                pri.add("discoverList", cells);
                return Reply.ok(pri);
            }
        });
        // 433 requestCommentPage: page (from 1), bookId (its video first; empty = in order)
        // -> pri.books (the book's fields with videoUrl, coverVideoUrl), hasMore 1/0
        routes.add("433", new Handler() {
            @Override
            public JsonObject handle(Request request) {
                String first = request.str("bookId");
                List<JsonObject> books = new ArrayList<JsonObject>();
                for (JsonElement item : list(store, "videos.json")) {
                    JsonObject book = store.book(Store.text(item.getAsJsonObject(), "bookId"));
                    if (book != null) {
                        books.add(Store.text(book, "bookId").equals(first) ? 0 : books.size(), book);
                    }
                }
                int page = request.num("page", 1);
                JsonArray out = new JsonArray();
                for (JsonObject book : Store.page(books, page, VIDEO_PAGE)) {
                    JsonObject item = Books.detail(request.baseUrl, book);
                    item.addProperty("videoUrl", request.baseUrl + "/video/" + Store.text(book, "bookId") + ".mp4");
                    item.addProperty("coverVideoUrl", Books.coverUrl(request.baseUrl, book));
                    out.add(item);
                }
                JsonObject pri = new JsonObject();
                pri.add("books", out);
                pri.addProperty("hasMore", page * VIDEO_PAGE < books.size() ? 1 : 0);
                return Reply.ok(pri);
            }
        });
    }

    static JsonArray list(Store store, String name) {
        try {
            return store.read(name).getAsJsonArray();
        } catch (IOException e) {
            return new JsonArray();
        }
    }
}
