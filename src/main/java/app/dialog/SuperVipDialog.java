/*
 * Centered, full-screen-width dialog that shows a tip line and a description. Its confirm and
 * close views both only dismiss it. Callers fill and open it through showMessage, which sets both
 * texts and then calls show.
 */
package app.dialog;

import android.content.Context;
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

public class SuperVipDialog extends BaseDialog {

    public Button confirmButton;
    public TextView closeView;
    public TextView tipsView;
    public TextView descView;

    public SuperVipDialog(Context context) {
        super(context, R.style.dialog_normal);
        setContentView(R.layout.dialog_super_vip);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Full screen width plus centered gravity; SuperVipDialog keeps the base class's
            // cancel behaviour.
            lp.width = DeviceUtils3.getScreenWidth(context);
            window.setAttributes(lp);
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.dialogWindowAnim);
        }
        setProperty(1, 1);
    }


    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        tipsView = (TextView) findViewById(R.id.textview_show_tips);
        descView = (TextView) findViewById(R.id.tv_des);
        confirmButton = (Button) findViewById(R.id.button_click);
        closeView = findViewById(R.id.tv_close);
    }

    @Override
    public void setListener() {
        // Confirm and close have identical handlers: each dismisses and then reports the click.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Each text is set only if initView has already assigned its view; show is still called either
     * way.
     */
    public void showMessage( String tips,String desc) {
        if(tipsView!=null){
            tipsView.setText(tips);
        }
        if(descView!=null){
            descView.setText(desc);
        }

        show();
    }


}
