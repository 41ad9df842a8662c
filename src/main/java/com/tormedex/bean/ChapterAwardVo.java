/*
 * Reads the tip, icon, received flag and award list straight from the given object, without
 * calling the inherited parse. A null object leaves every field unset and still returns this.
 */
package com.tormedex.bean;

import java.util.List;

import app.common.EquityAwardParser;

import org.json.JSONObject;

/**
 * 引导开通权益卡的奖励
 */
public class ChapterAwardVo extends PublicBean<ChapterAwardVo> {

    public String tip;//提示文案
    public String icon;//显示在左侧文本的卡片icon地址
    public boolean receive;//是否领取
    public List<AwardVo> awardList;//奖励列表

    @Override
    public ChapterAwardVo parseJSON(JSONObject json) {
        if (json != null) {
            tip = json.optString("tip");
            icon = json.optString("icon");
            receive = json.optBoolean("receive");
            awardList = EquityAwardParser.parseAwardList(json.optJSONArray("awardList"));
        }
        return this;
    }
}
