/*
 * Holds books recommended for the shelf, parsed from pri, with a pub status block for isSuccess.
 * During parsing each book is looked up in the local shelf by its id, and only books not already
 * on the shelf are kept. The conversion overrides from BaseBean return null.
 */
package com.tormedex.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.iss.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

import app.base.AppState;

import app.common.BookDataStore;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 取消订阅进行重新订阅，进行书架推荐的数据实体类
 *
 */
public class ShelfRcbBooksInfo extends BaseBean<ShelfRcbBooksInfo> {

    public PublicResBean publicResBean;

    public List<BookDetailInfoResBean> books;

    /**
     * 接口是否请求成功
     *
     * @return boolean
     */
    public boolean isSuccess() {
        // Gives false when pub was missing, since publicResBean is then never created.
        return publicResBean != null && publicResBean.getStatus().equals("0");
    }

    /**
     * 是否包含了书籍数据
     *
     * @return boolean
     */
    public boolean isContailBooks() {
        return books != null && books.size() > 0;
    }


    @Override
    public ShelfRcbBooksInfo parseJSON(JSONObject jsonObj) {
        if (jsonObj == null) {
            return null;
        }

        //publicResBean
        JSONObject pub = jsonObj.optJSONObject("pub");
        // publicResBean is created only when pub exists.
        if (pub != null) {
            publicResBean = new PublicResBean();
            publicResBean.parseJSON(pub);
        }


        JSONObject objPri = jsonObj.optJSONObject("pri");
        if (objPri != null) {
            JSONArray booksArr = objPri.optJSONArray("books");
            // An absent or empty array leaves books null. If every book is already on the shelf,
            // books is an empty list and isContailBooks is still false.
            if (booksArr != null && booksArr.length() > 0) {
                books = new ArrayList<>();
                for (int i = 0; i < booksArr.length(); i++) {
                    BookDetailInfoResBean bookDetailInfoResBean = new BookDetailInfoResBean();
                    bookDetailInfoResBean.parseJSON(booksArr.optJSONObject(i));
                    //判断book是否已经在书架上了，保证不会出现重复的书籍
                    if (BookDataStore.findShelfBook(AppState.getAppContext(), bookDetailInfoResBean.bookId) == null) {
                        books.add(bookDetailInfoResBean);
                    }
                }
            }
        }

        return this;
    }


    @Override
    public ContentValues beanToValues() {
        return null;
    }

    @Override
    public ShelfRcbBooksInfo cursorToBean(Cursor cursor) {
        return null;
    }

    @Override
    public JSONObject toJSON() {
        return null;
    }
}
