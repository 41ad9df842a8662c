package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;

/**
 * The recharge page's coupons, rights and weals, and the rights a paid order brings: the recharge
 * list (191, answered by PayCodes) gets the user's unused coupons (coupons.json), the weals that
 * can be bought with an amount (weals.json, named by the amount's match_weal_id) and, on each
 * amount, the rights that a recharge of it brings (rights.json); 424 gives the rights of a paid
 * order, whose number begins with the amount's id, and takes the paid order once (the balance and
 * record of a recharge, the chapter of a chapter order).
 */
public final class RechargeCodes {

    private RechargeCodes() {
    }

    public static void register(Routes routes, final Store store) {
        final JsonArray rights;
        final JsonArray weals;
        try {
            rights = store.read("rights.json").getAsJsonArray();
            weals = store.read("weals.json").getAsJsonArray();
        } catch (IOException e) {
            throw new IllegalStateException("data file rights.json or weals.json", e);
        }

        // 191: PayCodes' list with pri.couponList and each amount's recharge_rights
        final Handler list = routes.get("191");
        routes.add("191", new Handler() {
            @Override
            public JsonObject handle(Request request) {
                JsonObject reply = list.handle(request);
                JsonObject pri = reply.getAsJsonObject("pri");
                JsonArray coupons = new JsonArray();
                for (JsonElement c : store.coupons) {
                    if (Store.number(c.getAsJsonObject(), "status") == 1) {
                        coupons.add(PayCodes.coupon(c.getAsJsonObject()));
                    }
                }
                pri.add("couponList", coupons);
                pri.add("superWeals", weals);
                for (JsonElement way : pri.getAsJsonArray("cpRechargeList")) {
                    for (JsonElement m : way.getAsJsonObject().getAsJsonArray("rechargeMoneyList")) {
                        JsonObject money = m.getAsJsonObject();
                        JsonObject right = PayCodes.find(rights, "amountId", Store.text(money, "id"));
                        if (right != null) {
                            JsonObject info = new JsonObject();
                            info.addProperty("id", Store.number(right, "id"));
                            info.addProperty("sub_title", Store.text(right, "title"));
                            info.addProperty("give_desc", Store.text(right, "title"));
                            info.add("recharge_awards", right.getAsJsonArray("awards"));
                            money.add("recharge_rights", info);
                        }
                        for (JsonElement w : weals) {
                            if (w.getAsJsonObject().getAsJsonArray("amountIds").contains(money.get("id"))) {
                                money.addProperty("match_weal_id", Store.text(w.getAsJsonObject(), "id"));
                            }
                        }
                    }
                }
                return reply;
            }
        });

        // 424 requestOrderDetail: orderNum -> pri.recharge_rights of the order's amount, main_title.
        // An order the pay SDK paid (its number: money id or chapter id-user id-n) is taken once for
        // the user it names: an amount's coins go to the balance, its bonus to the award, with a
        // recharge record; a chapter is bought
        final JsonArray amounts = PayCodes.read(store, "recharge.json").getAsJsonArray("amounts");
        final java.util.Set<String> taken = new java.util.HashSet<String>();
        routes.add("424", new Handler() {
            @Override
            public JsonObject handle(Request request) {
                String orderNum = request.str("orderNum");
                String[] order = orderNum.split("-");
                synchronized (store) {
                    JsonObject user = store.user();
                    if (order.length == 3 && order[1].equals(Store.text(user, "userId")) && taken.add(orderNum)) {
                        JsonObject amount = PayCodes.find(amounts, "id", order[0]);
                        if (amount != null) {
                            user.addProperty("balance", Store.number(user, "balance") + Store.number(amount, "coins"));
                            user.addProperty("award", Store.number(user, "award") + Store.number(amount, "bonus"));
                            JsonObject record = new JsonObject();
                            record.addProperty("title", "充值" + Store.number(amount, "yuan") + "元");
                            record.addProperty("coins", Store.number(amount, "coins"));
                            record.addProperty("time", Store.now());
                            add(user, "recharges", record);
                        }
                        for (JsonObject book : store.books) {
                            if (Store.chapter(book, order[0]) != null) {
                                add(user, "bought", new JsonPrimitive(order[0]));
                            }
                        }
                    }
                }
                JsonObject right = PayCodes.find(rights, "amountId", orderNum.split("-")[0]);
                JsonObject pri = new JsonObject();
                pri.addProperty("main_title", right != null ? Store.text(right, "title") : "充值成功");
                pri.add("recharge_rights", right != null ? right.getAsJsonArray("awards") : new JsonArray());
                return Reply.ok(pri);
            }
        });
    }

    /** Adds the item to the user's list under key (users.json "recharges", "bought"). */
    private static void add(JsonObject user, String key, JsonElement item) {
        if (!user.has(key)) {
            user.add(key, new JsonArray());
        }
        user.getAsJsonArray(key).add(item);
    }
}
