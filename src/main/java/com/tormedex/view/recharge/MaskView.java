package com.tormedex.view.recharge;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * Night-mode mask: a translucent dark layer laid over a picture or a cell; its owners show it in
 * night mode and hide it otherwise.
 */
public class MaskView extends View {

    public MaskView(Context context) {
        this(context, null);
    }

    public MaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.parseColor("#66000000"));
        setClickable(false);
    }
}
