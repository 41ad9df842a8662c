/*
 * Fade overlay that always measures 50 dp tall and fills itself with a vertical gradient from
 * transparent white at the top to opaque white at the bottom, building a new shader from its
 * measured size on every draw.
 */
package com.tormedex.view.bookdetail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import app.common.DensityUtils;

/**
 * 透明到白色的竖向渐变遮罩，高度固定为50dp
 */

public class DetailContentZZView extends View {
    public Paint paint;

    public DetailContentZZView(Context context, AttributeSet attr) {
        super(context, attr);
        this.setBackgroundColor(Color.TRANSPARENT);
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    public final void drawGradient(Canvas canvas) {
        RectF rectF = new RectF();
        rectF.top = 0;
        rectF.left = 0;
        rectF.bottom = getMeasuredHeight();
        rectF.right = getMeasuredWidth();
        // Null positions spread the two colours evenly; CLAMP holds the end colours outside the
        // rectangle, and zero corner radii make the round rect a plain rectangle.
        LinearGradient mLinearGradient = new LinearGradient(0, rectF.top, 0, rectF.bottom, new int[]{
                Color.parseColor("#00ffffff"),
                Color.parseColor("#ffffff")},
                null, Shader.TileMode.CLAMP);
        paint.setShader(mLinearGradient);
        canvas.drawRoundRect(rectF, 0, 0, paint);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawGradient(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Replaces the parent's height spec, so layout params cannot change the 50 dp height;
        // width is measured normally.
        int mHeight = MeasureSpec.makeMeasureSpec(DensityUtils.dpToPx(getContext(), 50), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, mHeight);
    }

}
