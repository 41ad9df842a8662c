package com.tormedex.activity.video.listplay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dianzhong.dxks01.R;
import com.tormedex.view.DianZhongCommonTitle;

import navigation.ActivityNavigator;

/**
 * Video list page, optionally opened on a book ("bookId").
 */
public class ListPlayActivity extends ActivityNavigator {

    private DianZhongCommonTitle commonTitle;


    public static void launch(Activity context) {
        Intent intent = new Intent(context, ListPlayActivity.class);
        context.startActivity(intent);
        ActivityNavigator.showActivity(context);
    }

    public static void launch(Activity context, String bookId) {
        Intent intent = new Intent(context, ListPlayActivity.class);
        intent.putExtra("bookId", bookId);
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
        commonTitle.setTitle("视频");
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
        return "ListPlayActivity";
    }
}
