package com.dz.lib.bridge.declare.ad;

import android.app.Activity;
import android.webkit.WebView;

/**
 * js调用接口
 */
public interface AdJsApi {

    /**
     * 显示信息流广告
     */
    void showFeedAdView(Activity activity, WebView webView, String json, Object anchor);
    
    /**
     * 关闭信息流广告
     */
    void closeFeedAdView(Activity activity, WebView webView, String callJsMethod);

}
