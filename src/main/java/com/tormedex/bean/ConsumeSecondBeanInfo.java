/*
 * Parses the second-level consumption reply: each object in "consumeSecondBeans" of "pri" becomes
 * a ConsumeSecondBean, and isExistData reports whether any row arrived.
 */
package com.tormedex.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 消费记录：二级（281）
 */
public class ConsumeSecondBeanInfo extends PublicBean<ConsumeSecondBeanInfo> {

    public List<ConsumeSecondBean> consumeSecondBeans;

    /**
     * False before parsing, when "pri" or the array is missing, or when the array held no objects;
     * true from one row up.
     */
    public boolean isExistData() {
        return consumeSecondBeans != null && consumeSecondBeans.size() > 0;
    }

    @Override
    public ConsumeSecondBeanInfo parseJSON(JSONObject jsonObj) {
        super.parseJSON(jsonObj);
        if (jsonObj == null) {
            return this;
        }
        JSONObject pri = jsonObj.optJSONObject("pri");
        if (pri != null) {
            JSONArray array = pri.optJSONArray("consumeSecondBeans");
            if (array != null) {
                // Entries that are not objects are skipped, so an array of three items where one
                // is a number yields two rows.
                consumeSecondBeans = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    if (item != null) {
                        consumeSecondBeans.add(new ConsumeSecondBean().parseJSON(item));
                    }
                }
            }
        }
        return this;
    }
}
