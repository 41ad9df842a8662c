/*
 * Reads the coupon tip switch from a JSON string into a new instance. A missing key gives 0, and a
 * string that is not a JSON object gives null.
 */
package com.tormedex.bean.jk9000;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * coupon
 */
public class RechargeCouponConfig implements Serializable {

    public int show_coupon_tip = 0;

    public static RechargeCouponConfig parseJson(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            RechargeCouponConfig bean = new RechargeCouponConfig();
            bean.show_coupon_tip = jsonObject.optInt("show_coupon_tip",0);
            return bean;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
