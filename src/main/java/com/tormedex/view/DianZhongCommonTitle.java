/*
 * Builds a title bar entirely in code. It has a back icon on the left, a centered single-line
 * title, a right action icon that stays hidden until it is given an image, and a thin divider
 * along the bottom. The title and the right icon can come from layout attributes, read at the end
 * of the constructor, or from the setters later. Click listeners are attached to each icon
 * separately.
 */
package com.tormedex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The title bar of a page: a back button on the left, the title in the middle (android:text in
 * the layout, or setTitle), an optional action icon on the right (android:drawableRight in the layout,
 * or setRightOperDrawable) and a line along the bottom.
 */
public class DianZhongCommonTitle extends RelativeLayout {

    private final ImageView leftView;
    private final TextView titleView;
    private final ImageView rightView;
    private final View lineView;

    public DianZhongCommonTitle(Context context) {
        this(context, null);
    }

    public DianZhongCommonTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // The side of both square icon slots and the default bar height; at density 3.0 this is
        // 144px.
        int size = (int) (48 * density);
        setMinimumHeight(size);

        leftView = new ImageView(context);
        leftView.setScaleType(ImageView.ScaleType.CENTER);
        // A default back icon from the platform drawables, which setLeftBackImage replaces.
        leftView.setImageResource(android.R.drawable.ic_media_previous);
        LayoutParams leftParams = new LayoutParams(size, size);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        leftParams.addRule(CENTER_VERTICAL);
        addView(leftView, leftParams);

        titleView = new TextView(context);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, size);
        titleParams.addRule(CENTER_IN_PARENT);
        // Margins equal to the icon slots stop a long title from running under either icon; the
        // ellipsis cuts it instead.
        titleParams.leftMargin = size;
        titleParams.rightMargin = size;
        addView(titleView, titleParams);

        rightView = new ImageView(context);
        rightView.setScaleType(ImageView.ScaleType.CENTER);
        // Hidden until setRightOperDrawable gives it an image, so an empty slot on the right is
        // neither shown nor tappable.
        rightView.setVisibility(GONE);
        LayoutParams rightParams = new LayoutParams(size, size);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        rightParams.addRule(CENTER_VERTICAL);
        addView(rightView, rightParams);

        lineView = new View(context);
        lineView.setBackgroundColor(Color.parseColor("#EEEEEE"));
        // At least 1px, so the half-dp line is still drawn at low density, where 0.5 * density
        // would round down to 0.
        LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, (int) (0.5f * density)));
        lineParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(lineView, lineParams);

        // attrs is only present when the bar is inflated from XML; the code-only constructor
        // passes null.
        if (attrs != null) {
            // Indexes 0 and 1 follow the order of this attribute array, so text must stay first
            // and drawableRight second.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text, android.R.attr.drawableRight});
            CharSequence title = a.getText(0);
            int right = a.getResourceId(1, 0);
            a.recycle();
            if (title != null) {
                titleView.setText(title);
            }
            if (right != 0) {
                // Going through the setter also makes the right icon visible.
                setRightOperDrawable(right);
            }
        }
    }

    /** The bar is 48dp high unless its layout gives an exact height (the line at the bottom would
     * otherwise make a wrap_content bar take all the height it is offered). */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (48 * getResources().getDisplayMetrics().density), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public String getTitle() {
        // Gives "" rather than null when no title was set, because a TextView reports empty text
        // as "".
        return titleView.getText().toString();
    }

    public void setTitleTextColor(int color) {
        titleView.setTextColor(color);
    }

    public void setLeftClickListener(OnClickListener listener) {
        leftView.setOnClickListener(listener);
    }

    public void setLeftBackImage(int resId) {
        leftView.setImageResource(resId);
    }

    public void setRightClickListener(OnClickListener listener) {
        rightView.setOnClickListener(listener);
    }

    /** Shows the action icon on the right. */
    public void setRightOperDrawable(int resId) {
        rightView.setImageResource(resId);
        rightView.setVisibility(VISIBLE);
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE for the bottom divider.
     */
    public void setViewLineVisible(int visibility) {
        lineView.setVisibility(visibility);
    }
}
