/*
 * Handles callNo 1008. The reply JSON passes through parse and normalize unchanged. onResult then
 * stores any non-empty string both in the ad manager singleton and in app preferences.
 */
package config;

import android.text.TextUtils;

import ad2.AdManagerImpl;
import app.common.AppPrefs;

public class AdSdkConfigLoader extends ConfigLoader {
    @Override
    public String getCallNo() {
        return "1008";
    }

    @Override
    public Object parse(String json) {
        return normalize(json);
    }

    public String normalize(String json) {
        return json;
    }

    @Override
    public void onResult(Object resultBean) {
        String trimJson = (String) resultBean;

        saveConfig(trimJson);
    }

    public void saveConfig(String trimJson) {
        // A null or empty reply is ignored, so the previously saved config stays in place in both
        // stores.
        if (!TextUtils.isEmpty(trimJson)) {
            AdManagerImpl.getInstance().setAdSdkConfig(trimJson);
            AppPrefs.getInstance().setAdSdkConfig(trimJson);
        }
    }
}
