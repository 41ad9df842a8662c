/*
 * Holds one claimed reward, filled either by the four-argument constructor or by parseJSON from a
 * bare object whose chapter, award and status default to 0 when absent.
 */
package com.tormedex.bean;

import org.json.JSONObject;

/**
 *
 *         领取的奖励
 */
public class AwardVo extends PublicBean<AwardVo> {

    //章节
    public int chapter;
    //奖励
    public int award;
    //奖励状态
    public int status;
    //标题
    public String title;


    public AwardVo() {
    }

    public AwardVo(int chapter, int award, int status, String title) {
        this.chapter = chapter;
        this.award = award;
        this.status = status;
        this.title = title;
    }


    @Override
    public AwardVo parseJSON(JSONObject jsonObjectRoot) {
        // A null object leaves every field as it was and still returns this.
        if (jsonObjectRoot != null) {
            this.status = jsonObjectRoot.optInt("status");
            this.chapter = jsonObjectRoot.optInt("chapter");
            this.award = jsonObjectRoot.optInt("award");
            this.title = jsonObjectRoot.optString("title");
        }

        return this;
    }
}
