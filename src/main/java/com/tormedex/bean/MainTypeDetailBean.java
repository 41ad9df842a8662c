/*
 * Parses a category detail reply. PublicBean's own parse runs first, then the "pri" object
 * supplies the page's books and three filter-mark lists: sort, category and status. The two check
 * methods tell a caller whether the book list came at all and whether the filter header has any
 * marks. CategoryInfo doubles as a MarkItem: categoryId becomes the mark id and subCategoryName
 * the title, under the fixed type "second". FilterBean has no parser here; its fields are set
 * directly.
 */
package com.tormedex.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.model.MarkItem;

/**
 * 分类详情（384）: the books of a category page with the filter marks shown above them.
 */
public class MainTypeDetailBean extends PublicBean<MainTypeDetailBean> {

    public ArrayList<BookInfo> bookInfoList;

    public ArrayList<MainTypeSortMark> sortMarkList;

    public ArrayList<CategoryInfo> categoryMarkList;

    public ArrayList<MainTypeStatusMark> statusMarkList;

    /**
     * This tells absent from empty, not whether there are books. "bookInfoList": [] gives true,
     * while a missing key gives false.
     */
    public boolean checkBookInfoList() {
        return bookInfoList != null;
    }

    /**
     * True when there are marks for the filter header.
     */
    public boolean checkTopViewData() {
        // True when any one of the three mark lists has at least one entry.
        return (sortMarkList != null && sortMarkList.size() > 0)
                || (categoryMarkList != null && categoryMarkList.size() > 0)
                || (statusMarkList != null && statusMarkList.size() > 0);
    }

    @Override
    public MainTypeDetailBean parseJSON(JSONObject jsonObj) {
        // The parent parse runs before the null check, so it is called with null too.
        super.parseJSON(jsonObj);
        if (jsonObj == null) {
            return this;
        }
        JSONObject pri = jsonObj.optJSONObject("pri");
        // Without "pri", all four lists stay null, and both check methods report false.
        if (pri == null) {
            return this;
        }
        JSONArray books = pri.optJSONArray("bookInfoList");
        if (books != null) {
            bookInfoList = new ArrayList<>();
            for (int i = 0; i < books.length(); i++) {
                JSONObject item = books.optJSONObject(i);
                // Non-object entries are skipped, so the item parsers never receive null.
                if (item != null) {
                    bookInfoList.add(new BookInfo().parseJSON(item));
                }
            }
        }
        JSONArray sorts = pri.optJSONArray("sortMarkList");
        if (sorts != null) {
            sortMarkList = new ArrayList<>();
            for (int i = 0; i < sorts.length(); i++) {
                JSONObject item = sorts.optJSONObject(i);
                if (item != null) {
                    sortMarkList.add(new MainTypeSortMark().parseJSON(item));
                }
            }
        }
        JSONArray categories = pri.optJSONArray("categoryMarkList");
        if (categories != null) {
            categoryMarkList = new ArrayList<>();
            for (int i = 0; i < categories.length(); i++) {
                JSONObject item = categories.optJSONObject(i);
                if (item != null) {
                    categoryMarkList.add(new CategoryInfo().parseJSON(item));
                }
            }
        }
        JSONArray statuses = pri.optJSONArray("statusMarkList");
        if (statuses != null) {
            statusMarkList = new ArrayList<>();
            for (int i = 0; i < statuses.length(); i++) {
                JSONObject item = statuses.optJSONObject(i);
                if (item != null) {
                    statusMarkList.add(new MainTypeStatusMark().parseJSON(item));
                }
            }
        }
        return this;
    }

    /**
     * 分类详情中的一本书
     */
    public static class BookInfo implements Serializable {

        public String bookId;

        public String bookName;

        public String title;

        public String author;

        public String desc;

        public String coverUrl;

        public List<String> bookMarks;

        public int marketStatus;

        /**
         * 4: an audio book.
         */
        public int resFormat;

        /**
         * 1: free for a limited time.
         */
        public int limitFree;

        /**
         * Only marketStatus 15 counts; a missing value reads as 0.
         */
        public boolean isFreeBookOrUser() {
            return marketStatus == 15;
        }

        public boolean isSingBook() {
            return resFormat == 4;
        }

        public boolean isLimitFree() {
            return limitFree == 1;
        }

        public BookInfo parseJSON(JSONObject json) {
            bookId = json.optString("bookId");
            bookName = json.optString("bookName");
            // title falls back to bookName only when "title" is missing. {"bookName":"A"} gives
            // the title "A", while "title":"" keeps the empty text.
            title = json.optString("title", bookName);
            author = json.optString("author");
            desc = json.optString("desc");
            coverUrl = json.optString("coverUrl");
            marketStatus = json.optInt("marketStatus");
            resFormat = json.optInt("resFormat");
            limitFree = json.optInt("limitFree");
            JSONArray marks = json.optJSONArray("bookMarks");
            if (marks != null) {
                bookMarks = new ArrayList<>();
                for (int i = 0; i < marks.length(); i++) {
                    // Every index is read, so a non-string entry turns into its text form, e.g. 5
                    // becomes "5".
                    bookMarks.add(marks.optString(i));
                }
            }
            return this;
        }
    }

    /**
     * 分类（二级分类）; also a mark of the filter header (type "second").
     */
    public static class CategoryInfo implements Serializable, MarkItem {

        public String categoryId;

        public String categoryName;

        public String subCategoryName;

        public String getCategoryId() {
            return categoryId;
        }

        /**
         * The mark id is categoryId, and the shown title is subCategoryName rather than
         * categoryName.
         */
        @Override
        public String getMarkId() {
            return categoryId;
        }

        @Override
        public String getTitle() {
            return subCategoryName;
        }

        @Override
        public String getType() {
            // Every CategoryInfo reports the same type, "second".
            return "second";
        }

        public CategoryInfo parseJSON(JSONObject json) {
            categoryId = json.optString("categoryId");
            categoryName = json.optString("categoryName");
            subCategoryName = json.optString("subCategoryName");
            return this;
        }
    }

    /**
     * 筛选条件: the ids sent with the book request.
     */
    public static class FilterBean implements Serializable {

        public String typeId;

        public String categoryId;

        public String subCategoryId;

        public String filterId;

        /**
         * 1: the page shows no status marks.
         */
        public int hideStatus;

        /**
         * Any value other than 1, including the default 0, gives false.
         */
        public boolean hidesStatusMarks() {
            return hideStatus == 1;
        }
    }
}
