package com.dzorder.netbean;

import com.tormedex.bean.PublicBean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 单章订购页: the book, the order page of the chapter, and the order rights (as JSON text, for
 * EquityAwardParser). jsonStr keeps the whole reply (its "pri" may carry
 * "order_page_conf_infos").
 */
public class PaySingleOrderBeanInfo extends PublicBean<PaySingleOrderBeanInfo> {

    public String jsonStr;

    public String bookId;

    public String coverWap;

    public String startChapter;

    public String orderRights;

    public OrderPageBean orderPage;

    @Override
    public PaySingleOrderBeanInfo parseJSON(JSONObject jsonObj) {
        super.parseJSON(jsonObj);
        if (jsonObj == null) {
            return this;
        }
        jsonStr = jsonObj.toString();
        JSONObject pri = jsonObj.optJSONObject("pri");
        if (pri == null) {
            return this;
        }
        bookId = pri.optString("bookId");
        coverWap = pri.optString("coverWap");
        startChapter = pri.optString("startChapter");
        JSONObject rights = pri.optJSONObject("orderRights");
        if (rights != null) {
            orderRights = rights.toString();
        }
        JSONObject page = pri.optJSONObject("orderPage");
        if (page != null) {
            orderPage = new OrderPageBean().parseJSON(page);
        }
        return this;
    }

    /**
     * 订购页内容. action "4" means the balance is short (recharge first); openObj is the free or
     * VIP offer shown with it.
     */
    public static class OrderPageBean implements Serializable {

        public String bookName;

        public String chapterId;

        public String chapterName;

        public String price;

        public String priceUnit;

        /**
         * "1": the order is for the whole book.
         */
        public String unit;

        public String vipDiscount;

        public String vipDiscountTips;

        public String superVipTips;

        public String lotsTips;

        public String lotsDiscountTips;

        public String action;

        public String actionTips;

        /**
         * Balance and its unit; -1 when the page carries none.
         */
        public int remain = -1;

        public String rUnit;

        /**
         * Vouchers and their unit; -1 when the page carries none.
         */
        public int vouchers = -1;

        public String vUnit;

        /**
         * 1: chapters can also be bought in lots.
         */
        public int supportBatch;

        public OrderActiveBean openObj;

        public boolean isSupportBatch() {
            return supportBatch == 1;
        }

        public OrderPageBean parseJSON(JSONObject json) {
            bookName = json.optString("bookName");
            chapterId = json.optString("chapterId");
            chapterName = json.optString("chapterName");
            price = json.optString("price");
            priceUnit = json.optString("priceUnit");
            unit = json.optString("unit");
            vipDiscount = json.optString("vipDiscount");
            vipDiscountTips = json.optString("vipDiscountTips");
            superVipTips = json.optString("superVipTips");
            lotsTips = json.optString("lotsTips");
            lotsDiscountTips = json.optString("lotsDiscountTips");
            action = json.optString("action");
            actionTips = json.optString("actionTips");
            remain = json.optInt("remain", -1);
            rUnit = json.optString("rUnit");
            vouchers = json.optInt("vouchers", -1);
            vUnit = json.optString("vUnit");
            supportBatch = json.optInt("supportBatch");
            JSONObject open = json.optJSONObject("openObj");
            if (open != null) {
                openObj = new OrderActiveBean().parseJSON(open);
            }
            return this;
        }
    }

    /**
     * 订购页上的活动: type 1 free reading by unlocking (unlockStatus), 2 / 3 VIP offers; time is
     * the countdown in seconds.
     */
    public static class OrderActiveBean implements Serializable {

        public int type;

        public int unlockStatus;

        public long time;

        public String freeReadTips;

        public OrderActiveBean parseJSON(JSONObject json) {
            type = json.optInt("type");
            unlockStatus = json.optInt("unlockStatus");
            time = json.optLong("time");
            freeReadTips = json.optString("freeReadTips");
            return this;
        }
    }
}
