package com.tormedex.bean;

import org.json.JSONObject;

/**
 * 用户成长任务上报的结果（198）: the public part tells the outcome.
 */
public class UserGrowBean extends PublicBean<UserGrowBean> {

    @Override
    public UserGrowBean parseJSON(JSONObject jsonObj) {
        super.parseJSON(jsonObj);
        return this;
    }
}
