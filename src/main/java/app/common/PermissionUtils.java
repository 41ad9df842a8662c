/*
 * Builds a settings intent suited to the Android version and starts it, falling back to the app
 * details page when the first choice cannot open.
 */
package app.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * Opens the system pages where the user grants permissions.
 */
public class PermissionUtils {

    /** The app's notification settings (its app details page before Android 8). */
    public static void openNotifySettings(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent;
        // From Android 8 the notification page needs the package passed as an extra rather than as
        // data.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        }
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            // Retries with the app details page; if that fails too, nothing is shown.
            Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            details.setData(Uri.fromParts("package", activity.getPackageName(), null));
            try {
                activity.startActivity(details);
            } catch (Exception ignored) {
            }
        }
    }
}
