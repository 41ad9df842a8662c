package com.tormedex.activity.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dianzhong.dxks01.R;
import com.tormedex.view.DianZhongCommonTitle;

import navigation.ActivityNavigator;

/**
 * Second-level store page: a title and the id of the page to show.
 */
public class CommonTwoLevelActivity extends ActivityNavigator {

    private DianZhongCommonTitle commonTitle;


    public static void launch(Activity context, String title, String id) {
        Intent intent = new Intent(context, CommonTwoLevelActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("id", id);
        context.startActivity(intent);
        ActivityNavigator.showActivity(context);
    }

    public static void launch(Activity context, String channelId, String channelName, String channelPosition, String title, String id) {
        Intent intent = new Intent(context, CommonTwoLevelActivity.class);
        intent.putExtra("channelId", channelId);
        intent.putExtra("channelName", channelName);
        intent.putExtra("channelPosition", channelPosition);
        intent.putExtra("title", title);
        intent.putExtra("id", id);
        context.startActivity(intent);
        ActivityNavigator.showActivity(context);
    }

    public static void launch(Activity context, String channelId, String channelName, String channelPosition, String title, String id, String actionTag) {
        Intent intent = new Intent(context, CommonTwoLevelActivity.class);
        intent.putExtra("channelId", channelId);
        intent.putExtra("channelName", channelName);
        intent.putExtra("channelPosition", channelPosition);
        intent.putExtra("title", title);
        intent.putExtra("id", id);
        intent.putExtra("actionTag", actionTag);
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
        commonTitle.setTitle(getIntent().getStringExtra("title"));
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
        return "CommonTwoLevelActivity";
    }
}
