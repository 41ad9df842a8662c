/*
 * A full-width, centered dialog with a message, an action button and a close icon; both controls
 * simply dismiss it. showMessage sets the text, shows the mask view only when ReaderSettings
 * reports night mode, and then shows the dialog. Views are found in initView, and the two dismiss
 * handlers are attached in setListener.
 */
package app.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.view.recharge.MaskView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.DeviceUtils3;
import reader.core.ReaderSettings;
import app.core.BaseDialog;

public class RewardCloseDialog extends BaseDialog {

    public TextView messageView;
    public Button clickButton;
    public MaskView maskView;
    public ImageView closeView;

    public RewardCloseDialog(Context context) {
        super(context, R.style.dialog_normal);
        setContentView(R.layout.dialog_reward_video_close);
        // getWindow can return null, so the width, gravity and animation are applied only when a
        // window exists; the width comes from DeviceUtils3's screen width.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributesParams = window.getAttributes();
            attributesParams.width = DeviceUtils3.getScreenWidth(context);
            window.setAttributes(attributesParams);
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.dialogWindowAnim);
        }
        setProperty(1, 1);
    }

    /**
     * The null checks let this run before the views are found; the text and mask state are then
     * not applied, but the dialog is still shown.
     */
    public void showMessage(String title) {
        if (messageView != null) {
            messageView.setText(title);
        }

        if (maskView != null) {
            // Night mode is read on every call, and the mask is set visible or gone each time, so
            // a reused instance follows the current mode instead of keeping the previous state.
            if (ReaderSettings
                    .getInstance(this.getContext())
                    .isNightMode()) {
                maskView.setVisibility(View.VISIBLE);
            } else {
                maskView.setVisibility(View.GONE);
            }
        }
        show();
    }

    @Override
    public void initData() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void initView() {
        messageView = (TextView) findViewById(R.id.tv_des);
        clickButton = (Button) findViewById(R.id.button_click);
        maskView = (MaskView) findViewById(R.id.maskView);
        closeView = (ImageView) findViewById(R.id.img_close);
    }

    @Override
    public void setListener() {
        // Both handlers only dismiss, so the class gives callers no signal of which control closed
        // it.
        clickButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                RewardCloseDialog.this.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                RewardCloseDialog.this.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }
}
