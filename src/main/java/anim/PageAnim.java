package anim;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * How a page turn is drawn: from the picture of the page being left to the picture of the page
 * turned to, at progress 0 (not moved) to 1 (done). This base draws no movement (the styles
 * without animation: 3 and 4 auto read, 6 read aloud, and any unknown style).
 */
public class PageAnim {

    /** 0 curl, 1 cover, 2 slide, 5 scroll, 3/4 auto read, 6 read aloud. */
    public int animStyle;

    public PageAnim(int animStyle) {
        this.animStyle = animStyle;
    }

    /** False for the styles that turn a page at once. */
    public boolean isAnimated() {
        return false;
    }

    /** A turn starts; next: on to the page after. */
    public void start(boolean next, int width, int height) {
    }

    /** A finger drags the turn from where it went down (downX, downY) to (x, y). */
    public void drag(float downX, float downY, float x, float y) {
    }

    /**
     * Draws the turn. next: the page turned to follows the one left (it comes in from the
     * right).
     */
    public void draw(Canvas canvas, Bitmap from, Bitmap to, float progress, boolean next, int width, int height) {
        if (to != null) {
            canvas.drawBitmap(to, 0, 0, null);
        }
    }
}
