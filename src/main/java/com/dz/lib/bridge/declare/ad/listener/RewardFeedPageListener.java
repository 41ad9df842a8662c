/*
 * Page-side callbacks for the reward feed screen: show with a first-open flag, show error, close,
 * scroll, bar click, window focus and reward.
 */
package com.dz.lib.bridge.declare.ad.listener;

import com.dz.lib.bridge.declare.ad.bean.RewardFeedAdConfig;
import com.dz.lib.bridge.declare.ad.bean.RewardResult;

public interface RewardFeedPageListener {
    /**
     * 页面展示
     */
    void onPageShow(String invoker, RewardFeedAdConfig adConfig, boolean firstOpen);

    void onPageShowError(String invoker, RewardFeedAdConfig adConfig);

    void onClose(String invoker, RewardFeedAdConfig adConfig);

    /**
     * RewardResult bundles earnings, award_times and the ad config.
     */
    void onReward(String invoker, RewardResult result);

    void onPageScroll(String adId, RewardFeedAdConfig adConfig);

    void onWindowFocusChanged(boolean isResumed);

    void onBarClick(String adId, RewardFeedAdConfig adConfig);
}
