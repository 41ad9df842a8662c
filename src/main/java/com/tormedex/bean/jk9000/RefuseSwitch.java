/*
 * Maps a JSON string onto the refuse switch with Gson, returning null for empty input or any parse
 * error, which is swallowed without logging.
 */
package com.tormedex.bean.jk9000;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 拒绝更新功能开关
 */
public class RefuseSwitch implements Serializable {

    /**
     * Gson skips static fields by default, so parse leaves this value untouched.
     */
    public static Integer refuseAction;//是否开启远程拒绝功能 0不开启，1首次配置下发后开启
    public Integer action;//是否开启拒绝功能 0，不开启，1开启

    public static RefuseSwitch parse(String json){
        if(!TextUtils.isEmpty(json)) {
            try {
                //noinspection ConstantConditions
                return new Gson().fromJson(json, RefuseSwitch.class);
            } catch (Exception e) {
            }
        }
        return null;
    }

}
