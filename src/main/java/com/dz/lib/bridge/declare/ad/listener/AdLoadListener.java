/*
 * Callbacks for one ad's lifecycle, each keyed by ad id and platform tag: load, failure with a
 * message, show, click and render success.
 */
package com.dz.lib.bridge.declare.ad.listener;

//广告加载时的回调函数
public interface AdLoadListener {
    void onLoad(String adId, String adPlatform);

    void onAdFail(String adId, String adPlatform, String adFailMsg);

    void onAdShow(String adId, String adPlatform);

    void onAdClicked(String adId, String adPlatform);

    void onRenderSuccess(String adId, String adPlatform);
}
