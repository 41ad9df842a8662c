/*
 * Hosts the classify fragment under a common title bar whose back arrow closes the page; the
 * fragment itself lists the channels and their books.
 */
package com.tormedex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dianzhong.dxks01.R;
import com.tormedex.fragment.ClassifyFragment;
import com.tormedex.view.DianZhongCommonTitle;

import navigation.ActivityNavigator;

/**
 * Category page (the category tab as a page of its own).
 */
public class MainTypeActivity extends ActivityNavigator {

    private DianZhongCommonTitle commonTitle;


    public static void launch(Context context) {
        Intent intent = new Intent(context, MainTypeActivity.class);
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
        commonTitle.setTitle("分类");
        // the classify channels: a tab per channel, its books filtered by the marks picked
        if (getSupportFragmentManager().findFragmentById(R.id.layout_content) == null) {
            // commitAllowingStateLoss does not throw if the state was already saved, but the add
            // may then be lost on a later restore.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.layout_content, new ClassifyFragment()).commitAllowingStateLoss();
        }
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
        return "MainTypeActivity";
    }
}
