package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The person part's codes: feedback (116), the user's balance and counts (242), the phone login's verify code
 * (220), the sign-in / bind of an account (219), the account's deletion: apply and withdraw (407),
 * and the reading preferences: the tag grid (423) and the books for the chosen tags (422).
 */
public final class PersonCodes {

    /**
     * The verify codes sent by 220, by phone number: the stand-in's text-message outbox, which a
     * test reads as the user reads the message.
     */
    public static final Map<String, String> SENT_CODES = new HashMap<String, String>();

    /** The feedback 116 received: content, phone, screenshot urls, types. */
    public static final List<JsonObject> FEEDBACK = new ArrayList<JsonObject>();

    private static final SecureRandom RANDOM = new SecureRandom();

    private PersonCodes() {
    }

    /** The user the account id of the way is bound to (219), or null. */
    private static JsonObject boundUser(Store store, String way, String id) {
        for (JsonObject user : store.users) {
            JsonArray bound = user.getAsJsonArray("bound");
            for (int i = 0; bound != null && i < bound.size(); i++) {
                JsonObject account = bound.get(i).getAsJsonObject();
                if (Store.text(account, "id").equals(id) && Store.text(account, "way").equals(way)) {
                    return user;
                }
            }
        }
        return null;
    }

    public static void register(Routes routes, final Store store) {
        SENT_CODES.clear();
        FEEDBACK.clear();

        // 116 submitFeedback: feedBackType, constents, phone, feedbackfile (screenshot urls) -> kept;
        // feedback with neither a type nor a text is refused
        routes.add("116", new Handler() {
            @Override
            public JsonObject handle(Request request) {
                String text = request.str("constents");
                String types = request.str("feedBackType");
                if (text.trim().isEmpty() && types.isEmpty()) {
                    return Reply.fail("1", "反馈内容不能为空");
                }
                JsonObject feedback = new JsonObject();
                feedback.addProperty("userId", Store.text(store.user(), "userId"));
                feedback.addProperty("content", text);
                feedback.addProperty("types", types);
                feedback.addProperty("phone", request.str("phone"));
                feedback.addProperty("files", request.str("feedbackfile"));
                feedback.addProperty("time", Store.now());
                synchronized (FEEDBACK) {
                    FEEDBACK.add(feedback);
                }
                return Reply.ok(new JsonObject());
            }
        });

        // 242 getUserBalance: remain/rUnit (the user's balance), vouchers/vUnit (the award),
        // readNum (books on the shelf), commentSum (the user's comments), isVip, is_pay_user (1 once
        // the user has recharges); cellRecharge, the person page's cell for a user who never paid:
        // recharge.json's amount of the largest bonus (type 10, the recharge page)
        routes.add("242", new Handler() {
            @Override
            public JsonObject handle(Request request) {
                JsonObject user = store.user();
                String userId = Store.text(user, "userId");
                int comments = 0;
                for (JsonObject comment : store.comments(null)) {
                    if (userId.equals(Store.text(comment, "userId"))) {
                        comments++;
                    }
                }
                boolean vip = user.has("vip") && user.get("vip").getAsBoolean();
                JsonObject pri = new JsonObject();
                pri.addProperty("remain", Store.number(user, "balance"));
                pri.addProperty("rUnit", "看点");
                pri.addProperty("vouchers", Store.number(user, "award"));
                pri.addProperty("vUnit", "赠送看点");
                pri.addProperty("readNum", String.valueOf(user.getAsJsonArray("shelf").size()));
                pri.addProperty("commentSum", String.valueOf(comments));
                pri.addProperty("isVip", vip ? 1 : 0);
                pri.addProperty("isSuperVip", 0);
                boolean paid = !PayCodes.userList(store, "recharges").isEmpty();
                pri.addProperty("is_pay_user", paid ? 1 : 0);
                JsonObject best = null;
                for (JsonElement amount : PayCodes.read(store, "recharge.json").getAsJsonArray("amounts")) {
                    if (best == null || Store.number(amount.getAsJsonObject(), "bonus") > Store.number(best, "bonus")) {
                        best = amount.getAsJsonObject();
                    }
                }
                if (!paid && best != null && Store.number(best, "bonus") > 0) {
                    JsonObject cell = new JsonObject();
                    cell.addProperty("type", 10);
                    cell.addProperty("title", "充值" + Store.number(best, "yuan") + "元送" + Store.number(best, "bonus") + "看点");
                    pri.add("cellRecharge", cell);
                }
                return Reply.ok(pri);
            }
        });

        // 220 requestPhoneVerify: phone_num -> a six-digit code "sent" to that phone
        routes.add("220", new Handler() {
            @Override
            public JsonObject handle(Request request) {
                String phone = request.str("phone_num");
                if (!phone.matches("1\\d{10}")) {
                    return Reply.fail("1", "手机号格式不正确");
                }
                String code = String.format("%06d", RANDOM.nextInt(1000000));
                synchronized (SENT_CODES) {
                    SENT_CODES.put(phone, code);
                }
                return Reply.ok(new JsonObject());
            }
        });

        // 219 bindAccount: type (1 sign in, else bind), bindId, accountType (5 phone: bindId the
        // phone, verify the code 220 sent; the third-party ways: verify their token), nickname.
        // The account is the way with its id: bindId, or for a way that sends none (QQ) its token.
        // A sign-in makes the user the account is bound to the run's user, or, for an account no
        // user has, a new user bound to it; a bind adds the account to the run's user's bound
        // accounts, and is refused when another user has it. The reply lists the user's bound
        // accounts (acountList).
        routes.add("219", new Handler() {
            @Override
            public JsonObject handle(Request request) {
                String way = request.str("accountType");
                String verify = request.str("verify");
                if ("5".equals(way)) {
                    String sent;
                    synchronized (SENT_CODES) {
                        sent = SENT_CODES.get(request.str("bindId"));
                    }
                    if (sent == null || !sent.equals(verify)) {
                        return Reply.fail("1", "验证码错误");
                    }
                } else if (verify.isEmpty()) {
                    return Reply.fail("1", "登录失败，请稍后重试");
                }
                JsonObject user;
                JsonObject pri = new JsonObject();
                String id = request.str("bindId").isEmpty() ? verify : request.str("bindId");
                synchronized (store) {
                    JsonObject owner = boundUser(store, way, id);
                    boolean known = owner != null;
                    if (known && !"1".equals(request.str("type")) && owner != store.user()) {
                        return Reply.fail("1", "该账号已绑定其他用户");
                    }
                    if ("1".equals(request.str("type"))) {
                        if (!known) {
                            owner = new JsonObject();
                            owner.addProperty("userId", store.newId());
                            owner.addProperty("nickname", "Reader " + Store.text(owner, "userId"));
                            owner.add("shelf", new JsonArray());
                            store.users.add(owner);
                        }
                        store.user = owner;
                    }
                    user = store.user();
                    if (!user.has("bound")) {
                        user.add("bound", new JsonArray());
                    }
                    if (!known) {
                        JsonObject account = new JsonObject();
                        account.addProperty("id", id);
                        account.addProperty("way", way);
                        user.getAsJsonArray("bound").add(account);
                    }
                    pri.add("acountList", user.getAsJsonArray("bound").deepCopy());
                }
                if (request.has("nickname") && !request.str("nickname").isEmpty()) {
                    store.updateProfile(null, request.str("nickname"), null, null);
                }
                pri.addProperty("userId", Store.text(user, "userId"));
                pri.addProperty("avater", Store.text(user, "avatar"));
                pri.addProperty("isMergeAccount", "1");
                pri.addProperty("remain", Store.number(user, "balance"));
                pri.addProperty("rUnit", "看点");
                pri.addProperty("vouchers", Store.number(user, "award"));
                pri.addProperty("vUnit", "赠送看点");
                return Reply.ok(pri);
            }
        });
            // 407 requestCloseAccount: close_account_type 1 applies for the run's user's deletion,
        // 2 withdraws the application of user_id; pri.status 1 when done, pri.msg
        routes.add("407", new Handler() {
            @Override
            public JsonObject handle(Request request) {
                JsonObject user = store.user();
                JsonObject pri = new JsonObject();
                synchronized (store) {
                    boolean closing = user.has("closing") && user.get("closing").getAsBoolean();
                    if (request.num("close_account_type", 0) == 1) {
                        user.addProperty("closing", true);
                        pri.addProperty("status", 1);
                        pri.addProperty("msg", "注销申请已提交");
                    } else if (closing && Store.text(user, "userId").equals(request.str("user_id"))) {
                        user.addProperty("closing", false);
                        pri.addProperty("status", 1);
                        pri.addProperty("msg", "已撤销注销申请");
                    } else {
                        pri.addProperty("status", 0);
                        pri.addProperty("msg", "没有可撤销的注销申请");
                    }
                }
                return Reply.ok(pri);
            }
        });

        // 423 getPreferenceSet: the tag grid, one group per channel of categories.json (channel 1
        // the boys' group, sex 1; channel 2 the girls', sex 2), at most 3 chosen
        routes.add("423", new Handler() {
            @Override
            public JsonObject handle(Request request) {
                JsonArray groups = new JsonArray();
                for (int sex = 1; sex <= 2; sex++) {
                    JsonArray modules = new JsonArray();
                    for (JsonElement item : store.categories) {
                        JsonObject category = item.getAsJsonObject();
                        if (String.valueOf(sex).equals(Store.text(category, "channel"))) {
                            JsonObject module = new JsonObject();
                            module.addProperty("id", Store.text(category, "categoryId"));
                            module.addProperty("name", Store.text(category, "title"));
                            modules.add(module);
                        }
                    }
                    JsonObject group = new JsonObject();
                    group.addProperty("id", String.valueOf(sex));
                    group.addProperty("name", sex == 1 ? "男生" : "女生");
                    group.addProperty("sex", sex);
                    group.add("modules", modules);
                    groups.add(group);
                }
                JsonObject pri = new JsonObject();
                pri.addProperty("tips", "选择你喜欢的类型，为你推荐好书");
                pri.addProperty("max_num", 3);
                pri.add("flag_list", groups);
                return Reply.ok(pri);
            }
        });

        // 422 getPreferenceRecommend: ids (the chosen category ids, comma-joined) -> bookList, the
        // books of those categories, most read first, with their first chapter
        routes.add("422", new Handler() {
            @Override
            public JsonObject handle(Request request) {
                java.util.Set<String> ids = new java.util.HashSet<String>(java.util.Arrays.asList(request.str("ids").split(",")));
                List<JsonObject> found = new ArrayList<JsonObject>();
                for (JsonObject book : store.books) {
                    if (ids.contains(Store.text(book, "categoryId"))) {
                        found.add(book);
                    }
                }
                found.sort((a, b) -> Store.number(b, "clickNum") - Store.number(a, "clickNum"));
                JsonArray list = new JsonArray();
                for (int i = 0; i < found.size(); i++) {
                    JsonObject book = found.get(i);
                    JsonObject item = new JsonObject();
                    item.addProperty("bookId", Store.text(book, "bookId"));
                    item.addProperty("bookName", Store.text(book, "bookName"));
                    item.addProperty("author", Store.text(book, "author"));
                    item.addProperty("clickNum", String.valueOf(Store.number(book, "clickNum")));
                    item.addProperty("coverWap", Books.coverUrl(request.baseUrl, book));
                    item.addProperty("order", i + 1);
                    item.add("chapterList", Books.chapterList(request.baseUrl, store, book, 0, 0));
                    list.add(item);
                }
                JsonObject pri = new JsonObject();
                pri.add("bookList", list);
                return Reply.ok(pri);
            }
        });
    }
}
