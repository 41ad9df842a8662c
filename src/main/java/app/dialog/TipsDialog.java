/*
 * Shows a cancelable tips dialog with a title, a message and two buttons, and reports each choice
 * through ChoiceListener and a statistics click log. showTips stores a type, fills the texts,
 * shows the dialog and logs an exposure; the later click logs send the same type. View fields are
 * bound in initView and used by setListener, setButtonTexts and showTips, so initView must run
 * first. A ChoiceListener must be set before any button is clicked.
 */
package app.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.analytics2.StatisticsManager;
import app.core.BaseDialog;

public class TipsDialog extends BaseDialog implements View.OnClickListener {

    private ChoiceListener listener;
    private Button clickButton;
    private Button cancelButton;
    private TextView tipsText;
    private TextView titleText;
    /**
     * Set by showTips and sent as a string with the exposure log and both click logs.
     */
    private int type;

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Each button calls the listener before dismissing. It then logs a click under the same
        // page code, with a button-specific code and the stored type.
        switch (v.getId()) {
            case R.id.button_cancel:
                listener.clickCancel();
                dismiss();
                StatisticsManager.getInstance().logClick("zdytc", "zdytcqx", String.valueOf(type), null, null);
                break;
            case R.id.button_click:
                // Confirm passes an empty string as reasonId.
                listener.clickConfirm("");
                dismiss();
                StatisticsManager.getInstance().logClick("zdytc", "zdytcqr", String.valueOf(type), null, null);
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public interface ChoiceListener {
        /**
         * 选择确定时
         *
         */
        void clickConfirm(Object reasonId);

        /**
         * 选择取消时
         */
        void clickCancel();
    }

    public TipsDialog(Activity context) {
        super(context, R.style.dialog_normal);

        setContentView(R.layout.dialog_custom);

        setProperty(1, 1);
    }

    /**
     * The first argument goes to the cancel button and the second to the confirm button.
     */
    public void setButtonTexts(String cancleText, String sureText){
        clickButton.setText(sureText);
        cancelButton.setText(cancleText);
    }

    public void setChoiceListener(ChoiceListener listener) {
        this.listener = listener;

    }

    public void showTips(String tip, String title, int type) {
        this.type = type;
        tipsText.setText(tip);
        titleText.setText(title);
        this.show();
        StatisticsManager.getInstance().logExposure("dialog_expo", "", String.valueOf(this.type), "", "DialogWithCustom", "", null);
    }

    @Override
    public void initData() {
        // Back presses and taps outside close the dialog without calling the listener or logging a
        // click.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void initView() {
        clickButton = findViewById(R.id.button_click);
        cancelButton = findViewById(R.id.button_cancel);
        tipsText = findViewById(R.id.textview_show_tips);
        titleText = findViewById(R.id.tips_title);
        LinearLayout llButton = findViewById(R.id.ll_button);

    }

    @Override
    public void setListener() {
        clickButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }
}
