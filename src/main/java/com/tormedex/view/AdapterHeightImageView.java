/*
 * An image view whose height is always its measured width times a ratio from its styleable
 * attribute, which defaults to 1.
 */
package com.tormedex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.ishugui.R;

/**
 * 随着宽度变化,自定义图片高度
 */
public class AdapterHeightImageView extends AppCompatImageView {

    public float heightRatio = 1f;


    public AdapterHeightImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.AdapterHeightImageView, 0, 0);
        if (typedArray != null) {
            // Index 0 of the styleable array. The default of 1 makes the view square.
            heightRatio = typedArray.getFloat(0, 1f);
            typedArray.recycle();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // For example, a width of 600 with a ratio of 0.5 gives exactly 300 px. The parent's
        // height spec is ignored and the width spec passes through unchanged.
        int heightSize = (int) (widthSize * heightRatio);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
