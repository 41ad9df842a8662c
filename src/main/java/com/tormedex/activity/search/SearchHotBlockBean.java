/*
 * Holds one block of the search start page parsed from JSON: a column name, an item type, an
 * optional list of hot tags and an optional list of recommended books. parseJSON fills the fields
 * of this instance and returns it, and each list field stays null when its array is missing or
 * empty, which contailRecBooks reports for the books.
 */
package com.tormedex.activity.search;

import android.content.ContentValues;
import android.database.Cursor;

import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.bean.search.SearchKeyAndHot;
import com.iss.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 搜索热词热板块数据
 */
public class SearchHotBlockBean extends BaseBean<SearchHotBlockBean> {

    private static final long serialVersionUID = 2411719762177269551L;
    private String columnName;
    private List<SearchKeyAndHot> hotTagsList;
    public List<BookDetailInfoResBean> recBooks;
    /**
     * Copied by SearchHotBlockAdapter.addItems as the row type; 2 marks a recommended-book block,
     * matching isRecBooks and that adapter's TYPE_REC.
     */
    public int itemType;

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public List<SearchKeyAndHot> getHotTagsList() {
        return hotTagsList;
    }

    public void setHotTagsList(List<SearchKeyAndHot> hotTagsList) {
        this.hotTagsList = hotTagsList;
    }

    public boolean contailRecBooks() {
        return recBooks != null;
    }

    public boolean isRecBooks() {
        return itemType == 2;
    }


    @Override
    public SearchHotBlockBean parseJSON(JSONObject json) {
        // The opt getters return defaults instead of throwing when a key is missing; a missing
        // item_type becomes 0.
        columnName = json.optString("column_name");
        itemType = json.optInt("item_type");


        JSONArray optArray = json.optJSONArray("column_tags");
        if (optArray != null && optArray.length() > 0) {
            // Every tag result is added as returned, whereas the book loop below drops null
            // parses.
            hotTagsList = new ArrayList<SearchKeyAndHot>();
            for (int i = 0; i < optArray.length(); i++) {
                JSONObject jsonBean = optArray.optJSONObject(i);
                SearchKeyAndHot bean = new SearchKeyAndHot().parseJSON(jsonBean);
                hotTagsList.add(bean);
            }
        }


        JSONArray recArray = json.optJSONArray("rec_books");
        if (recArray != null && recArray.length() > 0) {
            recBooks = new ArrayList<>();
            for (int i = 0; i < recArray.length(); i++) {
                BookDetailInfoResBean book = new BookDetailInfoResBean();
                book = book.parseJSON(recArray.optJSONObject(i));
                // Books whose parse returns null are skipped, so recBooks can be shorter than the
                // array, or empty yet non-null, in which case contailRecBooks still returns true.
                if (book != null) {
                    recBooks.add(book);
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
    public JSONObject toJSON() {
        return null;
    }

    @Override
    public SearchHotBlockBean cursorToBean(Cursor cursor) {
        return null;
    }
}
