/*
 * Asks before downloading over a non-Wi-Fi connection and reports the user's choice through a
 * Callback. The constructor sizes the window to 90% of the screen width, centres it and makes it
 * non-cancelable, so only the two buttons close it. initView finds the views and attaches click
 * handling, and initData fills the texts, which needs initView to have run first. Each button
 * dismisses the dialog before calling onCancel or onContinue, and with no callback set it only
 * closes.
 */
package app.dialog;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.BaseDialog;
import app.common.DeviceUtils3;

public class NonWifiDialog extends BaseDialog implements View.OnClickListener {

    public TextView titleView;
    public TextView contentView;
    public Button leftButton;
    public Button rightButton;

    /**
     * May stay null; onClick checks it before each call.
     */
    public Callback callback;

    public interface Callback {
        void onContinue();
        void onCancel();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Instantiates a new non-Wi-Fi dialog.
     * @param context the context
     */
    public NonWifiDialog(Activity context) {
        super(context, R.style.dialog_normal);

        setContentView(R.layout.dialog_agreement_grant);

        Window window = this.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // For example, a screen width of 1080 gives 1080 * 0.9 = 972, truncated to an int.
            params.width = (int) (DeviceUtils3.getScreenWidth(getContext())* 0.9);
            window.setAttributes(params);
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.dialogWindowAnim);
        }
        // The back key does not close it, so a choice can only come from one of the buttons.
        setCancelable(false);
    }

    public final void fillTexts() {
        titleView.setText("非Wi-Fi环境");
        contentView.setText("检测到您处于非Wi-Fi环境，下载将会消耗流量，是否继续");
        leftButton.setText("取消");
        rightButton.setText("继续下载");
    }

    @Override
    public void initData() {
        fillTexts();
    }

    @Override
    public void initView() {
        this.titleView = (TextView) findViewById(R.id.tv_title);
        this.contentView = (TextView) findViewById(R.id.tv_content);
        // Content text is fixed at 13 dip, whatever size the layout sets.
        this.contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        this.leftButton = (Button) findViewById(R.id.btn_left);
        this.rightButton = (Button) findViewById(R.id.btn_right);
        this.leftButton.setOnClickListener(this);
        this.rightButton.setOnClickListener(this);
    }

    /**
     * Left empty because initView already attaches both button listeners.
     */
    @Override
    public void setListener() {
    }

    @Override
    public void show() {
        // Guards against showing a second time while the dialog is already visible.
        if (isShowing()) {
            return;
        }
        super.show();

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Views are matched by identity against the two buttons found in initView; any other view
        // triggers no callback.
        if (v == this.leftButton) {
            dismiss();
            if (callback != null) {
                callback.onCancel();
            }
        } else if (v == this.rightButton) {
            dismiss();
            if (callback != null) {
                callback.onContinue();
            }
        }

        // Tracking is reported for every click, including clicks that match neither button.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
