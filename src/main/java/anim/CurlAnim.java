package anim;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.curl.PageCurl;
import reader.ReaderView;

/**
 * Curl (the "simulated" page): PageCurl folds the page over at the corner nearest the finger and
 * draws the page under it, the fold's shadows and the back of the page. A drag hands it the
 * finger's points; where no finger leads (a tap, or after the finger is lifted) the corner goes on
 * to the far side as the turn progresses.
 */
public class CurlAnim extends PageAnim {

    private final PageCurl curl;
    /** The point the corner goes on from, and the progress there. */
    private float fromX;
    private float fromY;
    private float fromProgress;
    /** A drag point came since the last frame. */
    private boolean dragged;

    public CurlAnim(int animStyle, ReaderView view) {
        super(animStyle);
        curl = new PageCurl(view);
    }

    @Override
    public boolean isAnimated() {
        return true;
    }

    @Override
    public void start(boolean next, int width, int height) {
        curl.reset();
        fromX = next ? width : 0;
        fromY = height;
        fromProgress = 0;
        dragged = false;
    }

    /** The first point lifts a corner (the page before comes back on a drag to the right). */
    @Override
    public void drag(float downX, float downY, float x, float y) {
        if (curl.firstFrame) {
            curl.update(x, y, downX, downY, false);
        } else {
            curl.onMove(x, y);
        }
        fromX = x;
        fromY = y;
        dragged = true;
    }

    @Override
    public void draw(Canvas canvas, Bitmap from, Bitmap to, float progress, boolean next, int width, int height) {
        if (dragged) {
            fromProgress = progress;
            dragged = false;
        } else {
            float end = next ? -width : width;
            float x = progress >= 1 || fromProgress >= 1 ? end : fromX + (end - fromX) * (progress - fromProgress) / (1 - fromProgress);
            if (curl.firstFrame) {
                curl.update(x, fromY, next ? width : 0, fromY, false);
            } else {
                curl.onMove(x, fromY);
            }
        }
        curl.draw(canvas, from, to);
    }
}
