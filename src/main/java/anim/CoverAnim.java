package anim;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * Cover: the upper page slides over the lower one, with a soft shadow along its edge. Turning on,
 * the old page slides away to the left; turning back, the previous page slides in over it.
 */
public class CoverAnim extends PageAnim {

    private static final int SHADOW_WIDTH = 30;
    private final Paint shadowPaint = new Paint();

    public CoverAnim(int animStyle) {
        super(animStyle);
    }

    @Override
    public boolean isAnimated() {
        return true;
    }

    @Override
    public void draw(Canvas canvas, Bitmap from, Bitmap to, float progress, boolean next, int width, int height) {
        float edge;
        if (next) {
            SlideAnim.drawAt(canvas, to, 0);
            edge = width - width * progress;
            SlideAnim.drawAt(canvas, from, edge - width);
        } else {
            SlideAnim.drawAt(canvas, from, 0);
            edge = width * progress;
            SlideAnim.drawAt(canvas, to, edge - width);
        }
        drawShadow(canvas, edge, height);
    }

    void drawShadow(Canvas canvas, float edge, int height) {
        shadowPaint.setShader(new LinearGradient(edge, 0, edge + SHADOW_WIDTH, 0,
                0x55000000, 0x00000000, Shader.TileMode.CLAMP));
        canvas.drawRect(edge, 0, edge + SHADOW_WIDTH, height, shadowPaint);
    }
}
