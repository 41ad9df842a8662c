package app.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.View;

/**
 * Colours and drawables from resources, tinting, and the reader's colour styles (the same values
 * as RewardFeedAdConfig's COLOR_STYLE constants; 4 is night).
 */
public class ResourceColorUtils {

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static ColorStateList getColorStateList(Context context, int colorRes) {
        return ContextCompat.getColorStateList(context, colorRes);
    }

    public static Drawable getDrawable(Context context, int drawableRes) {
        return ContextCompat.getDrawable(context, drawableRes);
    }

    /** A tinted copy of the drawable. */
    public static Drawable tintDrawable(Drawable drawable, ColorStateList tint) {
        if (drawable == null) {
            return null;
        }
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTintList(wrapped, tint);
        return wrapped;
    }

    /** Background colour of a reader colour style. */
    private static int getStyleBackgroundColor(int colorStyle) {
        switch (colorStyle) {
            case 1:
            case 7:
                return Color.parseColor("#FFFCF1E2");
            case 4:
                return Color.parseColor("#FF151414");
            case 6:
                return Color.parseColor("#FFE5F1E1");
            case 8:
                return Color.parseColor("#FFF6DED4");
            default:
                return Color.parseColor("#FFEFEFEF");
        }
    }

    /** Gives the view (a reader menu panel) the background of the colour style. */
    public static void applyColorStyle(View view, int colorStyle) {
        if (view != null) {
            view.setBackgroundColor(getStyleBackgroundColor(colorStyle));
        }
    }
}
