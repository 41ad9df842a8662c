package anim;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Curl (the "simulated" page): the upper page folds back from its edge as it is turned, its back
 * shown as a lighter strip beside the fold, over the page below.
 */
public class CurlAnim extends CoverAnim {

    private final Paint backPaint = new Paint();

    public CurlAnim(int animStyle) {
        super(animStyle);
        backPaint.setColor(0x33FFFFFF);
    }

    @Override
    public void draw(Canvas canvas, Bitmap from, Bitmap to, float progress, boolean next, int width, int height) {
        Bitmap upper = next ? from : to;
        Bitmap lower = next ? to : from;
        // The upper page is visible up to the fold; the fold runs from the right edge to the left.
        float fold = next ? width * (1f - progress) : width * progress;
        SlideAnim.drawAt(canvas, lower, 0);
        if (upper != null && !upper.isRecycled() && fold > 0) {
            int save = canvas.save();
            canvas.clipRect(0, 0, fold, height);
            canvas.drawBitmap(upper, 0, 0, null);
            canvas.restoreToCount(save);
        }
        // The back of the folded part: as wide as half the turned part, beside the fold.
        float back = (width - fold) / 2f;
        canvas.drawRect(Math.max(0, fold - back), 0, fold, height, backPaint);
        drawShadow(canvas, fold, height);
    }
}
