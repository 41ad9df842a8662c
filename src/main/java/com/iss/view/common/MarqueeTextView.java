/*
 * Single-line TextView whose text scrolls as a marquee without needing focus. It reports itself
 * focused while the marquee is enabled, and applyMarquee switches between marquee scrolling and an
 * end ellipsis.
 */
package com.iss.view.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A single-line text that scrolls sideways (marquee) without needing the focus; the scrolling can
 * be switched off.
 */
public class MarqueeTextView extends TextView {

    private boolean enableMarquee = true;

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSingleLine(true);
        // -1 makes the marquee repeat without limit.
        setMarqueeRepeatLimit(-1);
        applyMarquee();
    }

    public void setEnableMarquee(boolean enable) {
        if (enableMarquee != enable) {
            enableMarquee = enable;
            applyMarquee();
        }
    }

    public boolean isEnableMarquee() {
        return enableMarquee;
    }

    private void applyMarquee() {
        setEllipsize(enableMarquee ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
        // Selecting the view is what starts the marquee, and deselecting it stops it.
        setSelected(enableMarquee);
    }

    @Override
    public boolean isFocused() {
        return enableMarquee || super.isFocused();
    }
}
