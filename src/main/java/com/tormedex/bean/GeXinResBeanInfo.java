package com.tormedex.bean;

import org.json.JSONObject;

/**
 * 推送平台上报的结果（136）: the public part tells the outcome.
 */
public class GeXinResBeanInfo extends PublicBean<GeXinResBeanInfo> {

    @Override
    public GeXinResBeanInfo parseJSON(JSONObject jsonObj) {
        super.parseJSON(jsonObj);
        return this;
    }
}
