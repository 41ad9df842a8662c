package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The book store's codes, computed from channels.json and books.json: a channel's page (258), a
 * tab or second-level page (259), a module's books by page (369), and the next page of a store
 * list, fetched by GET at /store/page?id=ID&page=N (the url the footer templet, viewType 20,
 * carries in action.url).
 *
 * A channel's first page holds one templet per entry of its "sections" (template, viewType,
 * title; "more" is the action type of the section's title, e.g. "2" the two-level list), each
 * with the channel's books as items; a section's id is CHANNEL_INDEX and opens, as a page of its
 * own, the list of its books. Later pages list the other books of the catalogue, PAGE_SIZE a page,
 * one book-row templet (viewType 18) each.
 */
public final class StoreCodes {

    static final int PAGE_SIZE = 2;

    private StoreCodes() {
    }

    public static void register(Routes routes, final Store store) {
        // 258 requestChannelTab: channel_id (empty: the first channel) -> id, title, catelog (the
        // channels as tabs), section (the channel's first page).
        routes.add("258", new Handler() {
            @Override
            public JsonObject handle(Request request) {
                JsonObject channel = channel(store, request.str("channel_id"));
                if (channel == null && request.str("channel_id").length() == 0 && store.channels.size() > 0) {
                    channel = store.channels.get(0).getAsJsonObject();
                }
                if (channel == null) {
                    return Reply.fail("1", "no such channel");
                }
                return Reply.ok(page(request.baseUrl, store, Store.text(channel, "channelId"), 1));
            }
        });
        // 259 requestTabContent / requestTabPage: the page of tab_id, or (tab_id empty or unknown)
        // of the id sent under "": a channel, a channel's pageId, or a section.
        routes.add("259", new Handler() {
            @Override
            public JsonObject handle(Request request) {
                String id = request.str("tab_id");
                if (books(store, id) == null) {
                    id = request.str("");
                }
                if (books(store, id) == null) {
                    return Reply.fail("1", "no such page");
                }
                return Reply.ok(page(request.baseUrl, store, id, 1));
            }
        });
        // 369 requestModulePage: module_id (a channel or section), page, page_size -> book_recommend.
        routes.add("369", new Handler() {
            @Override
            public JsonObject handle(Request request) {
                List<JsonObject> books = books(store, request.str("module_id"));
                if (books == null) {
                    return Reply.fail("1", "no such module");
                }
                JsonArray list = new JsonArray();
                for (JsonObject book : Store.page(books, request.num("page", 1), request.num("page_size", 10))) {
                    list.add(Books.detail(request.baseUrl, book));
                }
                JsonObject pri = new JsonObject();
                pri.add("book_recommend", list);
                return Reply.ok(pri);
            }
        });
    }

    /**
     * GET /store/page?id=ID&page=N: the next page's url, answered like 259.
     */
    public static class PageHandler implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            try {
                Store store = StubServer.getStore();
                String id = StubServer.query(exchange, "id");
                String page = StubServer.query(exchange, "page");
                JsonObject reply = id == null || books(store, id) == null ? Reply.fail("1", "no such page")
                        : Reply.ok(page(StubServer.baseUrl(exchange), store, id, page == null ? 2 : Integer.parseInt(page)));
                StubServer.sendJson(exchange, 200, reply);
            } catch (RuntimeException e) {
                StubServer.sendJson(exchange, 500, Reply.fail("1", String.valueOf(e)));
            } finally {
                exchange.close();
            }
        }
    }

    /** The channel with this channelId or pageId; null when none. */
    static JsonObject channel(Store store, String id) {
        for (JsonElement item : store.channels) {
            JsonObject channel = item.getAsJsonObject();
            if (Store.text(channel, "channelId").equals(id) || (id.length() > 0 && Store.text(channel, "pageId").equals(id))) {
                return channel;
            }
        }
        return null;
    }

    /** The books of a page id (channel, pageId or section CHANNEL_INDEX); null for an unknown id. */
    static List<JsonObject> books(Store store, String id) {
        JsonObject channel = channel(store, id);
        if (channel == null && id.indexOf('_') > 0) {
            channel = channel(store, id.substring(0, id.indexOf('_')));
            JsonArray sections = channel == null ? null : channel.getAsJsonArray("sections");
            String index = id.substring(id.indexOf('_') + 1);
            if (sections == null || !index.matches("\\d+") || Integer.parseInt(index) >= sections.size()) {
                return null;
            }
        }
        return channel == null ? null : store.channelBooks(Store.text(channel, "channelId"));
    }

    /**
     * Page n of a page id: a channel's first page is its sections; a section's pages list its
     * books; a channel's later pages list the books outside it. A footer (viewType 20) with the
     * next page's url ends every page that has a next.
     */
    static JsonObject page(String baseUrl, Store store, String id, int n) {
        JsonObject channel = channel(store, id);
        List<JsonObject> own = books(store, id);
        JsonArray section = new JsonArray();
        List<JsonObject> rows;
        int pageIndex;
        if (channel != null) {
            if (n <= 1) {
                JsonArray specs = channel.getAsJsonArray("sections");
                for (int i = 0; specs != null && i < specs.size(); i++) {
                    JsonObject spec = specs.get(i).getAsJsonObject();
                    String sectionId = Store.text(channel, "channelId") + "_" + i;
                    JsonObject templet = templet(sectionId, Store.text(spec, "title"), Store.text(spec, "template"), Store.number(spec, "viewType"));
                    if (spec.has("more")) {
                        templet.add("action", action(Store.text(spec, "more"), spec.has("page") ? Store.text(spec, "page") : sectionId, Store.text(spec, "title"), ""));
                    }
                    templet.add("items", items(baseUrl, own));
                    section.add(templet);
                }
            }
            rows = new ArrayList<JsonObject>(store.books);
            rows.removeAll(own);
            pageIndex = n - 1;
        } else {
            rows = own;
            pageIndex = n;
        }
        for (JsonObject book : pageIndex < 1 ? new ArrayList<JsonObject>() : Store.page(rows, pageIndex, PAGE_SIZE)) {
            JsonObject templet = templet(Store.text(book, "bookId"), Store.text(book, "bookName"), "sj3", 18);
            List<JsonObject> one = new ArrayList<JsonObject>();
            one.add(book);
            templet.add("items", items(baseUrl, one));
            section.add(templet);
        }
        if (pageIndex * PAGE_SIZE < rows.size()) {
            JsonObject footer = templet("", "", "ld0", 20);
            footer.add("action", action("", "", "", baseUrl + "/store/page?id=" + id + "&page=" + (n + 1)));
            section.add(footer);
        }
        JsonObject pri = new JsonObject();
        pri.addProperty("id", id);
        pri.addProperty("title", channel != null ? Store.text(channel, "title") : "");
        pri.addProperty("tab_id", id);
        JsonObject catelog = templet("", "", "pd0", 3);
        JsonArray tabs = new JsonArray();
        for (JsonElement item : store.channels) {
            JsonObject tab = new JsonObject();
            tab.addProperty("id", Store.text(item.getAsJsonObject(), "channelId"));
            tab.addProperty("title", Store.text(item.getAsJsonObject(), "title"));
            tab.addProperty("type", "0");
            tabs.add(tab);
        }
        catelog.add("items", tabs);
        pri.add("catelog", catelog);
        pri.add("section", section);
        return pri;
    }

    static JsonObject templet(String id, String title, String template, int viewType) {
        JsonObject templet = new JsonObject();
        templet.addProperty("id", id);
        templet.addProperty("title", title);
        templet.addProperty("template", template);
        templet.addProperty("viewType", viewType);
        return templet;
    }

    static JsonObject action(String type, String dataId, String title, String url) {
        JsonObject action = new JsonObject();
        action.addProperty("type", type);
        action.addProperty("data_id", dataId);
        action.addProperty("title", title);
        action.addProperty("url", url);
        return action;
    }

    /** Books as store items: a click opens the book's detail page (action type "3"). */
    static JsonArray items(String baseUrl, List<JsonObject> books) {
        JsonArray items = new JsonArray();
        for (JsonObject book : books) {
            JsonObject item = new JsonObject();
            item.addProperty("id", Store.text(book, "bookId"));
            item.addProperty("title", Store.text(book, "bookName"));
            item.addProperty("author", Store.text(book, "author"));
            item.addProperty("desc", Store.text(book, "introduction"));
            item.addProperty("type", "0");
            item.addProperty("resFormat", Books.resFormat(book));
            JsonArray img = new JsonArray();
            img.add(Books.coverUrl(baseUrl, book));
            item.add("img_url", img);
            item.add("action", action("3", Store.text(book, "bookId"), Store.text(book, "bookName"), ""));
            items.add(item);
        }
        return items;
    }
}
