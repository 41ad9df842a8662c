/*
 * Parses a bookshelf activity set. Each entry of the "activitys" array becomes an ActivityItemBean
 * that wraps a BookDetailInfoResBean and its chapters, and the book beans are gathered in a
 * parallel list. The items are then sorted by their marketingIndex. A non-empty setId is also
 * written to app preferences during parsing. The serialization hooks inherited from BaseBean
 * return null, so this bean is only filled from JSON.
 */
package com.tormedex.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.iss.bean.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import app.base.AppState;

import app.common.AppPrefs;
import app.common.ListUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 *         书架活动书籍Bean
 */
public class BookShelfActivityBean extends BaseBean<BookShelfActivityBean> {

    public String jsonStr;
    public String setId;
    public String setModifyTime; //运营 设置的时间戳
    public ArrayList<ActivityItemBean> bookActivities;// 活动子属性
    public ArrayList<BookDetailInfoResBean> bookDetailInfoResBeans;// 活动子属性

    @Override
    public JSONObject toJSON() {
        return null;
    }

    @Override
    public ContentValues beanToValues() {
        return null;
    }

    @Override
    public BookShelfActivityBean cursorToBean(Cursor cursor) {
        return null;
    }

    @Override
    public BookShelfActivityBean parseJSON(JSONObject jsonObjectRoot) {
        if (jsonObjectRoot != null) {
            jsonStr = jsonObjectRoot.toString();//原始json
            setId = jsonObjectRoot.optString("setId");
            setModifyTime = jsonObjectRoot.optString("setModifyTime");


            JSONArray jsonArrayData = jsonObjectRoot.optJSONArray("activitys");
            if (jsonArrayData != null && jsonArrayData.length() > 0) {
                // Both lists are created only for a non-empty array; otherwise they keep their
                // prior values, which are null on a fresh object, and isValid fails.
                bookActivities = new ArrayList<>();
                bookDetailInfoResBeans = new ArrayList<>();
                for (int i = 0; i < jsonArrayData.length(); i++) {
                    JSONObject jsonObject = jsonArrayData.optJSONObject(i);
                    if (jsonObject != null) {
                        ActivityItemBean infoBean = new ActivityItemBean().parseJson(jsonObject);
                        // bookDetailInfoResBeans keeps JSON order and is not sorted, so its
                        // positions match bookActivities only before the sort below.
                        if (infoBean.bookDetailInfoResBean != null) {
                            bookDetailInfoResBeans.add(infoBean.bookDetailInfoResBean);
                        }
                        bookActivities.add(infoBean);
                    }
                }
                if (!ListUtils.isEmpty(bookActivities)) {
                    // Sorts ascending by infoBeanIndex, so indices 3, 1, 2 become 1, 2, 3;
                    // Collections.sort is stable, so equal indices keep their JSON order.
                    Collections.sort(bookActivities, new Comparator<ActivityItemBean>() {
                        @Override
                        public int compare(ActivityItemBean o1, ActivityItemBean o2) {
                            if (o1.infoBeanIndex == o2.infoBeanIndex) {
                                return 0;
                            }
                            return o1.infoBeanIndex - o2.infoBeanIndex;
                        }
                    });
                }
            }

            if (!TextUtils.isEmpty(setId)) {
                // Stored under "shelf_book_setid" on every parse with a non-empty setId, even when
                // isValid later returns false.
                AppPrefs.initWithContext(AppState.getAppContext()).putString("shelf_book_setid", setId);
            }
        }

        return this;
    }


    /**
     * Requires setId, setModifyTime and at least one parsed book; a set whose entries were all
     * skipped as non-objects is invalid.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(setId) && !TextUtils.isEmpty(setModifyTime) && !ListUtils.isEmpty(bookDetailInfoResBeans);
    }


    /**
     * Inner (non-static) class, so instances need an enclosing BookShelfActivityBean, which
     * parseJSON supplies.
     */
    public class ActivityItemBean implements Serializable {

        public int infoBeanIndex; //运营排序字段，从小到大
        public BookDetailInfoResBean bookDetailInfoResBean;
        public ArrayList<BookInfoResBeanInfo.ChapterInfo> chapterList;

        public ActivityItemBean parseJson(JSONObject jsonObjectRoot) {
            if (jsonObjectRoot != null) {
                bookDetailInfoResBean = new BookDetailInfoResBean().parseJSON(jsonObjectRoot);
                // bookDetailInfoResBean is non-null because the input is non-null; its
                // marketingIndex, 0 when absent, becomes the sort key.
                infoBeanIndex = bookDetailInfoResBean.marketingIndex;
                JSONArray jsonArrayData = jsonObjectRoot.optJSONArray("chapterList");

                if (jsonArrayData != null && jsonArrayData.length() > 0) {
                    chapterList = new ArrayList<>();
                    for (int i = 0; i < jsonArrayData.length(); i++) {
                        JSONObject jsonObject = jsonArrayData.optJSONObject(i);
                        if (jsonObject != null) {
                            // ChapterInfo is an inner class of BookInfoResBeanInfo, so a throwaway
                            // outer instance is created for each chapter. The chapter's bookId is
                            // then overwritten with the book's id, which may be the marketTypeId
                            // fallback.
                            BookInfoResBeanInfo.ChapterInfo chapterInfo = new BookInfoResBeanInfo().new ChapterInfo().parseJSON(jsonObject);
                            chapterInfo.bookId = bookDetailInfoResBean.bookId;
                            chapterList.add(chapterInfo);
                        }
                    }
                }
            }
            return this;
        }

    }

    /**
     * Builds a four-key JSON object naming one activity slot; org.json drops any string field that
     * is null.
     */
    public static class ActivityDeletebean implements Serializable {
        public String setId;
        public String marketTypeId;
        public int marketingIndex;
        public String actModifyTime;

        public JSONObject getJsonObj() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("setId", setId);
                jsonObject.put("marketTypeId", marketTypeId);
                jsonObject.put("marketingIndex", marketingIndex);
                jsonObject.put("actModifyTime", actModifyTime);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }
    }


}
