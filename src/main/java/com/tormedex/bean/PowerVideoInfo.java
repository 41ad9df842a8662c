/*
 * Parses a reward video response and keeps only the tips text from the pri object.
 */
package com.tormedex.bean;

import org.json.JSONObject;

/**
 * PowerVideoInfo
 */
public class PowerVideoInfo extends PublicBean {

    /**
     * tips : 铜钱福利即将到账
     */
    public String tips;

    @Override
    public PowerVideoInfo parseJSON(JSONObject paramJSONObject) {
        super.parseJSON(paramJSONObject);
        // pri is read whether or not the parent reports success.
        JSONObject locJsonObject = paramJSONObject.optJSONObject("pri");
        if (locJsonObject != null) {
            tips = locJsonObject.optString("tips");
        }
        return this;
    }
}
