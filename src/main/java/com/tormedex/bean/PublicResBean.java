package com.tormedex.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.iss.bean.BaseBean;

import org.json.JSONObject;

/**
 * The public part ("pub") of every server reply:
 * {"pub":{"status":0,"reqCode":"0","msg":"成功"},"pri":{...}}.
 * Status "0" means the request succeeded.
 */
public class PublicResBean extends BaseBean<PublicResBean> {

    private String status;

    private String reqCode;

    private String msg;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getReqCode() {
        return reqCode;
    }

    /**
     * True when the reply's status is "0".
     */
    public boolean isSuccess() {
        return "0".equals(status);
    }

    /**
     * Reads the "pub" object. Given the whole reply instead, it reads the "pub" inside it.
     * Null input leaves the bean empty (status null, so isSuccess is false).
     */
    @Override
    public PublicResBean parseJSON(JSONObject jsonObj) {
        if (jsonObj == null) {
            return this;
        }
        JSONObject pub = jsonObj.optJSONObject("pub");
        if (pub != null && !jsonObj.has("status")) {
            jsonObj = pub;
        }
        status = jsonObj.optString("status");
        reqCode = jsonObj.optString("reqCode");
        msg = jsonObj.optString("msg");
        return this;
    }

    @Override
    public JSONObject toJSON() {
        try {
            JSONObject json = new JSONObject();
            json.put("status", status);
            json.put("reqCode", reqCode);
            json.put("msg", msg);
            return json;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public ContentValues beanToValues() {
        return null;
    }

    @Override
    public PublicResBean cursorToBean(Cursor cursor) {
        return null;
    }
}
