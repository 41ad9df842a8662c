// Stand-in for the app-market buoy's package-version lookup (named as the app imports it): e(pkg)
// gives the installed version code of a package, 0 when it is not installed.
package com.huawei.appmarket.component.buoycircle.impl.i;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class f_2 {
    private final Context context;

    public f_2(Context context) {
        this.context = context;
    }

    public int e(String packageName) {
        if (context == null || packageName == null) {
            return 0;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
