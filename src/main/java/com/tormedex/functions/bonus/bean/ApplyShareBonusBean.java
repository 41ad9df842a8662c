/*
 * Holds the outcome of a bonus sign-up request: after the inherited parsing, code and message are
 * read from the "pri" object, and success means code is "0".
 */
package com.tormedex.functions.bonus.bean;

import com.tormedex.bean.PublicBean;

import org.json.JSONObject;

/**
 * 报名奖金bean
 *
 */

public class ApplyShareBonusBean extends PublicBean {


    public String code;
    public String message;


    @Override
    public boolean isSuccess() {
        // A missing "pri" object leaves code null, which counts as failure.
        return "0".equals(code);
    }


    @Override
    public ApplyShareBonusBean parseJSON(JSONObject jsonObj) {

        super.parseJSON(jsonObj);
        if (null != jsonObj) {
            JSONObject jsonObject = jsonObj.optJSONObject("pri");
            if (null != jsonObject) {
                code = jsonObject.optString("code");
                message = jsonObject.optString("message");
            }
        }
        return this;


    }


}
