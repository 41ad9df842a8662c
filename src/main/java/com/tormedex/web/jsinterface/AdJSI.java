/*
 * Handles web-page calls for feed ads. handleJsInvoke maps showFeedAdView and closeFeedAdView to
 * the matching methods. Any other method name returns false, which the bridge reports as not
 * found. Both methods delegate to the AdJsApi implementation from the AdManagerImpl singleton and
 * do nothing when none is available. A matched method still returns true in that case.
 */
package com.tormedex.web.jsinterface;

import android.app.Activity;
import android.webkit.WebView;

import com.dz.lib.bridge.declare.ad.AdJsApi;

import app.jsbridge.JsApiHandler;

import ad2.AdManagerImpl;

import ad.reward.RewardAdInfo;

/**
 * 广告JS交互
 *
 */
public class AdJSI implements JsApiHandler, AdJsApi {
    @Override
    public boolean handleJsInvoke(Activity activity, WebView webView, String method, String params) {
        boolean ret = true;
        switch (method) {
            default:
                ret = false;
                break;
            case "showFeedAdView":
                // The raw params string is used as the ad position id.
                showFeedAdView(activity, webView, params, null);
                break;
            case "closeFeedAdView":
                closeFeedAdView(activity, webView, params);
                break;
        }
        return ret;
    }

    /**
     * 展示信息流
     *
     * @param activity  activity
     * @param webView   webView
     * @param adParamId 代码位置
     * @param info      info
     */
    @Override
    public void showFeedAdView(Activity activity, WebView webView, String adParamId, Object info) {

        AdJsApi api = AdManagerImpl.getInstance().getAdJsApiImpl();
        if (null != api) {
            // The caller's info argument is not forwarded; a newly constructed RewardAdInfo is
            // passed instead.
            RewardAdInfo extraInfo = new RewardAdInfo();
            api.showFeedAdView(activity, webView, adParamId, extraInfo);
        }
    }

    /**
     * 关闭信息流
     *
     * @param activity  activity
     * @param webView   webView
     * @param adParamId 代码位置
     */
    @Override
    public void closeFeedAdView(Activity activity, WebView webView, String adParamId) {

        AdJsApi api = AdManagerImpl.getInstance().getAdJsApiImpl();
        if (null != api) {
            api.closeFeedAdView(activity, webView, adParamId);
        }
    }
}
