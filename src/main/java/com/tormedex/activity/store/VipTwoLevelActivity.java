package com.tormedex.activity.store;

import android.app.Activity;
import android.content.Intent;

import navigation.ActivityNavigator;

/**
 * Second-level page of the VIP store: the column's title and the id of the page to show.
 */
public class VipTwoLevelActivity extends CommonTwoLevelActivity {

    public static void launch(Activity context, String title, String id) {
        Intent intent = new Intent(context, VipTwoLevelActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("id", id);
        context.startActivity(intent);
        ActivityNavigator.showActivity(context);
    }

    @Override
    public String getTagName() {
        return "VipTwoLevelActivity";
    }
}
