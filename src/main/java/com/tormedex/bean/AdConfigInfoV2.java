/*
 * Parses ad configuration: once the superclass parse reports success, two AdIdParser objects are
 * built from the "step_info" and "red_envelope" objects inside "pri"; on failure or a missing
 * "pri", both fields keep their previous values.
 */
package com.tormedex.bean;

import org.json.JSONObject;

import app.model.AdIdParser;

/**
 *
 *         广告配置信息
 */

public class AdConfigInfoV2 extends PublicBean<AdConfigInfoV2> {

    public AdIdParser stepInfo;
    public AdIdParser redEnvelope;

    public AdConfigInfoV2() {

    }

    @Override
    public AdConfigInfoV2 parseJSON(JSONObject jsonObjectRoot) {
        super.parseJSON(jsonObjectRoot);
        if (isSuccess()) {// 只有请求成功时才解析广告配置
            JSONObject jsonObjectPri = jsonObjectRoot.optJSONObject("pri");
            if (jsonObjectPri != null) {
                // optJSONObject yields null for an absent or non-object key, and that null is
                // handed to parseJson unchanged.
                AdIdParser stepInfo = new AdIdParser();
                stepInfo.parseJson(jsonObjectPri.optJSONObject("step_info"));
                this.stepInfo = stepInfo;

                AdIdParser redEnvelope = new AdIdParser();
                redEnvelope.parseJson(jsonObjectPri.optJSONObject("red_envelope"));
                this.redEnvelope = redEnvelope;
            }
        }

        return this;
    }
}
