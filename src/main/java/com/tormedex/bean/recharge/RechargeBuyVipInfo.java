/*
 * Holds the "also open membership" option read from a JSON object.
 */
package com.tormedex.bean.recharge;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 充值页上"同时开通会员"的一项
 */
public class RechargeBuyVipInfo implements Serializable {

    public String content;

    public double price;

    /**
     * 1: ticked by default.
     */
    public int select;

    public boolean isSelect() {
        // Only exactly 1 counts as ticked; a missing value reads as 0.
        return select == 1;
    }

    public RechargeBuyVipInfo parseJSON(JSONObject json) {
        if (json == null) {
            return this;
        }
        content = json.optString("content");
        // A missing or non-numeric price falls back to 0.
        price = json.optDouble("price", 0);
        select = json.optInt("select");
        return this;
    }
}
