/*
 * Parses the reply to a gift claim, reading result, msg, tips and desc from the "pri" object.
 */
package com.tormedex.functions.newusergift.bean;

import com.tormedex.bean.PublicBean;

import org.json.JSONObject;

public class NewUserGiftReceiveBean extends PublicBean<NewUserGiftReceiveBean> {

    public int result; //结果
    public String msg;
    public String tips;
    public String desc;

    @Override
    public NewUserGiftReceiveBean parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        // The fields keep their defaults (0 and null) unless the response succeeds and "pri" is
        // present. Missing keys inside "pri" become 0 or "".
        if (isSuccess()) {
            JSONObject obj = jsonObject.optJSONObject("pri");
            if (obj != null) {
                result = obj.optInt("result");
                msg = obj.optString("msg");
                tips = obj.optString("tips");
                desc = obj.optString("desc");
            }
        }
        return this;
    }
}
