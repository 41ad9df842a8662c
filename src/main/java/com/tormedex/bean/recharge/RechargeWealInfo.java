/*
 * Holds one weal entry parsed from JSON, with prices as ints and the weal type deciding through
 * isBook whether wealContent is collected as a book id by RechargeWealsInfo.
 */
package com.tormedex.bean.recharge;

import com.tormedex.bean.PublicBean;

import org.json.JSONObject;

/**
 * 优惠券
 */
public class RechargeWealInfo extends PublicBean<RechargeWealInfo> {

    public String id;
    public String titleSimple;
    public String titleDetail;
    public String wealMark;
    public int sourcePrice;
    /**
     * 现价格
     */
    public int currentPrice;
    /**
     * 优惠券类型
     */
    public int wealType;

    public String wealContent;

    @Override
    public RechargeWealInfo parseJSON(JSONObject jsonObject) {
        // Missing string keys become empty strings and missing int keys 0, so an entry with no
        // weal_type is not a book.
        id = jsonObject.optString("id");
        titleSimple = jsonObject.optString("title_simple");
        titleDetail = jsonObject.optString("title_detail");
        wealMark = jsonObject.optString("weal_mark");
        sourcePrice = jsonObject.optInt("source_price");
        currentPrice = jsonObject.optInt("current_price");
        wealType = jsonObject.optInt("weal_type");
        wealContent = jsonObject.optString("weal_content");
        return this;
    }

    /**
     * Types 4 and 5 are treated as book weals; for those, RechargeWealsInfo.getWealBookIds
     * collects wealContent.
     */
    public boolean isBook() {
        return wealType == 4 || wealType == 5;
    }
}
