/*
 * Generic message dialog with a title, a tips line, a close icon and one button, and both the icon
 * and the button only close it. The view tree is inflated and wired in the constructor but
 * attached only in onCreate, so the chainable setters can run before show. Unless
 * IntentUtils.useDefaultWindowType returns true, the window type becomes TYPE_TOAST.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.DeviceUtils2;
import app.common.IntentUtils;
import com.dianzhong.dxks01.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class MessageDialog extends Dialog {

    public View contentView;
    public TextView tipsText, titleText;
    public ImageView closeIcon;
    public Button sendButton;
    public LinearLayout layoutRoot;
    public final View divider;

    public MessageDialog(Context context) {
        super(context, R.style.dialog_normal);
        contentView = LayoutInflater.from(context).inflate(R.layout.a_dialog_common, null);
        // The window type is set here in the constructor, before the dialog is ever shown; when
        // useDefaultWindowType returns true, the style's default type is kept.
        if (!IntentUtils.useDefaultWindowType()) {
            getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
        }
        tipsText = (TextView) contentView.findViewById(R.id.tv_tips);
        layoutRoot = (LinearLayout) contentView.findViewById(R.id.layout_root);
        titleText = (TextView) contentView.findViewById(R.id.tv_title);
        closeIcon = (ImageView) contentView.findViewById(R.id.iv_cancel);
        sendButton = (Button) contentView.findViewById(R.id.btn_sendmessage);
        divider = contentView.findViewById(R.id.view_line);
        RelativeLayout mRlCheckBoxLayout = (RelativeLayout) contentView.findViewById(R.id.rl_checkbox);
        CheckBox checkBox = (CheckBox) contentView.findViewById(R.id.checkbox_read_remind);

        // The close icon and the send button behave the same way: each only dismisses and offers
        // callers no callback.
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The night background and colors apply only if the reader's night mode is on at
        // construction; a later change does not restyle the dialog.
        if (DeviceUtils2.isNightMode()) {
            layoutRoot.setBackgroundResource(R.drawable.a_dz_confirm_bg_night);
            tipsText.setTextColor(context.getResources().getColor(R.color.warnreminder_nightcolor));
            sendButton.setBackgroundColor(Color.GRAY);
            sendButton.setTextColor(context.getResources().getColor(R.color.enterorder_btn_nightcolor));
            divider.setBackgroundColor(context.getResources().getColor(R.color.warnreminder_nightcolor));
        }
    }

    /**
     * Empty or null text leaves the existing title in place; every setter returns this, so calls
     * can be chained before show.
     */
    public MessageDialog setTitleText(String textTitle) {
        if (!TextUtils.isEmpty(textTitle)) {
            titleText.setText(textTitle);
        }

        return this;
    }

    public MessageDialog setTipsText(String textTips) {
        if (!TextUtils.isEmpty(textTips)) {
            tipsText.setText(textTips);
        }
        return this;
    }

    public MessageDialog setDismissibleOutside(boolean dismissible) {
        setCanceledOnTouchOutside(dismissible);
        return this;
    }

    public MessageDialog setDismissibleBack(boolean cancelble) {
        setCancelable(cancelble);
        return this;
    }

    /**
     * Takes a View visibility constant, such as View.GONE, to hide the single button.
     */
    public MessageDialog setButtonVisibility(int visibility) {
        sendButton.setVisibility(visibility);
        return this;
    }

    /**
     * Attaches the view inflated in the constructor; the null check only matters if contentView
     * was cleared in between.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (contentView != null) {
            setContentView(contentView);
        }
    }

}
