/*
 * Launches a market activity with request code 1000 and handles its result to decide whether the
 * buoy reappears. show stores the activity in a weak reference, fills the launch parameters and
 * hides the buoy while the launched page is in front. onActivityResult then either opens the buoy
 * through openBuoy, with the activity's current orientation, or makes the buoy visible again, and
 * finishes the activity. show must run before onActivityResult, because without a stored activity
 * the result is ignored. clear drops the reference, and refresh and onKeyEvent do nothing.
 */
package app.dortatro;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.huawei.appmarket.component.buoycircle.impl.h.f.a;
import com.huawei.appmarket.component.buoycircle.impl.i.f_2;

import com.huawei.appmarket.component.buoycircle.buoy.BuoyController;
import com.huawei.appmarket.component.buoycircle.market.BuoyActivityLauncher;
import com.huawei.appmarket.component.buoycircle.res.StringResources;

import java.lang.ref.WeakReference;

public class AppMarketBuoyPresenter implements BuoyPresenter{

    /**
     * A weak reference, so the presenter does not keep the activity alive; it is null before show
     * and after clear.
     */
    public WeakReference<Activity> activityRef;
    @Override
    public void show(Activity activity){
        activityRef = new WeakReference<Activity>(activity);
        // Launch parameters, filled in place and handed to BuoyActivityLauncher below.
        a params = new a();
        params.a(true);
        params.b("com.huawei.appmarket");
        params.a(90000000);
        params.c("C1027162");
        params.d(StringResources.getString("c_dortatro_appmarket_name"));
        // Stays null when the activity or its intent is missing, and null is passed on as is.
        String sdkVersionCode = null;
        if (activity != null && activity.getIntent() != null) {
            sdkVersionCode = activity.getIntent().getStringExtra("sdkVersionCode");
        }
        params.a(sdkVersionCode);
        // Request code 1000 must match the check in onActivityResult, or the result is not
        // handled.
        BuoyActivityLauncher.launch(activity, 1000, params);
        // The buoy stays hidden until onActivityResult shows or restores it.
        BuoyController.getInstance().setBuoyVisible(false);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns true on every path, including when the activity has been collected or cleared,
        // so the result always counts as handled.
        Activity activity = getActivity();
        if (activity == null) {
            return true;
        }
        if (requestCode == 1000) {
            // Any other result code neither
            // opens nor restores the buoy, though the activity is still finished.
            if (resultCode == Activity.RESULT_OK) {
                // A result without this extra reads as 0 and therefore opens the buoy.
                int result = data.getIntExtra("intent.extra.RESULT", 0);
                if (result == 0) {
                    openBuoy(activity);
                } else {
                    BuoyController.getInstance().setBuoyVisible(true);
                }
            }
            else if (resultCode == Activity.RESULT_CANCELED) {
                // On cancel, the installed market version is checked against the same 90000000
                // minimum that show passed in.
                int curVer = new f_2(activity).e("com.huawei.appmarket");
                if (curVer >= 90000000) {
                    openBuoy(activity);
                }
                else {
                    BuoyController.getInstance().setBuoyVisible(true);
                }
            }
            // Runs for every result code under request 1000, after the buoy decision.
            activity.finish();
        }
        return true;
    }

    /**
     * Reads the orientation at call time, so a rotation after show is taken into account.
     */
    public final void openBuoy(final Activity activity) {
        // Any other orientation value falls back to portrait.
        int orientation = Configuration.ORIENTATION_PORTRAIT;
        int cfgOrientation = activity.getResources().getConfiguration().orientation;
        if (cfgOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            orientation = Configuration.ORIENTATION_LANDSCAPE;
        }
        BuoyController.getInstance().showBuoy(activity, orientation);
    }

    @Override
    public void clear() {
        // After this, getActivity returns null and onActivityResult returns early.
        activityRef = null;
    }

    @Override
    public void refresh() {

    }

    /**
     * Null if show never ran, clear was called, or the activity was garbage collected.
     */
    public final Activity getActivity(){
        return null == activityRef ? null : activityRef.get();
    }

    @Override
    public void onKeyEvent(int keyCode, KeyEvent event) {

    }
}
