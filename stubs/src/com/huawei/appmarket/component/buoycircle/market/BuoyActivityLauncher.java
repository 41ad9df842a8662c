// Stand-in for the app-market buoy's market launcher: opens the market for a result. When the
// market (params' package) is installed at params' lowest version or later, its launch page is
// opened; otherwise its page in a store (market://details), to get or update it. The params go
// along as extras. When nothing on the device can open either, nothing opens and no result comes.
package com.huawei.appmarket.component.buoycircle.market;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.huawei.appmarket.component.buoycircle.impl.h.f.a;
import com.huawei.appmarket.component.buoycircle.impl.i.f_2;
import com.huawei.appmarket.component.buoycircle.res.StringResources;

public class BuoyActivityLauncher {

    public static boolean launch(Activity activity, int requestCode, a params) {
        if (activity == null || params == null || params.marketPackage == null) {
            return false;
        }
        StringResources.init(activity);
        Intent intent = null;
        int installed = new f_2(activity).e(params.marketPackage);
        if (installed > 0 && installed >= params.minVersion) {
            intent = activity.getPackageManager().getLaunchIntentForPackage(params.marketPackage);
        } else if (!params.needMarket) {
            return false;
        }
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + params.marketPackage));
        }
        intent.putExtra("appId", params.marketAppId);
        intent.putExtra("appName", params.marketName);
        intent.putExtra("sdkVersionCode", params.sdkVersionCode);
        intent.putExtra("callerPackage", activity.getPackageName());
        try {
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
