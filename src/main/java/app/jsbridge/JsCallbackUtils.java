/*
 * Builds a small JSON reply for a bridge action and runs it as script in the WebView; the three
 * public entry points differ only in status and message, and each goes through the one private
 * builder.
 */
package app.jsbridge;

import android.app.Activity;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import app.common.HtmlLogWriter;
import app.common.WebViewJsExecutor;

/**
 * Answers a DzJsBridge request: the page's window.nmResponse gets {"action", "status", "msg"},
 * status 0 done, 1 not found, 2 failed.
 */
public class JsCallbackUtils {

    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_NOT_FOUND = 1;
    public static final int STATUS_ERROR = 2;

    public static void callSuccess(Activity activity, WebView webView, String action) {
        call(activity, webView, action, STATUS_SUCCESS, "");
    }

    public static void callNotFound(Activity activity, WebView webView, String action) {
        call(activity, webView, action, STATUS_NOT_FOUND, "not found");
    }

    public static void callError(Activity activity, WebView webView, String action, String msg) {
        call(activity, webView, action, STATUS_ERROR, msg);
    }

    private static void call(Activity activity, WebView webView, String action, int status, String msg) {
        // Without a WebView there is no page to answer, so the reply is dropped silently.
        if (webView == null) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            // A null action or msg becomes "", because putting null removes the key, and the page
            // would then miss that field.
            result.put("action", action == null ? "" : action);
            result.put("status", status);
            result.put("msg", msg == null ? "" : msg);
        } catch (JSONException ignored) {
            // the keys are fixed strings
        }
        // The window.nmResponse check lets a page without that handler ignore the reply instead of
        // raising a script error.
        WebViewJsExecutor.executeJavascript(activity, webView,
                HtmlLogWriter.JS_PREFIX + "window.nmResponse && window.nmResponse(" + result + ")");
    }
}
