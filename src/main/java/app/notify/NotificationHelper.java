package app.notify;

import android.app.NotificationManager;
import android.os.Build;
import android.os.Handler;

/**
 * Lazily created helper shared across the process. release() drops the instance, so the next
 * getInstance() builds a new one.
 */
public class NotificationHelper {
    public static NotificationHelper instance;
    public MainHandler handler;


    public NotificationManager notificationManager;


    public static NotificationHelper getInstance() {
        if (instance == null) {
            synchronized (NotificationHelper.class) {
                if (instance == null) {
                    instance = new NotificationHelper();
                }
            }
        }
        return instance;
    }

    public void onReset() {
    }

    public void onNotify(String TAG) {

    }

    /**
     * On Android O and later this removes the "default" channel; earlier versions cancel
     * notification 10086 instead. Nothing happens while notificationManager is unset.
     */
    public void clearNotifications() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager != null) {
                notificationManager.deleteNotificationChannel("default");
            }
        } else {
            if (notificationManager != null) {
                notificationManager.cancel(10086);
            }
        }
    }

    public void release() {
        clearNotifications();

        if (handler != null) {
            handler.removeCallbacks(null);
        }
        instance = null;
    }

    public class MainHandler extends Handler {

    }

}
