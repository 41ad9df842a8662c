package com.tormedex.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.shelf.TtsNotification;

/**
 * The foreground service that keeps the reader's read-aloud alive in the background, showing the
 * read-aloud notification (title, chapter, play or pause) while it runs.
 */
public class DzTtsPlayUtilService extends Service {

    private static final int NOTIFY_ID = 1008611;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String title = intent != null ? intent.getStringExtra("title") : null;
        String content = intent != null ? intent.getStringExtra("content") : null;
        int status = intent != null ? intent.getIntExtra("status", 0) : 0;
        Notification notification = TtsNotification.getInstance().buildNotification(title, content, status);
        TtsNotification.getInstance().notification = notification;
        startForeground(NOTIFY_ID, notification);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        super.onDestroy();
    }
}
