/*
 * Parses the recharge-record reply: the public part through PublicBean, then each object in
 * "pri"."recordBeans" into a NewRechargeRecordBean, kept in array order.
 */
package com.tormedex.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 充值记录（278）
 */
public class NewRechargeRecordBeanInfo extends PublicBean<NewRechargeRecordBeanInfo> {

    public List<NewRechargeRecordBean> recordBeans;

    @Override
    public NewRechargeRecordBeanInfo parseJSON(JSONObject jsonObj) {
        super.parseJSON(jsonObj);
        if (jsonObj == null) {
            return this;
        }
        JSONObject pri = jsonObj.optJSONObject("pri");
        if (pri != null) {
            JSONArray array = pri.optJSONArray("recordBeans");
            // recordBeans stays null when "pri" or the array is absent but is an empty list for an
            // empty array, so callers must check both. Entries that are not objects are skipped.
            if (array != null) {
                recordBeans = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    if (item != null) {
                        recordBeans.add(new NewRechargeRecordBean().parseJSON(item));
                    }
                }
            }
        }
        return this;
    }
}
