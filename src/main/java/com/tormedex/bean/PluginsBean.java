/*
 * Parses the plugin list response, keeping only the TTS plugin from pri.ttsPlugin2, and only after
 * the parent reports success.
 */
package com.tormedex.bean;

import org.json.JSONObject;

public class PluginsBean extends PublicBean {
    public PluginTts ttsPlugin;

    @Override
    public PluginsBean parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        if (isSuccess()) {
            JSONObject localJSONObject = jsonObject.optJSONObject("pri");
            if (localJSONObject != null) {
                // PluginTts.parseJSON returns null for a missing key, so ttsPlugin may be null.
                ttsPlugin = (new PluginTts()).parseJSON(localJSONObject.optJSONObject("ttsPlugin2"));
            }
        }
        return this;
    }
}
