/*
 * Reads the result of cancelling auto-renewal. After the inherited parse, status and msg are read
 * from the "pri" object only when isSuccess() holds, and isCancelSuccess is true only for status
 * 1.
 */
package com.tormedex.bean;

import org.json.JSONObject;

/**
 * CancelAutoBuyVipBean
 */
public class CancelAutoBuyVipBean extends PublicBean<CancelAutoBuyVipBean> {

    private int status;

    public String msg;


    public boolean isCancelSuccess() {
        return status == 1;
    }

    @Override
    public CancelAutoBuyVipBean parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);

        if (isSuccess()) {

            JSONObject priObject = jsonObject.optJSONObject("pri");

            if (priObject != null) {
                status = priObject.optInt("status");
                msg = priObject.optString("msg");
            }

        }

        return this;
    }
}
