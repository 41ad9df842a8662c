package push;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.CloudyNotication;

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
     * Shows a push message that arrived, in the channel SplashPresenter made for its kind (book
     * updates, account, else activities). Opening it opens the message's page, the intent
     * PushMessageHandler.buildPushPayload made for it; false when that shows nothing.
     */
    public boolean showPush(Context context, CloudyNotication cn) {
        PushMessageHandler.PushPayload payload = PushMessageHandler.buildPushPayload(context, cn, false);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (payload == null) {
            return false;
        }
        String type = cn.getType().toLowerCase();
        String channel = "c".equals(type) || "f".equals(type) ? "DYSJGX001"
                : "h".equals(type) || "k".equals(type) || "p".equals(type) || "s".equals(type) ? "GRZHXX001" : "activity";
        int id = String.valueOf(cn.getMessageId()).hashCode();
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        manager.notify(id, new NotificationCompat.Builder(context, channel)
                .setSmallIcon(R.drawable.push)
                .setContentTitle(payload.title)
                .setContentText(cn.getContent())
                .setContentIntent(PendingIntent.getActivity(context, id, payload.intent, flags))
                .setAutoCancel(true)
                .build());
        return true;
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
