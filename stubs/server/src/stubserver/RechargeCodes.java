package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

/**
 * The recharge page's coupons, rights and weals, and the rights a paid order brings: the recharge
 * list (191, answered by PayCodes) gets the user's unused coupons (coupons.json), the weals that
 * can be bought with an amount (weals.json, named by the amount's match_weal_id) and, on each
 * amount, the rights that a recharge of it brings (rights.json); 424 gives the rights of a paid
 * order, whose number begins with the amount's id.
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
}
