package com.tormedex.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 首页底部的一个tab. logId names the tab ("shelf", "store", "sort", "vip", "sing", "wd"); a tab
 * of channel_type "2" is a web page at action_url.
 */
public class MainTabBean implements Serializable {

    /**
     * Position of the tab in the tab bar.
     */
    public int index;

    public String logId;

    public String title;

    public String channel_id;

    public String channel_type;

    public String action_url;

    public boolean isShelf() {
        return "shelf".equals(logId);
    }

    public boolean isStore() {
        return "store".equals(logId);
    }

    public boolean isSort() {
        return "sort".equals(logId);
    }

    public boolean isVip() {
        return "vip".equals(logId);
    }

    public boolean isSing() {
        return "sing".equals(logId);
    }

    public MainTabBean parseJSON(JSONObject json) {
        if (json == null) {
            return this;
        }
        index = json.optInt("index");
        logId = json.optString("logId");
        title = json.optString("title");
        channel_id = json.optString("channel_id");
        channel_type = json.optString("channel_type");
        action_url = json.optString("action_url");
        return this;
    }
}
