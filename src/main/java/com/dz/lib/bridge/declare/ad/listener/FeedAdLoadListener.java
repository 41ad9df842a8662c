/*
 * Callbacks for feed ads. Each is keyed by ad id and platform tag, except onLoaded, which gets
 * only the ad id. They cover load, material ready, show, click, close, render, template inflation
 * and video start or completion.
 */
package com.dz.lib.bridge.declare.ad.listener;

import android.view.View;

import com.dz.lib.bridge.declare.ad.bean.FeedAdMaterial;

/**
 * 流量变现广告相关监听类
 */
public interface FeedAdLoadListener {
    void onLoaded(String adId);

    /**
     * Video material comes with a View and image material without one; both carry a
     * FeedAdMaterial.
     */
    void onLoadedVideoFeedMaterial(String adId, String adPlatForm, View view, FeedAdMaterial adItem);

    void onLoadedImageFeedMaterial(String adId, String adPlatForm, FeedAdMaterial adItem);

    void onAdFail(String adId, String adPlatForm, String adFailMsg);

    void onAdShow(String adId, String adPlatForm);

    void onTemplateViewInflated(String adId, String adPlatForm, View flAdContainer, FeedAdMaterial feedAdMaterial);

    void onAdClicked(String adId, String adPlatForm);


    void onClose(String adId, String adPlatForm);

    /**
     * 广告加载通过后回调
     */
    void onLoad(String adId, String adPlatForm);

    /**
     * 广告渲染成功
     */
    void onRenderSuccess(String adId, String adPlatForm);

    void onVideoAdStartPlay(String adId, String platform);

    void onVideoAdComplete(String adId, String platform);

}
