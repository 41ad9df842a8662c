/*
 * Holds sign-in tips and sign data, read from the top level of the given object without calling
 * the base-class parse. A null object returns this unchanged.
 */
package com.tormedex.bean;

import org.json.JSONObject;

/**
 * 福利签到
 *
 */
public class SignDataBean extends PublicBean<SignDataBean> {
    public String unsignin_tip;//未签到标题
    public String signin_tip;//已签到标题
    public String signType;
    /**
     * signNum is kept as text, exactly as sent.
     */
    public String signNum;
    public String url;


    @Override
    public SignDataBean parseJSON(JSONObject jsonObject) {
        if (jsonObject != null) {
            unsignin_tip = jsonObject.optString("unsignin_tip");
            signin_tip = jsonObject.optString("signin_tip");
            signType = jsonObject.optString("signType");
            signNum = jsonObject.optString("signNum");
        }

        return this;
    }

}
