/*
 * Holds the server's answer for a reading page that offers membership in exchange for watching a
 * video; only JSON parsing is implemented, and the database and serialization hooks return null.
 */
package com.tormedex.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.iss.bean.BaseBean;

import org.json.JSONObject;

/**
 * 阅读 看视频得会员跳转页
 */
public class ChapterBusinessVideo extends BaseBean<ChapterBusinessVideo> {

    public int status;/* before_limit(1, "限制前"), after_limit(2, "限制后");*/
    public String msg;
    public int expectTime;/*预测观看时间*/

    public boolean isEnabled() {
        // Status 2 is the after-limit value named beside the field, so any other value reads as
        // disabled, including 0 when the key is missing.
        return status == 2;
    }

    @Override
    public ContentValues beanToValues() {
        return null;
    }

    @Override
    public ChapterBusinessVideo cursorToBean(Cursor cursor) {
        return null;
    }

    @Override
    public ChapterBusinessVideo parseJSON(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        status = jsonObject.optInt("status");
        msg = jsonObject.optString("msg");
        expectTime = jsonObject.optInt("expect_time");
        return this;
    }

    @Override
    public JSONObject toJSON() {
        return null;
    }
}
