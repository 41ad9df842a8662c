/*
 * Parses the bookshelf operation response. The single featured operation comes from the nested
 * "bookshelf_oper" object, while the sign-in counters and the banner list come from the top level
 * of the same JSON. The featured fields keep their previous values when that nested object is
 * absent. type drives isBook and the cached getCommenActionType code, is_sign_today drives isSign,
 * and action drives isContailData.
 */
package com.tormedex.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.iss.bean.BaseBean;

import java.util.ArrayList;

import app.common.EquityAwardParser;

import org.json.JSONObject;

/**
 * BookShelfOperation
 */
public class BookShelfOperation extends BaseBean<BookShelfOperation> {

    public String id;//ID

    public String action;//action

    public String name;//name

    public String desc;//描述

    public String author;//作者

    public String background_color;//background颜色

    public String ad_img_url_small;//ad_img_url_small

    public String ad_img1_url;//ad_img1_url

    public int type;

    public int index;//-1

    public int sign_days;//签到天数

    public int is_sign_today;//今天是否已签到

    public ArrayList<BookShelfBannerBean> bookShelfBannerBeans;//bookShelf Banner列表

    private String commenType;

    private PublicResBean publicBean;

    /**
     * isSuccess:()
     *
     * @return boolean
     */
    public boolean isSuccess() {
        return publicBean != null && "0".equals(publicBean.getStatus());
    }

    /**
     * parseJSON:()
     *
     * @return BookShelfOpter结果
     */
    @Override
    public BookShelfOperation parseJSON(JSONObject jsObj) {
        if (jsObj == null) {
            return null;
        }
        // A missing or non-object "bookshelf_oper" skips only this block; the sign-in fields and
        // banners below are still read.
        JSONObject shelfObject = jsObj.optJSONObject("bookshelf_oper");
        if (shelfObject != null) {
            this.id = shelfObject.optString("id");
            this.action = shelfObject.optString("action");
            this.name = shelfObject.optString("name");
            this.desc = shelfObject.optString("desc");
            this.author = shelfObject.optString("author");
            this.background_color = shelfObject.optString("background_color");
            this.ad_img_url_small = shelfObject.optString("ad_img_url_small");
            this.ad_img1_url = shelfObject.optString("ad_img1_url");
            this.type = shelfObject.optInt("type");
            this.index = shelfObject.optInt("index", -1);
        }
        // Both sign-in fields default to -1 when absent, so isSign stays false for a response
        // without them.
        this.sign_days = jsObj.optInt("sign_days", -1);
        this.is_sign_today = jsObj.optInt("is_sign_today", -1);
        // Banner parsing is delegated to EquityAwardParser, which receives null when
        // "bookshelf_opers" is absent or is not an array.
        this.bookShelfBannerBeans = EquityAwardParser.parseBannerList(jsObj.optJSONArray("bookshelf_opers"));
        return this;
    }

    /**
     * beanToValues:(). 暂未实现，待完成
     *
     * @return ContentValues结果
     */
    @Override
    public ContentValues beanToValues() {
        return null;
    }

    /**
     * cursorToBean:(). 暂未实现，待完成
     */
    @Override
    public BookShelfOperation cursorToBean(Cursor cursor) {
        return null;
    }

    @Override
    public JSONObject toJSON() {
        return null;
    }


    public String getCommenActionType() {
        // Same caching as the banner bean: a non-empty commenType is returned directly, and types
        // other than 1, 2 and 3 yield null and are recomputed on each call.
        if (!TextUtils.isEmpty(commenType)) {
            return commenType;

        } else {
            if (type == 1) {
                commenType = "3";
            } else if (type == 2) {
                commenType = "14";
            } else if (type == 3) {
                commenType = "1";
            }
            return commenType;
        }
    }


    public boolean isBook() {
        // Unlike the banner bean, type 2 also counts as a book here.
        return type == 1 || type == 2;
    }

    public boolean isContailData() {
        return !TextUtils.isEmpty(action);
    }

    public boolean isSign() {
        // Only the value 2 counts as signed today; 0, 1 and the -1 default all give false.
        return is_sign_today == 2;
    }
}
