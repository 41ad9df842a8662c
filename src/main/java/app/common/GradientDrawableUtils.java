package app.common;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

/**
 * Shape drawables built in code.
 */
public class GradientDrawableUtils {

    /** A transparent rectangle with rounded corners (radius px) and a stroke (width px, colour). */
    public static GradientDrawable createRoundedBackground(int radius, int strokeWidth, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(Color.TRANSPARENT);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }
}
