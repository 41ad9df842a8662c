/*
 * Reads the user rights reply: the public part first, then one EquityAwardItemInfo per object in
 * pri.list.
 */
package com.tormedex.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户权益列表（425）
 */
public class UserRightsInfo extends PublicBean<UserRightsInfo> {

    public List<EquityAwardItemInfo> list;

    @Override
    public UserRightsInfo parseJSON(JSONObject jsonObj) {
        super.parseJSON(jsonObj);
        if (jsonObj == null) {
            return this;
        }
        JSONObject pri = jsonObj.optJSONObject("pri");
        if (pri != null) {
            JSONArray array = pri.optJSONArray("list");
            // list stays null when pri or its array is missing, but becomes an empty list for an
            // empty array, so callers must handle both cases.
            if (array != null) {
                list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    if (item != null) {
                        list.add(new EquityAwardItemInfo().parseJSON(item));
                    }
                }
            }
        }
        return this;
    }
}
