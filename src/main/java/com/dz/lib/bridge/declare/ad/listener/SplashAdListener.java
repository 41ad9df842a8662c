/*
 * Splash ad callbacks, each with ad id and platform tag: load, loaded, show, click, close and
 * failure with a message.
 */
package com.dz.lib.bridge.declare.ad.listener;

public interface SplashAdListener {

    void onLoad(String adId, String adPlatForm);

    void onLoaded(String adId, String adPlatForm);

    void onADClose(String adId, String adPlatForm);

    void onADFail(String adId, String adPlatForm, String adFailMsg);

    void onADShow(String adId, String adPlatForm);

    void onADClick(String adId, String adPlatForm);

}
