/*
 * Parses a reply carrying several books. Each object in "pri"."books" becomes a BookInfoResBean
 * with its detail and chapters. isContailBooks tells callers whether at least one book was read.
 */
package com.tormedex.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 多本书籍的详情与章节（222 / 260）
 */
public class BookDetailListBeanInfo extends PublicBean<BookDetailListBeanInfo> {

    public List<BookInfoResBeanInfo.BookInfoResBean> listBookDetailBean;

    public boolean isContailBooks() {
        // False both when "books" was absent, so the list is null, and when it was an empty array.
        return listBookDetailBean != null && listBookDetailBean.size() > 0;
    }

    @Override
    public BookDetailListBeanInfo parseJSON(JSONObject jsonObj) {
        super.parseJSON(jsonObj);
        if (jsonObj == null) {
            return this;
        }
        JSONObject pri = jsonObj.optJSONObject("pri");
        if (pri != null) {
            JSONArray array = pri.optJSONArray("books");
            if (array != null) {
                listBookDetailBean = new ArrayList<>();
                // BookInfoResBean is an inner class and needs an outer instance; this one serves
                // every item and holds no parsed data itself.
                BookInfoResBeanInfo info = new BookInfoResBeanInfo();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    if (item != null) {
                        listBookDetailBean.add(info.new BookInfoResBean().parseJSON(item));
                    }
                }
            }
        }
        return this;
    }
}
