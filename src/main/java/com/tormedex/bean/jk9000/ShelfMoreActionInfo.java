/*
 * Describes the shelf's top-right button, parsed from JSON with Gson, and performs its action when
 * doAction is called. Action "1" looks up the store tab through MainTabManager and opens
 * Main2Activity at that tab's index. Action "2" opens CenterDetailActivity with url. Any other
 * action, or action "2" with an empty url, does nothing.
 */
package com.tormedex.bean.jk9000;

import android.content.Context;
import android.text.TextUtils;

import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.Main2Activity;
import com.tormedex.bean.MainTabBean;
import com.google.gson.Gson;

import java.io.Serializable;

import app.common.MainTabManager;

/**
 * 书架右上角按钮信息
 */
public class ShelfMoreActionInfo implements Serializable {
    public String title;
    public String url;
    public String action;//app操作 1为跳转到书城 2为跳转到指定页面

    public static ShelfMoreActionInfo parseJson(String jsonStr) {
        try {
            return new Gson().fromJson(jsonStr,ShelfMoreActionInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void doAction(Context context) {
        if (TextUtils.equals("1",action)){
            jumpToStore(context);
        }else if (TextUtils.equals("2",action)) {
            if(!TextUtils.isEmpty(url)) {
                // The caller's class name is passed as the third argument.
                CenterDetailActivity.show(context, url, context.getClass().getName());
            }
        }
    }

    private void jumpToStore(Context context) {
        String tag = "store";
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        // Returns without doing anything when no tab is registered under the store tag.
        MainTabBean bean = MainTabManager.getInstance().findTabByTag(tag);
        if (bean == null) {
            return;
        }
        try {
            // The index is checked against the current tab list so a tab entry cannot launch past
            // the end of that list; any exception thrown while launching is ignored.
            if (bean.index < MainTabManager.getInstance().getTabList().size()) {
                Main2Activity.launch(context, bean.index);
            }
        } catch (Throwable ignore) {
        }
    }
}
