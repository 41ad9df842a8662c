package common;

import android.os.Build;
import android.text.TextUtils;

import app.common.AppPrefs;
import app.common.OaidHelper;

/**
 * Whether the start has to wait for the device's OAID: devices from Android 10 on give it through
 * the OAID SDK, and the first requests of the app carry it once it is known.
 */
public class OaidEnv {

    /** The device gives an OAID (Android 10 and later), so the start may wait a little for it. */
    public static boolean needWait() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /** The OAID is known already (this run or a stored one). */
    public static boolean isAvailable() {
        if (!TextUtils.isEmpty(OaidHelper.getOaid())) {
            return true;
        }
        AppPrefs prefs = AppPrefs.getInstance();
        return prefs != null && !TextUtils.isEmpty(prefs.getOaid());
    }
}
