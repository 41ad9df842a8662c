/*
 * Holds the text-to-speech plugin settings: an enable flag, a zip url, a version, a speech model
 * and a local directory. An instance can be filled from JSON, copied from another instance, and
 * written back out with toJSON. isEnable requires the flag to be 1 and a non-null url.
 */
package com.tormedex.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.dz.lib.utils.ALog;
import com.iss.bean.BaseBean;

import org.json.JSONObject;

public class PluginTts extends BaseBean<PluginTts> {
    /**
     * isEnable : 0
     * zipUrl : www
     * version : 1
     */
    public int isEnable;
    public String zipUrl;
    public int version;
    public String speechModel;
    public String dirPath;

    public PluginTts() {
    }

    public boolean isEnable() {
        // optString yields an empty string, not null, for a missing zipUrl, so a parsed bean
        // passes this check even without a url.
        return isEnable == 1 && zipUrl != null;
    }

    @Override
    public JSONObject toJSON() {
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("isEnable", isEnable);
            jSONObject.put("zipUrl", zipUrl);
            jSONObject.put("version", version);
            jSONObject.put("speechModel", speechModel);
            jSONObject.put("dirPath", dirPath);
            return jSONObject;
        } catch (Exception e) {
            // Any failure while building the object logs the stack trace, and toJSON then returns
            // null.
            ALog.printStackTrace(e);
            return null;
        }
    }

    /**
     * Copies each field from the source; a null source leaves every default.
     */
    public PluginTts(PluginTts pluginTts) {
        if (pluginTts != null) {
            isEnable = pluginTts.isEnable;
            zipUrl = pluginTts.zipUrl;
            version = pluginTts.version;
            speechModel = pluginTts.speechModel;
            dirPath = pluginTts.dirPath;
        }
    }


    @Override
    public PluginTts parseJSON(JSONObject paramJSONObject) {
        if (paramJSONObject == null) {
            return null;
        }
        isEnable = paramJSONObject.optInt("isEnable");
        // dirPath is not read here, so parsing leaves whatever it held, while toJSON still writes
        // it. A null input returns null instead of this.
        zipUrl = paramJSONObject.optString("zipUrl");
        version = paramJSONObject.optInt("version");
        speechModel = paramJSONObject.optString("speechModel");
        return this;
    }

    @Override
    public ContentValues beanToValues() {
        return null;
    }

    @Override
    public PluginTts cursorToBean(Cursor paramCursor) {
        return null;
    }
}
