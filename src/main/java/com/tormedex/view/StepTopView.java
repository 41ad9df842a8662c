/*
 * The top part of a step card that shows today's steps, the reward earned, the step-to-reward
 * ratio and an arc progress, and sets an action button to one of three states. updateSteps derives
 * the state from the step count and a StepInfo. updateButton records it in state along with the
 * tip text, which onClick then reads. States 1 and 3 show toasts, and state 2 logs an event and
 * calls StepPresenter.loadStep with pointId and the current steps. setParams and setStepPresenter
 * must be called before the button is used.
 */
package com.tormedex.view;

import app.presenter.StepPresenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.StepInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.DateUtils;
import app.common.ChineseInitialUtils;

import app.ui.ToastHelper;

import app.analytics2.StatisticsManager;

/**
 * 步行卡片上面
 * */
public class StepTopView extends RelativeLayout implements View.OnClickListener {

    public Context context;//上下文
    public ArcProgress progressView;
    public TextView rewardNumView;//已获得奖励数目
    public TextView operButton;//操作按钮
    public TextView ruleView;//规则

    public TextView stepNumView;//步行数目
    public TextView stepCountView;//步行与看点比例

    /**
     * 0 until updateSteps runs; then 1 when today is finished, 2 when an exchange is possible and
     * 3 when more steps are needed.
     */
    public int state;
    public String pointId;
    public String ruleUrl;
    public StepPresenter presenter;
    public String tipsText;
    /**
     * Kept so a tap in state 2 sends the step count last shown.
     */
    public float currentSteps;

    public StepTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initData();
        initListener();
    }

    public void setStepPresenter(StepPresenter presenter) {
        this.presenter = presenter;
    }


    public void updateSteps(float stepNum, StepInfo stepInfo) {
        currentSteps = stepNum;
        rewardNumView.setText("" + stepInfo.award);
        stepNumView.setText("" + (int) stepNum);
        String text = stepInfo.unit + "步=" + stepInfo.voucher + "看点";
        stepCountView.setText(text);
        progressView.setMax(stepInfo.totalSteps);
        // A remain of zero or less fills the arc to totalSteps and shows the finished state.
        if (stepInfo.remain <= 0) {
            progressView.setProgress(stepInfo.totalSteps);
            updateButton(1, stepInfo, 0);
        } else {
            // award / voucher counts exchanges already made, times unit gives the steps used; the
            // division is integer and happens first, so award 25, voucher 10, unit 1000 gives 2 *
            // 1000 = 2000. voucher must be nonzero.
            int awardNum = stepInfo.award / stepInfo.voucher * stepInfo.unit;
            progressView.setProgress(awardNum);
            if (stepNum <= awardNum) {
                // When steps do not exceed the used amount, the shortfall is the gap plus one full
                // unit; 2000 used and 1800 steps give 2000 - 1800 + 1000 = 1200.
                updateButton(3, stepInfo, (int) (awardNum - stepNum + stepInfo.unit));
            } else {
                // Otherwise the steps beyond the used amount are compared with one unit; 2000 used
                // and 2600 steps leave 600, so 400 are still needed, while 3000 or more reach
                // state 2.
                int remainStepNum = (int) (stepNum - awardNum);
                if (remainStepNum < stepInfo.unit) {
                    updateButton(3, stepInfo, stepInfo.unit - remainStepNum);
                } else {
                    updateButton(2, stepInfo, 0);
                }
            }
        }
    }

    public void setParams(String pointId, String ruleUrl) {
        this.pointId = pointId;
        this.ruleUrl = ruleUrl;
    }

    public final void initListener() {
        ruleView.setOnClickListener(this);
        operButton.setOnClickListener(this);
    }

    public final void initData() {

    }

    /**
     * 更新按钮状态
     */
    public final void updateButton(int state, StepInfo stepInfo, int remainStep) {
        this.state = state;
        if (state == 1) {
            operButton.setBackgroundResource(R.drawable.ic_step_button_03);
            operButton.setSelected(false);
            operButton.setText("已完成今日挑战");
        } else if (state == 2) {
            operButton.setBackgroundResource(R.drawable.ic_step_button_02);
            operButton.setSelected(false);
            operButton.setText("现在可以兑换" + stepInfo.voucher + "看点");
        } else if (state == 3) {
            operButton.setBackgroundResource(R.drawable.ic_step_button_01);
            operButton.setSelected(true);
            // tipsText is set only here, so the state-3 toast shows the shortfall from the most
            // recent update.
            tipsText = remainStep + "步后才能领取看点哦~";
            operButton.setText("还差" + remainStep + "步可以换看点");
        }
    }


    public final void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_steptop, this);
        operButton = view.findViewById(R.id.textview_oper);
        ruleView = view.findViewById(R.id.textview_rule);

        rewardNumView = view.findViewById(R.id.textview_getnum);
        ChineseInitialUtils.applyTextStyle(rewardNumView);
        progressView = view.findViewById(R.id.arcprogress);
        stepNumView = view.findViewById(R.id.textview_stepnum);
        stepCountView = view.findViewById(R.id.textview_stepcount);
    }

    /**
     * Shared by the rule and action buttons, so a tap on either blocks both for 500 ms.
     */
    public long lastClickTime;

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastClickTime > 500) {
            lastClickTime = currentTimeMillis;
            int id = v.getId();
            if (id == R.id.textview_rule) {
                if (presenter != null) {
                    presenter.showRules(ruleUrl);
                }
            } else if (id == R.id.textview_oper) {
                if (state == 1) {
                    ToastHelper.showShortToast("已完成今日挑战，明日再战吧～");
                } else if (state == 2) {
                    // The event is logged before the request, with pointId and today's date among
                    // its fields.
                    StatisticsManager.getInstance().logEvent("step", "2", "step", "步行换看点", "0"
                            , pointId, "", "0", pointId, "步行换取看点", "0", "40", DateUtils.getCurrentDate());

                    // The float step count is truncated to int for the request.
                    presenter.loadStep(pointId, (int) currentSteps);
                } else if (state == 3) {
                    ToastHelper.showShortToast(tipsText);
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
