// Stand-in for the Getui push SDK's GTIntentService: the service of the app that the SDK hands
// what arrives (registered with PushManager.registerPushIntentService). Only the transparent
// message callback is kept: the app uses no other. The stand-in receives nothing itself; a test
// hands a message to the app's service as the SDK would.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** A transparent (payload) message arrived. */
    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);
}
