package push;

import android.app.NotificationManager;
import android.content.Context;

import app.base.AppState;

/**
 * The app's push notifications in the status bar.
 */
public class PushHelper {

    private static final PushHelper INSTANCE = new PushHelper();

    public static PushHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Removes the push notifications shown: the app was opened from one of them.
     */
    public void clearPush() {
        Context context = AppState.getAppContext();
        if (context == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }
}
