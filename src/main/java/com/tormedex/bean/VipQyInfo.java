package com.tormedex.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 会员权益的一项: a click opens actionUrl, or shows actionMsg when there is none.
 */
public class VipQyInfo implements Serializable {

    public String title;

    public String subTitle;

    /**
     * Icon url.
     */
    public String url;

    public String actionUrl;

    public String actionMsg;

    public VipQyInfo parseJSON(JSONObject json) {
        if (json == null) {
            return this;
        }
        title = json.optString("title");
        subTitle = json.optString("subTitle");
        url = json.optString("url");
        actionUrl = json.optString("actionUrl");
        actionMsg = json.optString("actionMsg");
        return this;
    }
}
