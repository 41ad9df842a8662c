/*
 * Shows a cancelable notice dialog with a given message over an activity, building and showing it
 * on that activity's UI thread. Nothing happens when the activity is null or already finishing.
 * Any exception while building or showing the dialog is logged rather than thrown, so callers on
 * any thread can call it without extra checks.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.dz.lib.utils.ALog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class MaintenanceNotice {

    public static void showMaintenance(Activity activity, String msg) {
        if (activity != null && !activity.isFinishing()) {
            // Dialog creation and view inflation belong on the UI thread; runOnUiThread runs the
            // block at once when already on that thread and posts it otherwise.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                        View loadingView = View.inflate(activity, R.layout.dialog_maintain, null);
                        TextView textView = (TextView) loadingView.findViewById(R.id.tv_tips);
                        textView.setText(msg);
                        final AlertDialog d = dialog.create();
                        d.setCancelable(true);
                        Button button = (Button) loadingView.findViewById(R.id.btn_cancle);
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                d.dismiss();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });

                        // Outside taps do not close the notice, but the back key still does
                        // because setCancelable(true) was set; the button is the other way out.
                        d.setCanceledOnTouchOutside(false);
                        // Zero spacing lets the inflated layout fill the dialog with no frame
                        // padding around it.
                        d.setView(loadingView, 0, 0, 0, 0);
                        d.show();
                    } catch (Exception e) {
                        ALog.printStackTrace(e);
                    }
                }
            });
        }
    }

}
