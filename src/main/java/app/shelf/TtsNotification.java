/*
 * Manages the ongoing text-to-speech notification through one shared instance. It builds a custom
 * RemoteViews notification with a play/pause icon, updates its text and icon, and starts or stops
 * DzTtsPlayUtilService. buildNotification must run before updateText, resetToPlay or
 * togglePlayStatus, because it creates the remoteViews and notificationManager those methods use.
 * It also registers the ButtonClickReceiver, which turns taps on the notification into play/pause
 * toggles or an app launch. Every post uses the same notification id, 1008611, so each one
 * replaces the previous one.
 */
package app.shelf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.TextView;

import app.base.AppState;

import com.dianzhong.dxks01.R;
import com.tormedex.event.EventBusUtils;
import com.tormedex.service.DzTtsPlayUtilService;

import java.util.LinkedList;

/**
 * TTS服务通知栏组件
 */
public class TtsNotification {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    public static volatile TtsNotification instance;
    public ButtonClickReceiver receiver;
    public Notification notification;
    public RemoteViews remoteViews;
    public NotificationManager notificationManager;

    /**
     * Status 0 goes with the play icon and status 1 with the pause icon, in updateText,
     * resetToPlay and togglePlayStatus alike.
     */
    public int status = 0;//0-播放  1-暂停
    /**
     * Set by stopTtsService and cleared by startTtsService; while it is true, resetToPlay does
     * nothing.
     */
    public boolean stopped = false;

    public String title, content;

    public static TtsNotification getInstance() {
        if (instance == null) {
            synchronized (TtsNotification.class) {
                if (instance == null) {
                    instance = new TtsNotification();
                }
            }
        }
        return instance;

    }

    /**
     * 重置到播放状态
     */
    public void resetToPlay() {
        // Returns early when playback is stopped or already at status 0. Otherwise
        // buildNotification must have run, since this uses remoteViews and notificationManager.
        if (stopped || status == 0) {
            return;
        }
        status = 0;
        remoteViews.setImageViewResource(R.id.tv_notify_icon, R.drawable.ic_tts_notify_play);
        notificationManager.notify(1008611, notification);
    }

    /**
     * 更新通知
     */
    public void updateNotification(Notification notification) {
        // Posts under the same id as the other methods, so the given notification replaces the
        // current one. Does nothing until buildNotification has set the manager.
        if (null != notificationManager) {
            notificationManager.notify(1008611, notification);
        }
    }

    public void cancel() {
        if (notificationManager != null) {
            // cancelAll removes every notification this app posted, not only the playback one.
            notificationManager.cancelAll();
        }
        if (null != receiver) {
            AppState.getAppContext().unregisterReceiver(receiver);
        }
    }

    public Notification buildNotification(String title, String content, int status) {
        notificationManager = (NotificationManager) AppState.getAppContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        //Setup our default notification behavior
        NotificationCompat.Builder builder;
        // Android 8.0 and later require a notification channel. It is created once with sound off,
        // and reused on later calls.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {
            builder = new NotificationCompat.Builder(AppState.getAppContext(), "notification_channel_id_tts");

            NotificationChannel notificationChannel = notificationManager.getNotificationChannel("notification_channel_id_tts");
            if (notificationChannel == null) {
                notificationChannel = new NotificationChannel("notification_channel_id_tts", "语音朗读", NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.setSound(null, null);
                notificationManager.createNotificationChannel(notificationChannel);
            }
            builder.setChannelId("notification_channel_id_tts");
        } else {
            builder = new NotificationCompat.Builder(AppState.getAppContext());
        }
        builder.setSmallIcon(R.drawable.push);
        builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
        // No sound, an alert only on the first post, and ongoing, so later updates are silent and
        // the user cannot swipe the notification away.
        builder.setSound(null);
        builder.setOnlyAlertOnce(true);
        builder.setOngoing(true);
        builder.setWhen(System.currentTimeMillis());

        //Inflate our custom layout view.
        String pkg = AppState.getAppContext().getPackageName();
        // Each call replaces remoteViews, so later icon and text updates go to the views of the
        // most recently built notification.
        remoteViews = new RemoteViews(pkg, R.layout.notify_custom_tts_style);
        remoteViews.setTextViewText(R.id.tv_notify_name, title);
        remoteViews.setTextViewText(R.id.tv_notify_detail, content);
        remoteViews.setImageViewResource(R.id.tv_notify_icon, R.drawable.ic_tts_notify_play);

        try {
            // If the default notification text is far from black, the shade is taken as dark and
            // the layout gets a white background. Any error in this check is ignored and the
            // default background stays.
            boolean isDarkTheme = isDarkBackground(AppState.getAppContext());
            if (isDarkTheme) {
                remoteViews.setInt(R.id.layout_ntf, "setBackgroundColor", Color.WHITE);
            }
        } catch (Exception e) {

        }

        //BroadcastReceiver intercepts broadcast from notifications
        receiver = new ButtonClickReceiver();
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("notification_action_button");
        // Registered on the application context rather than an activity; cancel unregisters it.
        AppState.getAppContext().registerReceiver(receiver, iFilter);


        //play/pause button
        Intent playIntent = new Intent("notification_action_button");
        playIntent.putExtra("intent_buttonid_tag", 20200808);
        // The two PendingIntents share one action but use different request codes, 20200808 and
        // 1008611. That keeps them distinct, so FLAG_UPDATE_CURRENT does not overwrite one with
        // the other's extras.
        PendingIntent pendingIntent_play = PendingIntent.getBroadcast(AppState.getAppContext(), 20200808,
                playIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.tv_notify_icon, pendingIntent_play);

        //tapping the notification opens the app
        Intent nsceneIntent = new Intent("notification_action_button");
        nsceneIntent.putExtra("intent_buttonid_tag", 1008611);
        PendingIntent pendingIntent_nscene = PendingIntent.getBroadcast(AppState.getAppContext(), 1008611,
                nsceneIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // A tap on the notification body goes through the same receiver, which launches the app
        // for id 1008611.
        builder.setContentIntent(pendingIntent_nscene);

        // Assign the remoteView to the notification.
        builder.setContent(remoteViews);
        notification = builder.build();
        return notification;
    }

    /**
     * 切换语音播放状态
     */
    public void togglePlayStatus(int st) {
        if (remoteViews == null) {
            return;
        }
        // Any value other than -1 first sets status, and the flip below still applies. Passing 0
        // ends at status 1 with the pause icon; -1 simply flips the current state.
        if (st != -1) {
            status = st;
        }
        if (status == 0) {
            remoteViews.setImageViewResource(R.id.tv_notify_icon, R.drawable.ic_tts_notify_pause);
            status = 1;
        } else {
            remoteViews.setImageViewResource(R.id.tv_notify_icon, R.drawable.ic_tts_notify_play);
            status = 0;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("status", status);
        EventBusUtils.sendMessage(500048, null, bundle);
        if (notification == null) {
            // Rebuilt only if no notification exists yet, using the title and content last stored
            // by updateText.
            notification = buildNotification(title, content, status);
        }
        Log.i("DzTtsPlayUtilService", "HwttsNotificationUtils-----onDownLoadBtnClick()---status" + status + "---title:" + title + "---content:" + content);
        // The remoteViews check above means buildNotification has run, and that is where
        // notificationManager is set.
        notificationManager.notify(1008611, notification);
    }

    /**
     * 启动语音service
     */
    public void startTtsService(Activity ctx, String title, String content, int status) {
        stopped = false;
        Intent intent = new Intent(ctx, DzTtsPlayUtilService.class);
        intent.setAction("action_tts_status_change");
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("status", status);
        // From Android 8.0, a service started from the background must use startForegroundService,
        // and the service must then call startForeground soon after.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ctx.startForegroundService(intent);
        } else {
            ctx.startService(intent);
        }
    }

    /**
     * 停止语音播放service
     */
    public void stopTtsService(Activity ctx) {
        // The flag makes repeated stop calls send stopService only once.
        if (!stopped) {
            Intent intent = new Intent(ctx, DzTtsPlayUtilService.class);
            ctx.stopService(intent);
        }
        stopped = true;
    }

    /**
     * 更新通知栏数据
     */
    public void updateText(String title, String content, int status) {
        // Stores title and content so togglePlayStatus can rebuild with them; buildNotification
        // must have run first. Unlike togglePlayStatus, this applies the given status as is, with
        // 0 showing the play icon.
        this.status = status;
        this.title = title;
        this.content = content;
        Log.i("DzTtsPlayUtilService", "HwttsNotificationUtils-----updateText()---status" + status + "---title:" + title + "---content:" + content);

        remoteViews.setTextViewText(R.id.tv_notify_name, title);
        remoteViews.setTextViewText(R.id.tv_notify_detail, content);
        if (status == 0) {
            remoteViews.setImageViewResource(R.id.tv_notify_icon, R.drawable.ic_tts_notify_play);
        } else {
            remoteViews.setImageViewResource(R.id.tv_notify_icon, R.drawable.ic_tts_notify_pause);
        }

        notificationManager.notify(1008611, notification);
    }

    /**
     * 发送播放状态改变广播
     */
    public void sendStatusBroadcast(Activity activity, String title, String content, int status) {
        Intent intent = new Intent();
        intent.setAction("action_tts_status_change");
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("status", status);
        // Same action and extras as the intent that startTtsService sends, but broadcast with no
        // target component.
        activity.sendBroadcast(intent);
    }

    /**
     * 获取通知栏字体颜色
     */
    public static int getNotifyTextColor(Context context) {
        // Builds an empty default notification and inflates its layout to read the platform's text
        // color for notifications.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        Notification notification = builder.build();
        int layoutId = notification.contentView.getLayoutId();
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null, false);
        // Uses the standard title TextView if the layout has one, otherwise scans the whole view
        // tree.
        if (viewGroup.findViewById(android.R.id.title) != null) {
            return ((TextView) viewGroup.findViewById(android.R.id.title)).getCurrentTextColor();
        }

        return findTextColor(viewGroup);
    }

    public static boolean isDarkBackground(Context context) {
        // True when the text color is not close to black, meaning light text that suggests a dark
        // shade.
        return !isColorSimilar(Color.BLACK, getNotifyTextColor(context));
    }

    /**
     * Compares the RGB parts, with alpha forced opaque, and calls two colors similar when their
     * Euclidean distance is under 180. Example: black against white gives sqrt(3 × 255²) ≈ 441.7,
     * so not similar; black against gray 100,100,100 gives sqrt(30000) ≈ 173.2, so similar.
     */
    public static boolean isColorSimilar(int color1, int color2) {
        int simit = 180;
        color1 = color1 | 0xff000000;
        color2 = color2 | 0xff000000;
        int diffR = Color.red(color1) - Color.red(color2);
        int diffG = Color.green(color1) - Color.green(color2);
        int diffB = Color.blue(color1) - Color.blue(color2);

        return Math.sqrt(diffR * diffR + diffG * diffG + diffB * diffB)
                < simit;
    }

    public static int findTextColor(ViewGroup viewGroup) {
        int color = 0;
        LinkedList<ViewGroup> list = new LinkedList<ViewGroup>();
        list.add(viewGroup);
        // Breadth-first walk: child groups are queued, and the color of the last TextView reached
        // wins. Text colored -1, which is opaque white as an int, is skipped. Returns 0 when no
        // TextView qualifies.
        while (list.size() > 0) {
            ViewGroup v = list.getFirst();
            for (int i = 0; i < v.getChildCount(); i++) {
                if (v.getChildAt(i) instanceof ViewGroup) {
                    list.add((ViewGroup) v.getChildAt(i));
                } else if ((v.getChildAt(i) instanceof TextView) &&
                        (((TextView) v.getChildAt(i)).getCurrentTextColor() != -1)) {
                    color = ((TextView) v.getChildAt(i)).getCurrentTextColor();
                }
            }
            list.remove(v);
        }
        return color;
    }


    /**
     * TTS通知栏点击广播接收器
     *
     */
    public static class ButtonClickReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i("DzTtsPlayUtilService", "ButtonBroadcastReceiver-----onReceiveMsg()---action" + action);

            if ("notification_action_button".equals(action)) {
                // A missing extra reads as 0 and falls to the default case, which ignores the
                // broadcast.
                int id = intent.getIntExtra("intent_buttonid_tag", 0);

                switch (id) {
                    case 20200808://播放、暂停
                        // -1 means flip from the current status.
                        TtsNotification.getInstance().togglePlayStatus(-1);
                        break;
                    case 1008611:
                        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(AppState.getAppContext().getPackageName());
                        context.startActivity(launchIntent);
                        break;

                    default:
                        break;
                }
            }
        }
    }
}
