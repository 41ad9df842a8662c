/*
 * Removes duplicate catalog rows by handing BookDataStore.removeDuplicateCatelogs to TaskExecutor
 * on each start command, then stops itself. On API 26 and above it enters the foreground with a
 * minimum-importance notification before queuing the work. The finally block leaves the foreground
 * and stops the service whether the cleanup returns or throws.
 */
package com.tormedex.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import app.common.BookDataStore;
import app.task.TaskExecutor;

/**
 * Cleans the stored catalogs (removes duplicate chapter rows) when the reader or the audio page
 * opens. From Android 8 it is started as a foreground service, so it shows a quiet notification
 * for the short time it runs.
 */
public class CheckCatelogService extends Service {

    private static final String CHANNEL_ID = "check_catalog";
    private static final int NOTIFY_ID = 20200809;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Called before the task is queued, so the foreground notification is up even if the
            // cleanup takes a while.
            startForeground(NOTIFY_ID, buildNotification());
        }
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    BookDataStore.removeDuplicateCatelogs(getApplicationContext());
                } finally {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        stopForeground(true);
                    }
                    // Passing startId stops the service only if no later start arrived, so an
                    // overlapping start keeps it alive until its own task ends.
                    stopSelf(startId);
                }
            }
        });
        // If the process is killed, the service is not recreated.
        return START_NOT_STICKY;
    }

    private Notification buildNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel is made once and reused; a null manager skips creation.
        if (manager != null && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "目录检查", NotificationManager.IMPORTANCE_MIN));
        }
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(getApplicationInfo().icon != 0 ? getApplicationInfo().icon : android.R.drawable.stat_notify_sync)
                .setContentTitle("正在整理书籍目录")
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .build();
    }
}
