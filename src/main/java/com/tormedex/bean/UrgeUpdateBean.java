package com.tormedex.bean;

import org.json.JSONObject;

/**
 * 催更的结果（450）: the public part tells the outcome.
 */
public class UrgeUpdateBean extends PublicBean<UrgeUpdateBean> {

    @Override
    public UrgeUpdateBean parseJSON(JSONObject jsonObj) {
        super.parseJSON(jsonObj);
        return this;
    }
}
