package com.tormedex.activity;

import android.app.Activity;
import android.content.Intent;

import com.tormedex.activity.person.PersonOpenVIpActivity;

import navigation.ActivityNavigator;

/**
 * Open-VIP page for an auto-renewing plan offered in the store: it carries the plan id, the
 * offer's id and the message the store showed with it.
 */
public class AutoVipActivity extends PersonOpenVIpActivity {

    public static void launch(Activity context, String planId, String id, String vipMsg) {
        Intent intent = new Intent(context, AutoVipActivity.class);
        intent.putExtra("planId", planId);
        intent.putExtra("id", id);
        intent.putExtra("vipMsg", vipMsg);
        context.startActivity(intent);
        ActivityNavigator.showActivity(context);
    }

    @Override
    public String getTagName() {
        return "AutoVipActivity";
    }
}
