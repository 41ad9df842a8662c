/*
 * Builds a shelf recommendation from a data object: a title and a list of database BookInfo
 * objects mapped from the bookShelfBigDataRecommend array. parse is the only entry point. It
 * returns null when the array is absent or when any exception is raised while reading.
 */
package com.tormedex.bean;

import com.tormedex.database.bean.BookInfo;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShelfRecBookBean
        implements Serializable {
    public String recommendTitle; // 推荐文案
    public ArrayList<BookInfo> bookList;

    public static ShelfRecBookBean parse(JSONObject data) {
        try {
            // A null data object throws here, and the catch turns it into a null result.
            JSONArray bookArray = data.optJSONArray("bookShelfBigDataRecommend");
            if (bookArray == null)
                return null;

            ShelfRecBookBean model = new ShelfRecBookBean();
            model.bookList = new ArrayList<>();
            for (int i = 0, l = bookArray.length(); i < l; i++) {
                // getJSONObject throws for a slot that is not an object, which ends the whole
                // parse with null rather than skipping that book.
                JSONObject bookObject = bookArray.getJSONObject(i);
                if (bookObject == null)
                    continue;
                BookInfo bookItemModel = parseBookItem(bookObject);
                model.bookList.add(bookItemModel);
            }
            // The title is read only after every book has parsed without error.
            model.recommendTitle = data.optString("recommendTitle");
            return model;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Some JSON keys map onto differently named fields: bookName to bookname, coverWap to coverurl
     * and category to tags.
     */
    private static BookInfo parseBookItem(JSONObject bookObject) {
        BookInfo bookInfo = new BookInfo();
        bookInfo.bookid = bookObject.optString("bookId");
        bookInfo.author = bookObject.optString("author");
        bookInfo.bookname = bookObject.optString("bookName");
        bookInfo.clickTips = bookObject.optString("clickTips");
        bookInfo.coverurl = bookObject.optString("coverWap");
        bookInfo.introduction = bookObject.optString("introduction");
        bookInfo.tags = bookObject.optString("category");
        bookInfo.marketStatus = bookObject.optInt("marketStatus");
        return bookInfo;
    }

}
