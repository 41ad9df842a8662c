package com.tormedex.net;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.tormedex.activity.CenterDetailActivity;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.HashMap;

import app.api.ApiRequester;
import app.api.ApiUrls;
import app.base.AppState;

/**
 * Sets up a WebView that shows one of the app's H5 pages and connects it with its host (a page or
 * a dialog): the page calls the "DzWebManager" JavaScript object to say it is ready, asks to be
 * reloaded, gives its page info or reports a click, and the host calls the page's functions with
 * loadJS.
 */
public class WebManager {

    /** Name of the JavaScript object the page calls. */
    public static final String JS_NAME = "DzWebManager";

    public interface OnReadyListener {
        void onReady();
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnPageInfoListener {
        void onPageInfo(String pageType, String title, String url, String exitTitle);
    }

    public interface OnViewClickListener {
        void onClick();
    }

    private final Activity activity;
    private final WebView webView;
    private final Dialog dialog;
    private final String from;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnReadyListener onReadyListener;
    private OnRefreshListener onRefreshListener;
    private OnPageInfoListener onPageInfoListener;
    private OnViewClickListener onViewClickListener;

    public WebManager(Activity activity, WebView webView) {
        this(activity, webView, null, "");
    }

    public WebManager(Activity activity, WebView webView, String from) {
        this(activity, webView, null, from);
    }

    public WebManager(Activity activity, WebView webView, Dialog dialog, String from) {
        this.activity = activity;
        this.webView = webView;
        this.dialog = dialog;
        this.from = from;
    }

    /**
     * The common request parameters an H5 page gets, as URL-encoded JSON {"pub": {...}}.
     */
    public static String getRequestWebParams(Activity activity) {
        try {
            HashMap<String, Object> content = new HashMap<>();
            content.put("pub", ApiRequester.buildCommonParams(activity != null ? activity : AppState.getAppContext(), false));
            return URLEncoder.encode(new JSONObject(content).toString(), "utf-8");
        } catch (Exception e) {
            return "";
        }
    }

    /** Turns on what the app's pages need and connects the page with this manager. */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void init() {
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.addJavascriptInterface(new PageBridge(), JS_NAME);
    }

    public void setOnReadyListener(OnReadyListener listener) {
        onReadyListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnPageInfoListener(OnPageInfoListener listener) {
        onPageInfoListener = listener;
    }

    public void setOnViewClickListener(OnViewClickListener listener) {
        onViewClickListener = listener;
    }

    /** Calls the page's function jsName with the given text arguments. */
    public void loadJS(String jsName, String... params) {
        if (webView == null || TextUtils.isEmpty(jsName)) {
            return;
        }
        StringBuilder script = new StringBuilder(jsName).append("(");
        if (params != null) {
            for (int i = 0; i < params.length; i++) {
                if (i > 0) {
                    script.append(",");
                }
                script.append(JSONObject.quote(params[i] == null ? "" : params[i]));
            }
        }
        script.append(")");
        final String js = script.toString();
        handler.post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(js, null);
            }
        });
    }

    /** Stops the page and empties the view, e.g. before the dialog is reused. */
    public void clear() {
        if (webView != null) {
            webView.stopLoading();
            webView.loadUrl("about:blank");
        }
    }

    /** The host is gone: the page is disconnected and the view destroyed. */
    public void destory() {
        handler.removeCallbacksAndMessages(null);
        onReadyListener = null;
        onRefreshListener = null;
        onPageInfoListener = null;
        onViewClickListener = null;
        if (webView != null) {
            webView.removeJavascriptInterface(JS_NAME);
            webView.destroy();
        }
    }

    /** Opens the customer service page for the given source. */
    public void autoKf(String sourceId) {
        if (activity != null) {
            CenterDetailActivity.show(activity, ApiUrls.getFeedbackUrl(), "在线客服", sourceId);
        }
    }

    /** Opens the recharge activity page at the url with the given title. */
    public void toAmountRecharge(String url, String title) {
        if (activity != null && !TextUtils.isEmpty(url)) {
            CenterDetailActivity.show(activity, url, title, from);
        }
    }

    /** What the page can call; each call is handed to the host on the main thread. */
    private class PageBridge {
        @JavascriptInterface
        public void onReady() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (onReadyListener != null) {
                        onReadyListener.onReady();
                    }
                }
            });
        }

        @JavascriptInterface
        public void onRefresh() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (onRefreshListener != null) {
                        onRefreshListener.onRefresh();
                    }
                }
            });
        }

        @JavascriptInterface
        public void onPageInfo(final String pageType, final String title, final String url, final String exitTitle) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (onPageInfoListener != null) {
                        onPageInfoListener.onPageInfo(pageType, title, url, exitTitle);
                    }
                }
            });
        }

        @JavascriptInterface
        public void onViewClick() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (onViewClickListener != null) {
                        onViewClickListener.onClick();
                    }
                }
            });
        }

        @JavascriptInterface
        public void close() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
