/*
 * Parses a two-part response: "pub" into a PublicResBean and "pri" into a private status string.
 */
package com.tormedex.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.iss.bean.BaseBean;

import org.json.JSONObject;

public class Interface390 extends BaseBean<Interface390> {

    public PublicResBean publicBean;

    private String status;


    public boolean isSuccess() {
        // Success is decided by the public status alone: a "pub" object must have been parsed, and
        // its status must equal "0".
        return publicBean != null && TextUtils.equals("0", publicBean.getStatus());
    }

    @Override
    public ContentValues beanToValues() {
        return null;
    }

    @Override
    public Interface390 cursorToBean(Cursor cursor) {
        return null;
    }

    @Override
    public Interface390 parseJSON(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        JSONObject pub = jsonObject.optJSONObject("pub");
        if (pub != null) {
            // A fresh PublicResBean is made on each parse that sees "pub"; a response without
            // "pub" leaves any earlier bean in place, and on a new instance the field stays null.
            publicBean = new PublicResBean();
            publicBean.parseJSON(pub);
        }

        JSONObject pri = jsonObject.optJSONObject("pri");
        if (pri != null) {
            status = pri.optString("status");
        }
        return this;
    }

    @Override
    public JSONObject toJSON() {
        return null;
    }
}
