/*
 * Serializable award item, filled field by field from one JSON object.
 */
package com.tormedex.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class RechargeAwardItemInfo implements Serializable {

    public String name;//必须
    public String currentPrice;//必须
    public String originalPrice;//必须
    public String label;//是否大新活动 new
    public String desc;//赠送描述
    public int id;//必须

    /**
     * A null object leaves every field unchanged and still returns this, so callers never get null
     * back.
     */
    public RechargeAwardItemInfo parseJSON(JSONObject jsonObject) {
        if (jsonObject != null) {
            name = jsonObject.optString("name");
            currentPrice = jsonObject.optString("currentPrice");
            originalPrice = jsonObject.optString("originalPrice");
            label = jsonObject.optString("label");
            desc = jsonObject.optString("desc");
        }
        return this;
    }
}
