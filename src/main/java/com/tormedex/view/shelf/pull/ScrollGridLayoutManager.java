package com.tormedex.view.shelf.pull;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;

/**
 * GridLayoutmanager optional scrolling
 */
public class ScrollGridLayoutManager extends GridLayoutManager {

    /**
     * 是否允许滚动。
     */
    public boolean scrollEnabled = true;

    /**
     * @param context      context
     * @param attrs        attrs
     * @param defStyleAttr defStyleAttr
     * @param defStyleRes  defStyleRes
     */
    public ScrollGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,
                                   int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean canScrollVertically() {
        // When scrollEnabled is false, vertical scrolling stops. When it is true, vertical
        // scrolling still also requires the orientation that super checks.
        return scrollEnabled && super.canScrollVertically();
    }

    /**
     * ScrollGridLayoutManager
     *
     * @param context context
     * @param spanCount spanCount
     */
    public ScrollGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
