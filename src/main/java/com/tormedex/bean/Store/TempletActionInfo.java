package com.tormedex.bean.Store;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 书城模块/元素的点击动作: type selects what opens (a book, a web page at url, a rank, a two-level
 * page...), data_id the book or page id.
 */
public class TempletActionInfo implements Serializable {

    public String type;

    public String data_id;

    public String url;

    public String title;

    public String p_type;

    public String storeRankMark;

    public String planId;

    public String vipMsg;

    public String getCommenActionType() {
        return type;
    }

    public TempletActionInfo parseJSON(JSONObject json) {
        if (json == null) {
            return this;
        }
        type = json.optString("type");
        data_id = json.optString("data_id");
        url = json.optString("url");
        title = json.optString("title");
        p_type = json.optString("p_type");
        storeRankMark = json.optString("storeRankMark");
        planId = json.optString("planId");
        vipMsg = json.optString("vipMsg");
        return this;
    }
}
