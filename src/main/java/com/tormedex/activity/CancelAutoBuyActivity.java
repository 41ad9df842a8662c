/*
 * A menu screen offering two ways to cancel automatic purchases, each opening its own screen.
 * Tapping a row starts the matching activity and calls ActivityNavigator.showActivity on this one.
 * The title's back button closes the screen. setListener uses the title view that initView looks
 * up, so initView must run first.
 */
package com.tormedex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dianzhong.dxks01.R;
import com.tormedex.view.DianZhongCommonTitle;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import navigation.ActivityNavigator;

/**
 * CancelAutoBuyActivity
 *
 */
public class CancelAutoBuyActivity extends ActivityNavigator implements View.OnClickListener {


    private DianZhongCommonTitle mCommonTitle;


    @Override
    public void initData() {

    }


    @Override
    public void initView() {
        // The title view is kept in a field because setListener attaches the back-button handler
        // to it later; if setListener ran before this lookup it would throw a
        // NullPointerException.
        mCommonTitle = (DianZhongCommonTitle) findViewById(R.id.commontitle);

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            // Both rows follow the same steps: start the target activity, then hand this activity
            // to ActivityNavigator.showActivity.
            case R.id.person_auto_chapter:
                startActivity(new Intent(this, CancelAutoOrderActivity.class));
                ActivityNavigator.showActivity(CancelAutoBuyActivity.this);
                break;
            case R.id.person_auto_vip:
                startActivity(new Intent(this, CancelAutoBuyVipActivity.class));
                ActivityNavigator.showActivity(CancelAutoBuyActivity.this);
                break;
            default:
                break;
        }
        // Runs after the switch, so every click is reported to the analytics helper, even one
        // whose id matches no case.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_auto_buy);
    }

    @Override
    public String getTagName() {
        // No tag name is supplied for this screen; callers of getTagName receive null.
        return null;
    }

    @Override
    public void setListener() {
        // Only these two rows are routed to onClick; the back button has its own listener below.
        findViewById(R.id.person_auto_chapter).setOnClickListener(this);
        findViewById(R.id.person_auto_vip).setOnClickListener(this);
        mCommonTitle.setLeftClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }
}
