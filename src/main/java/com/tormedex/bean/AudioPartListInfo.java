/*
 * Parses the audiobook voice list: the "common" and "quality" arrays under "pri" each become a
 * list of PluginSpeechModel, one per object entry, and contailData reports whether either list has
 * anything.
 */
package com.tormedex.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 听书语音列表实体类
 *
 */
public class AudioPartListInfo extends PublicBean<AudioPartListInfo> {

    public List<PluginSpeechModel> common;
    public List<PluginSpeechModel> quality;

    /**
     * True when at least one list is non-null and non-empty; before parsing, or when both arrays
     * are absent or empty, it is false.
     */
    public boolean contailData() {
        return (common != null && common.size() > 0) || (quality != null && quality.size() > 0);
    }

    @Override
    public AudioPartListInfo parseJSON(JSONObject jsonObjectRoot) {
        super.parseJSON(jsonObjectRoot);
        JSONObject jsonObjectPri = jsonObjectRoot.optJSONObject("pri");
        if (jsonObjectPri != null) {
            JSONArray jsonArrayCommon = jsonObjectPri.optJSONArray("common");
            if (jsonArrayCommon != null) {
                // A list is replaced only when its array exists; otherwise the field keeps
                // whatever it held before, which is null on a fresh object.
                common = new ArrayList<>();
                for (int i = 0; i < jsonArrayCommon.length(); i++) {
                    JSONObject jsonObj = jsonArrayCommon.optJSONObject(i);
                    // Entries that are not JSON objects are skipped, so a list can be shorter than
                    // its array; for example, [{...}, 5] gives one model.
                    if (jsonObj != null) {
                        PluginSpeechModel pluginSpeechModel = new PluginSpeechModel();
                        pluginSpeechModel.parseJson(jsonObj);
                        common.add(pluginSpeechModel);
                    }
                }
            }

            JSONArray jsonArrayQuality = jsonObjectPri.optJSONArray("quality");
            if (jsonArrayQuality != null) {
                quality = new ArrayList<>();
                for (int i = 0; i < jsonArrayQuality.length(); i++) {
                    JSONObject jsonObj = jsonArrayQuality.optJSONObject(i);
                    if (jsonObj != null) {
                        PluginSpeechModel pluginSpeechModel = new PluginSpeechModel();
                        pluginSpeechModel.parseJson(jsonObj);
                        quality.add(pluginSpeechModel);
                    }
                }
            }
        }
        return this;
    }

}
