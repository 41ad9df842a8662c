package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The server's data: read once from the data folder (books with their chapters, channels,
 * ranks, categories, users, comments, coupons, 9000 configs) and kept in memory, where the
 * requests of a run change it (shelf, profile, comments). Nothing is written back.
 * Billing: a chapter with a fee stays locked until the user buys it (users.json "bought", or a
 * paid order told by 424).
 */
public class Store {

    public final File dataDir;
    public final List<JsonObject> books = new ArrayList<JsonObject>();
    public final Map<String, JsonObject> bookById = new HashMap<String, JsonObject>();
    public final JsonArray channels;
    public final JsonArray ranks;
    public final JsonArray categories;
    public final JsonArray coupons;
    public final JsonObject configs;
    public final JsonArray tabs;
    public final List<JsonObject> users = new ArrayList<JsonObject>();
    public final List<JsonObject> comments = new ArrayList<JsonObject>();
    /**
     * The user of this run (the app sends no user id of its own: see Request).
     */
    public JsonObject user;
    public final Set<String> shelf = new LinkedHashSet<String>();
    /**
     * Set by the first start call (230) of the run; that call answers isNewUser 1.
     */
    public boolean registered;
    public long nextId = 1;

    public Store(File dataDir) throws IOException {
        this.dataDir = dataDir;
        for (JsonElement item : read("books.json").getAsJsonArray()) {
            JsonObject book = item.getAsJsonObject();
            books.add(book);
            bookById.put(book.get("bookId").getAsString(), book);
        }
        channels = read("channels.json").getAsJsonArray();
        ranks = read("ranks.json").getAsJsonArray();
        categories = read("categories.json").getAsJsonArray();
        coupons = read("coupons.json").getAsJsonArray();
        configs = read("configs.json").getAsJsonObject();
        tabs = read("tabs.json").getAsJsonArray();
        for (JsonElement item : read("users.json").getAsJsonArray()) {
            users.add(item.getAsJsonObject());
        }
        for (JsonElement item : read("comments.json").getAsJsonArray()) {
            comments.add(item.getAsJsonObject());
        }
        user = users.get(0);
        for (JsonElement id : user.getAsJsonArray("shelf")) {
            shelf.add(id.getAsString());
        }
        nextId = System.currentTimeMillis() % 100000;
    }

    public JsonElement read(String name) throws IOException {
        Reader reader = new InputStreamReader(new FileInputStream(new File(dataDir, name)), StandardCharsets.UTF_8);
        try {
            return new JsonParser().parse(reader);
        } finally {
            reader.close();
        }
    }

    public synchronized String newId() {
        nextId++;
        return String.valueOf(nextId);
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // ---- books and chapters

    public JsonObject book(String bookId) {
        return bookId == null ? null : bookById.get(bookId);
    }

    public static String text(JsonObject obj, String key) {
        JsonElement value = obj.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    public static int number(JsonObject obj, String key) {
        JsonElement value = obj.get(key);
        return value == null || value.isJsonNull() ? 0 : value.getAsInt();
    }

    public static List<JsonObject> chapters(JsonObject book) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement item : book.getAsJsonArray("chapters")) {
            out.add(item.getAsJsonObject());
        }
        return out;
    }

    /**
     * The chapter with this id, or null.
     */
    public static JsonObject chapter(JsonObject book, String chapterId) {
        for (JsonObject chapter : chapters(book)) {
            if (text(chapter, "chapterId").equals(chapterId)) {
                return chapter;
            }
        }
        return null;
    }

    /**
     * 0-based index of the chapter in its book, -1 when it is not there.
     */
    public static int indexOf(JsonObject book, String chapterId) {
        List<JsonObject> list = chapters(book);
        for (int i = 0; i < list.size(); i++) {
            if (text(list.get(i), "chapterId").equals(chapterId)) {
                return i;
            }
        }
        return -1;
    }

    public static boolean isPaid(JsonObject chapter) {
        return number(chapter, "fee") > 0;
    }

    /**
     * A chapter with a fee is locked unless the user bought it (the user's "bought" chapter ids).
     */
    public boolean isLocked(JsonObject chapter) {
        JsonArray bought = user().getAsJsonArray("bought");
        return isPaid(chapter) && (bought == null || !bought.contains(chapter.get("chapterId")));
    }

    public static boolean hasPaidChapters(JsonObject book) {
        for (JsonObject chapter : chapters(book)) {
            if (isPaid(chapter)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The chapter's text, paragraphs joined by line breaks.
     */
    public static String chapterText(JsonObject chapter) {
        StringBuilder builder = new StringBuilder();
        JsonArray lines = chapter.getAsJsonArray("text");
        if (lines != null) {
            for (JsonElement line : lines) {
                if (builder.length() > 0) {
                    builder.append('\n');
                }
                builder.append(line.getAsString());
            }
        }
        return builder.toString();
    }

    // ---- the user of the run

    public synchronized JsonObject user() {
        return user;
    }

    /**
     * Registers the device on its first start call; true only that first time.
     */
    public synchronized boolean register() {
        boolean first = !registered;
        registered = true;
        return first;
    }

    public synchronized void updateProfile(String avatar, String nickname, String birthday, String personalize) {
        if (avatar != null && avatar.length() > 0) {
            user.addProperty("avatar", avatar);
        }
        if (nickname != null && nickname.length() > 0) {
            user.addProperty("nickname", nickname);
        }
        if (birthday != null && birthday.length() > 0) {
            user.addProperty("birthday", birthday);
        }
        if (personalize != null && personalize.length() > 0) {
            user.addProperty("personalize", personalize);
        }
    }

    /**
     * True when the code is one of the user's activation codes.
     */
    public synchronized boolean isActiveCode(String code) {
        JsonArray codes = user.getAsJsonArray("activeCodes");
        if (codes == null || code == null) {
            return false;
        }
        for (JsonElement item : codes) {
            if (item.getAsString().equalsIgnoreCase(code.trim())) {
                return true;
            }
        }
        return false;
    }

    // ---- shelf

    public synchronized List<String> shelf() {
        return new ArrayList<String>(shelf);
    }

    public synchronized void addToShelf(String bookId) {
        if (book(bookId) != null) {
            shelf.add(bookId);
        }
    }

    public synchronized void removeFromShelf(String bookId) {
        shelf.remove(bookId);
    }

    /**
     * Per book, how many of its chapters the app was sent (its last chapter as the answers gave it).
     */
    public final Map<String, Integer> given = new LinkedHashMap<String, Integer>();

    public synchronized void noteGiven(String bookId, int chapters) {
        Integer had = given.get(bookId);
        given.put(bookId, Math.max(chapters, had == null ? 0 : had));
    }

    /**
     * The books the app holds chapters of, the run's shelf first, each with the chapters it was sent.
     */
    public synchronized Map<String, Integer> given() {
        Map<String, Integer> out = new LinkedHashMap<String, Integer>();
        for (String bookId : shelf) {
            out.put(bookId, given.containsKey(bookId) ? given.get(bookId) : 0);
        }
        out.putAll(given);
        return out;
    }

    /**
     * Books not on the shelf, most read first.
     */
    public synchronized List<JsonObject> notOnShelf() {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject book : books) {
            if (!shelf.contains(text(book, "bookId"))) {
                out.add(book);
            }
        }
        Collections.sort(out, new java.util.Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return number(b, "clickNum") - number(a, "clickNum");
            }
        });
        return out;
    }

    /**
     * The title of a category of categories.json, "" when there is none.
     */
    public String categoryTitle(String categoryId) {
        for (JsonElement item : categories) {
            JsonObject category = item.getAsJsonObject();
            if (text(category, "categoryId").equals(categoryId)) {
                return text(category, "title");
            }
        }
        return "";
    }

    /**
     * The books of a channel (channels.json), in its order.
     */
    public List<JsonObject> channelBooks(String channelId) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement item : channels) {
            JsonObject channel = item.getAsJsonObject();
            if (text(channel, "channelId").equals(channelId)) {
                for (JsonElement id : channel.getAsJsonArray("bookIds")) {
                    JsonObject book = book(id.getAsString());
                    if (book != null) {
                        out.add(book);
                    }
                }
            }
        }
        return out;
    }

    /**
     * Books whose name, author or tags contain the key (ignoring case); none for an empty key.
     */
    public List<JsonObject> search(String key) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        if (key == null || key.trim().length() == 0) {
            return out;
        }
        String k = key.trim().toLowerCase();
        for (JsonObject book : books) {
            String hay = (text(book, "bookName") + " " + text(book, "author") + " " + String.valueOf(book.get("tags"))).toLowerCase();
            if (hay.contains(k)) {
                out.add(book);
            }
        }
        return out;
    }

    // ---- comments

    public synchronized List<JsonObject> comments(String bookId) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject comment : comments) {
            if (bookId == null || text(comment, "bookId").equals(bookId)) {
                out.add(comment);
            }
        }
        Collections.reverse(out);
        return out;
    }

    public synchronized JsonObject addComment(String bookId, String content, int score) {
        JsonObject comment = new JsonObject();
        comment.addProperty("commentId", newId());
        comment.addProperty("bookId", bookId);
        comment.addProperty("userId", text(user, "userId"));
        comment.addProperty("nickname", text(user, "nickname"));
        comment.addProperty("content", content);
        comment.addProperty("score", score);
        comment.addProperty("time", now());
        comment.addProperty("praise", 0);
        comments.add(comment);
        return comment;
    }

    /**
     * Items of one page: pages count from 1; a page past the end is empty.
     */
    public static <T> List<T> page(List<T> items, int page, int size) {
        if (page < 1) {
            page = 1;
        }
        if (size < 1) {
            size = 10;
        }
        int from = (page - 1) * size;
        if (from >= items.size()) {
            return new ArrayList<T>();
        }
        return new ArrayList<T>(items.subList(from, Math.min(items.size(), from + size)));
    }
}
