/*
 * Parses the category home reply into a tree. "pub" goes to a PublicResBean, and "pri" yields the
 * list of CategoryIndexBean tabs plus an optional bottom CellRechargeBean. Each tab holds three
 * lists (topics, sub-categories and ranks), each filled from its own array. The getters take a tab
 * and hand back one of its lists, returning null for a null tab, and filterData prunes the tab
 * list once parsing has built it. Topic, sub-category and title rows implement TypedBean with the
 * distinct bean types 1, 2 and 6, so one mixed list can tell its rows apart.
 */
package com.tormedex.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.iss.bean.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import app.model.TypedBean;

/**
 * 分类首页（264）: the category tabs, each with its topics, sub-categories and ranks, and a
 * recharge cell shown at the bottom.
 */
public class MainTypeBean extends BaseBean<MainTypeBean> {

    /**
     * The whole reply, kept for the cache.
     */
    public transient JSONObject jsonObj;

    /**
     * Stays null when the reply has no "pub" object.
     */
    public PublicResBean publicBean;

    /**
     * Null when "pri" or its "categoryIndexList" array is absent; an empty array gives an empty
     * list.
     */
    public ArrayList<CategoryIndexBean> categoryIndexList;

    private CellRechargeBean cellRechargeBean;

    /**
     * Returns the same list object the bean holds, so removals made by filterData show through
     * here.
     */
    public ArrayList<CategoryIndexBean> getCategoryNameList() {
        return categoryIndexList;
    }

    /**
     * These lookups read the list straight off the given tab and never consult categoryIndexList,
     * so a tab taken from another bean works the same way.
     */
    public ArrayList<CategoryTopicBean> getCategoryTopicList(CategoryIndexBean indexBean) {
        return indexBean == null ? null : indexBean.topicList;
    }

    public ArrayList<CategoryDetailItemBean> getCategoryDetailByCategoryName(CategoryIndexBean indexBean) {
        return indexBean == null ? null : indexBean.detailList;
    }

    public ArrayList<RankTypeBean> getRankListByCategoryName(CategoryIndexBean indexBean) {
        return indexBean == null ? null : indexBean.rankList;
    }

    /**
     * Null unless the reply carried a "cellRecharge" object.
     */
    public CellRechargeBean getBottomCellRechargeBean() {
        return cellRechargeBean;
    }

    /**
     * Drops the categories that have nothing to show (no topic, sub-category or rank).
     */
    public void filterData() {
        // There is nothing to prune until parseJSON has built the list.
        if (categoryIndexList == null) {
            return;
        }
        // Removal goes through the iterator because removing from the list inside a for-each loop
        // would throw ConcurrentModificationException.
        Iterator<CategoryIndexBean> iterator = categoryIndexList.iterator();
        while (iterator.hasNext()) {
            CategoryIndexBean bean = iterator.next();
            // Example: the tabs [A with two topics, B with three empty lists, null] leave only
            // [A].
            if (bean == null || bean.isEmpty()) {
                iterator.remove();
            }
        }
    }

    @Override
    public MainTypeBean parseJSON(JSONObject jsonObject) {
        // Unlike the other parsers here, a null reply gives null rather than this, so a caller
        // chaining on the result must check it.
        if (jsonObject == null) {
            return null;
        }
        // The raw reply is held for the cache. Because the field is transient, it is left out when
        // the bean is serialized.
        jsonObj = jsonObject;
        JSONObject pub = jsonObject.optJSONObject("pub");
        if (pub != null) {
            publicBean = new PublicResBean();
            // The return value of PublicResBean.parseJSON is dropped; only its effect on
            // publicBean is kept.
            publicBean.parseJSON(pub);
        }
        JSONObject pri = jsonObject.optJSONObject("pri");
        if (pri != null) {
            JSONArray array = pri.optJSONArray("categoryIndexList");
            if (array != null) {
                categoryIndexList = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    // Non-object entries are skipped, so the nested parsers never receive null.
                    if (item != null) {
                        categoryIndexList.add(new CategoryIndexBean().parseJSON(item));
                    }
                }
            }
            // The bottom recharge cell is read only inside "pri"; a "cellRecharge" at the top
            // level of the reply is ignored.
            JSONObject cellObject = pri.optJSONObject("cellRecharge");
            if (cellObject != null) {
                cellRechargeBean = new CellRechargeBean().parse(cellObject);
            }
        }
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
    public MainTypeBean cursorToBean(Cursor cursor) {
        return null;
    }

    /**
     * 一个分类tab
     */
    public static class CategoryIndexBean implements Serializable {

        public String categoryId;

        public String categoryName;

        public ArrayList<CategoryTopicBean> topicList;

        public ArrayList<CategoryDetailItemBean> detailList;

        public ArrayList<RankTypeBean> rankList;

        /**
         * A tab counts as empty only when all three lists are null or empty, so a single rank is
         * enough to keep it.
         */
        boolean isEmpty() {
            return (topicList == null || topicList.isEmpty()) && (detailList == null || detailList.isEmpty())
                    && (rankList == null || rankList.isEmpty());
        }

        /**
         * Each of the three lists stays null when its key is missing, which isEmpty treats like an
         * empty list.
         */
        public CategoryIndexBean parseJSON(JSONObject json) {
            categoryId = json.optString("categoryId");
            categoryName = json.optString("categoryName");
            JSONArray topics = json.optJSONArray("topicList");
            if (topics != null) {
                topicList = new ArrayList<>();
                for (int i = 0; i < topics.length(); i++) {
                    JSONObject item = topics.optJSONObject(i);
                    if (item != null) {
                        topicList.add(new CategoryTopicBean().parseJSON(item));
                    }
                }
            }
            JSONArray details = json.optJSONArray("detailList");
            if (details != null) {
                detailList = new ArrayList<>();
                for (int i = 0; i < details.length(); i++) {
                    JSONObject item = details.optJSONObject(i);
                    if (item != null) {
                        detailList.add(new CategoryDetailItemBean().parseJSON(item));
                    }
                }
            }
            JSONArray ranks = json.optJSONArray("rankList");
            if (ranks != null) {
                rankList = new ArrayList<>();
                for (int i = 0; i < ranks.length(); i++) {
                    JSONObject item = ranks.optJSONObject(i);
                    if (item != null) {
                        rankList.add(new RankTypeBean().parseJSON(item));
                    }
                }
            }
            return this;
        }
    }

    /**
     * 分类运营位（专题）; a list item of type 1.
     */
    public static class CategoryTopicBean implements Serializable, TypedBean {

        public String topicId;

        /**
         * What a click opens (see RankListPresenterImpl): the action id, url and title go with it.
         */
        public int type;

        public String actionId;

        public String actionTitle;

        public String actionUrl;

        public String actionDes;

        public String imgUrlSmall;

        public String mark_msg;

        public String mark_color;

        /**
         * Bean type 1 marks a topic row in the mixed list.
         */
        @Override
        public int getBeanType() {
            return 1;
        }

        /**
         * A missing "type" reads as 0, and missing string keys read as empty text, not null.
         */
        public CategoryTopicBean parseJSON(JSONObject json) {
            topicId = json.optString("topicId");
            type = json.optInt("type");
            actionId = json.optString("actionId");
            actionTitle = json.optString("actionTitle");
            actionUrl = json.optString("actionUrl");
            actionDes = json.optString("actionDes");
            imgUrlSmall = json.optString("imgUrlSmall");
            mark_msg = json.optString("mark_msg");
            mark_color = json.optString("mark_color");
            return this;
        }
    }

    /**
     * 二级分类; a list item of type 2.
     */
    public static class CategoryDetailItemBean implements Serializable, TypedBean {

        public String cid;

        public String title;

        public String details;

        /**
         * Number of books in the category.
         */
        public int count;

        public String imgUrl;

        /**
         * Several image urls separated by ",", for the three-image style.
         */
        public String img_url_new;

        public String mark_msg;

        public String mark_color;

        /**
         * Bean type 2 marks a sub-category row.
         */
        @Override
        public int getBeanType() {
            return 2;
        }

        public CategoryDetailItemBean parseJSON(JSONObject json) {
            cid = json.optString("cid");
            title = json.optString("title");
            details = json.optString("details");
            // A missing or non-numeric count reads as 0.
            count = json.optInt("count");
            imgUrl = json.optString("imgUrl");
            img_url_new = json.optString("img_url_new");
            mark_msg = json.optString("mark_msg");
            mark_color = json.optString("mark_color");
            return this;
        }
    }

    /**
     * 分类下的榜单; type 3 pages its books from the server by parentId and secondId, type 4 shows
     * the category's own list.
     */
    public static class RankTypeBean implements Serializable {

        public int type;

        public String name;

        public String parentId;

        public String secondId;

        /**
         * Every field takes a default when its key is missing: type 0 and empty strings.
         */
        public RankTypeBean parseJSON(JSONObject json) {
            type = json.optInt("type");
            name = json.optString("name");
            parentId = json.optString("parentId");
            secondId = json.optString("secondId");
            return this;
        }
    }

    /**
     * A title row in the mixed list (type 6): 1 above the topics, 2 above the sub-categories.
     */
    public static class TypeTitleBean implements Serializable, TypedBean {

        public int type;

        /**
         * The type passed in is stored as is and is separate from getBeanType, which returns 6 for
         * every title row.
         */
        public TypeTitleBean(int type) {
            this.type = type;
        }

        @Override
        public int getBeanType() {
            return 6;
        }
    }
}
