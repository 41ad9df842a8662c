// Stand-in for the app-market buoy's string lookup: getString(name) gives the app's string
// resource of that name; with no such resource (or no context known yet) it gives the name itself.
// The context is the one the other buoy classes were last given, else the running application.
package com.huawei.appmarket.component.buoycircle.res;

import android.content.Context;

public class StringResources {
    private static volatile Context appContext;

    public static void init(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static String getString(String name) {
        if (name == null) {
            return null;
        }
        Context context = context();
        if (context == null) {
            return name;
        }
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? name : context.getString(id);
    }

    private static Context context() {
        Context context = appContext;
        if (context != null) {
            return context;
        }
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (app instanceof Context) {
                init((Context) app);
                return appContext;
            }
        } catch (Exception e) {
            // no application to ask
        }
        return null;
    }
}
