/*
 * Parses the task reward reply, taking the single "tips" text from "pri"; tips stays null when
 * "pri" is absent and is empty when only the key is missing.
 */
package com.tormedex.bean;

import org.json.JSONObject;

/**
 * 完成任务领取奖励的结果（223）
 */
public class DoTaskGiveGiftBeanInfo extends PublicBean<DoTaskGiveGiftBeanInfo> {

    public String tips;

    @Override
    public DoTaskGiveGiftBeanInfo parseJSON(JSONObject jsonObj) {
        super.parseJSON(jsonObj);
        if (jsonObj == null) {
            return this;
        }
        JSONObject pri = jsonObj.optJSONObject("pri");
        if (pri != null) {
            tips = pri.optString("tips");
        }
        return this;
    }
}
