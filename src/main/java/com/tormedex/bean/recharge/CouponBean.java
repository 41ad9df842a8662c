package com.tormedex.bean.recharge;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 一张充值优惠券. type 0 takes price off a recharge of at least limitPrice (no threshold when
 * limitPrice is 0 or less).
 */
public class CouponBean implements Serializable {

    public String id;

    public String title;

    public String des;

    /**
     * Text of the limit, e.g. the recharges it applies to.
     */
    public String limit;

    public String expireTime;

    /**
     * Text of the coupon's state, shown after the expiry time.
     */
    public String status;

    public int type;

    public int price;

    public int limitPrice;

    /**
     * The coupon's description, or its title when it has none.
     */
    public String getCouponDes() {
        return TextUtils.isEmpty(des) ? title : des;
    }

    public CouponBean parseJSON(JSONObject json) {
        if (json == null) {
            return this;
        }
        id = json.optString("id");
        title = json.optString("title");
        des = json.optString("des");
        limit = json.optString("limit");
        expireTime = json.optString("expireTime");
        status = json.optString("status");
        type = json.optInt("type");
        price = json.optInt("price");
        limitPrice = json.optInt("limitPrice");
        return this;
    }
}
