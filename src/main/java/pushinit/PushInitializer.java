package pushinit;

import android.content.Context;
import android.text.TextUtils;

import com.igexin.sdk.PushManager;

import app.common.AppPrefs;
import push.GetuiIntentService;
import push.PushMessageHandler;

/**
 * Starts the push SDK, gives it the app's service for the messages that arrive, and keeps the
 * client id it gives under "gexin.client.id", so that the startup upload can send it to the server.
 */
public class PushInitializer {

    private static PushMessageHandler messageHandler;

    public static void init(Context context, PushMessageHandler handler) {
        if (context == null) {
            return;
        }
        messageHandler = handler;
        PushManager.getInstance().initialize(context);
        PushManager.getInstance().registerPushIntentService(context, GetuiIntentService.class);
        String clientId = PushManager.getInstance().getClientid(context);
        if (!TextUtils.isEmpty(clientId)) {
            AppPrefs.initWithContext(context).putString("gexin.client.id", clientId);
        }
    }

    /**
     * The handler given at init, which turns arriving messages into notifications.
     */
    public static PushMessageHandler getMessageHandler() {
        return messageHandler;
    }
}
