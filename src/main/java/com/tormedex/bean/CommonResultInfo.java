package com.tormedex.bean;

import org.json.JSONObject;

/**
 * 通用结果（375）: the public part tells the outcome.
 */
public class CommonResultInfo extends PublicBean<CommonResultInfo> {

    @Override
    public CommonResultInfo parseJSON(JSONObject jsonObj) {
        super.parseJSON(jsonObj);
        return this;
    }
}
