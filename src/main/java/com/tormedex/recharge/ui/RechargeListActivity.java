package com.tormedex.recharge.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dianzhong.dxks01.R;
import com.tormedex.view.DianZhongCommonTitle;

import navigation.ActivityNavigator;

/**
 * Recharge page (opened from a push with "push_id"). The first-charge ids come with the intent.
 */
public class RechargeListActivity extends ActivityNavigator {

    private DianZhongCommonTitle commonTitle;


    public static void launch(Activity context) {
        Intent intent = new Intent(context, RechargeListActivity.class);
        context.startActivity(intent);
        ActivityNavigator.showActivity(context);
    }

    public static void launch(Activity context, String pushId) {
        Intent intent = new Intent(context, RechargeListActivity.class);
        intent.putExtra("push_id", pushId);
        context.startActivity(intent);
        ActivityNavigator.showActivity(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_common_page);
    }

    @Override
    public void initView() {
        commonTitle = findViewById(R.id.commontitle);
    }

    @Override
    public void initData() {
        commonTitle.setTitle("充值");
    }

    @Override
    public void setListener() {
        commonTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public String getTagName() {
        return "RechargeListActivity";
    }

    public String getFirstChargeActId() {
        return getIntent().getStringExtra("firstChargeActId");
    }

    public String getFirstChargeSetId() {
        return getIntent().getStringExtra("firstChargeSetId");
    }

    public String getFirstChargeGroupId() {
        return getIntent().getStringExtra("firstChargeGroupId");
    }
}
