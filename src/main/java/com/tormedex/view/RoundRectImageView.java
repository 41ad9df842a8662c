package com.tormedex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose picture is clipped to a rectangle with rounded corners (radius in px; 0 draws
 * it square).
 */
public class RoundRectImageView extends ImageView {

    private int drawableRadius;
    private final Path clipPath = new Path();
    private final RectF clipRect = new RectF();

    public RoundRectImageView(Context context) {
        this(context, null);
    }

    public RoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawableRadius(int radius) {
        drawableRadius = radius;
        invalidate();
    }

    /** Sets the radius for the next draw without asking for one (for use while constructing). */
    public void setDrawableRadiusNoInvalidate(int radius) {
        drawableRadius = radius;
    }

    public int getDrawableRadius() {
        return drawableRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawableRadius <= 0) {
            super.onDraw(canvas);
            return;
        }
        clipPath.reset();
        clipRect.set(0, 0, getWidth(), getHeight());
        clipPath.addRoundRect(clipRect, drawableRadius, drawableRadius, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
