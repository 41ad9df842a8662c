/*
 * Text view whose size comes from two integer styled attributes, a design height and width, scaled
 * from a 360-unit-wide design to the real screen width while keeping their ratio.
 */
package com.tormedex.view.recharge.wlview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import app.common.DeviceUtils3;

import com.ishugui.R;

/**
 * The type H5 text view.
 */
public class H5TextView extends AppCompatTextView {

    public int heightValue, widthValue;
    public Context context;

    public int screenWidth;

    /**
     * Instantiates a new H5 text view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public H5TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        screenWidth = DeviceUtils3.getScreenWidth(context);
        if (attrs != null) {
            TypedArray arr = this.context.obtainStyledAttributes(attrs, R.styleable.H5TextView);
            heightValue = arr.getInt(0, 0);
            widthValue = arr.getInt(1, 0);
            arr.recycle();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 按 360 宽的设计尺寸等比缩放到屏幕宽度
        int width = screenWidth * widthValue / 360;
        // Height keeps the design ratio: screen 1080 and widthValue 180 give width 540, then
        // heightValue 90 gives 90 * 540 / 180 = 270.
        int height = heightValue * width / widthValue;
        // Both specs are EXACTLY, so the parent's measure specs are ignored.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width,
                MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height,
                MeasureSpec.EXACTLY));
    }
}
