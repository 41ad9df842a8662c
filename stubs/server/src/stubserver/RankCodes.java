package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Ranks (270): the rank tabs of ranks.json with their second-level ranks, and one rank's books,
 * ordered by the rank's field (clickNum, score, updateTime), a page at a time.
 */
public final class RankCodes {

    private RankCodes() {
    }

    public static void register(Routes routes, final Store store) {
        // 270 requestRankList: parent_id, sub_id (empty = the first rank), page, page_size,
        // need_rank_data (1 = with the rank tabs) -> pri.rankTopResBean, pri.rankBooks, hasMore
        routes.add("270", new Handler() {
            @Override
            public JsonObject handle(Request request) {
                JsonObject sub = sub(store, request.str("parent_id"), request.str("sub_id"));
                if (sub == null) {
                    return Reply.fail("1", "no such rank");
                }
                final String order = Store.text(sub, "order");
                List<JsonObject> books = new ArrayList<JsonObject>(store.books);
                Collections.sort(books, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return Store.text(b, order).length() != Store.text(a, order).length()
                                ? Store.text(b, order).length() - Store.text(a, order).length()
                                : Store.text(b, order).compareTo(Store.text(a, order));
                    }
                });
                int page = request.num("page", 1);
                int size = request.num("page_size", 20);
                JsonArray rankBooks = new JsonArray();
                for (JsonObject book : Store.page(books, page, size)) {
                    JsonObject item = new JsonObject();
                    item.addProperty("book_id", Store.text(book, "bookId"));
                    item.addProperty("book_name", Store.text(book, "bookName"));
                    item.addProperty("author", Store.text(book, "author"));
                    item.addProperty("introduction", Store.text(book, "introduction"));
                    item.addProperty("cover_wap", Books.coverUrl(request.baseUrl, book));
                    item.addProperty("click_num", Store.text(book, "clickNum"));
                    item.add("tags", book.get("tags"));
                    rankBooks.add(item);
                }
                JsonObject pri = new JsonObject();
                pri.addProperty("utime", Store.now());
                pri.addProperty("hasMore", page * size < books.size() ? 1 : 0);
                pri.add("rankBooks", rankBooks);
                if (request.num("need_rank_data", 0) == 1) {
                    JsonArray tops = new JsonArray();
                    for (JsonElement item : store.ranks) {
                        JsonObject rank = item.getAsJsonObject();
                        JsonArray seconds = new JsonArray();
                        for (JsonElement s : rank.getAsJsonArray("subs")) {
                            JsonObject second = new JsonObject();
                            second.addProperty("id", Store.text(s.getAsJsonObject(), "rankId"));
                            second.addProperty("name", Store.text(s.getAsJsonObject(), "title"));
                            seconds.add(second);
                        }
                        JsonObject top = new JsonObject();
                        top.addProperty("id", Store.text(rank, "rankId"));
                        top.addProperty("name", Store.text(rank, "title"));
                        top.add("rankSecondResBeans", seconds);
                        tops.add(top);
                    }
                    pri.add("rankTopResBean", tops);
                }
                return Reply.ok(pri);
            }
        });
    }

    /** The second-level rank asked for: by its id, else the first of the parent, else the first of all. */
    static JsonObject sub(Store store, String parentId, String subId) {
        JsonObject first = null;
        for (JsonElement item : store.ranks) {
            JsonObject rank = item.getAsJsonObject();
            boolean parent = parentId.isEmpty() || Store.text(rank, "rankId").equals(parentId);
            for (JsonElement s : rank.getAsJsonArray("subs")) {
                JsonObject sub = s.getAsJsonObject();
                if (Store.text(sub, "rankId").equals(subId) && (parentId.isEmpty() || parent)) {
                    return sub;
                }
                if (first == null && parent) {
                    first = sub;
                }
            }
        }
        return subId.isEmpty() ? first : null;
    }
}
