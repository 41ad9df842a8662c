/*
 * Hosts the rank fragment under a common title bar whose back arrow closes the page. The lauch
 * overloads differ only in the extras they put on the intent: none, a store rank mark, first and
 * second ids, or a tag with its value plus a store rank mark. The page also keeps a one-way flag,
 * read by getTipsStatus and set by setTipsStatus, that records whether the rank tips have been
 * shown.
 */
package com.tormedex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dianzhong.dxks01.R;
import com.tormedex.fragment.main.MainRankFragment;
import com.tormedex.view.DianZhongCommonTitle;

import navigation.ActivityNavigator;

/**
 * Rank page: opened on a rank ("firstId", "secondId") or a store rank mark ("storeRankMark").
 */
public class RankTopActivity extends ActivityNavigator {

    private DianZhongCommonTitle commonTitle;

    /** Whether the rank tips have been shown on this page. */
    private boolean tipsShown;


    public static void lauch(Activity context) {
        Intent intent = new Intent(context, RankTopActivity.class);
        context.startActivity(intent);
        ActivityNavigator.showActivity(context);
    }

    public static void lauch(Activity context, String storeRankMark) {
        Intent intent = new Intent(context, RankTopActivity.class);
        intent.putExtra("storeRankMark", storeRankMark);
        context.startActivity(intent);
        ActivityNavigator.showActivity(context);
    }

    public static void lauch(Activity context, String firstId, String secondId) {
        Intent intent = new Intent(context, RankTopActivity.class);
        intent.putExtra("firstId", firstId);
        intent.putExtra("secondId", secondId);
        context.startActivity(intent);
        ActivityNavigator.showActivity(context);
    }

    public static void lauch(Activity context, String tag, String tagValue, String storeRankMark) {
        Intent intent = new Intent(context, RankTopActivity.class);
        intent.putExtra("tag", tag);
        intent.putExtra("tagValue", tagValue);
        intent.putExtra("storeRankMark", storeRankMark);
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
        commonTitle.setTitle("排行榜");
        // the rank tabs and each rank's books, as on the main page's rank tab
        if (getSupportFragmentManager().findFragmentById(R.id.layout_content) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.layout_content, new MainRankFragment()).commitAllowingStateLoss();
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
        return "RankTopActivity";
    }

    public boolean getTipsStatus() {
        // Stays false until setTipsStatus is first called on this instance.
        return tipsShown;
    }

    public void setTipsStatus() {
        // The flag is only ever set to true and nothing here resets it; as a plain field it starts
        // false again in any new instance of the page, for example after the activity is
        // recreated.
        tipsShown = true;
    }
}
