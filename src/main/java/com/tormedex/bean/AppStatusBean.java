/*
 * Parses the app status response in two passes: Gson fills a new instance from the "pri" object,
 * then parseJSON runs on the whole root. The result is also kept in the static instance field.
 */
package com.tormedex.bean;

import com.google.gson.Gson;

import java.io.Serializable;

import org.json.JSONObject;

/**
 *
 *         App常规状态查询接口
 */
public class AppStatusBean extends PublicBean {

    public SignStatus signRedDot;
    public static AppStatusBean instance;

    private AppStatusBean() {

    }

    public static AppStatusBean parse(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);

            JSONObject dataBody = jsonObject.optJSONObject("pri");
            jsonObject.optJSONObject("pub");

            // A missing "pri" makes dataBody null, so toString throws and the catch returns null.
            instance = new Gson().fromJson(dataBody.toString(), AppStatusBean.class);
            instance.parseJSON(jsonObject);
            return instance;

        } catch (Exception e) {
            return null;
        }
    }

    public class SignStatus implements Serializable {
        public int isSign;//是否签到
        public int toReceiveNum;//未领取奖励数
        public int awardType;
        public int signAmount;//总次数

    }
}
