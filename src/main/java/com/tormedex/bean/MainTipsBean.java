/*
 * Turns the shelf-bottom operation reply into plain serializable objects. parseJSON reads
 * maxNotReadTime and builds one CellBean for each object in "cellList". Each CellBean in turn
 * builds its BookInfo list and an optional CellRechargeBean. Nothing is checked or sorted here:
 * lists keep the server's order, and missing keys leave nulls or zeros. Parsing never sets
 * isShowed, so it starts false on every freshly parsed cell.
 */
package com.tormedex.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 书架底部运营位: cells shown after the user has not read for notReadTime seconds, ordered by
 * notReadTime; the timer runs up to maxNotReadTime.
 */
public class MainTipsBean implements Serializable {

    public int maxNotReadTime;

    public ArrayList<CellBean> cellList;

    /**
     * A null reply leaves the bean unchanged and still returns this, so callers can chain without
     * a null check.
     */
    public MainTipsBean parseJSON(JSONObject json) {
        if (json == null) {
            return this;
        }
        maxNotReadTime = json.optInt("maxNotReadTime");
        JSONArray array = json.optJSONArray("cellList");
        // cellList stays null when the key is absent or is not an array, but "cellList": [] gives
        // an empty list, so callers must handle both.
        if (array != null) {
            cellList = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                // Non-object entries are skipped, so CellBean.parseJSON never receives null.
                if (item != null) {
                    cellList.add(new CellBean().parseJSON(item));
                }
            }
        }
        return this;
    }

    /**
     * 一个运营位: either a few books or a recharge cell.
     */
    public static class CellBean implements Serializable {

        public String id;

        public int notReadTime;

        public ArrayList<BookInfo> bookList;

        public CellRechargeBean cellRechargeBean;

        /**
         * Set once the cell has been shown.
         */
        public boolean isShowed;

        /**
         * True when the cell has something to show.
         */
        public boolean isAvailable() {
            // A cell with an empty bookList and no recharge object, e.g. {"bookList":[]}, reports
            // false.
            return (bookList != null && bookList.size() > 0) || cellRechargeBean != null;
        }

        /**
         * Expects a non-null object. Missing numbers read as 0 and missing strings as empty text.
         */
        public CellBean parseJSON(JSONObject json) {
            id = json.optString("id");
            notReadTime = json.optInt("notReadTime");
            JSONArray books = json.optJSONArray("bookList");
            if (books != null) {
                bookList = new ArrayList<>();
                for (int i = 0; i < books.length(); i++) {
                    JSONObject item = books.optJSONObject(i);
                    if (item != null) {
                        bookList.add(new BookInfo().parseJSON(item));
                    }
                }
            }
            // The recharge part comes from the key "cellRecharge" and stays null when that key is
            // absent or is not an object.
            JSONObject cell = json.optJSONObject("cellRecharge");
            if (cell != null) {
                cellRechargeBean = new CellRechargeBean().parse(cell);
            }
            return this;
        }
    }

    /**
     * 运营位中的一本书; type 1 opens the reader, type 2 the book detail page.
     */
    public static class BookInfo implements Serializable {

        public String bookId;

        public String bookName;

        public String author;

        public String category;

        public String introduction;

        public String coverWap;

        public int type;

        public String getCoverWap() {
            return coverWap;
        }

        public boolean isTypeReader() {
            return type == 1;
        }

        public boolean isTypeBookDetail() {
            return type == 2;
        }

        /**
         * A missing or non-numeric "type" gives 0, so neither isTypeReader nor isTypeBookDetail
         * holds.
         */
        public BookInfo parseJSON(JSONObject json) {
            bookId = json.optString("bookId");
            bookName = json.optString("bookName");
            author = json.optString("author");
            category = json.optString("category");
            introduction = json.optString("introduction");
            coverWap = json.optString("coverWap");
            type = json.optInt("type");
            return this;
        }
    }
}
