package com.tormedex.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Title bar of a main tab in the style3 look: the title on the middle and one action icon (search)
 * on the right. The title is the layout's android:text.
 */
public class DianZhongCommonTitleStyle3 extends DianZhongCommonTitleStyle2 {

    public DianZhongCommonTitleStyle3(Context context) {
        this(context, null);
    }

    public DianZhongCommonTitleStyle3(Context context, AttributeSet attrs) {
        super(context, attrs, 18, CENTER_IN_PARENT);
    }
}
