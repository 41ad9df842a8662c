package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Paying: the recharge list (191) with its pay ways and amounts from recharge.json, each amount
 * with the user's coupons (coupons.json) that fit it. Nothing is ever paid.
 */
public final class PayCodes {

    private PayCodes() {
    }

    public static void register(Routes routes, final Store store) {
        final JsonObject recharge = read(store, "recharge.json");

        // 191 requestLotteryPrize (the recharge list): s_coupon_id -> pri.cpRechargeList, one entry
        // per pay way, each with the amounts; the first amount is checked
        routes.add("191", new Handler() {
            @Override
            public JsonObject handle(Request request) {
                JsonArray list = new JsonArray();
                for (JsonElement way : recharge.getAsJsonArray("payWays")) {
                    JsonObject payWay = way.getAsJsonObject().deepCopy();
                    JsonArray money = new JsonArray();
                    for (JsonElement item : recharge.getAsJsonArray("amounts")) {
                        money.add(amount(store, item.getAsJsonObject(), payWay, money.size() == 0));
                    }
                    payWay.add("rechargeMoneyList", money);
                    list.add(payWay);
                }
                JsonObject pri = new JsonObject();
                pri.addProperty("needLogin", 0);
                pri.add("cpRechargeList", list);
                return Reply.ok(pri);
            }
        });

        // 248 requestSupportList (open VIP): the VIP plans (with the 看点 of the user's award and
        // balance that would pay part of each, price_dikd in yuan, and the 看点 left to pay,
        // remainPay), the pay ways that can pay them (those of recharge.json, pay_type "2" for a
        // way that signs on a web page, and the reading balance, which can sign nothing), the
        // user's balance, and the super VIP plans (superVip)
        routes.add("248", new Handler() {
            @Override
            public JsonObject handle(Request request) {
                JsonObject user = store.user();
                JsonArray plans = new JsonArray();
                for (JsonElement item : recharge.getAsJsonArray("vipPlans")) {
                    JsonObject plan = item.getAsJsonObject().deepCopy();
                    int price = Integer.parseInt(Store.text(plan, "price"));
                    int source = Integer.parseInt(Store.text(plan, "price_source"));
                    plan.addProperty("price_cur", String.valueOf(price));
                    plan.addProperty("payTotal", String.valueOf(price * 100));
                    plan.addProperty("priceDes", "¥" + source);
                    plan.addProperty("discount", source > price ? (price * 100 / source) / 10.0 + "折" : "");
                    int used = Math.min(price * 100, Store.number(user, "award") + Store.number(user, "balance"));
                    plan.addProperty("remainPay", String.valueOf(price * 100 - used));
                    plan.addProperty("price_dikd", String.valueOf(used / 100.0));
                    plans.add(plan);
                }
                JsonArray ways = new JsonArray();
                for (JsonElement way : recharge.getAsJsonArray("payWays")) {
                    JsonObject payWay = way.getAsJsonObject().deepCopy();
                    payWay.addProperty("pay_type", payWay.has("pay_type") ? Store.text(payWay, "pay_type") : "1");
                    payWay.addProperty("supportZdkf", 1);
                    ways.add(payWay);
                }
                JsonObject coins = new JsonObject();
                coins.addProperty("id", "kd");
                coins.addProperty("name", "Balance (" + Store.number(user, "balance") + ")");
                coins.addProperty("type", "kd");
                coins.addProperty("kdPay", 1);
                ways.add(coins);
                JsonArray perks = new JsonArray();
                for (JsonElement perk : recharge.getAsJsonArray("vipPerks")) {
                    JsonObject qy = new JsonObject();
                    qy.addProperty("title", perk.getAsString());
                    perks.add(qy);
                }
                JsonObject pri = new JsonObject();
                pri.add("vipList", plans);
                pri.add("vipRechargelist", ways);
                pri.add("signRechargeList", ways);
                pri.add("vipQyList", perks);
                pri.addProperty("remain", Store.number(user, "balance"));
                pri.addProperty("rUnit", "看点");
                pri.addProperty("vouchers", Store.number(user, "award"));
                pri.addProperty("vUnit", "看点");
                pri.addProperty("vipTip", active(user, "vip") ? "VIP" : "");
                pri.add("superVip", superVip(recharge));
                return Reply.ok(pri);
            }
        });

        // 373 requestCoupons: page, coupon_status (0 unused, 1 used, 2 expired; the data's status is
        // one more, an unused one past its expiry expired) -> pri.couponList of that status, PAGE
        // coupons a page, hasMore
        routes.add("373", new Handler() {
            @Override
            public JsonObject handle(Request request) {
                int status = request.num("coupon_status", 0) + 1;
                int page = Math.max(1, request.num("page", 1));
                JsonArray all = new JsonArray();
                for (JsonElement c : store.coupons) {
                    JsonObject coupon = c.getAsJsonObject();
                    if (status(coupon) == status) {
                        all.add(coupon(coupon));
                    }
                }
                JsonArray list = new JsonArray();
                for (int i = (page - 1) * PAGE; i < Math.min(all.size(), page * PAGE); i++) {
                    list.add(all.get(i));
                }
                JsonObject pri = new JsonObject();
                pri.add("couponList", list);
                pri.addProperty("hasMore", page * PAGE < all.size() ? 1 : 0);
                return Reply.ok(pri);
            }
        });

        // 279 requestIndexPage (my vouchers): index (the page) -> pri.vouchersListBeans, PAGE a page
        routes.add("279", new Handler() {
            @Override
            public JsonObject handle(Request request) {
                JsonArray all = recharge.getAsJsonArray("vouchers");
                int page = Math.max(1, request.num("index", 1));
                JsonArray list = new JsonArray();
                for (int i = (page - 1) * PAGE; i < Math.min(all.size(), page * PAGE); i++) {
                    JsonObject voucher = all.get(i).getAsJsonObject();
                    JsonObject bean = new JsonObject();
                    bean.addProperty("amount", Store.number(voucher, "amount") + "看点");
                    bean.addProperty("remain", Store.number(voucher, "remain") + "看点");
                    bean.addProperty("des", Store.text(voucher, "des"));
                    bean.addProperty("endTime", Store.text(voucher, "endTime"));
                    bean.addProperty("status", Store.number(voucher, "status"));
                    list.add(bean);
                }
                JsonObject pri = new JsonObject();
                pri.add("vouchersListBeans", list);
                return Reply.ok(pri);
            }
        });

        // 403 requestAccountInfoRaw (last unpaid order): the user's newest unpaid recharge order
        // (users.json "unpaidOrders": orderId, amountId of recharge.json, type, expire in epoch
        // seconds) still open, with the seconds left; an empty id when there is none
        routes.add("403", new Handler() {
            @Override
            public JsonObject handle(Request request) {
                JsonObject pri = new JsonObject();
                pri.addProperty("id", "");
                long now = System.currentTimeMillis() / 1000;
                long newest = 0;
                for (JsonElement o : store.user().has("unpaidOrders") ? store.user().getAsJsonArray("unpaidOrders") : new JsonArray()) {
                    JsonObject order = o.getAsJsonObject();
                    long expire = order.get("expire").getAsLong();
                    JsonObject amount = null;
                    for (JsonElement item : recharge.getAsJsonArray("amounts")) {
                        if (Store.text(item.getAsJsonObject(), "id").equals(Store.text(order, "amountId"))) {
                            amount = item.getAsJsonObject();
                        }
                    }
                    if (amount != null && expire > now && expire > newest) {
                        newest = expire;
                        pri.addProperty("id", Store.text(order, "orderId"));
                        pri.addProperty("price", String.valueOf(Store.number(amount, "yuan")));
                        pri.addProperty("watchPoint", Store.number(amount, "coins"));
                        pri.addProperty("awardAmount", Store.number(amount, "bonus"));
                        pri.addProperty("type", Store.text(order, "type"));
                        pri.addProperty("countDown", expire - now);
                    }
                }
                return Reply.ok(pri);
            }
        });

        // 425 requestSignInfo (user rights): the VIP perks of recharge.json, on for a VIP user, and
        // the user's balance
        routes.add("425", new Handler() {
            @Override
            public JsonObject handle(Request request) {
                JsonObject user = store.user();
                boolean vip = user.has("vip") && user.get("vip").getAsBoolean();
                JsonArray list = new JsonArray();
                JsonObject balance = new JsonObject();
                balance.addProperty("name", "看点余额");
                balance.addProperty("desc", Store.number(user, "balance") + "看点，赠送" + Store.number(user, "award") + "看点");
                balance.addProperty("type", 3);
                balance.addProperty("num", Store.number(user, "balance"));
                list.add(balance);
                for (JsonElement perk : recharge.getAsJsonArray("vipPerks")) {
                    JsonObject right = new JsonObject();
                    right.addProperty("name", perk.getAsString());
                    right.addProperty("desc", vip ? "已享有" : "开通VIP后享有");
                    right.addProperty("type", 2);
                    right.addProperty("status", vip ? 1 : 2);
                    list.add(right);
                }
                JsonObject pri = new JsonObject();
                pri.add("list", list);
                return Reply.ok(pri);
            }
        });

        // 249 requestPayConfirm (pay a VIP plan from the reading balance): pay_id (the plan's id)
        // -> the plan's payTotal is taken from the user's award, then balance, and the VIP runs
        // the plan's months on from today or from the VIP still running (result 1); result 0
        // when the balance does not cover it or there is no such plan
        routes.add("249", new Handler() {
            @Override
            public JsonObject handle(Request request) {
                JsonObject pri = new JsonObject();
                pri.addProperty("result", 0);
                pri.addProperty("msg", "没有该套餐");
                JsonObject plan = find(recharge.getAsJsonArray("vipPlans"), "id", request.str("pay_id"));
                if (plan == null) {
                    return Reply.ok(pri);
                }
                int total = Integer.parseInt(Store.text(plan, "price")) * 100;
                synchronized (store) {
                    JsonObject user = store.user();
                    int award = Store.number(user, "award");
                    int balance = Store.number(user, "balance");
                    if (award + balance < total) {
                        pri.addProperty("msg", "余额不足，需" + total + "看点，现有" + (award + balance) + "看点");
                        return Reply.ok(pri);
                    }
                    user.addProperty("award", Math.max(0, award - total));
                    user.addProperty("balance", balance - Math.max(0, total - award));
                    runVip(user, "vip", plan);
                    pri.addProperty("result", 1);
                    pri.addProperty("msg", "开通成功，VIP有效期至" + Store.text(user, "vipExpire"));
                    pri.addProperty("vipExpiredTime", Store.text(user, "vipExpire"));
                }
                return Reply.ok(pri);
            }
        });

        // 383 requestPayOrder / requestPaySign (place the order of a VIP or super VIP plan paid
        // on a web page): plan_id -> a new order id and the pay page of this server for it
        // (/php/vippay, the data's page-vippay.html, where nothing is ever paid); no url when the
        // data has no such plan
        routes.add("383", new Handler() {
            @Override
            public JsonObject handle(Request request) {
                JsonObject pri = new JsonObject();
                String planId = request.str("plan_id");
                JsonObject plan = find(recharge.getAsJsonArray("vipPlans"), "planId", planId);
                if (plan == null) {
                    plan = find(recharge.getAsJsonObject("superVip").getAsJsonArray("plans"), "planId", planId);
                }
                if (plan == null) {
                    pri.addProperty("msg", "没有该套餐");
                    return Reply.ok(pri);
                }
                String orderId = store.newId();
                pri.addProperty("orderId", orderId);
                pri.addProperty("url", request.baseUrl + "/php/vippay?orderId=" + orderId + "&planId=" + planId);
                pri.addProperty("sdkQy", 0);
                return Reply.ok(pri);
            }
        });

        // 385 requestOrderStatus (the VIP check after a pay): vip_type "2" super VIP, else VIP ->
        // status 1 when the user's VIP of that kind runs (users.json "vip"/"superVip" with
        // "vipExpire"/"superVipExpire" not passed), with its expiry and the perks; status 0 when not.
        // A plan the pay SDK paid runs already (RechargeCodes.paid)
        routes.add("385", new Handler() {
            @Override
            public JsonObject handle(Request request) {
                boolean superVip = "2".equals(request.str("vip_type"));
                String key = superVip ? "superVip" : "vip";
                JsonObject user = store.user();
                JsonObject pri = new JsonObject();
                if (!active(user, key)) {
                    pri.addProperty("status", 0);
                    pri.addProperty("msg", superVip ? "超级VIP未开通" : "VIP未开通");
                    return Reply.ok(pri);
                }
                String expire = user.has(key + "Expire") ? "有效期至" + Store.text(user, key + "Expire") : "";
                pri.addProperty("status", 1);
                pri.addProperty("msg", (superVip ? "超级VIP已开通" : "VIP已开通") + expire);
                pri.addProperty("sVipSubTitle", "超级VIP已开通");
                pri.addProperty("sVipDesc", Store.text(recharge.getAsJsonObject("superVip"), "rule") + expire);
                JsonObject des = new JsonObject();
                des.addProperty("title", "VIP已开通");
                des.addProperty("vipExpireDesc", expire);
                JsonArray items = new JsonArray();
                for (JsonElement perk : recharge.getAsJsonArray("vipPerks")) {
                    JsonObject item = new JsonObject();
                    item.addProperty("title", perk.getAsString());
                    items.add(item);
                }
                des.add("items", items);
                pri.add("vipDes", des);
                return Reply.ok(pri);
            }
        });

        // 411 requestRechargeOrder (the order retention offer): orderCount (reader-exit offers
        // shown), rechargeCount (order-page offers shown), support_vedio (1 the ad SDK is up),
        // book_id (sent only when the app knows the book) -> nothing for a VIP user or a given
        // book with no locked chapter; else the video offer of recharge.json "retain" when videos
        // can play, the sign-in offer when not: strategy1 on the order page (maxLimit "1" once
        // rechargeCount reached maxShows) and strategy2 on leaving the reader while orderCount is
        // under maxShows
        routes.add("411", new Handler() {
            @Override
            public JsonObject handle(Request request) {
                JsonObject pri = new JsonObject();
                JsonObject book = store.book(request.str("book_id"));
                boolean locked = !request.has("book_id");
                for (JsonObject chapter : book == null ? new ArrayList<JsonObject>() : Store.chapters(book)) {
                    locked |= store.isLocked(chapter);
                }
                if (!locked || active(store.user(), "vip")) {
                    return Reply.ok(pri);
                }
                JsonObject retain = recharge.getAsJsonObject("retain");
                boolean video = request.num("support_vedio", 2) == 1;
                JsonObject offer = retain.getAsJsonObject(video ? "video" : "sign");
                int max = Store.number(retain, "maxShows");
                pri.add("strategy1", strategy("1", video, offer, request.num("rechargeCount", 0) >= max));
                if (request.num("orderCount", 0) < max) {
                    pri.add("strategy2", strategy("2", video, offer, false));
                }
                return Reply.ok(pri);
            }
        });

        // 448 requestVersionInfo (auto-renew list): the user's renewals still on (users.json
        // "autoRenew": protocolId, name, orderTime, status 1 on)
        routes.add("448", new Handler() {
            @Override
            public JsonObject handle(Request request) {
                JsonArray list = new JsonArray();
                for (JsonObject renewal : userList(store, "autoRenew")) {
                    if (Store.number(renewal, "status") == 1) {
                        list.add(renewal);
                    }
                }
                JsonObject pri = new JsonObject();
                pri.add("orderRelations", list);
                return Reply.ok(pri);
            }
        });

        // 449 requestProtocol (cancel an auto-renewal): protocolId -> pri.status 1 and the renewal
        // is off for the rest of the run; status 0 when the user has no such renewal on
        routes.add("449", new Handler() {
            @Override
            public JsonObject handle(Request request) {
                JsonObject pri = new JsonObject();
                pri.addProperty("status", 0);
                pri.addProperty("msg", "没有该续订");
                synchronized (store) {
                    for (JsonObject renewal : userList(store, "autoRenew")) {
                        if (Store.text(renewal, "protocolId").equals(request.str("protocolId")) && Store.number(renewal, "status") == 1) {
                            renewal.addProperty("status", 0);
                            pri.addProperty("status", 1);
                            pri.addProperty("msg", "已取消续订" + Store.text(renewal, "name"));
                        }
                    }
                }
                return Reply.ok(pri);
            }
        });

        // 438 requestUserAdInfo (share-coupon centre): robCoupons of recharge.json with their expire, each "0" to
        // claim, "1" claimed (to use), "2" none left today
        routes.add("438", new Handler() {
            @Override
            public JsonObject handle(Request request) {
                JsonArray list = new JsonArray();
                for (JsonElement r : recharge.getAsJsonArray("robCoupons")) {
                    JsonObject rob = r.getAsJsonObject();
                    JsonObject item = new JsonObject();
                    String claimed = claimedCoupon(store, Store.text(rob, "ccId"));
                    item.addProperty("coupon_id", Store.text(rob, "ccId"));
                    item.addProperty("ccId", Store.text(rob, "ccId"));
                    item.addProperty("sclId", Store.text(rob, "sclId"));
                    item.addProperty("title", Store.text(rob, "title"));
                    item.addProperty("price", Store.number(rob, "price"));
                    item.addProperty("limit", "满" + Store.number(rob, "limit") + "元可用");
                    item.addProperty("des", "充值满" + Store.number(rob, "limit") + "元减" + Store.number(rob, "price") + "元");
                    item.addProperty("expireTime", Store.text(rob, "expire"));
                    item.addProperty("daySendNum", Store.number(rob, "daySendNum"));
                    item.addProperty("isSuedNum", Store.number(rob, "isSuedNum"));
                    item.addProperty("type", 1);
                    item.addProperty("status", claimed != null ? "1" : Store.number(rob, "isSuedNum") >= Store.number(rob, "daySendNum") ? "2" : "0");
                    list.add(item);
                }
                JsonObject pri = new JsonObject();
                pri.add("robCouponList", list);
                pri.addProperty("timeLimit", "每日限量");
                pri.addProperty("dailyNew", "每天0点上新");
                pri.addProperty("countdown", (86400 - System.currentTimeMillis() / 1000 % 86400) * 1000);
                return Reply.ok(pri);
            }
        });

        // 439 requestBindStatus (claim a coupon of the centre): "" the ccId -> the coupon joins the
        // user's coupons (373, 191) under that ccId, which "use" (CouponItemView) passes, status 0;
        // status 1 when claimed already or none is left
        routes.add("439", new Handler() {
            @Override
            public JsonObject handle(Request request) {
                JsonObject pri = new JsonObject();
                pri.addProperty("status", 1);
                pri.addProperty("msg", "券已抢光,请明日再来");
                synchronized (store) {
                    for (JsonElement r : recharge.getAsJsonArray("robCoupons")) {
                        JsonObject rob = r.getAsJsonObject();
                        if (!Store.text(rob, "ccId").equals(request.str(""))) {
                            continue;
                        }
                        if (claimedCoupon(store, Store.text(rob, "ccId")) != null) {
                            pri.addProperty("msg", "已领取");
                        } else if (Store.number(rob, "isSuedNum") < Store.number(rob, "daySendNum")) {
                            JsonObject coupon = new JsonObject();
                            coupon.addProperty("couponId", Store.text(rob, "ccId"));
                            coupon.addProperty("ccId", Store.text(rob, "ccId"));
                            coupon.addProperty("title", Store.text(rob, "title"));
                            coupon.addProperty("amount", Store.number(rob, "price"));
                            coupon.addProperty("minRecharge", Store.number(rob, "limit"));
                            coupon.addProperty("status", 1);
                            coupon.addProperty("expire", Store.text(rob, "expire"));
                            store.coupons.add(coupon);
                            rob.addProperty("isSuedNum", Store.number(rob, "isSuedNum") + 1);
                            pri.addProperty("status", 0);
                            pri.addProperty("msg", "领取成功");
                        }
                    }
                }
                return Reply.ok(pri);
            }
        });

        // 278 requestWeekIndex (recharge record): index (the page) -> pri.recordBeans, the user's
        // recharges (users.json "recharges"), newest first
        routes.add("278", new Handler() {
            @Override
            public JsonObject handle(Request request) {
                JsonArray list = new JsonArray();
                for (JsonObject recharge : page(userList(store, "recharges"), request.num("index", 1))) {
                    list.add(record(Store.text(recharge, "title"), Store.number(recharge, "coins") + "看点", Store.text(recharge, "time")));
                }
                JsonObject pri = new JsonObject();
                pri.add("recordBeans", list);
                return Reply.ok(pri);
            }
        });

        // 280 requestIndexPart (consume record, by book): index -> pri.consumeSumBeans, one per
        // book the user spent on (users.json "consumes"), type "1" and nextId the book
        routes.add("280", new Handler() {
            @Override
            public JsonObject handle(Request request) {
                Map<String, JsonObject> books = new LinkedHashMap<String, JsonObject>();
                for (JsonObject consume : userList(store, "consumes")) {
                    String bookId = Store.text(consume, "bookId");
                    JsonObject sum = books.get(bookId);
                    if (sum == null) {
                        JsonObject book = store.book(bookId);
                        sum = record(book == null ? bookId : Store.text(book, "bookName"), "", Store.text(consume, "time"));
                        sum.addProperty("type", "1");
                        sum.addProperty("nextId", bookId);
                        sum.addProperty("sum", 0);
                        books.put(bookId, sum);
                    }
                    sum.addProperty("sum", Store.number(sum, "sum") + fee(store, consume));
                    sum.addProperty("amount", Store.number(sum, "sum") + "看点");
                }
                JsonArray list = new JsonArray();
                for (JsonObject sum : page(new ArrayList<JsonObject>(books.values()), request.num("index", 1))) {
                    list.add(sum);
                }
                JsonObject pri = new JsonObject();
                pri.add("consumeSumBeans", list);
                return Reply.ok(pri);
            }
        });

        // 281 requestNextChapter (consume record, one book): index, type, nextId (the book) ->
        // pri.consumeSecondBeans, one per order on that book
        routes.add("281", new Handler() {
            @Override
            public JsonObject handle(Request request) {
                List<JsonObject> orders = new ArrayList<JsonObject>();
                for (JsonObject consume : userList(store, "consumes")) {
                    if (Store.text(consume, "bookId").equals(request.str("nextId"))) {
                        JsonObject book = store.book(Store.text(consume, "bookId"));
                        JsonArray ids = consume.getAsJsonArray("chapterIds");
                        JsonObject first = book == null ? null : Store.chapter(book, ids.get(0).getAsString());
                        String title = (first == null ? ids.get(0).getAsString() : Store.text(first, "chapterName"))
                                + (ids.size() > 1 ? " 等" + ids.size() + "章" : "");
                        JsonObject order = record(title, fee(store, consume) + "看点", Store.text(consume, "time"));
                        order.addProperty("consumeId", Store.text(consume, "consumeId"));
                        order.addProperty("bookId", Store.text(consume, "bookId"));
                        orders.add(order);
                    }
                }
                JsonArray list = new JsonArray();
                for (JsonObject order : page(orders, request.num("index", 1))) {
                    list.add(order);
                }
                JsonObject pri = new JsonObject();
                pri.add("consumeSecondBeans", list);
                return Reply.ok(pri);
            }
        });

        // 282 requestConsumeRecord (consume record, one order): index, consumeId, bookId ->
        // pri.consumeThirdBeans, the chapters of the order with their fees
        routes.add("282", new Handler() {
            @Override
            public JsonObject handle(Request request) {
                List<JsonObject> chapters = new ArrayList<JsonObject>();
                JsonObject book = store.book(request.str("bookId"));
                for (JsonObject consume : userList(store, "consumes")) {
                    if (book != null && Store.text(consume, "consumeId").equals(request.str("consumeId"))) {
                        for (JsonElement id : consume.getAsJsonArray("chapterIds")) {
                            JsonObject chapter = Store.chapter(book, id.getAsString());
                            if (chapter != null) {
                                chapters.add(record(Store.text(chapter, "chapterName"), Store.number(chapter, "fee") + "看点", Store.text(consume, "time")));
                            }
                        }
                    }
                }
                JsonArray list = new JsonArray();
                for (JsonObject chapter : page(chapters, request.num("index", 1))) {
                    list.add(chapter);
                }
                JsonObject pri = new JsonObject();
                pri.add("consumeThirdBeans", list);
                return Reply.ok(pri);
            }
        });
    }

    /** Runs the user's VIP of this kind ("vip", "superVip") the plan's months on, from today or from its expiry while it runs. */
    static void runVip(JsonObject user, String key, JsonObject plan) {
        LocalDate from = active(user, key) && user.has(key + "Expire") ? LocalDate.parse(Store.text(user, key + "Expire")) : LocalDate.now();
        user.addProperty(key, true);
        user.addProperty(key + "Expire", from.plusMonths(Store.number(plan, "months")).toString());
    }

    /** Whether the user's VIP of this kind ("vip", "superVip") is on and its expiry (key + "Expire"), if any, not passed. */
    static boolean active(JsonObject user, String key) {
        return user.has(key) && user.get(key).getAsBoolean()
                && (!user.has(key + "Expire") || !LocalDate.parse(Store.text(user, key + "Expire")).isBefore(LocalDate.now()));
    }

    /** The entry of the list whose key has this value; null when none has. */
    static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement item : list) {
            if (Store.text(item.getAsJsonObject(), key).equals(value)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    /** A retention offer (411) as RetainStrategyInfo reads it. */
    static JsonObject strategy(String strategy, boolean video, JsonObject offer, boolean maxLimit) {
        JsonObject info = new JsonObject();
        info.addProperty("strategy", strategy);
        info.addProperty("showType", video ? "2" : "1");
        info.addProperty("showTitle", Store.text(offer, "showTitle"));
        info.addProperty("showPopupWindowTitle", Store.text(offer, "popupTitle"));
        info.addProperty("maxLimit", maxLimit ? "1" : "0");
        if (video) {
            JsonObject ad = new JsonObject();
            ad.addProperty("actId", Store.text(offer, "actId"));
            ad.addProperty("adCodeId", Store.text(offer, "adCodeId"));
            info.add("adVideo", ad);
        }
        return info;
    }

    /**
     * The super VIP page of 248 (SuperVipBean): recharge.json "superVip", its picture and rule,
     * and for each pay way of recharge.json the super VIP plans (isSvip "1") paid that way, the
     * first one recommended (selected).
     */
    static JsonObject superVip(JsonObject recharge) {
        JsonObject data = recharge.getAsJsonObject("superVip");
        JsonArray ways = new JsonArray();
        for (JsonElement w : recharge.getAsJsonArray("payWays")) {
            JsonObject way = w.getAsJsonObject();
            JsonArray money = new JsonArray();
            for (JsonElement p : data.getAsJsonArray("plans")) {
                JsonObject plan = p.getAsJsonObject();
                int price = Integer.parseInt(Store.text(plan, "price"));
                int source = Integer.parseInt(Store.text(plan, "price_source"));
                JsonObject item = new JsonObject();
                item.addProperty("id", Store.text(plan, "id"));
                item.addProperty("name", price + "元");
                item.addProperty("type", Store.text(way, "type"));
                item.addProperty("pay_type", "1");
                item.addProperty("price", String.valueOf(price));
                item.addProperty("price_des", "¥" + source);
                item.addProperty("discount", source > price ? (price * 100 / source) / 10.0 + "折" : "");
                item.addProperty("deadline", Store.text(plan, "deadline"));
                item.addProperty("plan_id", Store.text(plan, "planId"));
                item.addProperty("vip_price_id", Store.text(plan, "id"));
                item.addProperty("isSvip", "1");
                item.addProperty("isSelected", money.size() == 0 ? 1 : 0);
                money.add(item);
            }
            JsonObject payWay = new JsonObject();
            payWay.addProperty("id", Store.text(way, "id"));
            payWay.addProperty("name", Store.text(way, "name"));
            payWay.add("moneyList", money);
            ways.add(payWay);
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("superVipImg", Store.text(data, "img"));
        bean.addProperty("superVipRule", Store.text(data, "rule"));
        bean.add("vipList", ways);
        return bean;
    }

    /** A list of the user's (users.json), newest first; empty when the user has none. */
    static List<JsonObject> userList(Store store, String key) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        JsonObject user = store.user();
        if (user.has(key)) {
            for (JsonElement item : user.getAsJsonArray(key)) {
                list.add(item.getAsJsonObject());
            }
        }
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Store.text(b, "time").compareTo(Store.text(a, "time"));
            }
        });
        return list;
    }

    /** Page (from 1) of a list, PAGE items a page. */
    static List<JsonObject> page(List<JsonObject> all, int page) {
        int from = Math.min(all.size(), (Math.max(1, page) - 1) * PAGE);
        return all.subList(from, Math.min(all.size(), from + PAGE));
    }

    /** The fees of the chapters of one consume. */
    static int fee(Store store, JsonObject consume) {
        JsonObject book = store.book(Store.text(consume, "bookId"));
        int fee = 0;
        for (JsonElement id : consume.getAsJsonArray("chapterIds")) {
            JsonObject chapter = book == null ? null : Store.chapter(book, id.getAsString());
            fee += chapter == null ? 0 : Store.number(chapter, "fee");
        }
        return fee;
    }

    /** A row of a record list: title, amount, time. */
    static JsonObject record(String title, String amount, String time) {
        JsonObject record = new JsonObject();
        record.addProperty("title", title);
        record.addProperty("amount", amount);
        record.addProperty("time", time);
        return record;
    }

    /** The id of the user's coupon claimed from the centre's ccId; null when not claimed. */
    static String claimedCoupon(Store store, String ccId) {
        for (JsonElement c : store.coupons) {
            if (ccId.equals(Store.text(c.getAsJsonObject(), "ccId"))) {
                return Store.text(c.getAsJsonObject(), "couponId");
            }
        }
        return null;
    }

    /** Coupons a page of 373. */
    static final int PAGE = 10;

    /** A coupon's status (1 unused, 2 used, 3 expired): an unused one whose date has passed is expired. */
    static int status(JsonObject coupon) {
        int status = Store.number(coupon, "status");
        return status == 1 && LocalDate.parse(Store.text(coupon, "expire")).isBefore(LocalDate.now()) ? 3 : status;
    }

    /** A coupon of coupons.json as CouponBean reads it. */
    static JsonObject coupon(JsonObject coupon) {
        JsonObject bean = new JsonObject();
        bean.addProperty("id", Store.text(coupon, "couponId"));
        bean.addProperty("title", Store.text(coupon, "title"));
        bean.addProperty("price", Store.number(coupon, "amount"));
        bean.addProperty("limitPrice", Store.number(coupon, "minRecharge"));
        bean.addProperty("limit", "满" + Store.number(coupon, "minRecharge") + "元可用");
        bean.addProperty("des", "充值满" + Store.number(coupon, "minRecharge") + "元减" + Store.number(coupon, "amount") + "元");
        bean.addProperty("expireTime", Store.text(coupon, "expire"));
        // CouponBean's status is the text shown after the expiry date: an unused coupon that
        // expires within three days says so
        boolean ending = status(coupon) == 1 && !LocalDate.parse(Store.text(coupon, "expire")).isAfter(LocalDate.now().plusDays(3));
        bean.addProperty("status", ending ? " 即将过期" : "");
        bean.addProperty("type", 0);
        return bean;
    }

    /** One amount of a pay way: its price, coins and bonus, and the user's coupons that fit it. */
    static JsonObject amount(Store store, JsonObject item, JsonObject payWay, boolean first) {
        int yuan = Store.number(item, "yuan");
        JsonObject money = new JsonObject();
        money.addProperty("id", Store.text(item, "id"));
        money.addProperty("name", yuan + "元");
        money.addProperty("price", String.valueOf(yuan));
        money.addProperty("payMoney", yuan);
        money.addProperty("recharge_num", Store.number(item, "coins"));
        money.addProperty("tipsBL", Store.number(item, "coins") + "看点");
        int bonus = Store.number(item, "bonus");
        money.addProperty("tipsTR", bonus > 0 ? "送" + bonus + "看点" : "");
        money.addProperty("type", Store.text(payWay, "type"));
        money.addProperty("checked", first ? 1 : 0);
        JsonArray matching = new JsonArray();
        for (JsonElement c : store.coupons) {
            JsonObject coupon = c.getAsJsonObject();
            if (status(coupon) == 1 && yuan >= Store.number(coupon, "minRecharge")) {
                matching.add(Store.text(coupon, "couponId"));
            }
        }
        money.add("match_coupon_ids", matching);
        money.addProperty("coupon_status", matching.size() > 0 ? 1 : 0);
        return money;
    }

    static JsonObject read(Store store, String name) {
        try {
            return store.read(name).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("data file " + name, e);
        }
    }
}
