// Stand-in for the app-market buoy's controller: the floating buoy over a game. It draws nothing;
// it keeps whether the buoy is shown, whether it is visible, and the orientation it was shown in.
// showBuoy() shows it (and makes it visible); setBuoyVisible() hides or restores it.
package com.huawei.appmarket.component.buoycircle.buoy;

import android.app.Activity;

import com.huawei.appmarket.component.buoycircle.res.StringResources;

import java.lang.ref.WeakReference;

public class BuoyController {
    /** Orientations as showBuoy() takes them (Configuration.ORIENTATION_PORTRAIT / _LANDSCAPE). */
    public static final int ORIENTATION_PORTRAIT = 1;
    public static final int ORIENTATION_LANDSCAPE = 2;

    private static final BuoyController INSTANCE = new BuoyController();

    private boolean shown;
    private boolean visible;
    private int orientation = ORIENTATION_PORTRAIT;
    private WeakReference<Activity> activityRef;

    public static BuoyController getInstance() {
        return INSTANCE;
    }

    public synchronized void showBuoy(Activity activity, int orientation) {
        if (activity == null) {
            return;
        }
        StringResources.init(activity);
        activityRef = new WeakReference<Activity>(activity);
        this.orientation = orientation == ORIENTATION_LANDSCAPE ? ORIENTATION_LANDSCAPE : ORIENTATION_PORTRAIT;
        shown = true;
        visible = true;
    }

    public synchronized void setBuoyVisible(boolean visible) {
        this.visible = visible;
    }

    public synchronized boolean isBuoyShown() {
        return shown;
    }

    /** True while the buoy is shown and not hidden. */
    public synchronized boolean isBuoyVisible() {
        return shown && visible;
    }

    public synchronized int getOrientation() {
        return orientation;
    }

    public synchronized Activity getActivity() {
        return activityRef == null ? null : activityRef.get();
    }
}
