package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The recharge page's coupons, rights and weals, and the rights a paid order brings: the recharge
 * list (191, answered by PayCodes) gets the user's unused coupons (coupons.json), the weals that
 * can be bought with an amount (weals.json, named by the amount's match_weal_id) and, on each
 * amount, the rights that a recharge of it brings (rights.json); 424 gives the rights of a paid
 * order, whose number begins with the amount's id. The pay SDK stand-in tells each paid order
 * (paid) before it answers: the balance and record of a recharge, the chapters of a chapter
 * order, the months of a VIP plan.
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
                    if (PayCodes.status(c.getAsJsonObject()) == 1) {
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

        // 424 requestOrderDetail: orderNum -> pri.recharge_rights of the order's amount, main_title
        routes.add("424", new Handler() {
            @Override
            public JsonObject handle(Request request) {
                String orderNum = request.str("orderNum");
                JsonObject right = PayCodes.find(rights, "amountId", orderNum.split("-")[0]);
                JsonObject pri = new JsonObject();
                pri.addProperty("main_title", right != null ? Store.text(right, "title") : "充值成功");
                pri.add("recharge_rights", right != null ? right.getAsJsonArray("awards") : new JsonArray());
                return Reply.ok(pri);
            }
        });
    }

    /**
     * A paid order, told by the pay SDK stand-in before it answers the app (its result map), for
     * the user it names: a VIP plan's (plan_id) runs that plan on; an amount's (recharge_money_id)
     * coins go to the balance and its bonus to the award, with a recharge record "充值N元" (278); a
     * chapter order's chapter (chapterId) is bought, a batch order's (afterNum) the first afterNum
     * locked chapters from it on. Answers the user's balance after it, as the SDK's result carries
     * it (remain_sum, voucher and their units: DeviceUtils3.updateOrderPrices).
     */
    public static Map<String, String> paid(Store store, Map<String, String> order) {
        Map<String, String> answer = new HashMap<String, String>();
        synchronized (store) {
            JsonObject user = store.user();
            if (Store.text(user, "userId").equals(order.get("user_id"))) {
                take(store, user, order);
                answer.put("remain_sum", String.valueOf(Store.number(user, "balance")));
                answer.put("price_unit", "看点");
                answer.put("voucher", String.valueOf(Store.number(user, "award")));
                answer.put("v_unit", "赠送看点");
            }
        }
        return answer;
    }

    /** The paid order taken for the user (see paid). */
    private static void take(Store store, JsonObject user, Map<String, String> order) {
        JsonObject recharge = PayCodes.read(store, "recharge.json");
        String planId = order.get("plan_id");
        String moneyId = order.get("recharge_money_id");
        String chapterId = order.get("chapterId");
        JsonObject plan = PayCodes.find(recharge.getAsJsonArray("vipPlans"), "planId", planId);
        JsonObject superPlan = PayCodes.find(recharge.getAsJsonObject("superVip").getAsJsonArray("plans"), "planId", planId);
        if (plan != null || superPlan != null) {
            PayCodes.runVip(user, plan != null ? "vip" : "superVip", plan != null ? plan : superPlan);
            return;
        }
        JsonObject amount = PayCodes.find(recharge.getAsJsonArray("amounts"), "id", moneyId);
        if (amount != null) {
            user.addProperty("balance", Store.number(user, "balance") + Store.number(amount, "coins"));
            user.addProperty("award", Store.number(user, "award") + Store.number(amount, "bonus"));
            JsonObject record = new JsonObject();
            record.addProperty("title", "充值" + Store.number(amount, "yuan") + "元");
            record.addProperty("coins", Store.number(amount, "coins"));
            record.addProperty("time", Store.now());
            add(user, "recharges", record);
            return;
        }
        String afterNum = order.get("afterNum");
        int count = afterNum == null ? 1 : Integer.parseInt(afterNum);
        for (JsonObject book : store.books) {
            List<JsonObject> chapters = Store.chapters(book);
            int from = chapterId == null || Store.chapter(book, chapterId) == null ? chapters.size() : Store.indexOf(book, chapterId);
            int to = afterNum == null ? Math.min(from + 1, chapters.size()) : chapters.size();
            for (int i = from; i < to && count > 0; i++) {
                if (store.isLocked(chapters.get(i))) {
                    add(user, "bought", chapters.get(i).get("chapterId"));
                    count--;
                }
            }
        }
    }

    /** Adds the item to the user's list under key (users.json "recharges", "bought"). */
    private static void add(JsonObject user, String key, JsonElement item) {
        if (!user.has(key)) {
            user.add(key, new JsonArray());
        }
        user.getAsJsonArray(key).add(item);
    }
}
