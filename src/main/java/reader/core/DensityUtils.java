package reader.core;

import android.content.Context;

// 像素密度相关
public class DensityUtils {

    public static int getDensityScale(Context context) {
        return (int) (context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, int dp) {
        return (int) (getDensityScale(context) * dp + 0.5f);
    }

    public static int pxToDp(Context context, int px) {
        return (int) (px / (float) getDensityScale(context) + 0.5f);
    }

    public static int spToPx(Context context, int px) {
        return px * 3;
    }
}
