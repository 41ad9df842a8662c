package com.tormedex.activity.store;

import android.app.Activity;
import android.content.Intent;

import navigation.ActivityNavigator;

/**
 * Second-level store page of a limited-free column: the column's title, the id of the page to show
 * and the action tag it was opened with.
 */
public class LimitFreeTwoLevelActivity extends CommonTwoLevelActivity {

    public static void launch(Activity context, String title, String id, String actionTag) {
        Intent intent = new Intent(context, LimitFreeTwoLevelActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("id", id);
        intent.putExtra("actionTag", actionTag);
        context.startActivity(intent);
        ActivityNavigator.showActivity(context);
    }

    @Override
    public String getTagName() {
        return "LimitFreeTwoLevelActivity";
    }
}
