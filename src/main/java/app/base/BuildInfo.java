/*
 * Reads a named string from the app's manifest meta-data through DeviceUtils3 and turns null or
 * empty into "", so getGitCode never returns null.
 */
package app.base;

import android.content.Context;
import android.text.TextUtils;

import app.common.DeviceUtils3;

public class BuildInfo {

    public static String getGitCode(Context mContext) {
        return getConfigValue(mContext, "GIT_CODE");
    }

    public static String getConfigValue(Context mContext, String name) {
        String msg = DeviceUtils3.getMetaDataString(mContext, name);
        if (TextUtils.isEmpty(msg)) {
            msg = "";
        }
        return msg;
    }


}
