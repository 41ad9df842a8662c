package com.tormedex.bean;

import org.json.JSONObject;

/**
 * 获取登录验证码的结果（220）: the public part tells the outcome.
 */
public class LoginVerifyCodeBeanInfo extends PublicBean<LoginVerifyCodeBeanInfo> {

    @Override
    public LoginVerifyCodeBeanInfo parseJSON(JSONObject jsonObj) {
        super.parseJSON(jsonObj);
        return this;
    }
}
