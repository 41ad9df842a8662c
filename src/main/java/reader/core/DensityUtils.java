/*
 * Converts between dp, sp and pixels using the display metrics of the given context.
 */
package reader.core;

import android.content.Context;

// 像素密度相关
public class DensityUtils {

    public static float getDensityScale(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int dpToPx(Context context, int dp) {
        // Adding 0.5 before the int cast rounds positive values to nearest: 10 dp at density 2.75
        // gives 27.5 + 0.5 = 28 px.
        return (int) (getDensityScale(context) * dp + 0.5f);
    }

    public static int pxToDp(Context context, int px) {
        return (int) (px / getDensityScale(context) + 0.5f);
    }

    public static int spToPx(Context context, int px) {
        return (int) (px * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
