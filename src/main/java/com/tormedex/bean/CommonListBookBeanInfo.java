/*
 * Parses a generic book list reply: every object in the "books" array of "pri" becomes a
 * BookSimpleBean, in array order.
 */
package com.tormedex.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 通用书籍列表（267）
 */
public class CommonListBookBeanInfo extends PublicBean<CommonListBookBeanInfo> {

    public List<BookSimpleBean> books;

    @Override
    public CommonListBookBeanInfo parseJSON(JSONObject jsonObj) {
        super.parseJSON(jsonObj);
        if (jsonObj == null) {
            return this;
        }
        JSONObject pri = jsonObj.optJSONObject("pri");
        if (pri != null) {
            JSONArray array = pri.optJSONArray("books");
            if (array != null) {
                // A missing "pri" or "books" leaves books null rather than empty, so callers must
                // check for null; entries that are not objects are skipped.
                books = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    if (item != null) {
                        books.add(new BookSimpleBean().parseJSON(item));
                    }
                }
            }
        }
        return this;
    }
}
