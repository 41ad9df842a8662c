/*
 * Parses the missing-chapter reply: the public part through PublicBean, then content from "pri".
 */
package com.tormedex.bean;

import org.json.JSONObject;

/**
 * 缺失章节内容（241）
 */
public class MissContentBeanInfo extends PublicBean<MissContentBeanInfo> {

    public String content;

    @Override
    public MissContentBeanInfo parseJSON(JSONObject jsonObj) {
        super.parseJSON(jsonObj);
        if (jsonObj == null) {
            return this;
        }
        JSONObject pri = jsonObj.optJSONObject("pri");
        if (pri != null) {
            // optString gives an empty string, not null, when "pri" lacks "content".
            content = pri.optString("content");
        }
        return this;
    }
}
