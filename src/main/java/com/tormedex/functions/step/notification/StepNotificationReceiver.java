/*
 * Opens the step page when the step notification is tapped. For the step action it passes the
 * broadcast's activityId extra as the "id" route parameter, and it ignores every other action.
 */
package com.tormedex.functions.step.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tormedex.router.SchemeRouter;

import java.util.HashMap;
import java.util.Map;

/**
 * 步数通知点击后，跳转目标页
 *
 */
public class StepNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String activityId = intent.getStringExtra("activityId");

        switch (action) {
            case "dz.action.step.exmoney":
                Map<String, String> params = new HashMap<>();
                // This is the same key that StepActivity reads its activity id from.
                params.put("id", activityId);
                context.startActivity(SchemeRouter.buildIntent("step", params));
                break;
            default:
                break;

        }
    }
}
