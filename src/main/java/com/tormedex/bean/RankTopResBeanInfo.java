/*
 * Parses the ranking reply into two lists built from "pri", after PublicBean reads the public
 * part. The first list holds the rank tabs as RandTopBean, each with its RandSecondBean children
 * and their three cover urls. The second holds the page of books as BookSimpleBean. Paging follows
 * hasMore, and getRankBooksWhitBeanType hands the books to a list of mixed item types.
 */
package com.tormedex.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.model.TypedBean;

/**
 * 排行榜（270）: the rank tabs (top ranks, each with its second-level ranks) and a page of the
 * selected rank's books.
 */
public class RankTopResBeanInfo extends PublicBean<RankTopResBeanInfo> {

    public ArrayList<RandTopBean> rankTopResBean;

    public ArrayList<BookSimpleBean> rankBooks;

    /**
     * Update time of the ranks, shown as text.
     */
    public String utime;

    /**
     * 1: there is a next page.
     */
    public int hasMore;

    /**
     * hasMore defaults to 0 when the key is absent, so only an explicit 1 reports another page.
     */
    public boolean isMoreData() {
        return hasMore == 1;
    }

    /**
     * False both when the tops array was absent (null) and when it was empty.
     */
    public boolean isContainsTops() {
        return rankTopResBean != null && rankTopResBean.size() > 0;
    }

    /**
     * The books as items of a mixed list.
     */
    public List<TypedBean> getRankBooksWhitBeanType() {
        // Builds a new list on each call, empty when rankBooks is null. addAll compiles because
        // BookSimpleBean is a TypedBean, and the book objects are shared with rankBooks, not
        // copied.
        List<TypedBean> list = new ArrayList<>();
        if (rankBooks != null) {
            list.addAll(rankBooks);
        }
        return list;
    }

    @Override
    public RankTopResBeanInfo parseJSON(JSONObject jsonObj) {
        super.parseJSON(jsonObj);
        if (jsonObj == null) {
            return this;
        }
        JSONObject pri = jsonObj.optJSONObject("pri");
        // Without "pri" the method returns after the public part, and every other field keeps the
        // value it had before.
        if (pri == null) {
            return this;
        }
        utime = pri.optString("utime");
        hasMore = pri.optInt("hasMore");
        JSONArray tops = pri.optJSONArray("rankTopResBean");
        if (tops != null) {
            rankTopResBean = new ArrayList<>();
            for (int i = 0; i < tops.length(); i++) {
                JSONObject item = tops.optJSONObject(i);
                if (item != null) {
                    rankTopResBean.add(new RandTopBean().parseJSON(item));
                }
            }
        }
        JSONArray books = pri.optJSONArray("rankBooks");
        if (books != null) {
            rankBooks = new ArrayList<>();
            for (int i = 0; i < books.length(); i++) {
                JSONObject item = books.optJSONObject(i);
                if (item != null) {
                    rankBooks.add(new BookSimpleBean().parseJSON(item));
                }
            }
        }
        return this;
    }

    /**
     * 一级榜单
     */
    public static class RandTopBean implements Serializable {

        public String id;

        public String name;

        public List<RandSecondBean> rankSecondResBeans;

        /**
         * Reads json without a null check, so callers must pass an object, as the loop above does.
         */
        public RandTopBean parseJSON(JSONObject json) {
            id = json.optString("id");
            name = json.optString("name");
            JSONArray array = json.optJSONArray("rankSecondResBeans");
            if (array != null) {
                rankSecondResBeans = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    if (item != null) {
                        rankSecondResBeans.add(new RandSecondBean().parseJSON(item));
                    }
                }
            }
            return this;
        }
    }

    /**
     * 二级榜单, shown with three covers of its books.
     */
    public static class RandSecondBean implements Serializable {

        public String id;

        public String name;

        public String desc;

        public BookImageUrl bookImageUrl;

        public RandSecondBean parseJSON(JSONObject json) {
            id = json.optString("id");
            name = json.optString("name");
            desc = json.optString("desc");
            // bookImageUrl stays null when the rank has no image object. A present object gives
            // three strings, each empty if its key is missing.
            JSONObject images = json.optJSONObject("bookImageUrl");
            if (images != null) {
                bookImageUrl = new BookImageUrl();
                bookImageUrl.left = images.optString("left");
                bookImageUrl.center = images.optString("center");
                bookImageUrl.right = images.optString("right");
            }
            return this;
        }
    }

    /**
     * The three covers of a second-level rank.
     */
    public static class BookImageUrl implements Serializable {

        public String left;

        public String center;

        public String right;
    }
}
