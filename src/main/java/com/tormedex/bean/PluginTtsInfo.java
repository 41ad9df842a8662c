/*
 * Holds the three authorisation strings for the speech engine, copied from a JSON object. Missing
 * keys read as empty strings, and null input returns null, not this.
 */
package com.tormedex.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 语音合成引擎的授权信息
 */
public class PluginTtsInfo implements Serializable {

    public String appKey;

    public String secretKey;

    public String uid;

    /**
     * Null input gives null.
     */
    public PluginTtsInfo parseJSON(JSONObject json) {
        if (json == null) {
            return null;
        }
        appKey = json.optString("appKey");
        secretKey = json.optString("secretKey");
        uid = json.optString("uid");
        return this;
    }
}
