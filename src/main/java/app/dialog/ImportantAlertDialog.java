/*
 * Alert with a title, tips text, an icon, and confirm and cancel buttons, which reports the user's
 * choice through an AlertClickCallback. Callers set the text and icon with the chainable setters,
 * register a callback, then call show. Showing logs a "dialog_expo" exposure event. Either button
 * calls its matching callback method and then dismisses. Because the dialog is cancelable and
 * closes on outside touches, those paths close it without going through onClick.
 */
package app.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.analytics2.StatisticsManager;
import app.core.BaseDialog;

/** 重要的提示弹窗 * */
public class ImportantAlertDialog extends BaseDialog implements View.OnClickListener {

    public Button confirmButton;
    public Button cancelButton;

    public TextView tipsText;
    public TextView titleText;

    public ImageView iconView;

    public interface AlertClickCallback {
        void clickCancel();

        void clickConfirm();
    }

    /**
     * Must be set before either button is tapped, because onClick calls it without a null check.
     */
    public AlertClickCallback clickCallback;

    public ImportantAlertDialog(Activity activity) {
        super(activity, R.style.dialog_normal);
        setContentView(R.layout.dialog_important_alert);
        setProperty(1, 1);
    }

    public void setClickCallback(AlertClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    /**
     * The setters write into views that initView assigns, so they only work after that hook has
     * run. Each returns this so calls can chain, e.g. setTitleText(t).setTipsText(m).show().
     */
    public ImportantAlertDialog setTipsText(String text) {
        this.tipsText.setText(text);
        return this;
    }

    public ImportantAlertDialog setTitleText(String text) {
        this.titleText.setText(text);
        return this;
    }

    public ImportantAlertDialog setIconResource(int resId) {
        this.iconView.setImageResource(resId);
        return this;
    }

    @Override
    public void initData() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void initView() {
        confirmButton = findViewById(R.id.button_click);
        cancelButton = findViewById(R.id.button_cancel);

        tipsText = findViewById(R.id.textview_show_tips);
        TextView descTxt1 = findViewById(R.id.textview_show_tips2);
        titleText = findViewById(R.id.tips_title);
        iconView = findViewById(R.id.img_notify_tips);

        ViewGroup container = findViewById(R.id.rl_content);

    }

    @Override
    public void setListener() {
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the two button ids invoke the callback: confirm calls clickConfirm and cancel calls
        // clickCancel, each before dismiss. Any other non-null view just dismisses.
        if (v != null) {
            int viewId = v.getId();
            if (viewId == R.id.button_click) {
                clickCallback.clickConfirm();
            } else if (viewId == R.id.button_cancel) {
                clickCallback.clickCancel();
            }
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void show() {
        super.show();
        StatisticsManager.getInstance().logEvent("dialog_expo", "", "", "", "DialogOpenNotify", "", null);
    }
}
