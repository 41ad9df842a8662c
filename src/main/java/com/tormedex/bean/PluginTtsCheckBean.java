/*
 * Parses the result of a speech plugin check from the pri object: a speech model list, TTS
 * credential entries, a status and a message. Reading happens only when the parent PublicBean
 * reports success. available then needs both nested beans to be present.
 */
package com.tormedex.bean;

import org.json.JSONObject;

public class PluginTtsCheckBean extends PublicBean {


    /**
     * speechModel : {"list":[{"materialId":"1","materialIntro":"小甜（女）"},{"materialId":"3","materialIntro":"小天（男）"},{"materialId":"4","materialIntro":"小平（童声）"},{"materialId":"5","materialIntro":"小童（情感）"}]}
     * ttsInfo : [{"name":"app_id","value":"YOUR_APP_ID"},{"name":"api_key","value":"YOUR_API_KEY"},{"name":"secret_key","value":"YOUR_SECRET_KEY"}]
     * status : 0
     * msg :
     */

    public PluginSpeechModel speechModel;
    public PluginTtsInfo ttsInfo;
    public int status;
    public String msg;

    @Override
    public PluginTtsCheckBean parseJSON(JSONObject paramJSONObject) {
        super.parseJSON(paramJSONObject);
        if (isSuccess()) {
            JSONObject pri = paramJSONObject.optJSONObject("pri");
            if (pri != null) {
                JSONObject speechModel = pri.optJSONObject("speechModel");
                // The nested objects may be null and are passed on unchanged. available checks the
                // beans the parsers return.
                this.speechModel = new PluginSpeechModel().parseJson(speechModel);
                JSONObject ttsInfo = pri.optJSONObject("ttsInfo");
                this.ttsInfo = new PluginTtsInfo().parseJSON(ttsInfo);

                status = pri.optInt("status");
                msg = pri.optString("msg");
            }
        }
        return this;
    }

    public boolean available() {
        return speechModel != null && ttsInfo != null;
    }

}
