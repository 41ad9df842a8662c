package com.tormedex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dianzhong.dxks01.R;
import com.tormedex.view.DianZhongCommonTitle;
import app.selvivel.SelviVelUtils;
import navigation.ActivityNavigator;

/**
 * Account and security page (binds sign-in ways). A Huawei sign-in started from here reports back through onActivityResult.
 */
public class AcountSafeActivity extends ActivityNavigator {

    private DianZhongCommonTitle commonTitle;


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
        commonTitle.setTitle("账号与安全");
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
        return "AcountSafeActivity";
    }

    private SelviVelUtils.AuthResultHandler hwLoginResultHandler;

    /** The Huawei sign-in result of onActivityResult goes to this handler. */
    public void setHwLoginResultCallBack(SelviVelUtils.AuthResultHandler handler) {
        hwLoginResultHandler = handler;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (hwLoginResultHandler != null) {
            hwLoginResultHandler.onActivityResult(requestCode, resultCode, data);
        }
    }
}
