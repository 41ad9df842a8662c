// Stand-in for the app-market buoy's manager: whether the user has the buoy switched on for the
// game, kept in the stand-in's own preferences per package (on until switched off).
package com.huawei.appmarket.component.buoycircle.buoy;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.appmarket.component.buoycircle.res.StringResources;

public class BuoyManager {
    private static final BuoyManager INSTANCE = new BuoyManager();
    private static final String PREFS = "buoycircle_stub";
    private static final String KEY_ENABLED = "buoy_enabled_";

    public static BuoyManager getInstance() {
        return INSTANCE;
    }

    public boolean isBuoyEnabled(Activity activity) {
        if (activity == null) {
            return false;
        }
        StringResources.init(activity);
        return prefs(activity).getBoolean(KEY_ENABLED + activity.getPackageName(), true);
    }

    public void setBuoyEnabled(Context context, boolean enabled) {
        if (context == null) {
            return;
        }
        prefs(context).edit().putBoolean(KEY_ENABLED + context.getPackageName(), enabled).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
