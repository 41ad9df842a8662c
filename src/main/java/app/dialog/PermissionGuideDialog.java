/*
 * Dialog that guides the user to the app's system settings page to grant a permission.
 * bindGuideText picks the title and tip strings by request code and needs initView to have found
 * those views. The confirm button opens the app-details settings screen and closes the dialog;
 * refuse closes it and then notifies an optional RefuseCallback.
 */
package app.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import app.core.BaseDialog;
import com.dianzhong.dxks01.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 *   权限引导对话框
 */

public class PermissionGuideDialog extends BaseDialog implements View.OnClickListener {

    public final Activity activity;
    public View confirmButton, refuseButton;

    public RefuseCallback callback;
    public TextView tipsText;
    public TextView titleText;

    public PermissionGuideDialog(Activity activity) {
        super(activity, R.style.dialog_normal_dim_amount_7);
        setContentView(R.layout.dialog_app_setting_guide);
        this.activity = activity;
    }

    public void setCallback(RefuseCallback callback) {
        this.callback = callback;
    }


    /**
     * Request code 100 selects the step strings; every other code, unknown ones included, falls
     * back to the file strings.
     */
    public void bindGuideText(int requestCode){

        if(requestCode == 100){
            titleText.setText(R.string.app_set_guide_title_step);
            tipsText.setText(R.string.app_set_guide_step3_step);
        }else{
            titleText.setText(R.string.app_set_guide_title_file);
            tipsText.setText(R.string.app_set_guide_step3_file);
        }
    }

    /**
     * Builds a package: URI from the host's package name for the app-details settings action. If
     * starting it throws, the stack trace is printed and onClick still dismisses the dialog.
     */
    public final void openAppSettings(){
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.parse("package:" + activity.getPackageName());
            intent.setData(uri);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void initData() {}

    @Override
    public void initView() {
        confirmButton = findViewById(R.id.btn_to_set);
        refuseButton = findViewById(R.id.btn_refuse);
        titleText = (TextView) findViewById(R.id.tv_title);
        tipsText = (TextView) findViewById(R.id.tv_tips3);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        // The refuse callback runs after dismiss and is skipped when none is set; any other view
        // id only logs the click.
        if (view.getId() == R.id.btn_to_set) {
            openAppSettings();
            dismiss();
        } else if (view.getId() == R.id.btn_refuse) {
            dismiss();
            if (callback != null) {
                callback.onRefuse();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void setListener() {
        confirmButton.setOnClickListener(this);
        refuseButton.setOnClickListener(this);
    }

    public interface RefuseCallback {
        void onRefuse();
    }
}
