/*
 * Keeps the launch permission-dialog switch in a static field that parseJson overwrites and
 * isLaunchNotify reads. The returned instance carries no data, and the last successful parse
 * applies to the whole process.
 */
package com.tormedex.bean.jk9000;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 启动 弹出权限框配置类
 */
public class LaunchNotifyConfig implements Serializable {

    public static int launchNotify = 1;//1 不显示权限 2.显示权限弹框 默认1

    public static boolean isLaunchNotify(){
        return 2 == launchNotify;
    }

    public static LaunchNotifyConfig parseJson(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            launchNotify = jsonObject.optInt("launchNotify", 1);
            return new LaunchNotifyConfig();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only on failure, in which case launchNotify keeps its earlier value.
        return null;
    }
}
