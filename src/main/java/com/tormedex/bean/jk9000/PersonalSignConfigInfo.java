/*
 * Maps a JSON string onto a signature-visibility flag with Gson, returning null on a parse error.
 */
package com.tormedex.bean.jk9000;

import com.google.gson.Gson;

import java.io.Serializable;

public class PersonalSignConfigInfo implements Serializable {
    public String isShow = "1";//是否显示个性签名配置(1:显示,其他值:隐藏)

    public static PersonalSignConfigInfo parseJson(String jsonStr) {
        try {
            // If the key is absent the initializer's "1" survives, because Gson leaves unmatched
            // fields as constructed.
            return new Gson().fromJson(jsonStr,PersonalSignConfigInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
