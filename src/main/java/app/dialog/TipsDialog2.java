/*
 * Shows a message in a simple dialog that closes on the confirm button, on a tap anywhere on its
 * content, on back, or on an outside tap. showTips sets the text, realigns it with adjustGravity
 * and then shows the dialog, so the views from initView must exist before it is called.
 */
package app.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.BaseDialog;

public class TipsDialog2 extends BaseDialog implements View.OnClickListener {

    public RelativeLayout rootLayout;
    public TextView tipsText;
    public Button confirmButton;

    public void showTips(String message) {
        tipsText.setText(message);
        // Alignment is chosen from the text just set, so this call must follow setText.
        adjustGravity();
        show();
    }

    public TipsDialog2(Activity context) {
        super(context, R.style.dialog_normal);
        setContentView(R.layout.dialog_common_show_tips);
        setProperty(1, 1);
    }

    public final void adjustGravity() {
        // Empty text keeps the current gravity. Text of more than one line is left-aligned and
        // centred vertically, and a single line is centred.
        if (tipsText.getText() == null || TextUtils.isEmpty(tipsText.getText().toString())) {
        } else if (tipsText.getLineCount() > 1) {
            tipsText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        } else {
            tipsText.setGravity(Gravity.CENTER);
        }
    }

    @Override
    public void initView() {
        confirmButton = (Button) findViewById(R.id.button_click);
        tipsText = (TextView) findViewById(R.id.textview_show_tips);
        rootLayout = (RelativeLayout) findViewById(R.id.layout_root);
    }

    @Override
    public void initData() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void setListener() {
        confirmButton.setOnClickListener(this);
        // Registering the root layout as well means a tap on any part of the dialog's content
        // dismisses it, not only a tap on the button.
        rootLayout.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View clickView) {
        // A null view skips dismissal but is still passed to the tracking call.
        if (clickView != null) {
            int i = clickView.getId();
            if (i == R.id.button_click || i == R.id.layout_root) {
                dismiss();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(clickView);
    }
}
