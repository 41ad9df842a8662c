package com.tormedex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dianzhong.dxks01.R;
import com.tormedex.view.DianZhongCommonTitle;

import navigation.ActivityNavigator;

/**
 * The main page with the bottom tabs (shelf, store, ...); "tab" chooses the tab shown.
 */
public class Main2Activity extends ActivityNavigator {

    private DianZhongCommonTitle commonTitle;


    public static void launch(Context context, int tabIndex) {
        Intent intent = new Intent(context, Main2Activity.class);
        intent.putExtra("tab", tabIndex);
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
        commonTitle.setTitle(getString(R.string.app_name));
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
        return "Main2Activity";
    }

    /** Index of the tab shown. */
    public int getCurrentTab() {
        return getIntent().getIntExtra("tab", 0);
    }
}
