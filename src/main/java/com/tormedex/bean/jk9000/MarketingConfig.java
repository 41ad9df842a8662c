/*
 * Maps a JSON string onto a config holding one mine-page item with title, link and icon, using
 * Gson for the mapping.
 */
package com.tormedex.bean.jk9000;

import com.google.gson.Gson;

import java.io.Serializable;

import org.json.JSONObject;

public class MarketingConfig implements Serializable {

    public MarketingItem mineItem;//	红包文案设置，JSON对象mineItem中title为文字文案，uri为跳转地址，iconUrl为工具栏右边图标地址
    public class MarketingItem implements Serializable{
        public String title;
        public String uri;
        public String iconUrl;
    }
    public static MarketingConfig parseJson(String jsonStr) {
        try {
            // Parsing with JSONObject first makes any string that is not a JSON object throw, so
            // the method returns null instead of passing it on to Gson.
            JSONObject jsonObject = new JSONObject(jsonStr);
            return new Gson().fromJson(jsonStr,MarketingConfig.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
