/*
 * Builds a 48dp-high bar with a single-line title and a search icon fixed at the right edge. The
 * public constructors use a 20sp title aligned left. A protected constructor takes the text size
 * and the RelativeLayout rule for the title, so subclasses can restyle it. Tapping the icon runs
 * whatever listener setOper1Listener supplies.
 */
package com.tormedex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Title bar of a main tab in the style2 look: the title on the left and one action icon (search)
 * on the right. The title is the layout's android:text.
 */
public class DianZhongCommonTitleStyle2 extends RelativeLayout {

    private final TextView titleView;
    private final ImageView oper1View;

    public DianZhongCommonTitleStyle2(Context context) {
        this(context, null);
    }

    public DianZhongCommonTitleStyle2(Context context, AttributeSet attrs) {
        // This look's defaults: a 20sp title aligned to the left edge.
        this(context, attrs, 20, ALIGN_PARENT_LEFT);
    }

    /** The title in textSizeSp, placed by the rule (ALIGN_PARENT_LEFT, CENTER_IN_PARENT...). */
    protected DianZhongCommonTitleStyle2(Context context, AttributeSet attrs, int textSizeSp, int titleRule) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        int size = (int) (48 * density);
        setMinimumHeight(size);

        titleView = new TextView(context);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setSingleLine(true);
        // With null attrs from the code-only constructor, the array holds no value, getText gives
        // null, and the title starts empty.
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        titleView.setText(array.getText(0));
        array.recycle();
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, size);
        titleParams.addRule(titleRule);
        // A 15dp inset from the left edge for the title.
        titleParams.leftMargin = (int) (15 * density);
        addView(titleView, titleParams);

        oper1View = new ImageView(context);
        oper1View.setScaleType(ImageView.ScaleType.CENTER);
        oper1View.setImageResource(android.R.drawable.ic_menu_search);
        // A square slot as tall as the bar, so the icon's tap area covers the full height.
        LayoutParams operParams = new LayoutParams(size, size);
        operParams.addRule(ALIGN_PARENT_RIGHT);
        operParams.addRule(CENTER_VERTICAL);
        addView(oper1View, operParams);
    }

    public void setOper1Listener(OnClickListener listener) {
        oper1View.setOnClickListener(listener);
    }
}
