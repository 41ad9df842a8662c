package com.tormedex.activity.reader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.view.DianZhongCommonTitle;
import com.tormedex.bean.QuitReCommandBean;

import app.common.DensityUtils;
import navigation.ActivityNavigator;

/**
 * Shown when leaving the reader: books recommended for the one just read (extra quit_recommend_bean).
 */
public class ReaderQuitReCommandActivity extends ActivityNavigator {

    private DianZhongCommonTitle commonTitle;
    private TextView contentView;

    public static void launch(QuitReCommandBean bean, Activity activity) {
        Intent intent = new Intent(activity, ReaderQuitReCommandActivity.class);
        intent.putExtra("quit_recommend_bean", bean);
        activity.startActivity(intent);
        ActivityNavigator.showActivity(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_common_page);
    }

    @Override
    public void initView() {
        commonTitle = findViewById(R.id.commontitle);
        ViewGroup content = findViewById(R.id.layout_content);
        contentView = new TextView(this);
        int pad = DensityUtils.dip2px(this, 16);
        contentView.setPadding(pad, pad, pad, pad);
        contentView.setGravity(Gravity.CENTER_HORIZONTAL);
        contentView.setTextColor(Color.parseColor("#666666"));
        content.addView(contentView);
    }

    @Override
    public void initData() {
        commonTitle.setTitle("推荐阅读");
        QuitReCommandBean bean = (QuitReCommandBean) getIntent().getSerializableExtra("quit_recommend_bean");
        if (bean == null) {
            finish();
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
        return "ReaderQuitReCommandActivity";
    }
}
