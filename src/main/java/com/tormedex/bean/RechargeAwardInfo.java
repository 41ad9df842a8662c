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
    public RechargeAwardInfo parseJSON(JSONObject jsonObject1) {
        super.parseJSON(jsonObject1);
        if (jsonObject1 != null) {
            subTitle = jsonObject1.optString("sub_title");
            mainTitle = jsonObject1.optString("main_title");
            giveDesc = jsonObject1.optString("give_desc");
            // color_style defaults to 1 when absent, while the other ints default to 0.
            style = jsonObject1.optInt("color_style", 1);
            id = jsonObject1.optInt("id");
            // The array is passed on as read, and is null when "recharge_awards" is absent.
            JSONArray avtiveGiveAwardsJsonArr = jsonObject1.optJSONArray("recharge_awards");
            rechargeAwardList = EquityAwardParser.parseRechargeAwardList(avtiveGiveAwardsJsonArr);
        }
        return this;
    }
}
