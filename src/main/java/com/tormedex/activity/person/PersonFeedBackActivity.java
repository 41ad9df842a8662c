package com.tormedex.activity.person;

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

import app.common.DensityUtils;
import navigation.ActivityNavigator;

/**
 * The feedback page: the user's text, contact and up to three screenshots (FeedBackUploadBean)
 * go to the server through FeedBackPresenter.
 */
public class PersonFeedBackActivity extends ActivityNavigator {

    private DianZhongCommonTitle commonTitle;
    private TextView contentView;

    /**
     * One screenshot row of the page: the picked image's path (empty for the "add" cell).
     */
    public static class FeedBackUploadBean implements java.io.Serializable {
        public String imagePath;

        public FeedBackUploadBean(String imagePath) {
            this.imagePath = imagePath;
        }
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
        commonTitle.setTitle("意见反馈");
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
        return "PersonFeedBackActivity";
    }
}
