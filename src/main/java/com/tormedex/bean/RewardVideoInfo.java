/*
 * Holds the result of a reward video request. It extends BaseBean rather than PublicBean, so the
 * common response fields are parsed into a separate PublicBean built from the same whole object.
 * status and msg come from pri. The database and JSON conversion overrides return null.
 */
package com.tormedex.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.iss.bean.BaseBean;

import org.json.JSONObject;

/**
 * 激励视频观看结果
 *
 */
public class RewardVideoInfo extends BaseBean<RewardVideoInfo> {


    public String status;
    public String msg;//提示语等
    public PublicBean publicBean;

    @Override
    public RewardVideoInfo parseJSON(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        JSONObject jsonObj = jsonObject;
        // publicBean is rebuilt on each parse, so it reflects the latest response.
        publicBean = new PublicBean();
        publicBean.parseJSON(jsonObj);

        jsonObj = jsonObject.optJSONObject("pri");
        if (jsonObj != null) {
            this.status = jsonObj.optString("status");
            this.msg = jsonObj.optString("msg");
        }

        return this;
    }

    @Override
    public ContentValues beanToValues() {
        return null;
    }

    @Override
    public RewardVideoInfo cursorToBean(Cursor cursor) {
        return null;
    }

    @Override
    public JSONObject toJSON() {
        return null;
    }
}
