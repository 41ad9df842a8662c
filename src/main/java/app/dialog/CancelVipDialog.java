/*
 * Shows a centered dialog, 90% of the screen wide, with a title and either a two-button row or a
 * single confirm button. The view fields are bound in initView and are used by setListener,
 * setTitle and showConfirmOnly, so initView must run before those. All clicks go through onClick,
 * and only the right button reaches the ConfirmListener.
 */
package app.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.DeviceUtils3;
import app.core.BaseDialog;

/**
 * 取消畅读提示弹窗
 */
public class CancelVipDialog extends BaseDialog implements View.OnClickListener {

    private TextView titleView;
    private LinearLayout buttonLayout;
    private Button leftButton;
    private Button rightButton;
    private Button confirmButton;
    private ConfirmListener listener;

    public CancelVipDialog(Context context) {
        super(context, R.style.dialog_normal_dim_amount_6);
        setContentView(R.layout.dialog_cancel_auto_vip);
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // The width is 90% of the screen width, truncated to an int: a 1080-pixel-wide screen
            // gives 972.
            lp.width = (int) (DeviceUtils3.getScreenWidth(getContext()) * 0.9);
            dialogWindow.setAttributes(lp);
            dialogWindow.setGravity(Gravity.CENTER);
            dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);
        }
    }

    public void setConfirmListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Replaces the two-button row with the single button. That button only dismisses, so the
     * ConfirmListener is never called in this mode.
     */
    public void showConfirmOnly() {
        buttonLayout.setVisibility(View.GONE);
        confirmButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        titleView = findViewById(R.id.tv_title);
        buttonLayout = findViewById(R.id.ll_two_btn);
        leftButton = findViewById(R.id.btn_left);
        rightButton = findViewById(R.id.btn_right);
        confirmButton = findViewById(R.id.btn_confirm);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                // The right button dismisses first and then notifies the listener, if one is set.
                // The left and single confirm buttons only dismiss.
                case R.id.btn_right:
                    dismiss();
                    if (listener != null) {
                        listener.onConfirm();
                    }
                    break;
                case R.id.btn_left:
                case R.id.btn_confirm:
                    dismiss();
                    break;
            }
        }
        // Runs for every click, including a null view, after the switch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    @Override
    public void setListener() {
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    /**
     * Receives the right-button action, after the dialog has already been dismissed.
     */
    public interface ConfirmListener {
        void onConfirm();
    }
}
