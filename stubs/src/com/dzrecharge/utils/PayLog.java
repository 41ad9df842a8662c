// Stand-in for the maker's recharge SDK's log: prints what it is given while debug is on.
package com.dzrecharge.utils;

import android.util.Log;

public class PayLog {
    private static volatile boolean debug;

    public static void setDebug(boolean on) {
        debug = on;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void l(Throwable e) {
        if (debug && e != null) {
            Log.w("PayLog", e);
        }
    }
}
