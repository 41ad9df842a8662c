package hms;

import android.app.Activity;
import android.text.TextUtils;

import com.tormedex.bean.UpdateAppBean;

import app.common.AppPrefs;
import app.common.VersionUtils;
import app.dialog.VersionUpdateDialog;

/**
 * The update check made once the market connection is up: offers the newer version that the
 * server announced (kept in the preferences), if there is one.
 */
public class UpdateChecker {

    public static void checkUpdate(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        UpdateAppBean bean = AppPrefs.getInstance().getAppVersionUpdate();
        if (bean == null || TextUtils.isEmpty(bean.downloadUrl) || TextUtils.isEmpty(bean.updateVersion)) {
            return;
        }
        try {
            if (VersionUtils.compareVersion(bean.updateVersion, VersionUtils.getVersionName(activity), 4) > 0) {
                new VersionUpdateDialog(bean, activity).show();
            }
        } catch (NumberFormatException e) {
            // a version that is not dotted numbers is not offered
        }
    }
}
