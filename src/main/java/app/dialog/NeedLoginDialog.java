/*
 * Shows a login prompt that only its two buttons can close: the login button and the close icon.
 * The constructor sets the layout. initView assigns the two view fields, and setListener then
 * attaches this class as their click handler. A login click opens LoginActivity if the bound
 * account is not logged in, at most once per second; otherwise it shows an "already logged in"
 * toast. Every click on either button dismisses the dialog. Each call to show records an exposure
 * event.
 */
package app.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.LoginActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.analytics2.StatisticsManager;
import app.core.BaseDialog;
import app.common.AppPrefs;
import app.common.EventTracker;
import app.ui.ToastHelper;

/**
 * 需要登陆
 */
public class NeedLoginDialog extends BaseDialog implements View.OnClickListener {

   /**
    * The activity that starts LoginActivity and serves as the context for click events.
    */
   public  Activity activity;

    public NeedLoginDialog(Activity context) {
        super(context, R.style.dialog_normal);
        this.activity = context;
        setContentView(R.layout.dialog_shelf_need_login);
        setProperty(1, 1);
    }


    public Button loginButton;

    public ImageView closeView;

    /**
     * Time in ms of the last accepted login click. Starting at 0 means the first click always
     * passes, because the current time minus 0 is far above 1000.
     */
    public long click = 0L;

    @Override
    public void initData() {

        // Neither the back key nor an outside touch closes the dialog, so only the buttons handled
        // in onClick dismiss it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void initView() {
        loginButton = (Button) findViewById(R.id.button_login);
        closeView = (ImageView) findViewById(R.id.imageview_cloud_sysch_close);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v != null) {
            int id = v.getId();
            if (id == R.id.button_login) {
                if (!AppPrefs.initWithContext(getContext()).isBindAccountLoggedIn()) {
                    long cruuent = System.currentTimeMillis();
                    // For example, a click at t=5000 is accepted and a click at t=5800 is ignored,
                    // because 800 is not above 1000.
                    if (cruuent - click > 1000L) {
                        click = cruuent;
                        EventTracker.onEvent(activity, "f002");
                        //跳转登录界面
                        Intent intent = new Intent(activity, LoginActivity.class);
                        activity.startActivity(intent);
                    }
                } else {
                    ToastHelper.showLongToast("你已经登录");
                }
                // Runs after the login branch whether login was started, throttled or skipped as
                // already logged in.
                dismiss();
            } else if (id == R.id.imageview_cloud_sysch_close) {

                EventTracker.onEvent(activity, "f003");
            dismiss();}
        }
        // Reports every click to Sensors, including the null-view case.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void setListener() {

        // Both fields must already be assigned by initView, or these calls throw a
        // NullPointerException.
        loginButton.setOnClickListener(this);
        closeView.setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
        // Logged after super.show(), so the exposure event is recorded each time the dialog is
        // shown.
        StatisticsManager.getInstance().logEvent("dialog_expo", "", "", "", "DialogShelfNeedLogin", "", null);
    }


}
