package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Search: the search page's hot words (365), key prompts while typing (269), the result list with
 * paging (368), the search ranking (420) and a book list's books (421), all from books.json.
 */
public final class SearchCodes {

    /** Fewer books found than this: the results end with a recommendation of as many others. */
    static final int RECOMMEND = 3;

    private SearchCodes() {
    }

    public static void register(Routes routes, final Store store) {
        // 365 requestTaskInfo -> pri.hotBlocks (a column of the tags of the most read books and one
        // recommending the most read book),
        // pri.searchEditKeys (the most read book's name, shown in the search box)
        routes.add("365", new Handler() {
            @Override
            public JsonObject handle(Request request) {
                List<JsonObject> books = byClicks(store.books);
                JsonArray tags = new JsonArray();
                List<String> seen = new ArrayList<String>();
                for (JsonObject book : books) {
                    for (JsonElement tag : book.getAsJsonArray("tags")) {
                        if (!seen.contains(tag.getAsString())) {
                            seen.add(tag.getAsString());
                            tags.add(key(tag.getAsString()));
                        }
                    }
                }
                JsonObject block = new JsonObject();
                block.addProperty("column_name", "Hot");
                block.addProperty("item_type", 1);
                block.add("column_tags", tags);
                JsonArray blocks = new JsonArray();
                blocks.add(block);
                // a second column (item_type 2) recommends the most read book
                if (!books.isEmpty()) {
                    JsonObject rec = new JsonObject();
                    rec.addProperty("column_name", "Recommended");
                    rec.addProperty("item_type", 2);
                    JsonArray recBooks = new JsonArray();
                    recBooks.add(Books.detail(request.baseUrl, books.get(0)));
                    rec.add("rec_books", recBooks);
                    blocks.add(rec);
                }
                JsonArray editKeys = new JsonArray();
                if (!books.isEmpty()) {
                    editKeys.add(key(Store.text(books.get(0), "bookName")));
                }
                JsonObject pri = new JsonObject();
                pri.add("hotBlocks", blocks);
                pri.add("searchEditKeys", editKeys);
                return Reply.ok(pri);
            }
        });

        // 269 searchKeyword: keyword -> pri.list, the matching books (type "1"), authors and tags as prompts
        routes.add("269", new Handler() {
            @Override
            public JsonObject handle(Request request) {
                JsonArray list = new JsonArray();
                for (JsonObject book : store.search(decode(request.str("keyword")))) {
                    JsonObject item = new JsonObject();
                    item.addProperty("type", "1");
                    item.addProperty("title", Store.text(book, "bookName"));
                    item.addProperty("book_id", Store.text(book, "bookId"));
                    item.addProperty("author_name", Store.text(book, "author"));
                    item.addProperty("cover_wap", Books.coverUrl(request.baseUrl, book));
                    list.add(item);
                }
                // an author or a tag that holds the key: type "2" (author), "3" (tag)
                String key = decode(request.str("keyword")).trim().toLowerCase();
                List<String> seen = new ArrayList<String>();
                for (JsonObject book : store.search(key)) {
                    List<String[]> fields = new ArrayList<String[]>();
                    fields.add(new String[]{"2", Store.text(book, "author")});
                    for (JsonElement tag : book.getAsJsonArray("tags")) {
                        fields.add(new String[]{"3", tag.getAsString()});
                    }
                    for (String[] field : fields) {
                        if (field[1].toLowerCase().contains(key) && !seen.contains(field[1])) {
                            seen.add(field[1]);
                            JsonObject item = new JsonObject();
                            item.addProperty("type", field[0]);
                            item.addProperty("title", field[1]);
                            list.add(item);
                        }
                    }
                }
                JsonObject pri = new JsonObject();
                pri.add("list", list);
                return Reply.ok(pri);
            }
        });

        // 368 searchBooks: keyword (url-encoded), index, size, search_type ("2" author, "3" tag,
        // else name/author/tag) -> pri.search_list of single books (result_type "1"), pri.prompt;
        // on the first page of a key that finds fewer than RECOMMEND books, a horizontal
        // recommendation (result_type "2") of the most read others, search_type "2" when none was found
        routes.add("368", new Handler() {
            @Override
            public JsonObject handle(Request request) {
                String key = decode(request.str("keyword")).trim().toLowerCase();
                String type = request.str("search_type");
                List<JsonObject> found = new ArrayList<JsonObject>();
                for (JsonObject book : store.search(key)) {
                    if ("2".equals(type) && !Store.text(book, "author").toLowerCase().contains(key)) {
                        continue;
                    }
                    if ("3".equals(type) && !String.valueOf(book.get("tags")).toLowerCase().contains(key)) {
                        continue;
                    }
                    found.add(book);
                }
                JsonArray list = new JsonArray();
                for (JsonObject book : Store.page(found, request.num("index", 1), request.num("size", 20))) {
                    JsonObject item = new JsonObject();
                    item.addProperty("result_type", "1");
                    item.add("item", simpleBook(request.baseUrl, book));
                    list.add(item);
                }
                if (request.num("index", 1) == 1 && found.size() < RECOMMEND) {
                    JsonArray others = new JsonArray();
                    for (JsonObject book : byClicks(store.books)) {
                        if (!found.contains(book) && others.size() < RECOMMEND) {
                            others.add(simpleBook(request.baseUrl, book));
                        }
                    }
                    JsonObject item = new JsonObject();
                    item.addProperty("result_type", "2");
                    item.add("item", others);
                    list.add(item);
                }
                JsonObject pri = new JsonObject();
                pri.addProperty("search_type", found.isEmpty() ? "2" : "1");
                pri.addProperty("refer_type", "");
                pri.add("search_list", list);
                // the search's operation cell (pri.prompt): the cell of search-cells.json whose
                // keyword the key holds
                for (JsonElement cell : DiscoverCodes.list(store, "search-cells.json")) {
                    if (!key.isEmpty() && key.contains(Store.text(cell.getAsJsonObject(), "keyword"))) {
                        pri.add("prompt", cell);
                        break;
                    }
                }
                return Reply.ok(pri);
            }
        });

        // 420 requestCouponPage (search ranking): the most read books
        routes.add("420", new Handler() {
            @Override
            public JsonObject handle(Request request) {
                JsonArray books = new JsonArray();
                for (JsonObject book : byClicks(store.books)) {
                    books.add(Books.detail(request.baseUrl, book));
                }
                JsonObject pri = new JsonObject();
                pri.addProperty("title", "Most read");
                pri.addProperty("rankId", "11");
                pri.addProperty("parentId", "1");
                pri.add("books", books);
                return Reply.ok(pri);
            }
        });

        // 421 requestAdLists (a book list's books): page, books_id (the list: a channel of
        // channels.json; any other id lists every book) -> pri.books, pri.hasMore
        routes.add("421", new Handler() {
            @Override
            public JsonObject handle(Request request) {
                List<JsonObject> all = store.channelBooks(request.str("books_id"));
                if (all.isEmpty()) {
                    all = byClicks(store.books);
                }
                int page = request.num("page", 1);
                JsonArray books = new JsonArray();
                for (JsonObject book : Store.page(all, page, 20)) {
                    books.add(Books.detail(request.baseUrl, book));
                }
                JsonObject pri = new JsonObject();
                pri.addProperty("hasMore", page * 20 < all.size() ? 1 : 0);
                pri.add("books", books);
                return Reply.ok(pri);
            }
        });
    }

    static List<JsonObject> byClicks(List<JsonObject> books) {
        List<JsonObject> out = new ArrayList<JsonObject>(books);
        Collections.sort(out, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Store.number(b, "clickNum") - Store.number(a, "clickNum");
            }
        });
        return out;
    }

    static JsonObject simpleBook(String baseUrl, JsonObject book) {
        JsonObject item = new JsonObject();
        for (String field : new String[]{"bookId", "bookName", "author", "introduction", "status"}) {
            item.addProperty(field, Store.text(book, field));
        }
        item.addProperty("clickNum", Store.text(book, "clickNum"));
        item.addProperty("coverWap", Books.coverUrl(baseUrl, book));
        item.addProperty("resFormat", Books.resFormat(book));
        return item;
    }

    private static JsonObject key(String word) {
        JsonObject key = new JsonObject();
        key.addProperty("tags", word);
        return key;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }
}
