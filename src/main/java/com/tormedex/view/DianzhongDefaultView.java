package com.tormedex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The placeholder a page shows instead of its content when there is no network or no data: a
 * picture, a line of text and an optional button (retry, go to the store...).
 */
public class DianzhongDefaultView extends LinearLayout {

    private final ImageView markView;
    private final TextView titleView;
    private final TextView operView;

    public DianzhongDefaultView(Context context) {
        this(context, null);
    }

    public DianzhongDefaultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        float density = getResources().getDisplayMetrics().density;

        markView = new ImageView(context);
        addView(markView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        titleView = new TextView(context);
        titleView.setTextColor(Color.parseColor("#999999"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleView.setGravity(Gravity.CENTER);
        // a placeholder whose layout names what it stands for (android:text, e.g. an empty list)
        // says that, without the no-network retry
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence text = a.getText(0);
        a.recycle();
        titleView.setText(text != null ? text : "网络不给力，请稍后再试");
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = (int) (16 * density);
        addView(titleView, titleParams);

        operView = new TextView(context);
        operView.setTextColor(Color.parseColor("#333333"));
        operView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        operView.setGravity(Gravity.CENTER);
        int padH = (int) (24 * density);
        int padV = (int) (8 * density);
        operView.setPadding(padH, padV, padH, padV);
        operView.setText("刷新");
        operView.setVisibility(text != null ? GONE : VISIBLE);
        LayoutParams operParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        operParams.topMargin = (int) (16 * density);
        addView(operView, operParams);
    }

    public void setImageviewMark(int resId) {
        markView.setImageResource(resId);
    }

    public void settextViewTitle(String title) {
        titleView.setText(title);
    }

    public void setTextviewOper(String text) {
        operView.setText(text);
    }

    /** Visibility of the button (View.VISIBLE / GONE...). */
    public void setOprateTypeState(int visibility) {
        operView.setVisibility(visibility);
    }

    public void setOperClickListener(OnClickListener listener) {
        operView.setOnClickListener(listener);
    }
}
