/*
 * WebView subclass that adds an eased programmatic scroll and an optional mode that keeps touches
 * from the parent view. The constructor builds the Scroller, and computeScroll advances it on each
 * frame. preventParentTouch switches between normal WebView touch handling and parent blocking,
 * and onTouchEvent sets it back to true when a gesture ends.
 */
package com.tormedex.sonic;

import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.Interpolator;
import android.webkit.WebView;
import android.widget.Scroller;

import java.lang.reflect.Method;

public class DzWebView extends WebView {

    /**
     * Quintic ease-out: shifting t down by one and adding one to its fifth power maps 0 to 0 and 1
     * to 1. For t = 0.5 it gives 1 - 0.03125 = 0.96875, so most of the distance is covered early.
     */
    public static final Interpolator scrollInterpolator = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            t -= 1.0f;
            return t * t * t * t * t + 1;
        }
    };

    public Scroller scroller;

    /**
     * When false, the next gesture is kept from the parent. onTouchEvent restores true on up or
     * cancel, so each opt-out lasts a single gesture.
     */
    public boolean preventParentTouch = true;

    public DzWebView(Context context) {
        super(context);
        initScroller();
    }

    /**
     * On API 17, resets the accessibility manager state via reflection when accessibility is enabled.
     */
    public final void resetAccessibilityState() {
        // The reflective setState(0) call runs only on API 17 and only while accessibility is
        // enabled, and any exception from the lookup or the call is swallowed.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Context context = getContext();
            if (context != null) {
                try {
                    AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
                    if (accessibilityManager.isEnabled()) {
                        Method method = accessibilityManager.getClass().getDeclaredMethod("setState", new Class[]{int.class});
                        method.setAccessible(true);
                        method.invoke(accessibilityManager, new Object[]{0});
                    }
                } catch (Exception ignored) {
                }
            }
        }
    }

    public final void initScroller() {
        scroller = new Scroller(getContext(), scrollInterpolator);
        resetAccessibilityState();
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset returns false once the animation has finished, which stops the
        // scrolling and the redraws; postInvalidate schedules the next frame, which calls this
        // method again.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }


    public boolean getmPreventParentTouch() {
        return preventParentTouch;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (preventParentTouch) {
            return super.onTouchEvent(event);
        }

        // Down and move events are consumed here without reaching WebView handling and ask
        // ancestors not to intercept; up and cancel release that request and re-arm the flag.
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_DOWN:
                requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                requestDisallowInterceptTouchEvent(false);
                preventParentTouch = true;
                return super.onTouchEvent(event);
            default:
                return super.onTouchEvent(event);
        }
    }

}
