/*
 * Handles web-page analytics calls and accepts only the method logSensorEvent; any other name
 * returns false. The params string is parsed as JSON. Its eventName field becomes the event name,
 * and the remaining fields are passed as a JSON string to EventTracker2.reportBookRead.
 */
package com.tormedex.web.jsinterface;

import android.app.Activity;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import app.jsbridge.JsApiHandler;

import app.analytics2.EventTracker2;

/**
 * 埋点类
 *
 */
public class LogJSI implements JsApiHandler {

    @Override
    public boolean handleJsInvoke(Activity activity, WebView webView, String method, String params) {
        boolean ret = true;
        switch (method) {
            default:
                ret = false;
                break;
            case "logSensorEvent":
                logSensorEvent(activity, webView, params);
                break;
        }
        return ret;
    }

    /**
     * 埋点事件
     *
     * @param activity activity
     * @param webView  webView
     * @param params   params
     */
    private void logSensorEvent(Activity activity, WebView webView, String params) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            String eventName = jsonObject.optString("eventName");
            // Removed so the name is not repeated among the properties; a missing field yields an
            // empty name.
            jsonObject.remove("eventName");
            EventTracker2.reportBookRead(eventName, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
