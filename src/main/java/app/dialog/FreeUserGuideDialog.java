/*
 * Full-screen guide dialog that closes itself when any part of its root layout is tapped. It keeps
 * the shared AppContext.freeGuideDialogShowing flag in step with its visibility: show sets the
 * flag to true after the window is shown, and dismiss sets it to false after the window is
 * removed.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.dianzhong.dxks01.R;
import com.tormedex.AppContext;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.BaseDialog;

/** 免费用户引导界面 * */
public class FreeUserGuideDialog extends BaseDialog implements View.OnClickListener {

    public RelativeLayout rootLayout;

    public FreeUserGuideDialog(Context context) {
        super(context, R.style.dialog_normal_dim_amount_7);
        setContentView(R.layout.dialog_free_user_guide);
        setProperty(1, 1);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        AppContext.freeGuideDialogShowing = false;
    }

    @Override
    public void initView() {
        rootLayout = findViewById(R.id.rl_root);
    }

    @Override
    public void initData() {
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void setListener() {
        // The whole root layout is the close target, so a tap anywhere on it dismisses the dialog
        // and, through the dismiss override, clears the shared flag.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void show() {
        super.show();
        AppContext.freeGuideDialogShowing = true;
    }
}
