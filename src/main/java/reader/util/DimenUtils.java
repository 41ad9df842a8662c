package reader.util;

import android.content.Context;

/**
 * dp to px for the reader's measurements (rounded to the nearest pixel).
 */
public class DimenUtils {

    public static int dipToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dipToPx(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dipToPx(context, dp);
    }
}
