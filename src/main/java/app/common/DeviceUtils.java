package app.common;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

/**
 * Screen brightness of a page, the system brightness, the display cutout, and the style variants
 * of the category items.
 */
public class DeviceUtils {

    /** The system brightness, 0 to 255 (125 when unknown). */
    public static int getSystemBrightness(Context context) {
        if (context == null) {
            return 125;
        }
        try {
            return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 125);
        } catch (Exception e) {
            return 125;
        }
    }

    /** Sets the page's brightness: 0 to 255, or -1 to follow the system. */
    public static void setWindowBrightness(Activity activity, int brightness) {
        if (activity == null) {
            return;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = brightness < 0
                ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
                : Math.max(1, Math.min(255, brightness)) / 255f;
        activity.getWindow().setAttributes(lp);
    }

    /** The page follows the system brightness (-1), or takes the given 0 to 255 value. */
    public static void setSystemBrightness(Activity activity, int brightness) {
        setWindowBrightness(activity, brightness);
    }

    /** Sets the page's brightness as a percent (0 to 100; never fully dark). */
    public static void applyBrightnessPercent(Activity activity, int percent) {
        if (activity == null) {
            return;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = Math.max(1, Math.min(100, percent)) / 100f;
        activity.getWindow().setAttributes(lp);
    }

    public static void setBrightness(Activity activity, int percent) {
        applyBrightnessPercent(activity, percent);
    }

    /** Whether the screen has a cutout (a notch) at the page's window. */
    public static boolean hasNotch(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        View decor = activity.getWindow().getDecorView();
        WindowInsets insets = decor.getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }

    // category items by style
    public static boolean isStyle7() {
        return "style7".equals(StyleConfig.getStyle());
    }

    public static boolean isStyle11() {
        return "style11".equals(StyleConfig.getStyle());
    }

    /** Category items with three covers (style8). */
    public static boolean isThreeImageStyle() {
        return "style8".equals(StyleConfig.getStyle());
    }

    /**
     * The order kind of a one-chapter load ("1").
     */
    public static String getSingleLoadType(Context context) {
        return "1";
    }

    /**
     * The order kind of a batch download ("2").
     */
    public static String getBatchLoadType(Context context) {
        return "2";
    }
}
