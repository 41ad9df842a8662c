/*
 * Posts the local app-update notification: a start command with type 3 shows it, and any other
 * command shows nothing. The service stops itself after every command. Tapping the notification
 * opens HandlePushActivity with the download-progress flag and the title.
 */
package com.tormedex.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.tormedex.activity.HandlePushActivity;

/**
 * Shows the app's own (local) notifications. Type 3: the update is downloaded, tapping the
 * notification opens the install page.
 */
public class LocalPushService extends Service {

    private static final String CHANNEL_ID = "activity";
    private static final int NOTIFY_ID_UPDATE = 20190303;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or any type other than 3 falls through to stopSelf with no notification.
        if (intent != null && intent.getIntExtra("type", 0) == 3) {
            showUpdateNotification(intent.getStringExtra("notiTitle"));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    private void showUpdateNotification(String title) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        // Channels exist only from API 26, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "活动通知", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent open = new Intent(this, HandlePushActivity.class);
        // The activity is launched from a PendingIntent outside any existing task, so it needs
        // NEW_TASK.
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        open.putExtra("showDownloadProgress", true);
        open.putExtra("notiTitle", title);
        // FLAG_UPDATE_CURRENT swaps the extras of a matching PendingIntent, so the newest title
        // wins. FLAG_IMMUTABLE is added only on API 23 and above.
        int piFlags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            piFlags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(this, NOTIFY_ID_UPDATE, open, piFlags);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(getApplicationInfo().icon != 0 ? getApplicationInfo().icon : android.R.drawable.stat_sys_download_done)
                .setContentTitle(TextUtils.isEmpty(title) ? "应用更新" : title)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // Reusing one id replaces an earlier update notification instead of stacking a second one.
        // Auto-cancel removes it on tap.
        manager.notify(NOTIFY_ID_UPDATE, builder.build());
    }
}
