/*
 * Parses audiobook purchase info: when "pri" exists, its id, title, status codes and display
 * strings are copied into public fields for the caller to show.
 */
package com.tormedex.bean;

import org.json.JSONObject;

/**
 *
 *         听书订购信息
 */
public class AudioPartPayInfo extends PublicBean<AudioPartPayInfo> {

    public String id;
    public String title;
    public int payStatus;
    public int userStatus;
    public String payMsg;//购买提示(显示弹窗)
    public String payTip;//订购提示
    public String userBalance;//用户余额显示
    public String price;//订购价格


    @Override
    public AudioPartPayInfo parseJSON(JSONObject jsonObjectRoot) {
        super.parseJSON(jsonObjectRoot);
        JSONObject jsonObjectPri = jsonObjectRoot.optJSONObject("pri");
        // Without "pri", no field is touched; with it, absent strings become "" and an absent
        // pay_status or user_status becomes 0 through optString and optInt.
        if (jsonObjectPri != null) {
            id = jsonObjectPri.optString("id");
            title = jsonObjectPri.optString("title");
            payStatus = jsonObjectPri.optInt("pay_status");
            userStatus = jsonObjectPri.optInt("user_status");
            payMsg = jsonObjectPri.optString("pay_msg");
            payTip = jsonObjectPri.optString("pay_tip");
            userBalance = jsonObjectPri.optString("user_balance");

            price = jsonObjectPri.optString("price");
        }

        return this;
    }
}
