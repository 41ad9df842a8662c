/*
 * Holds the outcome of a bonus claim. parseJSON runs the inherited parsing, then reads code,
 * message and a nested award from the "pri" object. Success means code equals "0". The cursor,
 * toJSON and ContentValues methods of AwardItemBean all return null, so it is filled only from
 * JSON.
 */
package com.tormedex.functions.bonus.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.tormedex.bean.PublicBean;
import com.iss.bean.BaseBean;

import org.json.JSONObject;

/**
 * 领取奖金bean
 *
 */

public class GetBonusBean extends PublicBean {


    public String code;
    public String message;
    public AwardItemBean awardItemBean;

    @Override
    public boolean isSuccess() {
        return "0".equals(code);
    }


    @Override
    public GetBonusBean parseJSON(JSONObject jsonObj) {

        super.parseJSON(jsonObj);
        if (null != jsonObj) {
            JSONObject jsonObject = jsonObj.optJSONObject("pri");
            if (null != jsonObject) {
                code = jsonObject.optString("code");
                message = jsonObject.optString("message");
                // When "award" is absent or not an object, AwardItemBean.parseJSON returns null,
                // so awardItemBean is null even on a successful response.
                awardItemBean = new AwardItemBean().parseJSON(jsonObject.optJSONObject("award"));
            }
        }
        return this;


    }


    public static class AwardItemBean extends BaseBean<AwardItemBean> {


        public String type;
        public String confId;
        public String desc;
        public int award;


        @Override
        public AwardItemBean parseJSON(JSONObject jsonObject) {
            if (null != jsonObject) {
                type = jsonObject.optString("type");
                confId = jsonObject.optString("confId");
                desc = jsonObject.optString("desc");
                // optInt gives 0 when the award is missing or not numeric.
                award = jsonObject.optInt("award");
                return this;
            }
            return null;
        }

        @Override
        public AwardItemBean cursorToBean(Cursor cursor) {
            return null;
        }

        @Override
        public JSONObject toJSON() {
            return null;
        }

        @Override
        public ContentValues beanToValues() {
            return null;
        }
    }
}
