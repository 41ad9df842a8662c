package com.tormedex.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 一种登录方式; key names the way (LoginWayUtils.getLoginWayCode maps it to a code).
 */
public class LoginWayBean implements Serializable {

    public String key;

    public LoginWayBean parseJSON(JSONObject json) {
        if (json != null) {
            key = json.optString("key");
        }
        return this;
    }
}
