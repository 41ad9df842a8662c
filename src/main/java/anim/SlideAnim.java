package anim;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Slide: both pages move together, the old one out and the new one in.
 */
public class SlideAnim extends PageAnim {

    public SlideAnim(int animStyle) {
        super(animStyle);
    }

    @Override
    public boolean isAnimated() {
        return true;
    }

    @Override
    public void draw(Canvas canvas, Bitmap from, Bitmap to, float progress, boolean next, int width, int height) {
        float shift = width * progress;
        if (next) {
            drawAt(canvas, from, -shift);
            drawAt(canvas, to, width - shift);
        } else {
            drawAt(canvas, from, shift);
            drawAt(canvas, to, shift - width);
        }
    }

    static void drawAt(Canvas canvas, Bitmap bitmap, float left) {
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, left, 0, null);
        }
    }
}
