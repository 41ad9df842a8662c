package com.tormedex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.dianzhong.dxks01.R;

import navigation.ActivityNavigator;

/**
 * The launcher page: shows the logo, then opens the main page and closes.
 */
public class LogoActivity extends ActivityNavigator {

    private static final long LOGO_TIME = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable openMain = new Runnable() {
        @Override
        public void run() {
            if (isFinishing()) {
                return;
            }
            startActivity(new Intent(LogoActivity.this, Main2Activity.class));
            finshNoSystemAnim();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_logo);
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        handler.postDelayed(openMain, LOGO_TIME);
    }

    @Override
    public void setListener() {
    }

    @Override
    public boolean needImmersionBar() {
        return false;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(openMain);
        super.onDestroy();
    }

    @Override
    public String getTagName() {
        return "LogoActivity";
    }
}
