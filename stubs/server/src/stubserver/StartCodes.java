package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

/**
 * The codes of the app's start: the combined start call (230), remote switches (9000), the
 * shelf's combined call (231), the user profile (243) and activation codes (447).
 */
public final class StartCodes {

    private StartCodes() {
    }

    public static void register(Routes routes, final Store store) {
        // 230 requestSplashConfig: the start. The flags asked for travel under "" and are
        // overwritten there by later "" parameters, so every part is answered: registerBean (the
        // run's user; isNewUser 1 on the run's first call), logoPictureBean (severIp: the server's
        // own address, 127.0.0.1 and the port the request reached, which the app keeps as its
        // host from then on; the splash picture and signin_url of logo.json; is_return_flag for a user with a
        // returnBook), f0 (built-in shelf books: the data user's shelf,
        // plus the first book of channel 1 for boys and of channel 2 for girls; "search" holds
        // the books matching search_key), mainTabBeanInfo (tabs.json), isListening.
        routes.add("230", new Handler() {
            @Override
            public JsonObject handle(Request request) {
                boolean first = store.register();
                JsonObject user = store.user();
                JsonObject pri = new JsonObject();

                JsonObject register = new JsonObject();
                register.addProperty("userId", Store.text(user, "userId"));
                register.addProperty("user_avater", Store.text(user, "avatar"));
                register.addProperty("user_sex", String.valueOf(Store.number(user, "sex")));
                register.addProperty("phoneNum", "");
                register.addProperty("channelFee", "");
                register.addProperty("first_channel_code", "");
                register.addProperty("inviteResult", "");
                register.addProperty("basicUrl", "");
                register.addProperty("readTime", 0);
                register.addProperty("isNewUser", first ? 1 : 0);
                register.addProperty("sexPageConfig", 0);
                register.addProperty("oldUserSex", Store.number(user, "sex"));
                pri.add("registerBean", register);

                JsonObject logo = new JsonObject();
                logo.addProperty("isVip", user.has("vip") && user.get("vip").getAsBoolean() ? 1 : 0);
                logo.addProperty("isSuperVip", 0);
                logo.addProperty("isForceLogin", 0);
                logo.addProperty("is_pay_user", 0);
                logo.addProperty("newUser", first ? 1 : 0);
                logo.addProperty("todaySign", 0);
                logo.addProperty("exitAppNumb", 0);
                logo.addProperty("user_avater", Store.text(user, "avatar"));
                logo.addProperty("severIp", ownHost(request));
                CampaignCodes.audience(store, user, logo);
                addLogoPicture(request, store, logo);
                logo.addProperty("is_return_flag", Store.text(user, "returnBook").isEmpty() ? 0 : 1);
                pri.add("logoPictureBean", logo);

                JsonObject builtIn = new JsonObject();
                JsonArray shelf = new JsonArray();
                for (String bookId : store.shelf()) {
                    shelf.add(Books.withChapters(request.baseUrl, store, store.book(bookId)));
                }
                // a returning user (the user's returnBook): that book comes with the others, marked
                // as the returning user's recommend
                String returnBook = Store.text(user, "returnBook");
                if (store.book(returnBook) != null && !store.shelf().contains(returnBook)) {
                    JsonObject book = Books.withChapters(request.baseUrl, store, store.book(returnBook));
                    book.addProperty("is_return_recommend_book", 1);
                    shelf.add(book);
                }
                builtIn.add("default", shelf);
                builtIn.add("boys", withFirstOf(request, store, shelf, "1"));
                builtIn.add("girls", withFirstOf(request, store, shelf, "2"));
                JsonArray found = new JsonArray();
                for (JsonObject book : store.search(request.str("search_key"))) {
                    found.add(Books.withChapters(request.baseUrl, store, book));
                }
                builtIn.add("search", found);
                builtIn.addProperty("search_pos", 0);
                builtIn.addProperty("key_type", 1);
                pri.add("f0", builtIn);

                pri.add("mainTabBeanInfo", store.tabs);
                boolean audio = false;
                for (JsonObject book : store.books) {
                    audio |= Books.resFormat(book) == 4;
                }
                pri.addProperty("isListening", audio ? 1 : 0);
                return Reply.ok(pri);
            }
        });

        // 231 requestRecommendList: the shelf's combined call. The shelf's ids travel under ""
        // and are overwritten there, so the books the app was sent chapters of are used:
        // shelfBookUpdateBean (a state per such book, ShelfCodes.updateType), shelfRecBookBean
        // (books neither among those nor the user's, on the shelf or in the cloud records,
        // most read first), no pushed books.
        routes.add("231", new Handler() {
            @Override
            public JsonObject handle(Request request) {
                JsonObject pri = new JsonObject();
                JsonObject update = new JsonObject();
                update.addProperty("max_num", 200);
                update.addProperty("classifyUrl", "");
                update.addProperty("featuredUrl", "");
                update.addProperty("urls", "");
                JsonArray states = new JsonArray();
                Map<String, Integer> given = store.given();
                for (String bookId : given.keySet()) {
                    JsonObject state = new JsonObject();
                    state.addProperty("bookId", bookId);
                    state.addProperty("updateType", ShelfCodes.updateType(store, bookId));
                    state.addProperty("marketStatus", 1);
                    state.addProperty("marketId", "");
                    state.addProperty("turn", 0);
                    states.add(state);
                }
                update.add("shelfBookStatus", states);
                pri.add("shelfBookUpdateBean", update);

                JsonObject rec = new JsonObject();
                rec.addProperty("recommendTitle", "You may also like");
                JsonArray books = new JsonArray();
                java.util.Set<String> users = ShelfCodes.cloudBooks(store);
                for (JsonObject book : store.notOnShelf()) {
                    if (books.size() < 3 && !given.containsKey(Store.text(book, "bookId")) && !users.contains(Store.text(book, "bookId"))) {
                        JsonObject item = Books.detail(request.baseUrl, book);
                        item.addProperty("category", store.categoryTitle(Store.text(book, "categoryId")));
                        books.add(item);
                    }
                }
                rec.add("bookShelfBigDataRecommend", books);
                pri.add("shelfRecBookBean", rec);
                pri.add("shelfNotificationBean", new JsonArray());
                JsonObject push = new JsonObject();
                push.add("add_book_infos", new JsonArray());
                pri.add("pushBookListJson", push);
                return Reply.ok(pri);
            }
        });

        // 9000 requestCallInfo: callNo "1000,1001,..." -> pri.{callNo} = {"status":"00",
        // "reqJson":"<config>"} for each config in configs.json, status "01" for one that is not
        // there; a single callNo gets that object as pri itself
        routes.add("9000", new Handler() {
            @Override
            public JsonObject handle(Request request) {
                List<String> callNos = request.list("callNo");
                JsonObject pri = new JsonObject();
                for (String callNo : callNos) {
                    pri.add(callNo, subCall(store, callNo));
                }
                if (callNos.size() == 1) {
                    return Reply.ok(subCall(store, callNos.get(0)));
                }
                return Reply.ok(pri);
            }
        });

        // 243 updateUserProfile: avater, birthday, personalize -> stored. The name travels under
        // "", where the app sends other values too (the reading-sex choice): it is not taken.
        routes.add("243", new Handler() {
            @Override
            public JsonObject handle(Request request) {
                store.updateProfile(request.str("avater", null), null,
                        request.str("birthday", null), request.str("personalize", null));
                return Reply.ok(new JsonObject());
            }
        });

        // 447 requestActivityCode: acCode -> pri.isActiveUser 1 when it is one of the user's codes
        routes.add("447", new Handler() {
            @Override
            public JsonObject handle(Request request) {
                JsonObject pri = new JsonObject();
                pri.addProperty("isActiveUser", store.isActiveCode(request.str("acCode")) ? 1 : 0);
                return Reply.ok(pri);
            }
        });
    }

    /**
     * The shelf books plus the first book of the channel, when it is not among them already.
     */
    static JsonArray withFirstOf(Request request, Store store, JsonArray shelf, String channelId) {
        JsonArray out = new JsonArray();
        out.addAll(shelf);
        for (JsonObject book : store.channelBooks(channelId)) {
            if (!store.shelf().contains(Store.text(book, "bookId"))) {
                out.add(Books.withChapters(request.baseUrl, store, book));
            }
            break;
        }
        return out;
    }

    /**
     * The splash's operation picture of logo.json (picture, beginTime, endTime, action), when the
     * data has one: its url on this server, its time window and its action as text.
     */
    static void addLogoPicture(Request request, Store store, JsonObject logo) {
        if (!new File(store.dataDir, "logo.json").isFile()) {
            return;
        }
        try {
            JsonObject picture = store.read("logo.json").getAsJsonObject();
            logo.addProperty("url", request.baseUrl + "/logo/" + Store.text(picture, "picture"));
            logo.addProperty("beginTime", Store.text(picture, "beginTime"));
            logo.addProperty("endTime", Store.text(picture, "endTime"));
            logo.addProperty("action", picture.get("action").toString());
            logo.addProperty("signin_url", Store.text(picture, "signin_url"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** GET /logo/NAME: the picture of logo.json, from the data folder. */
    static class LogoPicture implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            try {
                Store store = StubServer.getStore();
                String name = exchange.getRequestURI().getPath().substring("/logo/".length());
                File file = new File(store.dataDir, "logo.json");
                if (!file.isFile() || !name.equals(Store.text(store.read("logo.json").getAsJsonObject(), "picture"))) {
                    StubServer.sendJson(exchange, 404, Reply.fail("1", "no picture " + name));
                } else {
                    StubServer.send(exchange, 200, "image/png", Files.readAllBytes(new File(store.dataDir, name).toPath()));
                }
            } finally {
                exchange.close();
            }
        }
    }

    /** The server's own address: it listens on 127.0.0.1 only, on the port the request reached. */
    static String ownHost(Request request) {
        String host = request.baseUrl.substring(request.baseUrl.indexOf("//") + 2);
        int colon = host.lastIndexOf(':');
        return "127.0.0.1" + (colon >= 0 ? host.substring(colon) : "");
    }

    static JsonObject subCall(Store store, String callNo) {
        JsonObject out = new JsonObject();
        out.addProperty("callNo", callNo);
        JsonElement config = store.configs.get(callNo);
        if (config == null) {
            out.addProperty("status", "01");
            return out;
        }
        out.addProperty("status", "00");
        out.addProperty("reqJson", config.toString());
        return out;
    }
}
