/*
 * Bottom, full-screen-width prompt with a confirm button and an optional refuse button that report
 * the user's choice to a GrantListener. The two constructors differ only in the layout: one takes
 * a caller-supplied layout and the other uses dialog_tips. Callers register the listener with
 * setCallback and open the dialog with showTips, which fills the title and tips and hides the
 * subtitle. Views missing from a custom layout are skipped, except the confirm button, which
 * setListener uses without a null check.
 */
package app.dialog;

import android.app.Activity;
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

public class TipsDialog3 extends BaseDialog implements View.OnClickListener {


    public Button confirmButton;

    /**
     * May be null, in which case a button click only dismisses.
     */
    public GrantListener listener;

    public Button refuseButton;

    public TextView tipsView;

    public TextView titleView;

    public TextView subTitleView;

    public Activity activity;

    /**
     * The layout must contain button_click, because setListener attaches to it without checking.
     * The other ids are optional.
     */
    public TipsDialog3(Activity activity, int layout) {
        super(activity, R.style.dialog_normal);
        this.activity = activity;
        setContentView(layout);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = DeviceUtils3.getScreenWidth(this.activity);
            window.setAttributes(lp);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialogWindowAnim);
        }
        setProperty(1, 1);
    }

    public TipsDialog3(Activity activity) {
        super(activity, R.style.dialog_normal);
        this.activity = activity;
        setContentView(R.layout.dialog_tips);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = DeviceUtils3.getScreenWidth(this.activity);
            window.setAttributes(lp);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialogWindowAnim);
        }
        setProperty(1, 1);
    }


    public void setCallback(GrantListener callBack) {
        this.listener = callBack;
    }

    /**
     * This path always hides the subtitle view when the layout has one.
     */
    public void showTips(String tips, String title) {
        if(tipsView!=null){
            tipsView.setText(tips);
        }
        if(titleView!=null){
            titleView.setText(title);
        }
        if(subTitleView!=null){
            subTitleView.setVisibility(View.GONE);
        }
        show();
    }


    @Override
    public void initData() {
        // Outside touches close the dialog without calling the listener. The back key does not
        // close it, because onBackPressed is overridden to do nothing.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void initView() {
        confirmButton = (Button) findViewById(R.id.button_click);
        refuseButton = (Button) findViewById(R.id.bt_refuse);
        tipsView =  (TextView) findViewById(R.id.textview_show_tips);
        titleView =  (TextView) findViewById(R.id.tips_title);
        subTitleView =  (TextView) findViewById(R.id.tips_sub_title);

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v != null) {
            int id = v.getId();
            if (id == R.id.button_click) {
                // The dialog dismisses before the listener runs, so the listener sees it already
                // closing.
                dismiss();
                if (null != listener) {
                    listener.reGrant();
                }
            } else if (id == R.id.bt_refuse) {
                dismiss();
                if (null != listener) {
                    listener.onRefuse();
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void setListener() {
        confirmButton.setOnClickListener(this);
        // Custom layouts may omit the refuse button.
        if(refuseButton!=null){
            refuseButton.setOnClickListener(this);
        }
    }

    /**
     * The empty body swallows the back key, so setCancelable(true) has no effect on back presses.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Implemented by the caller: reGrant runs on confirm and onRefuse runs on refuse.
     */
    public interface GrantListener {

         void reGrant();

         void onRefuse();
    }
}
