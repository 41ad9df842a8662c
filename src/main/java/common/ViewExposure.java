package common;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells a listener when a view comes on screen (part of it visible) and when it leaves, checked
 * after each layout and scroll of its window while the view is attached.
 */
public class ViewExposure {

    public interface VisibilityListener {
        void onShow();

        void onHide();
    }

    public static void observeVisibility(final View view, final VisibilityListener listener) {
        if (view == null || listener == null) {
            return;
        }
        final Rect rect = new Rect();
        final boolean[] shown = {false};
        final Runnable check = new Runnable() {
            @Override
            public void run() {
                boolean visible = view.isShown() && view.getGlobalVisibleRect(rect);
                if (visible != shown[0]) {
                    shown[0] = visible;
                    if (visible) {
                        listener.onShow();
                    } else {
                        listener.onHide();
                    }
                }
            }
        };
        final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                check.run();
            }
        };
        final ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                check.run();
            }
        };
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
                v.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
                check.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                v.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
                if (shown[0]) {
                    shown[0] = false;
                    listener.onHide();
                }
            }
        });
        if (view.isAttachedToWindow()) {
            view.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            view.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
        }
    }
}
