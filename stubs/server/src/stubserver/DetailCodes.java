package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Book detail and comments: the book's detail with its chapters, first comments and other books
 * (277), a book's comments by page (251), the user's own comments by page (255), whether the user
 * may comment on a book (252) and sending a comment (253), which is kept in memory. Comment
 * scores are kept on 5 stars and travel as 0..10 (the app halves them).
 */
public final class DetailCodes {

    private DetailCodes() {
    }

    public static void register(Routes routes, final Store store) {
        // 277 requestWxSign: book_id -> the book with chapters, "comments" (first 3),
        // book_comment_num, shareUrl and "otherBooks" (up to 3 others of its channel)
        routes.add("277", new Handler() {
            @Override
            public JsonObject handle(Request request) {
                JsonObject book = store.book(request.str("book_id"));
                if (book == null) {
                    return Reply.fail("1", "no such book");
                }
                JsonObject pri = Books.withChapters(request.baseUrl, store, book);
                List<JsonObject> comments = store.comments(Store.text(book, "bookId"));
                pri.add("comments", comments(Store.page(comments, 1, 3)));
                pri.addProperty("book_comment_num", String.valueOf(comments.size()));
                pri.addProperty("shareUrl", request.baseUrl + "/share/" + Store.text(book, "bookId"));
                JsonArray others = new JsonArray();
                for (JsonObject other : store.books) {
                    if (others.size() < 3 && other != book && Store.text(other, "channel").equals(Store.text(book, "channel"))) {
                        JsonObject item = new JsonObject();
                        item.addProperty("otherId", Store.text(other, "bookId"));
                        item.addProperty("otherName", Store.text(other, "bookName"));
                        item.addProperty("author", Store.text(other, "author"));
                        item.addProperty("coverWap", Books.coverUrl(request.baseUrl, other));
                        item.addProperty("marketStatus", 1);
                        others.add(item);
                    }
                }
                pri.add("otherBooks", others);
                return Reply.ok(pri);
            }
        });

        // 251 requestBookPage: book_id, page_index (from 1), page_size -> pri.comments, newest first
        routes.add("251", new Handler() {
            @Override
            public JsonObject handle(Request request) {
                if (store.book(request.str("book_id")) == null) {
                    return Reply.fail("1", "no such book");
                }
                JsonObject pri = new JsonObject();
                pri.add("comments", comments(Store.page(store.comments(request.str("book_id")),
                        request.num("page_index", 1), request.num("page_size", 20))));
                return Reply.ok(pri);
            }
        });

        // 255 requestBookPageByIndex: page_index, page_size -> the user's own comments
        routes.add("255", new Handler() {
            @Override
            public JsonObject handle(Request request) {
                JsonObject pri = new JsonObject();
                pri.add("comments", comments(Store.page(mine(store, null),
                        request.num("page_index", 1), request.num("page_size", 20))));
                return Reply.ok(pri);
            }
        });

        // 252 requestBookInfoByKey: book_id -> user_status 1 (may comment) with the user's
        // latest comment on the book, if any
        routes.add("252", new Handler() {
            @Override
            public JsonObject handle(Request request) {
                if (store.book(request.str("book_id")) == null) {
                    return Reply.fail("1", "no such book");
                }
                JsonObject pri = new JsonObject();
                pri.addProperty("user_status", 1);
                List<JsonObject> mine = mine(store, request.str("book_id"));
                if (!mine.isEmpty()) {
                    pri.addProperty("comment_content", Store.text(mine.get(0), "content"));
                    pri.addProperty("comment_score", Store.number(mine.get(0), "score") * 2);
                }
                return Reply.ok(pri);
            }
        });

        // 253 submitComment: book_id, comment_content, comment_score (0..10) -> send_status 1 and
        // the book's first comments; an empty content is refused (send_status 2, tips)
        routes.add("253", new Handler() {
            @Override
            public JsonObject handle(Request request) {
                String bookId = request.str("book_id");
                if (store.book(bookId) == null) {
                    return Reply.fail("1", "no such book");
                }
                JsonObject pri = new JsonObject();
                String content = request.str("comment_content").trim();
                if (content.length() == 0) {
                    pri.addProperty("send_status", 2);
                    pri.addProperty("tips", "评论内容不能为空");
                    return Reply.ok(pri);
                }
                store.addComment(bookId, content, Math.round(request.num("comment_score", 10) / 2f));
                pri.addProperty("send_status", 1);
                pri.add("comments", comments(Store.page(store.comments(bookId), 1, 3)));
                return Reply.ok(pri);
            }
        });
    }

    /**
     * The run user's comments (on one book, or all when bookId is null), newest first.
     */
    static List<JsonObject> mine(Store store, String bookId) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        String userId = Store.text(store.user(), "userId");
        for (JsonObject comment : store.comments(bookId)) {
            if (Store.text(comment, "userId").equals(userId)) {
                out.add(comment);
            }
        }
        return out;
    }

    static JsonArray comments(List<JsonObject> list) {
        JsonArray out = new JsonArray();
        for (JsonObject comment : list) {
            JsonObject item = new JsonObject();
            item.addProperty("comment_id", Store.text(comment, "commentId"));
            item.addProperty("book_id", Store.text(comment, "bookId"));
            item.addProperty("book_name", "");
            item.addProperty("comment_content", Store.text(comment, "content"));
            item.addProperty("comment_score", Store.number(comment, "score") * 2);
            item.addProperty("user_name", Store.text(comment, "nickname"));
            item.addProperty("user_avatar", "");
            item.addProperty("comment_time", Store.text(comment, "time"));
            out.add(item);
        }
        return out;
    }
}
