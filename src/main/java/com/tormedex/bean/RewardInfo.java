/*
 * Holds a reward popup's message, status, bottom tip and receive flag, all read from the pri
 * block.
 */
package com.tormedex.bean;

import org.json.JSONObject;

/**
 * Description 阅读页异形屏激活弹窗
 */
public class RewardInfo extends PublicBean<RewardInfo> {

    public String status;
    /**
     * 弹窗顶部文字
     */
    public String message;
    /**
     * 底部文字
     */
    public String bottomTip;
    /**
     * 是否领取
     */
    public boolean receive;


    @Override
    public RewardInfo parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        // A null object or a missing pri returns this with the fields unset.
        if (jsonObject != null) {
            JSONObject objPri = jsonObject.optJSONObject("pri");
            if (objPri != null) {
                message = objPri.optString("message");
                status = objPri.optString("status");
                bottomTip = objPri.optString("bottomTip");
                // optBoolean gives false when receive is absent.
                receive = objPri.optBoolean("receive");
            }
        }
        return this;
    }
}
