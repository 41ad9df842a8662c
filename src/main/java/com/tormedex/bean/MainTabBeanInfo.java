package com.tormedex.bean;

import java.io.Serializable;

import org.json.JSONArray;

/**
 * 首页tab配置（230 的一部分）: tabJson keeps the tab list (a JSON array of MainTabBean) as text
 * for the prefs.
 */
public class MainTabBeanInfo implements Serializable {

    public String tabJson;

    public MainTabBeanInfo parseJSON(JSONArray array) {
        if (array != null) {
            tabJson = array.toString();
        }
        return this;
    }
}
