package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Categories: the category index by channel (264), a category's books with its filter marks
 * (384), the same books filtered by the marks picked (265), and the classify channels' books
 * (427), from categories.json and books.json.
 */
public final class CategoryCodes {

    /** Sort marks: a book field to order by; status marks: a book status ("" = all). */
    private static final String[][] SORTS = {{"clickNum", "Hot"}, {"score", "Rating"}, {"updateTime", "New"}};
    private static final String[][] STATUSES = {{"", "All"}, {"1", "Finished"}, {"0", "Ongoing"}};

    private CategoryCodes() {
    }

    public static void register(Routes routes, final Store store) {
        // 264 requestHomeTabs -> pri.categoryIndexList: per channel with categories, its
        // categories (detailList: cid, title, count of books) and the left column (rankList)
        routes.add("264", new Handler() {
            @Override
            public JsonObject handle(Request request) {
                JsonArray index = new JsonArray();
                for (JsonElement item : store.channels) {
                    JsonObject channel = item.getAsJsonObject();
                    JsonArray details = new JsonArray();
                    for (JsonObject category : categories(store, Store.text(channel, "channelId"))) {
                        JsonObject detail = new JsonObject();
                        detail.addProperty("cid", Store.text(category, "categoryId"));
                        detail.addProperty("title", Store.text(category, "title"));
                        detail.addProperty("count", books(store, Store.text(category, "categoryId"), "", "").size());
                        details.add(detail);
                    }
                    if (details.size() > 0) {
                        JsonObject entry = new JsonObject();
                        entry.addProperty("categoryId", Store.text(channel, "channelId"));
                        entry.addProperty("categoryName", Store.text(channel, "title"));
                        entry.add("detailList", details);
                        // the left column: the categories (type 4), then each rank (type 3)
                        JsonArray ranks = new JsonArray();
                        JsonObject all = new JsonObject();
                        all.addProperty("type", 4);
                        all.addProperty("name", "Categories");
                        ranks.add(all);
                        for (JsonElement r : store.ranks) {
                            for (JsonElement s : r.getAsJsonObject().getAsJsonArray("subs")) {
                                JsonObject rank = new JsonObject();
                                rank.addProperty("type", 3);
                                rank.addProperty("name", Store.text(s.getAsJsonObject(), "title"));
                                rank.addProperty("parentId", Store.text(r.getAsJsonObject(), "rankId"));
                                rank.addProperty("secondId", Store.text(s.getAsJsonObject(), "rankId"));
                                ranks.add(rank);
                            }
                        }
                        entry.add("rankList", ranks);
                        index.add(entry);
                    }
                }
                JsonObject pri = new JsonObject();
                pri.add("categoryIndexList", index);
                return Reply.ok(pri);
            }
        });

        // 384 requestTypeBooks: type (category), status (sub-category picked, else the type),
        // index, size -> a page of bookInfoList and the filter marks
        routes.add("384", new Handler() {
            @Override
            public JsonObject handle(Request request) {
                String category = request.str("status").isEmpty() ? request.str("type") : request.str("status");
                return page(store, request, category, "", "");
            }
        });

        // 265 requestSortedBooks: status (sub-category), "" = "sortMark,statusMark", index, size
        routes.add("265", new Handler() {
            @Override
            public JsonObject handle(Request request) {
                String[] marks = (request.str("") + ",").split(",", -1);
                return page(store, request, request.str("status"), marks[0], marks[1]);
            }
        });

        registerClassify(routes, store);
    }

    /**
     * 427 requestBookList (the classify channels): its three level ids go under "" and only the
     * last, the tag mark (tid), arrives; sort (a book field), status, index, size -> category_list
     * (channels with their categories and sorts), category_mark (tags), status_mark, book_list.
     */
    static void registerClassify(Routes routes, final Store store) {
        routes.add("427", new Handler() {
            @Override
            public JsonObject handle(Request request) {
                String tag = request.str("");
                List<JsonObject> found = new ArrayList<JsonObject>();
                for (JsonObject book : books(store, null, request.str("sort"), request.str("status"))) {
                    if (tag.isEmpty() || book.getAsJsonArray("tags").contains(new com.google.gson.JsonPrimitive(tag))) {
                        found.add(book);
                    }
                }
                JsonArray levelOne = new JsonArray();
                for (JsonElement item : store.channels) {
                    JsonObject channel = item.getAsJsonObject();
                    JsonArray details = new JsonArray();
                    for (JsonObject category : categories(store, Store.text(channel, "channelId"))) {
                        JsonObject detail = new JsonObject();
                        detail.addProperty("cid", Store.text(category, "categoryId"));
                        detail.addProperty("title", Store.text(category, "title"));
                        details.add(detail);
                    }
                    if (details.size() > 0) {
                        JsonArray sorts = new JsonArray();
                        for (String[] sort : SORTS) {
                            JsonObject rank = new JsonObject();
                            rank.addProperty("ename", sort[0]);
                            rank.addProperty("name", sort[1]);
                            sorts.add(rank);
                        }
                        JsonObject one = new JsonObject();
                        one.addProperty("category_id", Store.text(channel, "channelId"));
                        one.addProperty("category_name", Store.text(channel, "title"));
                        one.add("category_detail", details);
                        one.add("rank_list", sorts);
                        levelOne.add(one);
                    }
                }
                JsonArray tags = new JsonArray();
                List<String> seen = new ArrayList<String>();
                for (JsonObject book : store.books) {
                    for (JsonElement t : book.getAsJsonArray("tags")) {
                        if (!seen.contains(t.getAsString())) {
                            seen.add(t.getAsString());
                            JsonObject mark = new JsonObject();
                            mark.addProperty("mark_id", t.getAsString());
                            mark.addProperty("title", t.getAsString());
                            tags.add(mark);
                        }
                    }
                }
                JsonArray statuses = new JsonArray();
                for (String[] status : STATUSES) {
                    JsonObject mark = new JsonObject();
                    mark.addProperty("mark_id", status[0]);
                    mark.addProperty("title", status[1]);
                    statuses.add(mark);
                }
                int page = request.num("index", 1);
                int size = request.num("size", 10);
                JsonArray books = new JsonArray();
                for (JsonObject book : Store.page(found, page, size)) {
                    JsonObject item = new JsonObject();
                    item.addProperty("book_id", Store.text(book, "bookId"));
                    item.addProperty("book_name", Store.text(book, "bookName"));
                    item.addProperty("author", Store.text(book, "author"));
                    item.addProperty("introduction", Store.text(book, "introduction"));
                    item.addProperty("img_url", Books.coverUrl(request.baseUrl, book));
                    item.addProperty("res_format", Books.resFormat(book));
                    item.add("tag_list", book.get("tags"));
                    books.add(item);
                }
                JsonObject pri = new JsonObject();
                pri.addProperty("has_more", page * size < found.size() ? 1 : 0);
                pri.add("category_list", levelOne);
                pri.add("category_mark", tags);
                pri.add("status_mark", statuses);
                pri.add("book_list", books);
                return Reply.ok(pri);
            }
        });
    }

    static JsonObject page(Store store, Request request, String category, String sort, String status) {
        String channel = "";
        for (JsonElement item : store.categories) {
            if (Store.text(item.getAsJsonObject(), "categoryId").equals(category)) {
                channel = Store.text(item.getAsJsonObject(), "channel");
            }
        }
        JsonArray books = new JsonArray();
        for (JsonObject book : Store.page(books(store, category, sort, status), request.num("index", 1), request.num("size", 10))) {
            JsonObject info = new JsonObject();
            info.addProperty("bookId", Store.text(book, "bookId"));
            info.addProperty("bookName", Store.text(book, "bookName"));
            info.addProperty("author", Store.text(book, "author"));
            info.addProperty("desc", Store.text(book, "introduction"));
            info.addProperty("coverUrl", Books.coverUrl(request.baseUrl, book));
            info.addProperty("resFormat", Books.resFormat(book));
            info.add("bookMarks", book.get("tags"));
            books.add(info);
        }
        JsonArray categoryMarks = new JsonArray();
        for (JsonObject item : categories(store, channel)) {
            JsonObject mark = new JsonObject();
            mark.addProperty("categoryId", Store.text(item, "categoryId"));
            mark.addProperty("categoryName", Store.text(item, "title"));
            mark.addProperty("subCategoryName", Store.text(item, "title"));
            categoryMarks.add(mark);
        }
        JsonObject pri = new JsonObject();
        pri.add("bookInfoList", books);
        pri.add("sortMarkList", marks(SORTS));
        pri.add("categoryMarkList", categoryMarks);
        pri.add("statusMarkList", marks(STATUSES));
        return Reply.ok(pri);
    }

    /** The books of a category (null = any) with the status given ("" = any), ordered by a book field (default reads). */
    static List<JsonObject> books(Store store, String category, String sort, String status) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject book : store.books) {
            if ((category == null || Store.text(book, "categoryId").equals(category))
                    && (status.isEmpty() || Store.text(book, "status").equals(status))) {
                out.add(book);
            }
        }
        final String field = sort.isEmpty() ? "clickNum" : sort;
        Collections.sort(out, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                String x = Store.text(a, field);
                String y = Store.text(b, field);
                return x.length() != y.length() ? y.length() - x.length() : y.compareTo(x);
            }
        });
        return out;
    }

    static List<JsonObject> categories(Store store, String channelId) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement item : store.categories) {
            if (Store.text(item.getAsJsonObject(), "channel").equals(channelId)) {
                out.add(item.getAsJsonObject());
            }
        }
        return out;
    }

    private static JsonArray marks(String[][] items) {
        JsonArray marks = new JsonArray();
        for (String[] item : items) {
            JsonObject mark = new JsonObject();
            mark.addProperty("markId", item[0]);
            mark.addProperty("title", item[1]);
            marks.add(mark);
        }
        return marks;
    }
}
