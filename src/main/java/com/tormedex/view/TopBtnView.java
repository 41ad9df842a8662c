/*
 * Builds a vertical icon-over-label button in code and reads android:src and android:text from the
 * layout attributes when it is constructed. After that, setImageDrawable and setTextColor take
 * resource ids, so callers can swap the day and night resources. Whether the label is shown is
 * decided once, from the text found at construction.
 */
package com.tormedex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A button of the reader's title bar: an icon over a short label (android:src and android:text in
 * the layout). The icon and the label colour are switched by resource id for day and night.
 */
public class TopBtnView extends LinearLayout {

    private final ImageView iconView;
    private final TextView labelView;

    public TopBtnView(Context context) {
        this(context, null);
    }

    public TopBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        iconView = new ImageView(context);
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        labelView = new TextView(context);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        addView(labelView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        if (attrs != null) {
            // The order of this attribute array fixes the indices read below: 0 is src and 1 is
            // text. The TypedArray is recycled once both are read.
            TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.src, android.R.attr.text});
            iconView.setImageDrawable(array.getDrawable(0));
            CharSequence text = array.getText(1);
            labelView.setText(text);
            array.recycle();
        }
        // An empty label, or a view created without attributes, hides the label with GONE, so the
        // icon is centred alone. No setter shows it again later.
        labelView.setVisibility(labelView.getText().length() > 0 ? VISIBLE : GONE);
    }

    public void setImageDrawable(@DrawableRes int drawableRes) {
        iconView.setImageResource(drawableRes);
    }

    public void setTextColor(@ColorRes int colorRes) {
        // Resources.getColor resolves the colour id without a theme; callers pass a colour
        // resource id, not a colour value.
        labelView.setTextColor(getResources().getColor(colorRes));
    }
}
