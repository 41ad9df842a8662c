package com.tormedex.bean.Store;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 书城的一个模块: template names its style, viewType the section that draws it, items its
 * entries, action what its title or "more" opens.
 */
public class TempletInfo implements Serializable {

    public String id;

    public String title;

    public String template;

    public String tab_id;

    public int viewType;

    public TempletActionInfo action;

    public ArrayList<SubTempletInfo> items;

    /**
     * The entries that can be shown as channel tabs (with an id and a title).
     */
    public ArrayList<SubTempletInfo> getValidChannels() {
        ArrayList<SubTempletInfo> list = new ArrayList<>();
        if (items != null) {
            for (SubTempletInfo item : items) {
                if (item != null && !TextUtils.isEmpty(item.id) && !TextUtils.isEmpty(item.title)) {
                    list.add(item);
                }
            }
        }
        return list;
    }

    public TempletInfo parseJSON(JSONObject json) {
        if (json == null) {
            return this;
        }
        id = json.optString("id");
        title = json.optString("title");
        template = json.optString("template");
        tab_id = json.optString("tab_id");
        viewType = json.optInt("viewType");
        JSONObject actionJson = json.optJSONObject("action");
        if (actionJson != null) {
            action = new TempletActionInfo().parseJSON(actionJson);
        }
        JSONArray array = json.optJSONArray("items");
        if (array != null) {
            items = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    items.add(new SubTempletInfo().parseJSON(item));
                }
            }
        }
        return this;
    }
}
