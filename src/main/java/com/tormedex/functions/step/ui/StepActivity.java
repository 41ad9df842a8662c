/*
 * Hosts the walk-to-earn page: launch allows entry only when the feature is available, onStart
 * gets step-sensor access (asking for activity recognition on Android Q and later), and initData
 * asks the presenter to load the activity named by the "id" extra. Loaded data arrives through the
 * StepView overrides, which store stepInfo and fill the top, marketing, today-data and banner
 * views. A sensor listener added in setListener repaints the step views from the stored real step
 * count once stepInfo exists. onDestroy unregisters the sensor, removes that listener and detaches
 * the presenter.
 */
package com.tormedex.functions.step.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.base.AppState;
import app.base.SwipeBackActivity;
import app.common.AdManager;
import app.common.AppPrefs;
import app.common.PermissionChecker;
import app.common.StyleConfig;
import app.view.StepView;
import app.dialog.PermissionExplainDialog;
import app.dialog.PermissionGuideDialog;
import app.notify.NotificationHelper;
import app.presenter.StepPresenter;
import app.step.StepListener;
import app.step.StepSensorManager;
import app.ui.ToastHelper;

import com.dianzhong.dxks01.R;
import com.dz.lib.utils.ALog;
import com.tormedex.bean.StepDataInfo;
import com.tormedex.bean.StepInfo;
import com.tormedex.event.EventMessage;
import com.tormedex.view.DianZhongCommonTitle;
import com.tormedex.view.StepTopView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import navigation.ActivityNavigator;

/**
 * 走路赚钱页面
 *
 */
public class StepActivity extends SwipeBackActivity implements StepView {

    public DianZhongCommonTitle commonTitle;

    public StepPresenter stepPresenter;
    /**
     * Holds the non-empty id from the launching intent; the page finishes if it is missing.
     */
    public String activityId;
    public StepMiddleMarketingView middleMarketingView;
    public StepTodayDataView todayDataView;
    public StepBannerView bannerView;
    public StepTopView topView;
    /**
     * Stays null until data loads or an exchange succeeds, and sensor updates are skipped while it
     * is null.
     */
    public StepInfo stepInfo;
    public PermissionExplainDialog permissionDialog;
    public PermissionChecker permissionHelper;

    /**
     * 走路赚钱页面是否可用
     *
     * @return 是否可用
     */
    public static boolean isAvailable() {
        // All three conditions must hold; otherwise launch shows an offline toast instead of
        // opening the page.
        return AppState.stepEnabled
                && !TextUtils.isEmpty(AppState.shelfTag)
                && StyleConfig.isStepAvailable();
    }

    /**
     * @param id 活动id
     */
    public static void reportPage(String id) {
        // Called after each successful data render, with the current activity id.
        NotificationHelper.getInstance().onNotify(id);
        NotificationHelper.getInstance().onReset();
    }

    /**
     * 启动走路赚钱页面
     *
     * @param context 当前上下文
     * @param id      活动id
     */
    public static void launch(Context context, String id) {
        if (isAvailable()) {
            Intent intent = new Intent(context, StepActivity.class);
            intent.putExtra("id", id);
            context.startActivity(intent);
            ActivityNavigator.showActivity(context);
        } else {
            ToastHelper.showShortToast("当前活动已下线，欢迎关注其他活动");
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //注销计步监听
        StepSensorManager.getInstance().unregister();
        // Uses the same tag key as addListener in setListener, so the listener added there is the
        // one removed.
        StepSensorManager.getInstance().removeListener(getTagName());
        if (stepPresenter != null) {
            stepPresenter.detach();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onEventMainThread(EventMessage msg) {
        super.onEventMainThread(msg);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so access is checked again each time the page returns to the
        // foreground.
        checkActivityRecognitionPermission();
    }

    public final void checkActivityRecognitionPermission() {
        // Before Android Q, activity recognition is not a runtime permission, so the sensor is
        // registered directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            StepSensorManager.getInstance().register();
            return;
        }

        if (permissionHelper == null) {
            permissionHelper = new PermissionChecker();
        }
        if (!permissionHelper.checkPermissions(Manifest.permission.ACTIVITY_RECOGNITION)) {
            // When the checker reports a permanent denial, no system request is made; the guide
            // dialog is shown, and the page closes once its callback fires.
            if (permissionHelper.isPermissionPermanentlyDenied(this, Manifest.permission.ACTIVITY_RECOGNITION)) {
                showReadPermissionRationale();
                return;
            }

            // showPermissionDialog decides whether an explanation dialog comes before the system request.
            if (AppState.showPermissionDialog) {
                showPermissionDialog();
            } else {
                requestActivityRecognition();
            }
        } else {
            StepSensorManager.getInstance().register();
        }
    }

    public final void requestActivityRecognition() {
        // A grant registers the sensor; a denial shows a toast and closes the page.
        permissionHelper.requestPermissionFromWeb(this,5, new PermissionChecker.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                StepSensorManager.getInstance().register();
            }

            @Override
            public void onPermissionDenied() {
                ToastHelper.showShortToast("走路赚钱功能需要读取步数权限才能使用");
                finish();
            }
        });
    }

    public final void showReadPermissionRationale() {
        PermissionGuideDialog dialog = new PermissionGuideDialog(this);
        // The only callback set here shows a toast and closes the page.
        dialog.setCallback(() -> {
            ToastHelper.showShortToast("走路赚钱功能需要读取步数权限才能使用");
            finish();
        });
        dialog.bindGuideText(100);
        dialog.show();
    }

    /**
     * These static helpers let the anonymous listeners reach the instance's fields and methods
     * through an explicit reference.
     */
    public static void onPermissionAgreed(StepActivity activity) {
        activity.requestActivityRecognition();
    }

    public static StepInfo getStepInfo(StepActivity activity) {
        return activity.stepInfo;
    }

    public static StepTopView getTopView(StepActivity activity) {
        return activity.topView;
    }

    public static StepTodayDataView getTodayDataView(StepActivity activity) {
        return activity.todayDataView;
    }

    public final void showPermissionDialog() {
        // The dialog is created once and reused. A call while it is already showing returns early,
        // so its listener is not reset while it is on screen.
        if (permissionDialog == null) {
            permissionDialog = new PermissionExplainDialog(this);
        }
        if (permissionDialog.isShowing()) {
            return;
        }
        permissionDialog.setPermissionListener(new PermissionExplainDialog.PermissionListener() {
            @Override
            public void onAgree() {
                // Agreeing only leads to the system request; the sensor is registered when that
                // request is granted.
                onPermissionAgreed(StepActivity.this);
            }

            @Override
            public void onRefuse() {
                ToastHelper.showShortToast("走路赚钱功能需要读取步数权限才能使用");
                finish();
            }
        });
        permissionDialog.updateContent(3);
        permissionDialog.show();
    }

    @Override
    public void initView() {
        commonTitle = findViewById(R.id.commontitle);
        middleMarketingView = findViewById(R.id.middle_marketing_view);
        todayDataView = findViewById(R.id.todayDataView);
        bannerView = findViewById(R.id.bannerView);
        topView = findViewById(R.id.step_topview);
    }

    @Override
    public void initData() {
        // The presenter is created before the intent checks, so onDestroy can detach it even when
        // the page finishes early.
        stepPresenter = new StepPresenter(this);

        topView.setStepPresenter(stepPresenter);
        Intent intentObj = getIntent();
        if (intentObj == null) {
            finish();
            return;
        }

        activityId = intentObj.getStringExtra("id");
        if (TextUtils.isEmpty(activityId)) {
            finish();
            return;
        }
        // This line is reached only with a non-empty id; a missing intent or id closes the page
        // before any load.
        stepPresenter.loadStepData(activityId);

    }

    @Override
    public void setListener() {
        commonTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Each update reads the real step count from AppPrefs rather than from the callback, and
        // does nothing until stepInfo is set.
        StepSensorManager.getInstance().addListener(getTagName(), new StepListener() {
            @Override
            public void onStepUpdated() {
                ALog.log("StepActivity:setReferenceListener:onSensorReference:realNum:" + AppPrefs.getInstance().getStepcountReal());
                if (getStepInfo(StepActivity.this) != null) {
                    getTopView(StepActivity.this).updateSteps(AppPrefs.getInstance().getStepcountReal(), getStepInfo(StepActivity.this));
                    getTodayDataView(StepActivity.this).updateData(AppPrefs.getInstance().getStepcountReal());
                }
            }
        });
    }

    @Override
    public int getMaxSize() {
        return 1;
    }

    @Override
    public String getTagName() {
        return StepActivity.class.getName();
    }

    @Override
    public void showStepData(StepDataInfo data) {
        if (data == null) {
            return;
        }
        stepInfo = data.stepInfo;
        float realtimeSteps = AppPrefs.getInstance().getStepcountReal();
        topView.setParams(data.actId, data.ruleUrl);
        topView.updateSteps(realtimeSteps, stepInfo);
        middleMarketingView.setData(data.operate);
        todayDataView.updateData(realtimeSteps);
        bannerView.setData(data.banners);

        // The page is reported only after rendering, so a null payload never reports.
        reportPage(activityId);
    }

    @Override
    public void showStepInfo(StepInfo data, String stepId) {
        if (data == null || !data.isExchangeSuccess()) {
            ToastHelper.showShortToast((data == null || TextUtils.isEmpty(data.exchangeMsg)) ? "兑换失败，请稍候重试" : data.exchangeMsg);
        } else {
            float realtimeSteps = AppPrefs.getInstance().getStepcountReal();
            stepInfo = data;
            topView.updateSteps(realtimeSteps, data);
            // When AdManager shows no ad, a plain toast confirms the reward instead; for example,
            // a voucher of 20 gives "成功兑换 20 看点".
            if (!AdManager.showStepAd(StepActivity.this, stepId, stepInfo.voucher, stepInfo.rewardVideoVoucher)) {
                ToastHelper.showShortToast(String.format("成功兑换 %d 看点", stepInfo.voucher));
            }
        }

    }
}
