/*
 * Parses a chase-update recommendation response. PublicBean.parseJSON first handles the shared
 * fields. The outer class then reads the "pri" object for the book's serial state and urge data,
 * and turns each element of its "data" array into an inner ChaseRecommendBean. Each of those
 * parses its own "books" array into BookSimpleBean items. bookId and bookName are not filled by
 * this parser and must be set by the caller.
 */
package com.tormedex.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 追更推荐
 */
public class ChaseRecommendBeanInfo extends PublicBean {


    public Integer isEnd; // 0 连载， 1 完结
    public int urgeCount; // 催更次数
    public String showTips; //输入催更提示 不为空时显示
    public String bookId; // 当前阅读书籍id
    public String bookName; //当前阅读书籍name
    public List<ChaseRecommendBean> recommendBeans;

    public boolean isAfterMore; //是否已催更多

    public boolean isEndBook() {
        // isEnd is assigned only when the response has a "pri" object; when "is_end" is missing
        // inside it, optInt gives 0, so the book counts as serial.
        return isEnd == 1;
    }

    public boolean isSerialBook() {
        return isEnd == 0;
    }

    public boolean isExsitData() {
        // An empty "data" array still creates an empty list, so this returns false both for a
        // missing array and for an empty one.
        return (recommendBeans != null && recommendBeans.size() > 0);
    }

    @Override
    public ChaseRecommendBeanInfo parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        if (jsonObject == null) {
            return null;
        }
        // Every field below comes from the "pri" object. A response without it leaves them unset.
        JSONObject priObject = jsonObject.optJSONObject("pri");
        if (priObject == null) {
            return this;
        }
        isEnd = priObject.optInt("is_end");
        showTips = priObject.optString("show_tips");
        urgeCount = priObject.optInt("after_more_count");
        isAfterMore = priObject.optBoolean("isAfterMore");

        JSONArray beanArray = priObject.optJSONArray("data");
        if (beanArray != null) {
            // Each parse replaces any earlier list with a new one, and array entries that are not
            // objects are skipped rather than added as null.
            recommendBeans = new ArrayList<>();
            for (int i = 0; i < beanArray.length(); i++) {
                JSONObject object = beanArray.optJSONObject(i);
                if (object != null) {
                    ChaseRecommendBean simpleBean = new ChaseRecommendBean();
                    recommendBeans.add(simpleBean.parseJSON(object));
                }
            }
        }

        return this;
    }

    /**
     * 推荐数据
     */
    public class ChaseRecommendBean extends PublicBean {


        public String logName; // 单书：bookName 多书：cates/ 名字拼接
        public String name; //展示在接口最上面
        public Integer bookSize; //书籍数量 bookSize bookSize >= 1，那么就要显示查看更多按钮
        public Integer jumpType;
        public String url;   // 跳转详情链接
        public String moreName; //按钮内容更多追更推荐
        public Integer moreType;  //0顶部跳接口，1跳url
        public Integer recommendType;    // 1 单书推荐，2多书推荐
        public List<BookSimpleBean> simpleBeans;   // 书籍内容

        public boolean isBsJump() {
            return jumpType == 2;
        }

        public boolean isSingleBook() {
            return recommendType == 1;
        }

        @Override
        public ChaseRecommendBean parseJSON(JSONObject jsonObject) {
            super.parseJSON(jsonObject);
            if (jsonObject == null) {
                return null;
            }
            logName = jsonObject.optString("log_name");
            name = jsonObject.optString("name");
            // The -1 defaults mark missing keys, so a response without "jump_type" or
            // "recommend_type" makes isBsJump or isSingleBook return false.
            bookSize = jsonObject.optInt("book_size", -1);
            jumpType = jsonObject.optInt("jump_type", -1);
            url = jsonObject.optString("url");
            moreName = jsonObject.optString("more_name");
            moreType = jsonObject.optInt("more_type", -1);
            recommendType = jsonObject.optInt("recommend_type", -1);

            JSONArray beanArray = jsonObject.optJSONArray("books");
            if (beanArray != null) {
                simpleBeans = new ArrayList<>();
                for (int i = 0; i < beanArray.length(); i++) {
                    JSONObject object = beanArray.optJSONObject(i);
                    if (object != null) {
                        BookSimpleBean simpleBean = new BookSimpleBean();
                        simpleBeans.add(simpleBean.parseJSON(object));
                    }
                }
            }

            return this;
        }
    }
}
