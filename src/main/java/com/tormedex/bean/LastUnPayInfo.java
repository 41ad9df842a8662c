/*
 * Holds the last unpaid order. It is filled from "pri" only after the shared PublicBean parse has
 * run and isSuccess has returned true.
 */
package com.tormedex.bean;

import org.json.JSONObject;

public class LastUnPayInfo extends PublicBean<LastUnPayInfo> {

    public String id; //订单id
    public String price; //支付金额
    public String type;  //"商品类型 0书币充值 1非续期会员充值 2续期会员充值",
    public int awardAmount; //购买奖励书币数量
    public int watchPoint; //观看点数
    public int countDown;  // 支付倒计时 单位:毫秒


    @Override
    public LastUnPayInfo parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);

        // When isSuccess returns false, the order fields keep their defaults, null for strings and
        // 0 for numbers.
        if (isSuccess()) {
            JSONObject pri = jsonObject.optJSONObject("pri");
            if (pri != null) {
                id = pri.optString("id");
                price = pri.optString("price");
                watchPoint = pri.optInt("watchPoint");
                awardAmount = pri.optInt("awardAmount");
                type = pri.optString("type");
                countDown = pri.optInt("countDown");
            }
        }

        return this;
    }

}
