/*
 * Reads a cloud reading-progress reply. The superclass handles the shared part first, then the
 * book id, chapter id and a list of tip lines are taken from the reply's "pri" object, with each
 * tip parsed by the nested bean.
 */
package com.tormedex.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 云端阅读进度（216）
 */
public class BookReadProgressBeanInfo extends PublicBean<BookReadProgressBeanInfo> {

    public String bookId;

    public String chapterId;

    public List<BookReadProgressTipsBean> listTips;

    @Override
    public BookReadProgressBeanInfo parseJSON(JSONObject jsonObj) {
        super.parseJSON(jsonObj);
        if (jsonObj == null) {
            return this;
        }
        // Without a "pri" object every field keeps its earlier value, which is null on a fresh
        // bean.
        JSONObject pri = jsonObj.optJSONObject("pri");
        if (pri != null) {
            bookId = pri.optString("bookId");
            chapterId = pri.optString("chapterId");
            JSONArray array = pri.optJSONArray("tips");
            if (array != null) {
                // Any "tips" array, even an empty one, yields a list, and entries that are not
                // objects are skipped.
                listTips = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    if (item != null) {
                        listTips.add(new BookReadProgressTipsBean().parseJSON(item));
                    }
                }
            }
        }
        return this;
    }

    /**
     * 进度提示的一行文字
     */
    public static class BookReadProgressTipsBean implements Serializable {

        public String tip;

        /**
         * Expects a non-null object, since the caller above passes only non-null items; a missing
         * "tip" gives an empty string.
         */
        public BookReadProgressTipsBean parseJSON(JSONObject json) {
            tip = json.optString("tip");
            return this;
        }
    }
}
