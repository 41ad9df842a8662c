/*
 * Holds a search ranking column: a status block from pub and, from pri, titles, ids, a column
 * action type and a book list. isSuccess checks the pub status against the string 0, and
 * isContailData checks that books were parsed. It extends BaseBean, whose database and JSON
 * conversion overrides here return null.
 */
package com.tormedex.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.iss.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 点击搜索页排行榜栏目信息
 *
 */
public class SearchPhbDataInfo extends BaseBean<SearchPhbDataInfo> {

    public PublicResBean publicBean;
    public String title;
    public String subTitle;
    public List<BookDetailInfoResBean> books;
    public String parentId;
    public String rankId;
    public int columnActiontype; //栏目类型


    /**
     * 接口是否请求成功
     *
     * @return boolean
     */
    public boolean isSuccess() {
        // Putting the literal first means a null status gives false instead of an exception; a
        // null publicBean also gives false.
        return publicBean != null && "0".equals(publicBean.getStatus());
    }

    /**
     * 是否包含了书籍数据
     *
     * @return boolean
     */
    public boolean isContailData() {
        return books != null && books.size() > 0;
    }


    @Override
    public SearchPhbDataInfo parseJSON(JSONObject jsonObj) {
        if (jsonObj == null) {
            return null;
        }

        //publicBean
        JSONObject pub = jsonObj.optJSONObject("pub");
        // publicBean is created even when pub is absent, and the null object is handed to its
        // parseJSON.
        publicBean = new PublicResBean();
        publicBean.parseJSON(pub);


        JSONObject objPri = jsonObj.optJSONObject("pri");
        // Without pri, the pub status is still kept, so isSuccess can be checked while books stays
        // as before.
        if (objPri == null) {
            return this;
        }

        title = objPri.optString("title");
        subTitle = objPri.optString("subTitle");
        parentId = objPri.optString("parentId");
        rankId = objPri.optString("rankId");
        columnActiontype = objPri.optInt("column_actiontype");


        JSONArray jsonArray = objPri.optJSONArray("books");

        // books is created only for a non-empty array; otherwise it stays null and isContailData
        // is false.
        if (jsonArray != null && jsonArray.length() > 0) {
            books = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                // No slot is skipped here: each index adds one bean, even when optJSONObject gives
                // null for a non-object slot.
                JSONObject bookJsonObj = jsonArray.optJSONObject(i);
                BookDetailInfoResBean bookDetailInfoResBean = new BookDetailInfoResBean();
                bookDetailInfoResBean.parseJSON(bookJsonObj);
                books.add(bookDetailInfoResBean);
            }
        }


        return this;
    }


    @Override
    public ContentValues beanToValues() {
        return null;
    }

    @Override
    public SearchPhbDataInfo cursorToBean(Cursor cursor) {
        return null;
    }

    @Override
    public JSONObject toJSON() {
        return null;
    }
}
