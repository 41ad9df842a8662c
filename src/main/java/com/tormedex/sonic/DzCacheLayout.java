package com.tormedex.sonic;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/**
 * A web page area of a main tab: it holds the WebView, loads the tab's page and lets the host
 * decide what a tapped link does.
 */
public class DzCacheLayout extends FrameLayout {

    public interface OnWebLoadListener {
        /** True when the host handled the link itself. */
        boolean shouldOverrideUrlLoading(WebView webView, String url);

        void onPageFinished(WebView web, String url);
    }

    private WebView webView;
    private OnWebLoadListener onWebLoadListener;
    private String url;

    public DzCacheLayout(Context context) {
        this(context, null);
    }

    public DzCacheLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return onWebLoadListener != null && onWebLoadListener.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (onWebLoadListener != null) {
                    onWebLoadListener.onPageFinished(view, url);
                }
            }
        });
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public WebView getWebView() {
        return webView;
    }

    public void setOnWebLoadListener(OnWebLoadListener listener) {
        this.onWebLoadListener = listener;
    }

    public void loadUrl(String url) {
        this.url = url;
        if (webView != null && !TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /** Loads the page again (its content may have changed, a recharge for instance). */
    public void refresh() {
        if (webView == null) {
            return;
        }
        if (!TextUtils.isEmpty(webView.getUrl())) {
            webView.reload();
        } else {
            loadUrl(url);
        }
    }

    public void destroy() {
        if (webView != null) {
            removeView(webView);
            webView.destroy();
            webView = null;
        }
    }
}
