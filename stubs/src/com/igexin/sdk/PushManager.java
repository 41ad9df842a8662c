// Stand-in for the Getui push SDK's entry: initialize() registers the app and gives it a client id
// (made once, from the package and a random part, and kept in the stand-in's own preferences);
// getClientid() hands it over (null before registration); registerPushIntentService takes the app's
// service and keeps nothing: no push ever arrives by itself (a test hands a message to the service).
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private static final String PREFS = "getui_stub";
    private static final String KEY_CID = "cid";

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Context context) {
        SharedPreferences prefs = prefs(context);
        if (prefs.getString(KEY_CID, null) == null) {
            String cid = Integer.toHexString(context.getPackageName().hashCode())
                    + UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_CID, cid).apply();
        }
    }

    public synchronized void registerPushIntentService(Context context, Class<? extends GTIntentService> service) {
    }

    public synchronized String getClientid(Context context) {
        return prefs(context).getString(KEY_CID, null);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
