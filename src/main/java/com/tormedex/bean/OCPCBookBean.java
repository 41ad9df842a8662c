/*
 * Carries the result of a channel attribution request: book and chapter ids, the current and
 * corrected channel codes, a change flag, a status, and the raw response text. parseJSON reads
 * flat top-level keys plus a nested f0 object, which goes to BuildInfoBeanInfo. isSuccess is true
 * only when status is 0.
 */
package com.tormedex.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.iss.bean.BaseBean;

import org.json.JSONObject;

/**
 * OCPC接口
 */
public class OCPCBookBean extends BaseBean<OCPCBookBean> {

    /**
     * 信息
     */
    public BuildInfoBeanInfo buildInfoBeanInfo;

    /**
     * 对应SDK提供ID
     */
    public String bookId = "";

    /**
     * 对应SDK提供ID
     */
    public String chapterId = "";

    //个人当前渠道
    public String channel_id;

    //返回0请求成功 其他失败
    public int status = -1;

    //设备ID
    public String user_id;

    //修复后渠道ID
    public String channel_code_ocpc;

    //判断是否修复
    public int change_channel_code;

    //请求返回信息
    public String toString = "";

    public boolean isSuccess() {
        return status == 0;
    }

    @Override
    public JSONObject toJSON() {
        return null;
    }

    @Override
    public OCPCBookBean parseJSON(JSONObject json) {
        if (json == null) {
            return null;
        }

        // f0 may be absent; whatever optJSONObject returns, including null, is handed to
        // BuildInfoBeanInfo as is.
        JSONObject jsonObject = json.optJSONObject("f0");
        buildInfoBeanInfo = new BuildInfoBeanInfo();
        buildInfoBeanInfo.parseJSON(jsonObject);

        bookId = json.optString("book_id");
        chapterId = json.optString("chapter_id");

        channel_id = json.optString("channel_code");

        // The default of -1 keeps a missing status from counting as success. Missing string keys
        // become empty strings.
        status = json.optInt("status", -1);
        user_id = json.optString("user_id");
        channel_code_ocpc = json.optString("channel_code_ocpc");
        change_channel_code = json.optInt("change_channel_code");
        // Keeps the whole response text for later display or logging.
        toString = json.toString();


        return this;

    }

    @Override
    public ContentValues beanToValues() {
        return null;
    }

    @Override
    public OCPCBookBean cursorToBean(Cursor cursor) {
        return null;
    }
}
