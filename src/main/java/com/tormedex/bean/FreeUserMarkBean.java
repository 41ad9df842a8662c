/*
 * Reads the free-of-ads user flag, channel code and source from a response's "pri" object, and
 * returns this even when the input is null.
 */
package com.tormedex.bean;

import org.json.JSONObject;

/**
 * 是否是免广告用户
 */
public class FreeUserMarkBean extends PublicBean {
    public String isFreeUser;
    public String channel_code;
    public String freeUseFrom;


    @Override
    public FreeUserMarkBean parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        if (jsonObject != null) {
            // Reads the fields only when the response carries a "pri" object.
            JSONObject pri = jsonObject.optJSONObject("pri");
            if (pri != null) {
                isFreeUser = pri.optString("is_free_user");
                channel_code = pri.optString("channel_code");
                // When the key is missing, the source defaults to the string "-1" rather than an
                // empty string.
                freeUseFrom = pri.optString("free_user_come_from", "-1");
            }

        }
        return this;
    }
}
