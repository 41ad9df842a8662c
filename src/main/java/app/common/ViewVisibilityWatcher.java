/*
 * Reports on every global layout pass whether a view is on screen, through a listener that can be
 * set after construction.
 */
package app.common;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听一个view是否可见
 */
public class ViewVisibilityWatcher {

    public View               view;
    public VisibilityListener listener;

    public interface VisibilityListener {
        void onShow();

        void onHide();
    }

    public ViewVisibilityWatcher(View view) {
        this.view = view;
        registerLayoutListener();
    }

    /**
     * Called from the constructor; a null view registers nothing.
     */
    public final void registerLayoutListener() {
        if (view == null) {
            return;
        }
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                boolean globalVisibleRect = view.getGlobalVisibleRect(rect);
                int width = view.getMeasuredWidth();
                int height = view.getMeasuredHeight();
                // Visible means shown, partly inside the window, and measured larger than 10 px in
                // both directions. onShow or onHide fires on every pass, not only on changes, so
                // listeners get repeated calls.
                if (view.isShown() && globalVisibleRect && width > 10 && height > 10) {
                    if (listener != null) {
                        listener.onShow();
                    }
                } else {
                    if (listener != null) {
                        listener.onHide();
                    }
                }
            }
        });
    }

    public void setListener(VisibilityListener listener) {
        this.listener = listener;
    }
}
