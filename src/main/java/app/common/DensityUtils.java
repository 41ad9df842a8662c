package app.common;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * dp to px, and the size units of the search tag grid (a unit is 1/144 of the screen width, so a
 * tag of 32 units with 2 units of margin fits a quarter of the screen).
 */
public class DensityUtils {

    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dp(Context context, float dp) {
        return dip2px(context, dp);
    }

    /** The size unit: 1/144 of the screen width, at least one pixel. */
    public static int getSizeUnit(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.max(1, Math.min(metrics.widthPixels, metrics.heightPixels) / 144);
    }

    public static int getMarginUnit(Context context) {
        return getSizeUnit(context);
    }

    /** Left padding of the tag grid: two margin units. */
    public static int getLeftPadding(Context context) {
        return 2 * getMarginUnit(context);
    }

    /** Vertical padding of the tag grid: two size units. */
    public static int getVerticalPadding(Context context) {
        return 2 * getSizeUnit(context);
    }
}
