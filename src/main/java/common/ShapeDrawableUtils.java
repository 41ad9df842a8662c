package common;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Shape backgrounds built in code.
 */
public class ShapeDrawableUtils {

    /**
     * A rounded rectangle (radius in px) filled with fillColor (0 for none) and outlined with a
     * strokeWidth px line of strokeColor.
     */
    public static Drawable createRoundStroke(int radius, int fillColor, int strokeWidth, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(fillColor);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }
}
