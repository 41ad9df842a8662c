package com.tormedex.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.dz.lib.utils.ALog;

import java.util.HashMap;

import app.analytics2.StatisticsManager;
import app.base.AppState;
import app.common.DeviceUtils3;

/**
 * Reports a new user's install once per process, from the first place that notices it: 1 the
 * start (the server says the user is new), 2 the main page after the configured delay, 3 the
 * reader, 4 and 5 a recharge. The report carries that trigger with the device's channel.
 */
public class NewInstallIntentService extends IntentService {

    private static final String EXTRA_TYPE = "type";

    public NewInstallIntentService() {
        super("NewInstallIntentService");
    }

    public static void start(Context context, int type) {
        if (context == null || AppState.newInstallDone) {
            return;
        }
        try {
            Intent intent = new Intent(context, NewInstallIntentService.class);
            intent.putExtra(EXTRA_TYPE, type);
            context.startService(intent);
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || AppState.newInstallDone) {
            return;
        }
        int type = intent.getIntExtra(EXTRA_TYPE, 0);
        HashMap<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(type));
        map.put("channel", DeviceUtils3.getChannelName(this));
        StatisticsManager.getInstance().logEvent("new_install", map, null);
        AppState.newInstallDone = true;
    }
}
