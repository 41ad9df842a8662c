package app.presenter;

import android.app.Activity;

import com.tormedex.activity.CenterDetailActivity;

import app.api.ApiUrls;

/**
 * Opens the sign-in (check-in) page, e.g. once the user has signed in for it.
 */
public class SpHelper {

    /**
     * @param afterLogin the page is opened as the step the user signed in for
     */
    public static void launch(Activity activity, boolean afterLogin) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        CenterDetailActivity.show(activity, ApiUrls.getSignRuleUrl(), "签到", afterLogin ? "login" : "");
    }
}
