/*
 * Copies the registration part of a reply into flat fields. Missing string keys read as empty and
 * missing int keys as 0, so isNewUser, readTime, sexPageConfig and oldUserSex all default to 0.
 */
package com.tormedex.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 注册信息（230 的一部分）
 */
public class RegisterBean implements Serializable {

    public String userId;

    public String user_avater;

    /**
     * "1" male, "2" female reading preference.
     */
    public String user_sex;

    public String phoneNum;

    public String channelFee;

    public String first_channel_code;

    public String inviteResult;

    /**
     * Portal url; empty means the default one.
     */
    public String basicUrl;

    public int readTime;

    /**
     * 1: a newly registered user.
     */
    public int isNewUser;

    public int sexPageConfig;

    public int oldUserSex;

    public RegisterBean parseJSON(JSONObject json) {
        // Null input returns this with every field untouched, unlike PluginTtsInfo, which returns
        // null.
        if (json == null) {
            return this;
        }
        userId = json.optString("userId");
        user_avater = json.optString("user_avater");
        // user_sex is kept as a string, so compare it with "1" or "2", not with numbers.
        user_sex = json.optString("user_sex");
        phoneNum = json.optString("phoneNum");
        channelFee = json.optString("channelFee");
        first_channel_code = json.optString("first_channel_code");
        inviteResult = json.optString("inviteResult");
        basicUrl = json.optString("basicUrl");
        readTime = json.optInt("readTime");
        isNewUser = json.optInt("isNewUser");
        sexPageConfig = json.optInt("sexPageConfig");
        oldUserSex = json.optInt("oldUserSex");
        return this;
    }
}
