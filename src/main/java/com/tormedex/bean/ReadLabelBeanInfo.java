/*
 * Parses the cover-image object of the reading-preference guide into two url lists. The whole
 * object's JSON text is also kept in readLabeJson so it can be stored as is.
 */
package com.tormedex.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 阅读偏好引导页的封面图（230 的一部分）: {"manImgs":[...],"womanImgs":[...]}. readLabeJson keeps
 * the object as text for the prefs.
 */
public class ReadLabelBeanInfo implements Serializable {

    public String readLabeJson;

    public List<String> manImgs;

    public List<String> womanImgs;

    public ReadLabelBeanInfo parseJSON(JSONObject json) {
        if (json == null) {
            return this;
        }
        readLabeJson = json.toString();
        manImgs = toList(json.optJSONArray("manImgs"));
        womanImgs = toList(json.optJSONArray("womanImgs"));
        return this;
    }

    /**
     * Returns null for an absent array but a list, possibly empty, otherwise. Empty strings are
     * dropped, so list positions can shift against the source array.
     */
    private static List<String> toList(JSONArray array) {
        if (array == null) {
            return null;
        }
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            String value = array.optString(i);
            if (value != null && value.length() > 0) {
                list.add(value);
            }
        }
        return list;
    }
}
