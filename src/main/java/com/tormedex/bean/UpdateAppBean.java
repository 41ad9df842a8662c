package com.tormedex.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 版本更新（230 的一部分）. Kept in the prefs through Gson, so it holds plain fields only.
 */
public class UpdateAppBean implements Serializable {

    public String updateVersion;

    public String introduction;

    public String downloadUrl;

    /**
     * "1": the app cannot be used until it is updated.
     */
    public String mustUpdate;

    public boolean isForceUpdate() {
        return "1".equals(mustUpdate);
    }

    public UpdateAppBean parseJSON(JSONObject json) {
        if (json == null) {
            return this;
        }
        updateVersion = json.optString("updateVersion");
        introduction = json.optString("introduction");
        downloadUrl = json.optString("downloadUrl");
        mustUpdate = json.optString("mustUpdate");
        return this;
    }
}
