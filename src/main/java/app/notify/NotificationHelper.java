/*
 * Posts the step-count notification and removes it. getInstance creates one shared instance
 * lazily. onNotify posts the notification and, through the handler, keeps reposting it while step
 * listeners exist. release removes the notification, stops the reposting and drops the instance,
 * so the next getInstance builds a fresh one.
 */
package app.notify;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.dianzhong.dxks01.R;

import app.base.AppState;
import app.common.AppPrefs;
import app.step.StepSensorManager;
import android.os.Build;
import android.os.Handler;

public class NotificationHelper {
    public static NotificationHelper instance;
    /**
     * Created on the first onNotify. Handler's no-argument constructor binds it to the calling
     * thread's Looper, so that call must come from a thread that has one.
     */
    public MainHandler handler;


    /**
     * Null until onNotify first runs, so clearNotifications does nothing before that.
     */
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

    /**
     * The walk page's notification (10086, channel "default"): a tap sends dz.action.step.exmoney
     * with the activity id, which StepNotificationReceiver turns into the walk page. While the walk
     * page counts steps (its step listener is registered), the handler posts it again each second
     * with the day's count, replacing 10086 in place.
     */
    public void onNotify(String TAG) {
        Context context = AppState.getAppContext();
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel("default", "走路赚钱", NotificationManager.IMPORTANCE_LOW));
        }
        Intent intent = new Intent("dz.action.step.exmoney").setPackage(context.getPackageName()).putExtra("activityId", TAG);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every repost reuse one PendingIntent and
        // update its extras to the latest TAG.
        PendingIntent pending = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        notificationManager.notify(10086, new NotificationCompat.Builder(context, "default").setSmallIcon(R.drawable.push)
                .setContentTitle("走路赚钱").setContentText("今日步数 " + (int) AppPrefs.getInstance().getStepcountReal() + "，点击兑换看点")
                .setContentIntent(pending).setAutoCancel(true).build());
        if (handler == null) {
            handler = new MainHandler();
        }
        // Clears the pending repost first, so that repeated onNotify calls keep a single
        // one-second loop instead of stacking several.
        handler.removeCallbacksAndMessages(null);
        // The loop ends once no step listeners remain, and the last notification posted stays
        // until it is tapped or cleared.
        if (!StepSensorManager.getInstance().listeners.isEmpty()) {
            handler.postDelayed(() -> onNotify(TAG), 1000);
        }
    }

    /**
     * On Android O and later, deleting the "default" channel also removes its notifications. Older
     * versions cancel id 10086 directly.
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
            handler.removeCallbacksAndMessages(null);
        }
        instance = null;
    }

    /**
     * Adds nothing to Handler. It only gives the repost loop a handler on the thread that created
     * it.
     */
    public class MainHandler extends Handler {

    }

}
