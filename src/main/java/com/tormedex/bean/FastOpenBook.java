package com.tormedex.bean;

import org.json.JSONObject;

/**
 * 快速打开一本书（244）: the book with its first chapters, read like a book of the detail reply.
 */
public class FastOpenBook extends PublicBean<FastOpenBook> {

    public BookInfoResBeanInfo.BookInfoResBean bookInfoResBean;

    @Override
    public FastOpenBook parseJSON(JSONObject jsonObj) {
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
