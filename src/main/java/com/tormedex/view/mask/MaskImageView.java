package com.tormedex.view.mask;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that can lay a colour over its picture (for an item that is not available yet).
 */
public class MaskImageView extends ImageView {

    public int maskColor;
    public boolean masked;

    public MaskImageView(Context context) {
        super(context);
    }

    public MaskImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMask(int color) {
        maskColor = color;
        masked = true;
        invalidate();
    }

    public void clearMask() {
        masked = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (masked) {
            canvas.drawColor(maskColor);
        }
    }
}
