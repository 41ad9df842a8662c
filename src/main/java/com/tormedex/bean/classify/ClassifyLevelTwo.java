/*
 * A second-level category that holds display data: an image, a description, a book count, badge
 * text and colour, and a second image. It acts as a ParamItem under the key "cid", with cid as the
 * value and title as the tag text. generateDefaultTag builds a pre-checked entry with an empty cid
 * and a fixed title. Every field is a plain value filled by name from the response, with no
 * parsing or checks here.
 */
package com.tormedex.bean.classify;

import java.io.Serializable;

import app.model2.ParamItem;

public class ClassifyLevelTwo extends ParamItem implements Serializable {

    /**
     * 分类id
     */
    private String cid;
    /**
     * 书籍小图标
     */
    private String img_url;
    /**
     * 分类名称
     */
    private String title;
    /**
     * 分类详细信息
     */
    private String des;
    /**
     * 书籍数量
     */
    private int count;
    /**
     * classifyBean分类角标文字
     */
    private String mark_msg;
    /**
     * classifyBean分类角标颜色
     */
    private String mark_color;

    /**
     * 分类角标2
     */
    private String img_url_new;

    /**
     * Returns a new checked entry each time. Its empty cid gives the key cid an empty value, and
     * the image, count and badge fields keep their defaults.
     */
    public static ClassifyLevelTwo generateDefaultTag() {
        ClassifyLevelTwo defaultTag = new ClassifyLevelTwo();
        defaultTag.setTitle("\u5168\u90e8");
        defaultTag.setChecked(true);
        defaultTag.setCid("");
        return defaultTag;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String imgUrl) {
        this.img_url = imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    /**
     * Stays 0 when the response carries no count.
     */
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public String getParamKey() {
        return "cid";
    }

    @Override
    public String getParamValue() {
        return cid;
    }

    @Override
    public String getTagName() {
        return title;
    }

    public String getMark_msg() {
        return mark_msg;
    }

    public void setMark_msg(String mark_msg) {
        this.mark_msg = mark_msg;
    }

    /**
     * Kept as the text received. Nothing here checks or converts it.
     */
    public String getMark_color() {
        return mark_color;
    }

    public void setMark_color(String mark_color) {
        this.mark_color = mark_color;
    }

    public String getImg_url_new() {
        return img_url_new;
    }

    public void setImg_url_new(String img_url_new) {
        this.img_url_new = img_url_new;
    }
}
