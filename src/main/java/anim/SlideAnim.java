/*
 * Both pages move by one shared shift and stay edge to edge, the page turned to lying one full
 * page width (or height, for style 5) behind the page being left; drawAt is also used by
 * CoverAnim.
 */
package anim;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Slide: both pages move together, the old one out and the new one in; sideways, or up and down
 * for style 5 (scroll).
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
        boolean vertical = animStyle == 5;
        float size = vertical ? height : width;
        // With next, width 1000 and progress 0.25, shift is -250 and toShift 750, so the old
        // page's right edge meets the new page's left edge at x 750.
        float shift = next ? -size * progress : size * progress;
        float toShift = next ? shift + size : shift - size;
        drawAt(canvas, from, vertical ? 0 : shift, vertical ? shift : 0);
        drawAt(canvas, to, vertical ? 0 : toShift, vertical ? toShift : 0);
    }

    static void drawAt(Canvas canvas, Bitmap bitmap, float left) {
        drawAt(canvas, bitmap, left, 0);
    }

    static void drawAt(Canvas canvas, Bitmap bitmap, float left, float top) {
        // Null or recycled bitmaps are skipped, and that frame leaves the page blank.
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, left, top, null);
        }
    }
}
