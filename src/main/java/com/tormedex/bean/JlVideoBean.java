/*
 * Parses the result of claiming a reward for watching a video. "pub" becomes a PublicResBean, and
 * "pri" supplies the claim status, tip text, amount, expiry, remaining count and unit. isSuccess
 * reports whether the request itself succeeded, while lqSuccess reports whether the claim did, so
 * a caller checks both.
 */
package com.tormedex.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.iss.bean.BaseBean;

import org.json.JSONObject;

public class JlVideoBean extends BaseBean<JlVideoBean> {

    public PublicResBean publicResBean;

    /**
     * 领取记录
     * {"pub":{"status":0,"reqCode":"0","msg":"成功"},
     * "pri":{
     * "status":"1","msg":"看长视频还能领23阅点，还剩51次",
     * "tips":"看长视频还能领23阅点，还剩51次",
     * "amout": "新整数数量","expired_time": 过期时间秒数,"remain_sum": 剩余领取数,"price_unit": "数值单位文案"
     * }
     * }
     */
    //1 表示可以成功,  其他表示状态失败
    public int status;

    //文案提示
    public String tips;

    //领取数量
    public int amout;

    //过期秒数
    public int expiredTime;

    //剩余可领数量
    public int remainSum;

    //单位
    public String priceUnit;


    public boolean isSuccess() {
        // Only the public status is checked, and only against "0"; a response without "pub" leaves
        // publicResBean null and returns false.
        return publicResBean != null && "0".equals(publicResBean.getStatus());
    }

    public boolean lqSuccess() {
        // Status 1 means the claim worked; a missing "pri" object or "status" key leaves 0, which
        // reads as failure.
        return status == 1;
    }

    @Override
    public ContentValues beanToValues() {
        return null;
    }

    @Override
    public JlVideoBean cursorToBean(Cursor cursor) {
        return null;
    }

    @Override
    public JlVideoBean parseJSON(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        JSONObject pub = jsonObject.optJSONObject("pub");
        if (pub != null) {
            publicResBean = new PublicResBean();
            publicResBean.parseJSON(pub);
        }

        JSONObject pri = jsonObject.optJSONObject("pri");
        if (pri != null) {
            status = pri.optInt("status");
            tips = pri.optString("tips");
            amout = pri.optInt("amout");
            expiredTime = pri.optInt("expired_time");
            remainSum = pri.optInt("remain_sum");
            priceUnit = pri.optString("price_unit");
        }
        return this;
    }

    @Override
    public JSONObject toJSON() {
        return null;
    }
}
