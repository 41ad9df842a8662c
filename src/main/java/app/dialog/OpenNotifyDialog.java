/*
 * A notification-prompt dialog whose title, tip text and top image are chosen by an integer type,
 * with confirm and cancel buttons that forward to a caller-set listener. Views are looked up in
 * initView and wired in setListener, and showType fills them, so showType must come after initView
 * has run. Each step is reported through trackClick with the current tips text: "1" when showType
 * fills the content, "2" on confirm, and "3" on cancel or back. show separately reports a dialog
 * exposure event.
 */
package app.dialog;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

import app.analytics2.StatisticsManager;
import app.core.BaseDialog;

public class OpenNotifyDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Type codes accepted by showType; any other value leaves the title and drawable null and the
     * tips empty.
     */
    public static int TYPE_PERMISSION = 1;
    public static int TYPE_SUCCESS = 2;
    public static int TYPE_ACTIVITY = 3;
    public static int TYPE_SUBSCRIBE = 4;
    public static int TYPE_ACCOUNT = 5;

    public Button confirmButton;
    public Button cancelButton;
    public TextView tipsView;
    public TextView subTipsView;
    public TextView titleView;
    public Activity activity;
    /**
     * Text of the tips currently shown; trackClick sends it with every event, so showType resets
     * it to empty before choosing new text.
     */
    public String tips;
    /**
     * Receives confirm and cancel clicks; it must be set through setCallback before either button
     * is tapped, because onClick calls it directly.
     */
    public OpenNotifyListener listener;
    public ImageView iconView;
    public ViewGroup contentLayout;

    @Override
    public void show() {
        super.show();
        StatisticsManager.getEventTracker()
                .reportDialogShow("dialog_expo", "", "", "",
                        "DialogOpenNotify", "",
                        null);
    }

    public OpenNotifyDialog(Activity activity) {
        super(activity, R.style.dialog_normal);
        this.activity = activity;
        setContentView(R.layout.dialog_open_notify);
        setProperty(1, 1);
    }

    /**
     * Sends a "push_permission_popup" event whose map holds the current tips and the given action
     * code, so each event is tied to the text the user saw.
     */
    public final void trackClick(String action) {
        HashMap<String, String> params = new HashMap<>();
        params.put("text", tips);
        params.put("action", action);
        StatisticsManager.getEventTracker()
                .reportEventWithMap("push_permission_popup", params, "");

    }

    public interface OpenNotifyListener {
        public void clickConfirm();

        public void clickCancel();
    }

    public void setCallback(OpenNotifyListener listener) {
        this.listener = listener;
    }

    /**
     * For an unknown type every branch is skipped, so the icon and title are cleared and the tips
     * stay empty. Only TYPE_SUCCESS changes other views: it hides the secondary tips, relabels the
     * confirm button and swaps the content background. The other types leave those views as they
     * were, so a reused instance keeps the success look. The method ends by reporting action "1".
     */
    public void showType(int type) {
        Drawable drawable = null;
        String title = null;
        tips = "";

        if (type == TYPE_PERMISSION) {
            title = activity.getResources().getString(R.string.str_open_notify_title);
            tips = activity.getResources().getString(R.string.str_notify_tips1);
            drawable = activity.getResources().getDrawable(R.drawable.image_notify_dialog_top);
        } else if (type == TYPE_SUCCESS) {
            title = activity.getResources().getString(R.string.str_set_success);
            tips = activity.getResources().getString(R.string.str_notify_tips3);
            drawable = activity.getResources().getDrawable(R.drawable.ic_open_notify_success);
            subTipsView.setVisibility(View.GONE);
            confirmButton.setText("去领取");
            this.contentLayout.setBackgroundResource(R.drawable.dz_radius);
        } else if (type == TYPE_ACTIVITY) {
            title = activity.getResources().getString(R.string.str_open_notify);
            tips = activity.getResources().getString(R.string.str_notify_activity);
            drawable = activity.getResources().getDrawable(R.drawable.image_notify_dialog_top);
        } else if (type == TYPE_SUBSCRIBE) {
            title = activity.getResources().getString(R.string.str_open_notify);
            tips = activity.getResources().getString(R.string.str_notify_subscribe);
            drawable = activity.getResources().getDrawable(R.drawable.image_notify_dialog_top);
        } else if (type == TYPE_ACCOUNT) {
            title = activity.getResources().getString(R.string.str_open_notify);
            tips = activity.getResources().getString(R.string.str_notify_account);
            drawable = activity.getResources().getDrawable(R.drawable.image_notify_dialog_top);
        }

        iconView.setImageDrawable(drawable);
        titleView.setText(title);

        tipsView.setText(tips);
        trackClick("1");
    }

    @Override
    public void initData() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void initView() {
        confirmButton = (Button) findViewById(R.id.button_click);
        cancelButton = (Button) findViewById(R.id.button_cancel);
        tipsView = (TextView) findViewById(R.id.textview_show_tips);
        subTipsView = (TextView) findViewById(R.id.textview_show_tips2);
        titleView = (TextView) findViewById(R.id.tips_title);
        iconView = (ImageView) findViewById(R.id.img_notify_tips);
        contentLayout = (ViewGroup) findViewById(R.id.rl_content);
    }

    @Override
    public void setListener() {
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The back key reports the same "3" as the cancel button but does not call
        // listener.clickCancel.
        trackClick("3");
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        if (v != null) {
            int viewId = v.getId();
            if (viewId == R.id.button_click) {
                listener.clickConfirm();
                trackClick("2");
            } else if (viewId == R.id.button_cancel) {
                listener.clickCancel();
                trackClick("3");
            }
            // Any click with a non-null view dismisses the dialog, after the matching listener
            // call and tracking for the two known buttons.
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
