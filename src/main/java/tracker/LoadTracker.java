package tracker;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import java.io.RandomAccessFile;

import app.base.AppState;

/**
 * Launch-time helpers: the notification-permission prompt that the server's launch config asks
 * for, and the channel key that packaging tools write into the APK's zip comment.
 */
public class LoadTracker {

    private static volatile LoadTracker instance;

    /**
     * True while the main screen still has to ask the user to turn notifications on.
     */
    private volatile boolean notifyPending;

    public static LoadTracker getInstance() {
        if (instance == null) {
            synchronized (LoadTracker.class) {
                if (instance == null) {
                    instance = new LoadTracker();
                }
            }
        }
        return instance;
    }

    /**
     * Marks the prompt as due when the app's notifications are off.
     */
    public void startNotify() {
        Context context = AppState.getAppContext();
        if (context == null) {
            return;
        }
        notifyPending = !NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public boolean isNotifyPending() {
        return notifyPending;
    }

    /**
     * Hands the pending prompt over once: true the first time after startNotify found
     * notifications off.
     */
    public boolean takeNotifyPending() {
        boolean pending = notifyPending;
        notifyPending = false;
        return pending;
    }

    /**
     * The channel key from the comment at the end of the installed APK ("channelId_..."), or ""
     * when there is none.
     */
    public static String getKey(Context context) {
        if (context == null || context.getApplicationInfo() == null) {
            return "";
        }
        String path = context.getApplicationInfo().sourceDir;
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        RandomAccessFile file = null;
        try {
            file = new RandomAccessFile(path, "r");
            long length = file.length();
            // the end-of-central-directory record is 22 bytes plus a comment of up to 65535
            long start = Math.max(0, length - 22 - 65535);
            byte[] tail = new byte[(int) (length - start)];
            file.seek(start);
            file.readFully(tail);
            for (int i = tail.length - 22; i >= 0; i--) {
                if (tail[i] == 0x50 && tail[i + 1] == 0x4b && tail[i + 2] == 0x05 && tail[i + 3] == 0x06) {
                    int commentLength = (tail[i + 20] & 0xff) | ((tail[i + 21] & 0xff) << 8);
                    if (commentLength <= 0 || i + 22 + commentLength > tail.length) {
                        return "";
                    }
                    return new String(tail, i + 22, commentLength, "UTF-8").trim();
                }
            }
        } catch (Exception e) {
            return "";
        } finally {
            if (file != null) {
                try {
                    file.close();
                } catch (Exception ignore) {
                }
            }
        }
        return "";
    }
}
