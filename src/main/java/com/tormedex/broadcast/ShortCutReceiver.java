package com.tormedex.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.ui.ToastHelper;

/**
 * Told by the launcher that the book's shortcut was pinned to the home screen.
 */
public class ShortCutReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ToastHelper.showShortToast("已添加到桌面");
    }
}
