package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The order pages of a paid chapter, which the unpaid chapter order (237) carries in its pri for
 * the app's order sheets: the single-chapter page (orderPage, PaySingleOrderBeanInfo), the lots of
 * the chapters that follow (lotOrderBeans with the page's book, balance and start chapter,
 * PayLotOrderPageBeanInfo) and the quick-pay ways with their amounts (type_list, style;
 * RechargeData). Prices are the chapters' fees; the balance is the user's (balance + award). Action
 * "4" (single) or "3" (lot) asks for a recharge when the balance does not cover the price.
 */
public final class OrderCodes {

    /** Lot sizes offered, besides all the locked chapters from the first one on. */
    private static final int[] LOTS = {1, 3, 10, 50};

    private OrderCodes() {
    }

    public static void orderPage(Request request, Store store, JsonObject book, JsonArray chapterIds, JsonObject pri) {
        if (chapterIds.size() == 0) {
            return;
        }
        JsonObject first = Store.chapter(book, chapterIds.get(0).getAsString());
        List<JsonObject> locked = new ArrayList<JsonObject>();
        List<JsonObject> chapters = Store.chapters(book);
        for (int i = Store.indexOf(book, Store.text(first, "chapterId")); i < chapters.size(); i++) {
            if (store.isLocked(chapters.get(i))) {
                locked.add(chapters.get(i));
            }
        }
        JsonObject user = store.user();
        int remain = Store.number(user, "balance");
        int vouchers = Store.number(user, "award");
        int fee = Store.number(first, "fee");

        JsonObject page = new JsonObject();
        page.addProperty("bookName", Store.text(book, "bookName"));
        page.addProperty("chapterId", Store.text(first, "chapterId"));
        page.addProperty("chapterName", Store.text(first, "chapterName"));
        page.addProperty("price", String.valueOf(fee));
        page.addProperty("priceUnit", "看点");
        page.addProperty("unit", "0");
        page.addProperty("action", remain + vouchers >= fee ? "1" : "4");
        page.addProperty("actionTips", remain + vouchers >= fee ? "确认订购" : "余额不足，请充值");
        page.addProperty("remain", remain);
        page.addProperty("rUnit", "看点");
        page.addProperty("vouchers", vouchers);
        page.addProperty("vUnit", "看点");
        page.addProperty("supportBatch", locked.size() > 1 ? 1 : 0);
        page.addProperty("lotsTips", "批量订购");
        page.addProperty("lotsDiscountTips", "");
        pri.add("orderPage", page);

        pri.addProperty("bookId", Store.text(book, "bookId"));
        pri.addProperty("bookName", Store.text(book, "bookName"));
        pri.addProperty("coverWap", Books.coverUrl(request.baseUrl, book));
        pri.addProperty("startChapter", Store.text(first, "chapterName"));
        pri.addProperty("price", String.valueOf(fee));
        pri.addProperty("priceUnit", "看点");
        pri.addProperty("unit", "0");
        pri.addProperty("lots_tips_type", 1);
        pri.addProperty("remain", remain);
        pri.addProperty("rUnit", "看点");
        pri.addProperty("vouchers", vouchers);
        pri.addProperty("vUnit", "看点");
        JsonArray lots = new JsonArray();
        for (int size : LOTS) {
            if (size < locked.size()) {
                lots.add(lot(locked, size, remain + vouchers));
            }
        }
        lots.add(lot(locked, locked.size(), remain + vouchers));
        pri.add("lotOrderBeans", lots);

        JsonObject recharge = PayCodes.read(store, "recharge.json");
        JsonArray ways = new JsonArray();
        for (JsonElement way : recharge.getAsJsonArray("payWays")) {
            JsonObject payWay = way.getAsJsonObject().deepCopy();
            JsonArray money = new JsonArray();
            for (JsonElement item : recharge.getAsJsonArray("amounts")) {
                money.add(PayCodes.amount(store, item.getAsJsonObject(), payWay, money.size() == 0));
            }
            payWay.add("rechargeMoneyList", money);
            ways.add(payWay);
        }
        pri.add("type_list", ways);
        pri.addProperty("style", 1);
    }

    /**
     * The VIP offer of the batch order page, under the reply's "" key as VipInfo2 reads it
     * (vip_order_Info): whether the user is a VIP, the first VIP plan of recharge.json with its
     * price, the price before and the saving (discount), and the pay ways.
     */
    public static void vipOrder(Store store, JsonObject root) {
        JsonObject recharge = PayCodes.read(store, "recharge.json");
        JsonObject plan = recharge.getAsJsonArray("vipPlans").get(0).getAsJsonObject();
        int price = Integer.parseInt(Store.text(plan, "price"));
        int source = Integer.parseInt(Store.text(plan, "price_source"));
        JsonObject product = new JsonObject();
        product.addProperty("content", Store.text(plan, "deadline"));
        product.addProperty("price", price);
        product.addProperty("originalPrice", source);
        JsonArray products = new JsonArray();
        products.add(product);
        JsonObject info = new JsonObject();
        info.addProperty("isVIP", PayCodes.active(store.user(), "vip") ? 1 : 0);
        info.add("vipList", products);
        info.add("vip_rechargelist", recharge.getAsJsonArray("payWays").deepCopy());
        info.addProperty("vipDesc", "VIP " + Store.text(plan, "deadline"));
        info.addProperty("extend", Store.text(plan, "id"));
        info.addProperty("discount", source - price);
        JsonObject data = new JsonObject();
        data.add("vip_order_Info", info);
        root.add("", data);
    }

    /** The lot of the first size locked chapters. */
    private static JsonObject lot(List<JsonObject> locked, int size, int balance) {
        int price = 0;
        for (int i = 0; i < size; i++) {
            price += Store.number(locked.get(i), "fee");
        }
        JsonObject lot = new JsonObject();
        lot.addProperty("afterNum", size);
        lot.addProperty("tips", "后" + size + "章");
        lot.addProperty("discountPrice", String.valueOf(price));
        lot.addProperty("discountTips", "");
        lot.addProperty("action", balance >= price ? "1" : "3");
        lot.addProperty("actionTips", balance >= price ? "确认订购" : "余额不足，请充值");
        return lot;
    }
}
