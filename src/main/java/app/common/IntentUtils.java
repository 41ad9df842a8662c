package app.common;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import app.base.AppState;

/**
 * Checks on intents and on the device.
 */
public class IntentUtils {

    /** Whether some activity handles the intent. */
    public static boolean isIntentAvailable(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        return !context.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    public static boolean canResolve(Context context, Intent intent) {
        return isIntentAvailable(context, intent);
    }

    /** Total memory of the device in MB; 0 when unknown. */
    public static long getMemorySize() {
        Context context = AppState.getAppContext();
        if (context == null) {
            return 0;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return 0;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.totalMem / (1024L * 1024L);
    }

    /**
     * Whether windows cover the whole screen without drawing under the status bar (before
     * Android 4.4 they cannot draw under it), so no room is left for it.
     */
    public static boolean isFullScreenMode() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
    }

    /** From Android 7.1 an app may not add toast-type windows, so the default type is kept. */
    public static boolean useDefaultWindowType() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1;
    }
}
