/*
 * ConstraintLayout that paints a rounded-rectangle drop shadow behind its children as a background
 * bitmap. The constructors read the shadow attributes and pad the content by shadow radius plus
 * offset, so children stay inside the shadow. The bitmap is rebuilt in onSizeChanged, or on the
 * next layout after invalidateShadow sets the force flag.
 */
package com.tormedex.activity.audio;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;

import com.ishugui.R;

public class AudioShadowLayout extends ConstraintLayout {
    private int mShadowColor; //阴影色
    private float mCornerRadius; //圆角大小
    private float mDx;  //x轴偏移量
    private float mDy;  //y轴偏移量

    private float mShadowRadius; //阴影半径

    /**
     * Defaults to true, so every size change redraws the bitmap unless a caller turns it off.
     */
    private boolean mInvalidateShadowOnSizeChanged = true;
    private boolean mForceInvalidateShadow = false;

    public AudioShadowLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public AudioShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public AudioShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }


    /**
     * Insets the rectangle by shadowRadius on all sides and then by |dx| and |dy| on both sides of
     * each axis, so the blurred, offset shadow stays inside the bitmap. Example: 200×100, radius
     * 4, dy 2 gives (4, 6, 196, 94).
     */
    private Bitmap createShadowBitmap(int shadowWidth, int shadowHeight, float cornerRadius, float shadowRadius,
                                      float dx, float dy, int shadowColor, int fillColor) {

        // ALPHA_8 stores only an alpha value per pixel.
        Bitmap output = Bitmap.createBitmap(shadowWidth, shadowHeight, Bitmap.Config.ALPHA_8);
        Canvas canvas = new Canvas(output);

        RectF shadowRect = new RectF(
                shadowRadius,
                shadowRadius,
                shadowWidth - shadowRadius,
                shadowHeight - shadowRadius
        );

        if (dy > 0) {
            shadowRect.top += dy;
            shadowRect.bottom -= dy;
        } else if (dy < 0) {
            shadowRect.top += Math.abs(dy);
            shadowRect.bottom -= Math.abs(dy);
        }

        if (dx > 0) {
            shadowRect.left += dx;
            shadowRect.right -= dx;
        } else if (dx < 0) {
            shadowRect.left += Math.abs(dx);
            shadowRect.right -= Math.abs(dx);
        }

        Paint shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setColor(fillColor);
        shadowPaint.setStyle(Paint.Style.FILL);
        // Skips the shadow layer in the layout editor preview. With a transparent fill, only the
        // shadow is visible.
        if (!isInEditMode())
            shadowPaint.setShadowLayer(shadowRadius, dx, dy, shadowColor);

        canvas.drawRoundRect(shadowRect, cornerRadius, cornerRadius, shadowPaint);

        return output;
    }


    private TypedArray getTypedArray(Context context, AttributeSet attributeSet, int[] attr) {
        return context.obtainStyledAttributes(attributeSet, attr, 0, 0);
    }

    /**
     * The indexes follow the AudioShadowLayout styleable order. Defaults are in pixels: corner 4,
     * shadow radius 4, offsets 0.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray attr = getTypedArray(context, attrs, R.styleable.AudioShadowLayout);
        if (null == attr) {
            return;
        }
        try {
            mCornerRadius = attr.getDimension(0, 4);
            mShadowRadius = attr.getDimension(4, 4);
            mDx = attr.getDimension(1, 0);
            mDy = attr.getDimension(2, 0);
            mShadowColor = attr.getColor(3, 0x88757575);
        } finally {
            attr.recycle();
        }
    }

    private void initView(Context context, AttributeSet attrs) {
        initAttributes(context, attrs);
        // Example: shadow radius 4 and dy −2 give a vertical padding of 6 on top and bottom.
        int xPadding = (int) (mShadowRadius + Math.abs(mDx));
        int yPadding = (int) (mShadowRadius + Math.abs(mDy));
        setPadding(xPadding, yPadding, xPadding, yPadding);
    }

    private void setBackgroundCompat(int w, int h) {
        Bitmap bitmap = createShadowBitmap(
                w, h,
                mCornerRadius, mShadowRadius,
                mDx, mDy,
                mShadowColor, Color.TRANSPARENT
        );
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            setBackgroundDrawable(drawable);
        } else {
            setBackground(drawable);
        }
    }


    /**
     * Sets the force flag and requests layout, so onLayout redraws the shadow even when the size
     * has not changed.
     */
    public void invalidateShadow() {
        mForceInvalidateShadow = true;
        requestLayout();
        invalidate();
    }


    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (mForceInvalidateShadow) {
            mForceInvalidateShadow = false;
            setBackgroundCompat(right - left, bottom - top);
        }
    }


    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Skips zero sizes, because Bitmap.createBitmap rejects a width or height of 0.
        if (w > 0 && h > 0) {
            if (getBackground() == null || mInvalidateShadowOnSizeChanged || mForceInvalidateShadow) {
                mForceInvalidateShadow = false;
                setBackgroundCompat(w, h);
            }
        }
    }

    
    public void setInvalidateShadowOnSizeChanged(boolean invalidateShadowOnSizeChanged) {
        mInvalidateShadowOnSizeChanged = invalidateShadowOnSizeChanged;
    }

    /**
     * Returns 0 so the background bitmap's size never becomes a minimum measured size.
     */
    @Override
    public int getSuggestedMinimumWidth() {
        return 0;
    }

    @Override
    public int getSuggestedMinimumHeight() {
        return 0;
    }
}
