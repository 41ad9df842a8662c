/*
 * Describes one book in a category listing as a Serializable bean whose field names match response
 * keys. ClassifyBean receives lists of it through Gson. Three checks derive flags from codes:
 * isVip and isFreeBookOrUser compare marketStatus with 12 and 15, and isSingBook compares
 * res_format with 4. Int fields left out of the response stay 0, so all three checks then return
 * false.
 */
package com.tormedex.bean.classify;

import java.io.Serializable;
import java.util.ArrayList;

public class ClassifyBook implements Serializable {
    /**
     * 书籍id
     */
    private String book_id;
    /**
     * 书籍名称
     */
    private String book_name;
    /**
     * 书籍简介
     */
    private String introduction;
    /**
     * 作者
     */
    private String author;
    /**
     * 封面图片
     */
    private String img_url;
    /**
     * 书籍状态
     */
    private String status_show;

    /**
     * Read only through getRes_format and isSingBook.
     */
    private int res_format;
    /**
     * 字数
     */
    private String total_word_size;
    /**
     * 点击数
     */
    private String click_tips;

    /**
     * Nothing here initialises the list, so it is null when the response has no tag_list key.
     */
    private ArrayList<String> tag_list;

    /**
     * 12:vip 15 免费
     */
    private int marketStatus;

    public int getMarketStatus() {
        return marketStatus;
    }

    public void setMarketStatus(int marketStatus) {
        this.marketStatus = marketStatus;
    }

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String bookId) {
        this.book_id = bookId;
    }

    public String getBook_name() {
        return book_name;
    }

    public void setBook_name(String bookName) {
        this.book_name = bookName;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introductions) {
        this.introduction = introductions;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String authors) {
        this.author = authors;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String imgUrl) {
        this.img_url = imgUrl;
    }

    public String getStatus_show() {
        return status_show;
    }

    public void setStatus_show(String statusShow) {
        this.status_show = statusShow;
    }

    public String getTotal_word_size() {
        return total_word_size;
    }

    public void setTotal_word_size(String totalWordSize) {
        this.total_word_size = totalWordSize;
    }

    public String getClick_tips() {
        return click_tips;
    }

    public void setClick_tips(String clickTips) {
        this.click_tips = clickTips;
    }

    public ArrayList<String> getTag_list() {
        return tag_list;
    }

    public void setTag_list(ArrayList<String> tagList) {
        this.tag_list = tagList;
    }


    /**
     * 是否是vip书籍
     *
     * @return 是否vip
     */
    public boolean isVip() {
        // Example: marketStatus 12 gives true here and false from isFreeBookOrUser. Marking a book
        // as VIP and free at once is impossible because the two tests need different values.
        return getMarketStatus() == 12;
    }

    /**
     * 是否免费
     *
     * @return 是否免费
     */
    public boolean isFreeBookOrUser() {
        // Example: marketStatus 15 gives true here and false from isVip. Any code other than 12 or
        // 15, including the default 0, makes both false.
        return getMarketStatus() == 15;
    }

    public int getRes_format() {
        return res_format;
    }

    public void setRes_format(int res_format) {
        this.res_format = res_format;
    }

    /**
     * True only for res_format 4, so the default 0 gives false.
     */
    public boolean isSingBook() {
        return res_format == 4;
    }
}
