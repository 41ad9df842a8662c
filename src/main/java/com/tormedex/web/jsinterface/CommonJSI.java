/*
 * A registered handler that claims no methods: it returns false for every call, so the bridge
 * reports not found.
 */
package com.tormedex.web.jsinterface;

import android.app.Activity;
import android.webkit.WebView;

import app.jsbridge.JsApiHandler;

/**
 * 公用JS交互
 *
 */
public class CommonJSI implements JsApiHandler {

    @Override
    public boolean handleJsInvoke(Activity activity, WebView webView, String method, String params) {
        return false;
    }

}
