/*
 * Parses the search-suggestion reply. PublicBean reads the common part, then each object in
 * "pri"."list" becomes an AutoSearchLenovoBean, kept in the server's order. list stays null when
 * the reply has no "pri" or no "list", and elements that are not JSON objects are skipped. The
 * suggestion beans only read JSON; their toJSON, beanToValues and cursorToBean all return null.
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
 * 搜索联想词（269）
 */
public class AutoSearchLenovoBeanInfo extends PublicBean<AutoSearchLenovoBeanInfo> {

    /**
     * The suggestions, in the order the server sent them.
     */
    public List<AutoSearchLenovoBean> list;

    @Override
    public AutoSearchLenovoBeanInfo parseJSON(JSONObject jsonObj) {
        // The common part is parsed before the null check, so it runs even for a null reply.
        super.parseJSON(jsonObj);
        if (jsonObj == null) {
            return this;
        }
        JSONObject pri = jsonObj.optJSONObject("pri");
        if (pri != null) {
            JSONArray array = pri.optJSONArray("list");
            if (array != null) {
                // A new list is made on each parse, so parsing again replaces earlier suggestions
                // rather than adding to them.
                list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    if (item != null) {
                        // item is non-null here, so parseJSON returns the bean itself and never
                        // null.
                        list.add(new AutoSearchLenovoBean().parseJSON(item));
                    }
                }
            }
        }
        return this;
    }

    /**
     * 一条联想词. type "1", "4", "5": a book ("4" a comic); "2": an author; "3": a tag; "": a plain word.
     */
    public static class AutoSearchLenovoBean extends BaseBean<AutoSearchLenovoBean> {

        public String type;

        public String title;

        public String book_alia;

        public String book_id;

        public String cover_wap;

        public String author_name;

        public String roleName;

        @Override
        public AutoSearchLenovoBean parseJSON(JSONObject json) {
            // Unlike the outer parse, a null object gives null rather than this.
            if (json == null) {
                return null;
            }
            // optString yields "" for a missing key, so a suggestion without "type" falls into the
            // plain-word case.
            type = json.optString("type");
            title = json.optString("title");
            book_alia = json.optString("book_alia");
            book_id = json.optString("book_id");
            cover_wap = json.optString("cover_wap");
            author_name = json.optString("author_name");
            roleName = json.optString("roleName");
            return this;
        }

        @Override
        public JSONObject toJSON() {
            return null;
        }

        @Override
        public ContentValues beanToValues() {
            return null;
        }

        @Override
        public AutoSearchLenovoBean cursorToBean(Cursor cursor) {
            return null;
        }
    }
}
