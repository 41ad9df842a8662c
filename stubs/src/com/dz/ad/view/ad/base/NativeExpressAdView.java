// Stand-in for the maker's ad SDK's native (feed) ad view: it shows no ad. loadAd() never loads
// one; it tells the listener, if the listener has onAdFail(String, String), that no ad came, and
// isAdLoaded() stays false.
package com.dz.ad.view.ad.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.lang.reflect.Method;

public class NativeExpressAdView extends FrameLayout {

    private View containerView;
    private Object adListener;
    private String bookId;
    private String chapterId;
    private boolean nightMode;

    public NativeExpressAdView(Context context) {
        super(context);
    }

    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeExpressAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setContainerView(View containerView) {
        this.containerView = containerView;
    }

    /** The host's listener, of the host's own listener type. */
    public void setOnAdListener(Object listener) {
        this.adListener = listener;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void loadAd(int adType, String param) {
        removeAllViews();
        Object listener = adListener;
        if (listener == null) {
            return;
        }
        try {
            Method onAdFail = listener.getClass().getMethod("onAdFail", String.class, String.class);
            onAdFail.setAccessible(true);
            onAdFail.invoke(listener, "native_" + adType, "no ad");
        } catch (NoSuchMethodException | IllegalAccessException e) {
            // a listener without a callable onAdFail is not told
        } catch (java.lang.reflect.InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new RuntimeException(cause);
        }
    }

    public void notifyShow() {
    }

    public void release() {
        removeAllViews();
    }

    public String getBookId() {
        return bookId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public boolean isNightMode() {
        return nightMode;
    }

    public View getContainerView() {
        return containerView;
    }
}
