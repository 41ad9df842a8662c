/*
 * Keeps one lazily made HMS client per process, together with the last callbacks given. connect
 * creates the client on first use and attaches the stored callbacks again on every call. Until a
 * client exists, disconnect does nothing and isConnected reports false.
 */
package hms;

import android.app.Activity;

import com.huawei.hms.api.HuaweiApiClient;

import app.base.AppState;

/**
 * Holds the one HMS API client of the app: the callbacks to tell when it connects, connect from
 * an activity, disconnect.
 */
public class HuaweiApiManager {

    /**
     * Marked volatile so that the double-checked lock in getInstance never hands out a partly
     * built object.
     */
    private static volatile HuaweiApiManager instance;

    private HuaweiApiClient client;
    private HuaweiApiClient.ConnectionCallbacks callbacks;

    public static HuaweiApiManager getInstance() {
        if (instance == null) {
            synchronized (HuaweiApiManager.class) {
                if (instance == null) {
                    instance = new HuaweiApiManager();
                }
            }
        }
        return instance;
    }

    /**
     * Callbacks set before any connect are kept here and applied when connect later creates the
     * client.
     */
    public void setConnectionCallbacks(HuaweiApiClient.ConnectionCallbacks callbacks) {
        this.callbacks = callbacks;
        if (client != null) {
            client.setConnectionCallbacks(callbacks);
        }
    }

    public void connect(Activity activity) {
        if (client == null) {
            // The client is bound to the application context, falling back to the app's own
            // context when no activity is given.
            client = new HuaweiApiClient(activity != null ? activity.getApplicationContext() : AppState.getAppContext());
        }
        client.setConnectionCallbacks(callbacks);
        client.connect(activity);
    }

    public void disconnect() {
        if (client != null) {
            client.disconnect();
        }
    }

    public boolean isConnected() {
        return client != null && client.isConnected();
    }
}
