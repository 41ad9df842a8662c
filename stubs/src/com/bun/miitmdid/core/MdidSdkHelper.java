// Stand-in for the MSA OAID SDK on a device that supports no id: InitSdk answers the listener at
// once with "not supported" and an empty supplier, and returns the not-supported code (any code
// but the "answer comes later" one the app waits for).
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class MdidSdkHelper {

    /** Returned by InitSdk: this device gives no id. */
    public static final int NOT_SUPPORTED = 1008612;

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        if (listener != null) {
            listener.OnSupport(false, new IdSupplier() {
                @Override
                public String getOAID() {
                    return "";
                }
            });
        }
        return NOT_SUPPORTED;
    }
}
