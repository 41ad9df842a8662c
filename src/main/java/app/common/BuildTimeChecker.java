/*
 * Compares the build time from StyleConfig with the one saved at the previous check and then
 * stores the new value. It keeps the result in a static flag that reads false until checkBuildTime
 * has run.
 */
package app.common;

import android.content.Context;

public class BuildTimeChecker {
    public static boolean buildChanged;

    public static boolean isBuildChanged() {
        return buildChanged;
    }

    public static void checkBuildTime(Context context) {
        AppPrefs prefs = AppPrefs.initWithContext(context);
        long newTime = StyleConfig.getBuildTime();
        long oldTime = prefs.getLong("app.build.time.last", -1L);
        prefs.putLong("app.build.time.last", newTime);
        // A first run differs as well, because a missing stored value reads as -1.
        buildChanged = (newTime != oldTime);
    }
}
