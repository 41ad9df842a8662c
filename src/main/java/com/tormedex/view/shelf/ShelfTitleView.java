package com.tormedex.view.shelf;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The shelf's title bar above the pull-down header. While the header is pulled down the title
 * fades: setTint(1) shows its content fully, setTint(0) hides it (the bar's background stays).
 */
public class ShelfTitleView extends FrameLayout {

    public ShelfTitleView(Context context) {
        this(context, null);
    }

    public ShelfTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTint(float tint) {
        float alpha = Math.max(0f, Math.min(1f, tint));
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setAlpha(alpha);
        }
    }
}
