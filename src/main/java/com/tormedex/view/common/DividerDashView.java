/*
 * Draws one dashed line through the middle of the view: horizontal when the orientation attribute
 * is 0 (the default), vertical otherwise. Dash length, gap, stroke width and colour are read once
 * from styled attributes into a single Paint that onDraw reuses. setBgColor changes only that
 * paint's colour and redraws.
 */
package com.tormedex.view.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;

import com.ishugui.R;

/**
 * DividerDashView
 */
public class DividerDashView extends View {
    /**
     * The value that selects the horizontal line; it is also the default when the attribute is
     * absent.
     */
    private static int defaultOrientation = 0;
    private Paint paint;
    private int orientation;

    /**
     * 构造
     *
     * @param context context
     * @param attrs   attrs
     */
    public DividerDashView(Context context, AttributeSet attrs) {
        super(context, attrs);

        int dashWidth;
        int dashGap;
        int lineHeight;
        int lineColor;
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.DividerDashView,
                0, 0);
        try {
            // Attributes are read by their position in the styleable array, so these indexes must
            // follow its attribute order. The defaults are a 5 px dash, a 5 px gap, a 3 px stroke
            // and black.
            dashWidth = a.getDimensionPixelSize(0, 5);
            dashGap = a.getDimensionPixelSize(1, 5);
            lineHeight = a.getDimensionPixelSize(2, 3);
            lineColor = a.getColor(3, Color.BLACK);
            orientation = a.getInt(4, defaultOrientation);
        } finally {
            // Recycled in finally so the TypedArray is released even if a read throws.
            a.recycle();
        }

        // the graphics object used to actually get onto the screen
        this.paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(lineColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(lineHeight);
        // The interval array alternates drawn and skipped lengths, starting at phase 0.
        paint.setPathEffect(new DashPathEffect(new float[]{dashWidth, dashGap}, 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (orientation == defaultOrientation) {
            // For example, a height of 10 puts the line at y = 5, across the full width.
            canvas.drawLine(0, 0.5f * getHeight(), getWidth(), 0.5f * getHeight(), paint);
        } else {
            canvas.drawLine(0.5f * getWidth(), 0, 0.5f * getWidth(), getHeight(), paint);
        }
    }


    /**
     * setBgColor
     *
     * @param color color
     */
    public void setBgColor(@NonNull int color) {
        // Despite the method name, this changes the line colour, not the background.
        paint.setColor(color);
        invalidate();
    }
}
