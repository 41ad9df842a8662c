/*
 * Centered confirm/cancel dialog that shows a message and a cover image. Callers set a
 * ConfirmCallback and then call showContent, which fills the views, shows the dialog and logs an
 * exposure event. Each button reports to the callback and closes the dialog, and the back key
 * reports a cancel.
 */
package app.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.analytics2.StatisticsManager;
import app.common.ImageLoader;
import app.core.BaseDialog;
import com.dianzhong.dxks01.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ConfirmDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Must be set before the dialog can be used, because onClick and onBackPressed call it without
     * a null check.
     */
    public ConfirmCallback callback;
    public Button          leftButton;
    public Button          rightButton;
    public TextView        centerTipsText;
    public ImageView       coverImage;

    public ConfirmDialog(Activity activity) {
        super(activity, R.style.dialog_normal);
        setContentView(R.layout.dialog_dialog);
        setProperty(1, 1);
    }

    public void setCallback(ConfirmCallback callback) {
        this.callback = callback;
    }

    /**
     * Loads the cover from url, falling back to the default icon drawable, then shows the dialog
     * and logs the exposure with fixed event values.
     */
    public void showContent(String str , String url) {
        centerTipsText.setText(str);
        ImageLoader.getInstance().loadImageWithDefault(getContext(),coverImage, url, R.drawable.aa_default_icon);
        show();
        StatisticsManager.getInstance().logEvent("dialog_expo","", "13", "", "DialogWithOCPC", "", null);
    }

    /**
     * Back counts as a cancel, so callers get the same clickCancel for the back key as for the
     * cancel button. An outside touch, which initData enables, also closes the dialog but does not
     * pass through here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        callback.clickCancel();
    }

    @Override
    public void initData() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void initView() {
        rightButton = (Button) findViewById(R.id.button_click);
        leftButton = (Button) findViewById(R.id.button_cancel);
        centerTipsText = (TextView) findViewById(R.id.tips_title);
        coverImage = (ImageView) findViewById(R.id.imageView_cover);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_click:
                // The confirm path always passes an empty string as its data.
                callback.clickConfirm("");
                dismiss();
                break;
            case R.id.button_cancel:
                callback.clickCancel();
                dismiss();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void setListener() {
        rightButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
    }

    public interface ConfirmCallback {
        void clickConfirm(Object data);

        void clickCancel();
    }

}
