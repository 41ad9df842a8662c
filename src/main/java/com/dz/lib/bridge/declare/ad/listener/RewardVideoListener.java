/*
 * Reward video callbacks keyed by ad id; load errors carry a code and a message, while video
 * errors carry neither.
 */
package com.dz.lib.bridge.declare.ad.listener;

public interface RewardVideoListener {
    void onLoad(String adId);

    void onError(String adId, String errorCode, String errorMsg);

    void onLoaded(String adId);

    void onAdShow(String adId);

    void onAdVideoBarClick(String adId);

    void onAdClose(String adId);

    void onVideoError(String adId);

    void onReward(String adId);
}
