/*
 * Forwards WebView scroll changes to one optional callback, turning the old and new offsets into
 * the distance moved. A later setter call replaces the callback.
 */
package com.tormedex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that tells a listener when its content scrolls.
 */
public class ObservableWebView extends WebView {

    /** Told of every scroll of the page. */
    public interface OnScrollChangedCallback {
        void onScroll(int dx, int dy);
    }

    private OnScrollChangedCallback onScrollChangedCallback;

    public ObservableWebView(Context context) {
        super(context);
    }

    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollChangedCallback(OnScrollChangedCallback callback) {
        onScrollChangedCallback = callback;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedCallback != null) {
            // These are deltas, not positions: scrolling the page from y 300 to 420 reports dy
            // 120, and scrolling back reports -120. A caller that wants the position must read
            // getScrollY.
            onScrollChangedCallback.onScroll(l - oldl, t - oldt);
        }
    }
}
