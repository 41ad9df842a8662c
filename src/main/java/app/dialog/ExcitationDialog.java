/*
 * Shows an information dialog with two text fields filled by the caller and a button that closes
 * it. The constructor loads the layout and sizes the window; the caller then passes the texts
 * through setRewardTexts, which needs initView to have found the text views.
 */
package app.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.DeviceUtils3;
import app.core.BaseDialog;

/**
 * ExcitationDialog
 *
 */
public class ExcitationDialog extends BaseDialog implements View.OnClickListener {

    private TextView rewardTimeText;
    private TextView rewardRulesText;
    private TextView continueButton;

    ///////////////////////////////////////////////////////////////////////////
    // method
    ///////////////////////////////////////////////////////////////////////////
    public ExcitationDialog(Context context) {
        super(context, R.style.dialog_normal);
        setContentView(R.layout.dialog_reader_excitation_des);
        // Runs after setContentView, so the window attributes change the window that will show
        // this layout.
        setWindowLayout();
    }

    private void setWindowLayout() {
        if (getWindow() == null) {
            return;
        }
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The width is 80% of the screen width, cut to an int: a 1080 px wide screen gives an 864
        // px dialog.
        params.width = (int) ((double)DeviceUtils3.getScreenWidth(getContext()) * 0.8d);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        // Removing the decor padding keeps the visible width at exactly the computed value.
        getWindow().getDecorView().setPadding(0,0,0,0);
        getWindow().setAttributes(params);
    }

    /**
     * Writes straight to the views, so it fails if called before initView has assigned them.
     */
    public void setRewardTexts(final String readTimeReward,final String readRewardRules) {
        rewardTimeText.setText(readTimeReward);
        rewardRulesText.setText(readRewardRules);
    }

    /**
     * init View.
     */
    @Override
    public void initView() {
        rewardTimeText = (TextView) findViewById(R.id.readTimeReward);
        rewardRulesText = (TextView) findViewById(R.id.readRewardRules1);
        continueButton = (TextView) findViewById(R.id.continueReading);
    }

    /**
     * onclick methods.
     */
    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        int i = view.getId();
        // Only the continue button is registered, so this check is the only case that can match.
        if (i == R.id.continueReading) {
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void setListener() {
        continueButton.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }
}
