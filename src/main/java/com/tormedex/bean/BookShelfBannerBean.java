/*
 * Holds one bookshelf banner entry that parseJSON reads from a JSON object. Absent keys take the
 * org.json opt defaults of empty string and zero, except index, which defaults to -1. The type
 * field drives isBook, isActivity and isH5, and also the code that getCommenActionType computes
 * and caches. action alone decides isContailData.
 */
package com.tormedex.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.iss.bean.BaseBean;

import org.json.JSONObject;

/**
 * BookShelfBannerBean
 */
public class BookShelfBannerBean extends BaseBean<BookShelfBannerBean> {

    public String id;//ID

    public String action;//action

    public String name;

    public String author;//作者

    public String desc;//描述

    public String coverWap;

    public int type;//类型

    public String ad_img_url_small;

    public String ad_img1_url;//图片大链接

    public String ad_img_url;

    public String background_color;

    public String hotTag;

    public String recommendTag;

    public String category;

    public int index;//-1

    private String commenType;

    private PublicResBean publicBean;

    /**
     * isSuccess:()
     *
     * @return boolean
     */
    public boolean isSuccess() {
        // True only when publicBean is set and its status string is exactly "0".
        return publicBean != null && "0".equals(publicBean.getStatus());
    }

    /**
     * parseJSON:()
     *
     * @return BookShelfOpter结果
     */
    @Override
    public BookShelfBannerBean parseJSON(JSONObject jsObj) {
        if (jsObj == null) {
            return null;
        }
        this.id = jsObj.optString("id");
        this.action = jsObj.optString("action");
        this.name = jsObj.optString("name");
        this.author = jsObj.optString("author");
        this.desc = jsObj.optString("desc");
        this.category = jsObj.optString("category");
        this.hotTag = jsObj.optString("hotTag");
        this.recommendTag = jsObj.optString("recommendTag");
        this.background_color = jsObj.optString("background_color");
        this.ad_img_url = jsObj.optString("ad_img_url");
        this.ad_img_url_small = jsObj.optString("ad_img_url_small");
        this.ad_img1_url = jsObj.optString("ad_img1_url");
        this.type = jsObj.optInt("type");
        this.coverWap = jsObj.optString("coverWap");
        // -1 when "index" is absent, so an entry with no position can be told apart from one at
        // position zero.
        this.index = jsObj.optInt("index", -1);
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
    public BookShelfBannerBean cursorToBean(Cursor cursor) {
        return null;
    }

    @Override
    public JSONObject toJSON() {
        return null;
    }



    public String getCommenActionType() {
        // The first non-empty result is cached in commenType, and later calls return it without
        // looking at type again.
        if (!TextUtils.isEmpty(commenType)) {
            return commenType;

        } else {
            // type 1 maps to "3", 2 to "14" and 3 to "1". Any other type leaves commenType null,
            // so null is returned and the mapping is tried again on the next call.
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
        return type == 1;
    }

    public boolean isActivity() {
        return type == 2;
    }

    public boolean isContailData() {
        // True for any non-empty action string, whatever the type.
        return !TextUtils.isEmpty(action);
    }

    public boolean isH5() {
        return type == 3;
    }
}
