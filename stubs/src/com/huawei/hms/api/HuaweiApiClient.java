// Stand-in for the HMS API client: a connection that is up as soon as it is asked for, and tells
// its callbacks so.
package com.huawei.hms.api;

import android.app.Activity;
import android.content.Context;

public class HuaweiApiClient {

    public interface ConnectionCallbacks {
        void onConnected();

        void onConnectionSuspended(int cause);
    }

    private final Context context;
    private ConnectionCallbacks callbacks;
    private boolean connected;

    public HuaweiApiClient(Context context) {
        this.context = context;
    }

    public void setConnectionCallbacks(ConnectionCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void connect(Activity activity) {
        connected = true;
        ConnectionCallbacks current = callbacks;
        if (current != null) {
            current.onConnected();
        }
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public Context getContext() {
        return context;
    }
}
