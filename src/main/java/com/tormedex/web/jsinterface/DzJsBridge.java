/*
 * Bridges web-page requests to JsApiHandler classes. nmRequest receives a JSON string carrying
 * "action" as "ClassName.method" and a "params" string, then posts it to the activity's UI thread.
 * There the handler class is looked up by simple name, a new instance is created for each call,
 * and the outcome is reported through JsCallbackUtils as success, not found or error. The
 * constructor registers CommonJSI, AdJSI and LogJSI; addDzJSI can register more.
 */
package com.tormedex.web.jsinterface;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.HashMap;

import org.json.JSONObject;

import app.jsbridge.JsApiHandler;
import app.jsbridge.JsCallbackUtils;

/**
 * DzJSBridge
 *
 */
public class DzJsBridge {

    private Activity mActivity;

    private WebView mWebView;

    /**
     * Keyed by simple class name, so a second class with the same simple name replaces the first.
     */
    private HashMap<String, Class<? extends JsApiHandler>> dzJSIHashMap;

    public DzJsBridge(Activity activity, WebView webView) {
        dzJSIHashMap = new HashMap<>();
        mActivity = activity;
        mWebView = webView;

        addDzJSI(CommonJSI.class);
        addDzJSI(AdJSI.class);
        addDzJSI(LogJSI.class);
    }

    private void runOnUiThread(String action) {

        String requestAction = "";
        try {
            JSONObject dictionary = new JSONObject(action);

            requestAction = dictionary.optString("action");
            String params = dictionary.optString("params");

            if (!TextUtils.isEmpty(requestAction)) {
                // Example: "AdJSI.showFeedAdView" splits into AdJSI and showFeedAdView. "a.b.c"
                // gives three parts and falls through to not found.
                String[] actions = requestAction.split("\\.");
                if (actions != null && actions.length == 2) {
                    String clsName = actions[0];
                    String method = actions[1];

                    if (!TextUtils.isEmpty(clsName) && !TextUtils.isEmpty(method)) {
                        Class<? extends JsApiHandler> cls = dzJSIHashMap.get(clsName);
                        if (cls != null) {
                            // Requires an accessible no-argument constructor; failing that, the
                            // exception lands in the catch and is reported as an error.
                            JsApiHandler jsApiHandler = cls.newInstance();
                            if (jsApiHandler != null) {
                                if (jsApiHandler.handleJsInvoke(mActivity, mWebView, method, params)) {
                                    JsCallbackUtils.callSuccess(mActivity, mWebView, requestAction);
                                    return;
                                }
                            }
                        }
                    }
                }
            }
            // Reached for an empty or malformed action, an unknown class, or a handler that
            // returns false.
            JsCallbackUtils.callNotFound(mActivity, mWebView, requestAction);
        } catch (Exception e) {
            // requestAction is still empty here if the JSON itself failed to parse.
            JsCallbackUtils.callError(mActivity, mWebView, requestAction, e.getMessage());
        }
    }

    public void addDzJSI(Class<? extends JsApiHandler> cls) {
        dzJSIHashMap.put(cls.getSimpleName(), cls);
    }

    @JavascriptInterface
    public void nmRequest(final String action) {
        // With no activity the request is dropped and no callback is sent.
        if (mActivity != null) {//防止崩溃
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(action);
                }
            });
        }
    }

}
