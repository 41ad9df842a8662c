/*
 * Reads four hide flags from a JSON string into a new instance, or returns null when the string is
 * not a JSON object.
 */
package com.tormedex.bean.jk9000;

import java.io.Serializable;

import org.json.JSONObject;

public class SearchSwitchInfo implements Serializable {
    public int hide_shelf_search;//隐藏shelf搜索按钮 1 隐藏，0，不隐藏
    public int hide_store_search;//隐藏store搜索按钮 1 隐藏，0，不隐藏
    public int hide_kind_search;//0为不隐藏，1为隐藏
    public int hide_time;//0为不隐藏，1为隐藏

    public static SearchSwitchInfo parseJson(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            SearchSwitchInfo bean = new SearchSwitchInfo();
            // Each flag falls back to 0, the not-hidden value, when its key is missing, so an
            // empty object hides nothing.
            bean.hide_shelf_search = jsonObject.optInt("hide_shelf_search",0);
            bean.hide_store_search = jsonObject.optInt("hide_store_search",0);
            bean.hide_kind_search = jsonObject.optInt("hide_kind_search",0);
            bean.hide_time = jsonObject.optInt("hide_time",0);
            return bean;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
