/*
 * Parses a paged book search response into a status bean, a hasMore flag and a list of book
 * details. The database conversion methods and toJSON all return null, so parseJSON is the only
 * way this bean gets data. isSuccess and isContailData are the checks to run before reading list.
 */
package com.tormedex.bean.search;

import android.content.ContentValues;
import android.database.Cursor;

import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.bean.PublicResBean;
import com.iss.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 书城搜索结果返回bean
 *
 */
public class SearchBooksBeanInfo extends BaseBean<SearchBooksBeanInfo> {
    public int hasMore;
    public List<BookDetailInfoResBean> list;
    public PublicResBean publicResBean;


    @Override
    public ContentValues beanToValues() {
        // Returns null, so this bean cannot be written through ContentValues.
        return null;
    }

    @Override
    public SearchBooksBeanInfo cursorToBean(Cursor cursor) {
        return null;
    }

    public boolean isContailData() {
        // An empty list counts as no data, the same as a list never created.
        if (list == null || list.size() <= 0) {
            return false;
        }
        return true;
    }

    public boolean isSuccess() {
        // Succeeds only when the parsed status equals "0"; any other value, or no status bean,
        // fails.
        if (publicResBean == null || !"0".equals(publicResBean.getStatus())) {
            return false;
        }

        return true;

    }

    @Override
    public SearchBooksBeanInfo parseJSON(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        JSONObject pubJson = jsonObject.optJSONObject("pub");

        // The status bean is created whether or not "pub" exists, so after parsing only its status
        // decides isSuccess; with "pub" absent it parses null.
        publicResBean = new PublicResBean();
        publicResBean.parseJSON(pubJson);

        JSONObject priJson = jsonObject.optJSONObject("pri");
        // Without "pri", hasMore stays 0 and list stays null, yet the call still returns this.
        if (priJson == null) {
            return this;
        }

        // hasMore is kept as an int; optInt gives 0 when the key is missing.
        hasMore = priJson.optInt("hasMore");

        JSONArray bookListJsonArray = priJson.optJSONArray("books");
        // list is created only for a non-empty "books" array, so an empty array leaves it null and
        // isContailData false.
        if (bookListJsonArray != null && bookListJsonArray.length() > 0) {
            list = new ArrayList<>();
            for (int i = 0; i < bookListJsonArray.length(); i++) {
                BookDetailInfoResBean detailInfoResBean = new BookDetailInfoResBean();
                // An element that is not an object passes null to parseJSON, but an entry is still
                // added, so list length matches the array length.
                detailInfoResBean.parseJSON(bookListJsonArray.optJSONObject(i));
                list.add(detailInfoResBean);
            }
        }

        return this;
    }

    @Override
    public JSONObject toJSON() {
        return null;
    }
}
