/*
 * Describes one button on the order page, parsed from JSON, whose type code selects its behaviour:
 * 3 for a monthly package, 6 for an ad, 8 for a reward feed. For type 8, parseJSON also builds a
 * RewardFeedAdConfig. canShowRewardFeed then requires ad support at position 30, type 8 and that
 * config, and canAutoShowRewardFeed adds autoClick == 1.
 */
package com.tormedex.bean;

import com.dz.lib.bridge.declare.ad.bean.RewardFeedAdConfig;

import org.json.JSONObject;

import ad2.AdManagerImpl;

public class OrderBottomBtnBean extends PublicBean<OrderBottomBtnBean> {
    public String id; //按钮的id
    public String name;//按钮的名称
    //按钮类型：3 包月，6 广告，8 激励流
    public int type;
    public String imgUrl;//按钮的样式，考虑扩展其他样式的按钮，此处作为备用
    public String url;//按钮的跳转地址
    public int remainNum;//按钮显示的数量
    //是否自动点击
    public int autoClick;
    public RewardFeedAdConfig rewardFeedAd;

    /**
     * 是否是激励流免广告类型
     */
    public boolean isRewardFeedType() {
        return type == 8;
    }

    @Override
    public OrderBottomBtnBean parseJSON(JSONObject jsonObject) {
        // The parent parses its shared fields first. For null input the reads below are skipped,
        // so type stays 0 and matches none of the button kinds.
        super.parseJSON(jsonObject);
        if (jsonObject != null) {
            id = jsonObject.optString("id");
            name = jsonObject.optString("name");
            type = jsonObject.optInt("type");
            imgUrl = jsonObject.optString("imgUrl");
            url = jsonObject.optString("url");
            remainNum = jsonObject.optInt("remainNum");
            autoClick = jsonObject.optInt("autoClick");
            // The nested config is read only for type 8, so rewardFeedAd stays null for every
            // other type even when the key is present.
            if (type == 8) {
                JSONObject feedObject = jsonObject.optJSONObject("rewardFeedAd");
                if (feedObject != null) {
                    rewardFeedAd = RewardFeedAdConfig.parseJson(feedObject.toString());
                    rewardFeedAd.from = 1;
                }
            }
        }
        return this;
    }

    /**
     * 是否广告类型
     */
    public boolean isAdType() {
        return type == 6;
    }

    /**
     * 是否是包月活动按钮
     *
     * @return true or false
     */
    public boolean isLotOrder() {
        return type == 3;
    }

    /**
     * 是否可用激励流类型
     *
     * @return true or false
     */
    public boolean canShowRewardFeed() {
        // The checks run in order and the first failing one returns false.
        if (!AdManagerImpl.getInstance().isSupportAdByPosition(30)) {
            return false;
        }
        if (!isRewardFeedType()) {
            return false;
        }
        return rewardFeedAd != null;
    }

    // 可以自动展示激励流
    public boolean canAutoShowRewardFeed() {
        // Example: type 8 with a config and autoClick 1 returns true when position 30 is
        // supported; with autoClick 0 the result is false.
        return canShowRewardFeed() && autoClick == 1;
    }
}
