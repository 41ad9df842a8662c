/*
 * Holds a recharge award block read from the top level of the given object. The award items are
 * parsed by EquityAwardParser from recharge_awards.
 */
package com.tormedex.bean;

import java.util.List;

import app.common.EquityAwardParser;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description 订购赠送金额超过多少信息
 */

public class RechargeAwardInfo extends PublicBean<RechargeAwardInfo> {

    public String subTitle;
    public int style;
    public String mainTitle;
    public String giveDesc;
    public int id;
    public List<RechargeAwardItemInfo> rechargeAwardList;

    @Override
    public RechargeAwardInfo parseJSON(JSONObject jsonObject) {
        // super.parseJSON runs before the null check, so it also receives null.
        super.parseJSON(jsonObject);
        if (jsonObject != null) {
            subTitle = jsonObject.optString("sub_title");
            mainTitle = jsonObject.optString("main_title");
            giveDesc = jsonObject.optString("give_desc");
            // A missing color_style gives 1 rather than optInt's usual 0.
            style = jsonObject.optInt("color_style", 1);
            id = jsonObject.optInt("id");
            JSONArray avtiveGiveAwardsJsonArr = jsonObject.optJSONArray("recharge_awards");
            // The array is null when recharge_awards is absent, and it is passed to the parser as
            // is.
            rechargeAwardList = EquityAwardParser.parseRechargeAwardList(avtiveGiveAwardsJsonArr);
        }
        return this;
    }
}
