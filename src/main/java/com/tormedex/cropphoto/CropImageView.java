/*
 * Draws the photo with FIT_CENTER and puts a crop window over it, which the finger can drag or
 * resize. onLayout measures where the photo lands in the view, hands those limits and the scale
 * between view and photo pixels to CropWindowCalculator, and starts a centered square window.
 * onDraw shades everything outside the window and frames it. onTouchEvent asks the calculator for
 * a move handler on ACTION_DOWN and feeds it the later moves. getCroppedRect turns the window back
 * into photo pixels using the same scale.
 */
package com.tormedex.cropphoto;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import cropview.CropWindowCalculator;

/**
 * The photo cropper's image view: the photo fitted in the view with a square crop window over it,
 * which the finger moves (inside) and sizes (a corner or an edge) through CropWindowCalculator;
 * CropShape is the shape of its crop window.
 */
public class CropImageView extends ImageView {

    /**
     * onTouchEvent always passes RECTANGLE.
     */
    public enum CropShape {
        RECTANGLE,
        OVAL
    }

    private final CropWindowCalculator calculator = new CropWindowCalculator();
    private final Paint framePaint = new Paint();
    private final Paint shadePaint = new Paint();
    /**
     * 24dp in pixels, for example 72 px at density 3: how near a corner or edge a touch must land
     * to grab it.
     */
    private final float touchRadius;
    /**
     * Set on ACTION_DOWN and cleared on any action other than a move, so it lives for one gesture.
     */
    private CropWindowMoveHandler moveHandler;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        touchRadius = 24 * getResources().getDisplayMetrics().density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        // ARGB value for the shade drawn outside the window.
        shadePaint.setColor(0x88000000);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Drawable drawable = getDrawable();
        // Skips the setup when there is no photo or it has no intrinsic size. It also skips an
        // unchanged layout once a window exists, so a relayout of the same size does not reset the
        // user's window.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || !changed && !calculator.cropRect.isEmpty()) {
            return;
        }
        // the photo's place in the view bounds the window; scale is photo pixels per view pixel
        RectF image = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // The image matrix places the photo inside the content area; the padding offset below then
        // turns that into view coordinates.
        getImageMatrix().mapRect(image);
        image.offset(getPaddingLeft(), getPaddingTop());
        CropImageOptions options = new CropImageOptions();
        options.minLeft = image.left;
        options.minTop = image.top;
        options.maxWidth = image.width();
        options.maxHeight = image.height();
        // The window's side is the photo's shorter displayed side, and its minimum is 100 px or
        // that side if smaller. For example, a 2000x1000 photo fitted to a 1080x1600 view shows as
        // 1080x540 at top 530, so side is 540 and the minimum is 100.
        float side = Math.min(image.width(), image.height());
        options.minWidth = Math.min(100, side);
        options.minHeight = options.minWidth;
        calculator.setOptions(options);
        // The scale is photo pixels per view pixel: 2000 / 1080 and 1000 / 540, both about 1.85,
        // in the example above.
        calculator.setBounds(image.right, image.bottom, drawable.getIntrinsicWidth() / image.width(),
                drawable.getIntrinsicHeight() / image.height());
        // Centers a square window of that side on the photo: in the example, (270, 530) to (810,
        // 1070).
        calculator.setCropRect(new RectF(image.centerX() - side / 2, image.centerY() - side / 2,
                image.centerX() + side / 2, image.centerY() + side / 2));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF rect = calculator.getCropRectCopy();
        // Before onLayout has set a window, the rectangle is empty and only the photo is drawn.
        if (rect.isEmpty()) {
            return;
        }
        // Four shade rectangles cover the view outside the window: full-width bands above and
        // below it, and strips to its left and right between its top and bottom. The frame is
        // drawn last, on top.
        canvas.drawRect(0, 0, getWidth(), rect.top, shadePaint);
        canvas.drawRect(0, rect.bottom, getWidth(), getHeight(), shadePaint);
        canvas.drawRect(0, rect.top, rect.left, rect.bottom, shadePaint);
        canvas.drawRect(rect.right, rect.top, getWidth(), rect.bottom, shadePaint);
        canvas.drawRect(rect, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                moveHandler = calculator.getMoveHandler(event.getX(), event.getY(), touchRadius, CropShape.RECTANGLE);
                // A touch that misses the window gets no handler. Returning false then leaves the
                // rest of the gesture to other views.
                return moveHandler != null;
            case MotionEvent.ACTION_MOVE:
                if (moveHandler != null) {
                    moveHandler.move(event.getX(), event.getY());
                    // Redraws after each move so the shade and frame follow the window.
                    invalidate();
                }
                return true;
            default:
                // Up, cancel and any other action end the gesture.
                moveHandler = null;
                return true;
        }
    }

    /**
     * The part of the photo inside the crop window, in the photo's pixels.
     */
    public Rect getCroppedRect() {
        // Expects a drawable to be set.
        RectF rect = calculator.getCropRectCopy();
        Drawable drawable = getDrawable();
        // Offsets from the calculator's minLeft and minTop are scaled into photo pixels. If those
        // hold the photo's corner (0, 530), the window (270, 530)-(810, 1070) maps to about (500,
        // 0, 1500, 1000) in the example.
        int left = Math.max(0, Math.round((rect.left - calculator.minLeft) * calculator.getScaleX()));
        int top = Math.max(0, Math.round((rect.top - calculator.minTop) * calculator.getScaleY()));
        // The clamps keep rounding from pushing the rectangle past the photo's edges, at 0 and at
        // the intrinsic width and height.
        int right = Math.min(drawable.getIntrinsicWidth(), Math.round((rect.right - calculator.minLeft) * calculator.getScaleX()));
        int bottom = Math.min(drawable.getIntrinsicHeight(), Math.round((rect.bottom - calculator.minTop) * calculator.getScaleY()));
        return new Rect(left, top, right, bottom);
    }
}
