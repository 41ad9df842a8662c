/*
 * Holds the result of a claim request, reading message and status from pri only when the base bean
 * reports success. Otherwise message stays null and status stays 0.
 */
package com.tormedex.bean;

import org.json.JSONObject;

/**
 * 活动，首发，限免，免费听 领取接口bean
 *
 */
public class ReceiveFreeBean extends PublicBean {

    public String message;

    public int status;

    @Override
    public ReceiveFreeBean parseJSON(JSONObject jsonObj) {
        super.parseJSON(jsonObj);
        if (isSuccess()) {
            JSONObject objPri = jsonObj.optJSONObject("pri");
            if (objPri != null) {
                message = objPri.optString("message");
                status = objPri.optInt("status");

            }
        }
        return this;
    }
}
