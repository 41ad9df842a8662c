/*
 * Reads the "pri" object of a lot-order page reply, on top of the superclass's public fields. The
 * book and price fields are plain strings, the balance and vouchers default to -1 when absent, and
 * each lot in the list is parsed by LotOrderBean. A reply without "pri" leaves all fields at their
 * defaults and lotOrderBeans null.
 */
package com.dzorder.netbean;

import com.tormedex.bean.PublicBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 批量订购页: the book, the prices, the balance and the lots to choose from.
 */
public class PayLotOrderPageBeanInfo extends PublicBean<PayLotOrderPageBeanInfo> {

    public String bookId;

    public String bookName;

    public String coverWap;

    public String startChapter;

    public String price;

    public String priceUnit;

    public String unit;

    public String vipDiscount;

    public String vipTips;

    public String superVipTips;

    /**
     * 2: the lot tips are shown as a list.
     */
    public int lots_tips_type;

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

    public List<LotOrderBean> lotOrderBeans;

    @Override
    public PayLotOrderPageBeanInfo parseJSON(JSONObject jsonObj) {
        super.parseJSON(jsonObj);
        if (jsonObj == null) {
            return this;
        }
        JSONObject pri = jsonObj.optJSONObject("pri");
        // Without "pri" the balance and vouchers keep -1 from their initializers, and every string
        // stays null rather than empty.
        if (pri == null) {
            return this;
        }
        bookId = pri.optString("bookId");
        bookName = pri.optString("bookName");
        coverWap = pri.optString("coverWap");
        startChapter = pri.optString("startChapter");
        price = pri.optString("price");
        priceUnit = pri.optString("priceUnit");
        unit = pri.optString("unit");
        vipDiscount = pri.optString("vipDiscount");
        vipTips = pri.optString("vipTips");
        superVipTips = pri.optString("superVipTips");
        // A missing "lots_tips_type" reads as 0, never as 2.
        lots_tips_type = pri.optInt("lots_tips_type");
        // The -1 default keeps a missing balance apart from a real balance of zero.
        remain = pri.optInt("remain", -1);
        rUnit = pri.optString("rUnit");
        vouchers = pri.optInt("vouchers", -1);
        vUnit = pri.optString("vUnit");
        JSONArray array = pri.optJSONArray("lotOrderBeans");
        // A missing array leaves lotOrderBeans null, an empty one gives an empty list, and
        // non-object entries are skipped.
        if (array != null) {
            lotOrderBeans = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    lotOrderBeans.add(new LotOrderBean().parseJSON(item));
                }
            }
        }
        return this;
    }

    /**
     * 一档批量（后N章）. action "3" means the balance is short (recharge first).
     */
    public static class LotOrderBean implements Serializable {

        /**
         * Read with optString, so a JSON number 3 and a string "3" both come out as "3".
         */
        public String action;

        public String actionTips;

        /**
         * Number of chapters after the start chapter.
         */
        public int afterNum;

        public String tips;

        public String discountPrice;

        public String discountTips;

        /**
         * Expects a non-null json; a missing "afterNum" reads as 0, and a missing string reads as
         * empty.
         */
        public LotOrderBean parseJSON(JSONObject json) {
            action = json.optString("action");
            actionTips = json.optString("actionTips");
            afterNum = json.optInt("afterNum");
            tips = json.optString("tips");
            discountPrice = json.optString("discountPrice");
            discountTips = json.optString("discountTips");
            return this;
        }
    }
}
