/*
 * Shows the user's latest unpaid recharge order and lets them pay it before a countdown runs out.
 * The launcher may pass push fields as intent extras, which initData copies into fields before
 * creating the presenter and asking it for the order. The presenter answers through the
 * LoadingView2 callbacks: showLoading, dismissLoading, loadFail and returnLastUnPayInfo. A
 * returned order fills the price, bonus and payment-method views and starts a per-second timer
 * whose end opens Main2Activity, while an order with an empty id shows the empty view and closes
 * the screen after two seconds. The pay button passes the stored order to the presenter's
 * recharge, and the push fields go with each page-view and click report.
 */
package com.tormedex.activity;

import app.analytics2.EventTracker2;
import app.analytics2.StatisticsManager;
import app.presenter.LastUnPayPresenter;
import app.ui.ToastHelper;
import app.view.LoadingView2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormedex.bean.LastUnPayInfo;
import com.tormedex.view.DianZhongCommonTitle;
import com.tormedex.view.DianzhongDefaultView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.vivo.push.R;

import java.util.HashMap;

import navigation.ActivityNavigator;

import app.task.TaskExecutor;

public class LastUnPayActivity extends ActivityNavigator implements LoadingView2 {


    /**
     * Returned by getTagName as this screen's tag.
     */
    private static final String TAG = "PushUnPayActivity";
    private View view_empty;
    private TextView tv_minute;
    private TextView tv_second;
    private TextView tv_money;
    private TextView tv_value;
    private TextView tv_value2;
    private DianzhongDefaultView defaultviewNonet;
    private RelativeLayout relativeProgressbar;
    private ImageView iv_pay_way;
    private TextView tv_pay_way_tip;
    /**
     * Created in startCountDown once a real order arrives, and cancelled and set to null in
     * onDestroy; it stays null when no order was shown.
     */
    private CountDownTimer mCountDownTimer;
    private TextView btn_pay;
    /**
     * Latest result from the presenter, stored even when its id is empty; the pay button only
     * tracks the click while this is null, which is before any result arrives.
     */
    private LastUnPayInfo lastUnPayInfo;
    private LastUnPayPresenter mPresenter;
    /**
     * The push fields start as empty strings, but initData overwrites them with getStringExtra,
     * which gives null for any extra the intent lacks, as with the one-argument launch.
     */
    private String pushId = "";
    private String pushType = "";
    private String pushTitle = "";
    private String pushContent = "";

    /**
     * goToUnPayActivity
     *
     * @param activity activity
     */
    public static void launch(Activity activity) {
        // Opens the screen with no push extras, so the push fields are later read as null.
        Intent intent = new Intent(activity, LastUnPayActivity.class);
        activity.startActivity(intent);
        ActivityNavigator.showActivity(activity);
    }

    /**
     * 跳转
     *
     * @param activity activity
     * @param id       id
     * @param type     type
     * @param title    title
     * @param content  content
     */
    public static void launch(Activity activity, String id, String type, String title, String content) {
        Intent intent = new Intent(activity, LastUnPayActivity.class);
        // These extra keys must match the ones read back in initData.
        intent.putExtra("push_id", id);
        intent.putExtra("push_type", type);
        intent.putExtra("push_title", title);
        intent.putExtra("push_content", content);
        activity.startActivity(intent);
        ActivityNavigator.showActivity(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.dianzhong.dxks01.R.layout.ac_last_un_pay);
        // logPv reports the push fields as they stand at the moment onCreate runs.
        logPv();
    }

    private void logClick() {
        HashMap<String, String> map = new HashMap<>();
        map.put("push_id", pushId);
        map.put("push_type", pushType);
        map.put("push_title", pushTitle);
        map.put("push_content", pushContent);
        // Click report under the same page name that logPv uses, with the four push fields as
        // parameters; EventTracker2 gets the same four values separately.
        StatisticsManager.getInstance().logClick("OrdersToBepaid", "last_order_pay", "", map, null);
        EventTracker2.reportClickEvent(pushId, pushType, pushTitle, pushContent);
    }

    private void logPv() {
        HashMap<String, String> map = new HashMap<>();
        map.put("push_id", pushId);
        map.put("push_type", pushType);
        map.put("push_title", pushTitle);
        map.put("push_content", pushContent);
        StatisticsManager.getInstance().logPv("OrdersToBepaid", map, null);
        EventTracker2.reportExpose(pushId, pushType, pushTitle, pushContent);
    }

    @Override
    public void initData() {
        if (getIntent() != null) {
            pushId = getIntent().getStringExtra("push_id");
            pushType = getIntent().getStringExtra("push_type");
            pushTitle = getIntent().getStringExtra("push_title");
            pushContent = getIntent().getStringExtra("push_content");
        }

        // The presenter takes this activity as its LoadingView2, and getLastUnPayInfo starts the
        // load whose result comes back through returnLastUnPayInfo or loadFail.
        mPresenter = new LastUnPayPresenter(this);
        mPresenter.getLastUnPayInfo();
    }

    @Override
    public void initView() {
        DianZhongCommonTitle title = (DianZhongCommonTitle) findViewById(R.id.title);
        tv_minute = (TextView) findViewById(com.dianzhong.dxks01.R.id.tv_minute);
        tv_second = (TextView) findViewById(com.dianzhong.dxks01.R.id.tv_second);
        tv_money = (TextView) findViewById(com.dianzhong.dxks01.R.id.tv_money);
        tv_value = (TextView) findViewById(com.dianzhong.dxks01.R.id.tv_value);
        tv_value2 = (TextView) findViewById(com.dianzhong.dxks01.R.id.tv_value2);
        iv_pay_way = (ImageView) findViewById(com.dianzhong.dxks01.R.id.iv_pay_way);
        tv_pay_way_tip = (TextView) findViewById(com.dianzhong.dxks01.R.id.tv_pay_way_tip);
        btn_pay = (TextView) findViewById(com.dianzhong.dxks01.R.id.btn_pay);

        defaultviewNonet = (DianzhongDefaultView) findViewById(com.dianzhong.dxks01.R.id.defaultview_nonet);
        relativeProgressbar = (RelativeLayout) findViewById(com.dianzhong.dxks01.R.id.relative_progressBar);
        view_empty = findViewById(com.dianzhong.dxks01.R.id.view_empty);

        title.setBackgroundColor(getResources().getColor(com.dianzhong.dxks01.R.color.color_100_F6F7F9));
        // The title's back arrow closes the screen through finishOnClick, which also records the
        // click.
        title.setLeftClickListener(v -> finishOnClick(v));
    }

    @Override
    public String getTagName() {
        return TAG;
    }


    @Override
    public int getStatusBarColor() {
        return com.dianzhong.dxks01.R.color.color_100_F6F7F9;
    }

    @Override
    public void showLoading() {
        // Changes visibility only when the current state differs, so repeated calls have no
        // further effect.
        if (relativeProgressbar.getVisibility() == View.GONE) {
            relativeProgressbar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dismissLoading() {
        if (relativeProgressbar.getVisibility() == View.VISIBLE) {
            relativeProgressbar.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadFail() {
        // Hides the spinner and shows the no-network view, whose button, set in setListener, runs
        // the load again.
        dismissLoading();
        defaultviewNonet.setVisibility(View.VISIBLE);
    }

    @Override
    public void setListener() {
        defaultviewNonet.setOperClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Retry hides the error view and asks the presenter for the order again.
                defaultviewNonet.setVisibility(View.GONE);
                mPresenter.getLastUnPayInfo();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // No result has arrived yet, so the click is only tracked and nothing is paid.
                if (lastUnPayInfo == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                long current = System.currentTimeMillis();
                // Debounce: a click less than 500 ms after the last accepted one is dropped. For
                // example, a click accepted at t=10000 means one at t=10300 (gap 300) is ignored,
                // while one at t=10600 (gap 600) passes and becomes the new mark.
                if (current - clickDelayTime < 500) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                clickDelayTime = current;
                // The presenter gets the stored order first, and the click is logged afterwards.
                mPresenter.recharge(lastUnPayInfo);
                logClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @SensorsDataInstrumented
    private void finishOnClick(View view) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void returnLastUnPayInfo(LastUnPayInfo info) {
        this.lastUnPayInfo = info;
        // An empty id means there is no order: the empty view appears, and no prices or timer are
        // set up.
        if (TextUtils.isEmpty(info.id)) {
            showEmptyView();
            return;
        }
        tv_money.setText(info.price);
        tv_value.setText(info.watchPoint + "看点");
        // The bonus line shows only for a non-zero awardAmount; for example, 500 puts 500 into the
        // bonus text, and 0 hides the line.
        if (info.awardAmount != 0) {
            tv_value2.setVisibility(View.VISIBLE);
            tv_value2.setText("赠送" + info.awardAmount + "看点");
        } else {
            tv_value2.setVisibility(View.GONE);
        }
        // The tip starts as the pay text plus the price. A type containing one of the two markers
        // checked below gets that method's label in front and its icon, and any other type hides
        // the icon and keeps the plain tip.
        String tip = "支付 \uffe5" + info.price;
        if (info.type.contains("ALIPAY")) {
            tip = "支付宝" + tip;
            iv_pay_way.setImageResource(com.dianzhong.dxks01.R.drawable.ic_pay_ali);
        } else if (info.type.contains("WECHAT")) {
            tip = "微信" + tip;
            iv_pay_way.setImageResource(com.dianzhong.dxks01.R.drawable.ic_pay_wechat);
        } else {
            iv_pay_way.setVisibility(View.GONE);
        }
        tv_pay_way_tip.setText(tip);

        // The countdown starts only for an order with an id, and it reads lastUnPayInfo as stored
        // above.
        startCountDown();
    }

    private void showEmptyView() {
        view_empty.setVisibility(View.VISIBLE);
        ToastHelper.showShortToast("未查询到订单");
        // Closes the screen 2000 ms after the toast, posted through TaskExecutor.
        TaskExecutor.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 2000);
    }

    private void startCountDown() {
        // countDown is used as seconds: it is multiplied by 1000 to get the timer length, with one
        // tick every 1000 ms.
        int ms = lastUnPayInfo.countDown;
        mCountDownTimer = new CountDownTimer(ms * 1000, 1000) {
            @Override
            public void onTick(final long millisUntilFinished) {
                // Splits the remaining time into minutes and seconds; for example, 125000 ms left
                // gives 125 s, which is min 2 and second 5. Minutes are not capped at 59, so 3600
                // s shows as 60 and 00.
                long second = millisUntilFinished / 1000;
                long min = second / 60;
                second = second % 60;

                String mins = min + "";
                String seconds = second + "";
                // Values under 10 get a leading zero so both fields always show two digits, for
                // example 5 becomes 05.
                if (min < 10) {
                    mins = "0" + mins;
                }
                if (second < 10) {
                    seconds = "0" + seconds;
                }
                tv_minute.setText(mins);
                tv_second.setText(seconds);
            }

            @Override
            public void onFinish() {
                // When time runs out, the main screen opens and this one closes without a
                // transition animation.
                startActivity(new Intent(LastUnPayActivity.this, Main2Activity.class));
                finishNoAnim();
            }
        };

        mCountDownTimer.start();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter and cancels the timer, so no ticks reach this destroyed screen
        // and onFinish cannot open Main2Activity afterwards.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    /**
     * Time in ms of the last accepted pay click, used by the 500 ms debounce; because it starts at
     * 0, the first click always passes.
     */
    private long clickDelayTime = 0;
}
