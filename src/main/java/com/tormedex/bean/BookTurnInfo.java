package com.tormedex.bean;

import org.json.JSONObject;

/**
 * 书籍转换（372）: the book that replaces the one being read, with its chapters.
 */
public class BookTurnInfo extends PublicBean<BookTurnInfo> {

    public BookInfoResBeanInfo.BookInfoResBean bookInfoResBean;

    @Override
    public BookTurnInfo parseJSON(JSONObject jsonObj) {
        super.parseJSON(jsonObj);
        if (jsonObj == null) {
            return this;
        }
        JSONObject pri = jsonObj.optJSONObject("pri");
        if (pri != null) {
            bookInfoResBean = new BookInfoResBeanInfo().new BookInfoResBean().parseJSON(pri);
        }
        return this;
    }
}
