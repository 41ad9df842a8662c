package com.tormedex.bean;

import org.json.JSONObject;

/**
 * 申请注销前是否已阅读
 */
public class LogoutVerifyInfo extends PublicBean {

    public int status; //阅读状态， 0:未阅读， 1:已阅读
    public String msg; //注销前提示语

    @Override
    public LogoutVerifyInfo parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        // The response must be non-null; "pri" may be absent. Status 1 means the notice was
        // read.
        JSONObject pri = jsonObject.optJSONObject("pri");
        if (pri != null) {
            status = pri.optInt("status");
            msg = pri.optString("msg");
        }

        return this;
    }


}
