package com.tormedex.bean;

import org.json.JSONObject;

/**
 * 剪贴板口令校验的结果: the public part tells the outcome.
 */
public class CheckClipBean extends PublicBean<CheckClipBean> {

    @Override
    public CheckClipBean parseJSON(JSONObject jsonObj) {
        super.parseJSON(jsonObj);
        return this;
    }
}
