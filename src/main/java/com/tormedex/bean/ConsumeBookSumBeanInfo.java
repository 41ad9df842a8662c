/*
 * Parses the per-book consumption list reply: each object in "consumeSumBeans" of "pri" becomes a
 * ConsumeBookSumBean, and isExistData reports whether any row arrived.
 */
package com.tormedex.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 消费记录：按书汇总（280）
 */
public class ConsumeBookSumBeanInfo extends PublicBean<ConsumeBookSumBeanInfo> {

    public List<ConsumeBookSumBean> consumeSumBeans;

    /**
     * False before parsing, when "pri" or the array is missing, or when the array held no objects;
     * true from one row up.
     */
    public boolean isExistData() {
        return consumeSumBeans != null && consumeSumBeans.size() > 0;
    }

    @Override
    public ConsumeBookSumBeanInfo parseJSON(JSONObject jsonObj) {
        super.parseJSON(jsonObj);
        if (jsonObj == null) {
            return this;
        }
        JSONObject pri = jsonObj.optJSONObject("pri");
        if (pri != null) {
            JSONArray array = pri.optJSONArray("consumeSumBeans");
            if (array != null) {
                // Entries that are not objects are skipped, so an array of three items where one
                // is a string yields two rows.
                consumeSumBeans = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    if (item != null) {
                        consumeSumBeans.add(new ConsumeBookSumBean().parseJSON(item));
                    }
                }
            }
        }
        return this;
    }
}
