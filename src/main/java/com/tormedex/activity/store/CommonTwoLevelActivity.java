/*
 * Shows a second-level store page. The three launch overloads put title and id into the intent,
 * and the longer ones add channel extras and an actionTag. initData sets the title and calls
 * showPage. showPage builds a ChannelPageFragment from the id and intent extras and places it in
 * layout_content. CommonStorePageActivity reuses showPage with a different log module.
 */
package com.tormedex.activity.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.dianzhong.dxks01.R;
import com.tormedex.templet.ChannelPageFragment;
import com.tormedex.view.DianZhongCommonTitle;

import navigation.ActivityNavigator;

/**
 * Second-level store page: a title and the id of the page to show.
 */
public class CommonTwoLevelActivity extends ActivityNavigator {

    private DianZhongCommonTitle commonTitle;


    /**
     * This short form sets no channel extras, so showPage passes a null position.
     */
    public static void launch(Activity context, String title, String id) {
        Intent intent = new Intent(context, CommonTwoLevelActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("id", id);
        context.startActivity(intent);
        ActivityNavigator.showActivity(context);
    }

    /**
     * Adds channelId, channelName and channelPosition. Of these, showPage reads only
     * channelPosition, which it passes on as "position".
     */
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

    /**
     * The same as the six-argument launch, plus an actionTag extra.
     */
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
        // Relies on initView having set commonTitle.
        showPage(this, getIntent().getStringExtra("id"), "nsc_two_level");
    }

    /**
     * Puts the page of this id into layout_content: a channel page that loads it, by 259 for a
     * second-level module ("nsc_two_level") or by 258 for a store page ("nsc_common_store").
     */
    public static ChannelPageFragment showPage(FragmentActivity activity, String id, String logModule) {
        ChannelPageFragment page = new ChannelPageFragment();
        Bundle args = new Bundle();
        // A null id becomes an empty channelId, so the fragment always receives a string.
        args.putString("channelId", id == null ? "" : id);
        // Title and position come from the calling activity's intent, not from parameters, so any
        // caller must have put them there.
        args.putString("title", activity.getIntent().getStringExtra("title"));
        args.putString("position", activity.getIntent().getStringExtra("channelPosition"));
        args.putString("logModule", logModule);
        page.setArguments(args);
        // replace removes any fragment already in layout_content. commit schedules the transaction
        // rather than running it at once, so the page is not attached yet when this method
        // returns.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.layout_content, page).commit();
        // Returned so a caller can keep the fragment. Both callers shown here ignore it.
        return page;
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
