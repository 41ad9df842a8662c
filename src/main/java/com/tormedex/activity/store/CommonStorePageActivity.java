/*
 * Opens a store channel page under a common title bar. launch packs type, id and title into the
 * intent. initData sets the title and hands the id to CommonTwoLevelActivity.showPage with the
 * "nsc_common_store" module. The title's left button finishes the screen.
 */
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
 * A store channel page of its own: type, channel id ("id") and title.
 */
public class CommonStorePageActivity extends ActivityNavigator {

    private DianZhongCommonTitle commonTitle;


    public static void launch(Context context, String type, String id, String title) {
        Intent intent = new Intent(context, CommonStorePageActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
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
        // Depends on initView having assigned commonTitle beforehand.
        commonTitle.setTitle(getIntent().getStringExtra("title"));
        // showPage also reads "title" and "channelPosition" from this activity's intent. launch
        // never sets "channelPosition", so the page gets null for its position.
        CommonTwoLevelActivity.showPage(this, getIntent().getStringExtra("id"), "nsc_common_store");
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
        return "CommonStorePageActivity";
    }
}
