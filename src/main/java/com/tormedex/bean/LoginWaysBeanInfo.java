/*
 * Turns a JSON array of login ways into a list of LoginWayBean, one per object element, in array
 * order.
 */
package com.tormedex.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 登录方式列表（230 下发, kept in the prefs as a JSON array）
 */
public class LoginWaysBeanInfo implements Serializable {

    public List<LoginWayBean> loginWayBeanList;

    public LoginWaysBeanInfo parseJSONArray(JSONArray array) {
        // The list is always replaced by a new one, so a null array gives an empty list, never
        // null, and entries from an earlier call are dropped.
        loginWayBeanList = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    loginWayBeanList.add(new LoginWayBean().parseJSON(item));
                }
            }
        }
        return this;
    }
}
