// Stand-in for the app-market buoy's settings dialog: asks whether to hide the buoy (when it is
// switched on) or to show it again (when it is off). OK switches it (BuoyManager) and hides or
// restores it (BuoyController); Cancel leaves it. No activity, no dialog (null).
package com.huawei.appmarket.component.buoycircle.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.huawei.appmarket.component.buoycircle.a.a;
import com.huawei.appmarket.component.buoycircle.buoy.BuoyController;
import com.huawei.appmarket.component.buoycircle.buoy.BuoyManager;
import com.huawei.appmarket.component.buoycircle.res.StringResources;

public class BuoyDialogFactory {

    public static AlertDialog createDialog(final Activity activity, final a appInfo, final boolean buoyEnabled) {
        if (activity == null) {
            return null;
        }
        StringResources.init(activity);
        String message = buoyEnabled ? "Hide the floating buoy?" : "Show the floating buoy again?";
        return new AlertDialog.Builder(activity)
                .setTitle("Floating buoy")
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        BuoyManager.getInstance().setBuoyEnabled(activity, !buoyEnabled);
                        BuoyController.getInstance().setBuoyVisible(!buoyEnabled);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
    }
}
