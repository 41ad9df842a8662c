/*
 * Parses the third-level consumption reply: each object in "consumeThirdBeans" of "pri" becomes a
 * ConsumeThirdBean, and isExistData reports whether any row arrived.
 */
package com.tormedex.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 消费记录：三级（282）
 */
public class ConsumeThirdBeanInfo extends PublicBean<ConsumeThirdBeanInfo> {

    public List<ConsumeThirdBean> consumeThirdBeans;

    /**
     * False before parsing, when "pri" or the array is missing, or when the array held no objects;
     * true from one row up.
     */
    public boolean isExistData() {
        return consumeThirdBeans != null && consumeThirdBeans.size() > 0;
    }

    @Override
    public ConsumeThirdBeanInfo parseJSON(JSONObject jsonObj) {
        super.parseJSON(jsonObj);
        if (jsonObj == null) {
            return this;
        }
        JSONObject pri = jsonObj.optJSONObject("pri");
        if (pri != null) {
            JSONArray array = pri.optJSONArray("consumeThirdBeans");
            if (array != null) {
                // Entries that are not objects are skipped, so an array of three items where one
                // is a string yields two rows.
                consumeThirdBeans = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    if (item != null) {
                        consumeThirdBeans.add(new ConsumeThirdBean().parseJSON(item));
                    }
                }
            }
        }
        return this;
    }
}
