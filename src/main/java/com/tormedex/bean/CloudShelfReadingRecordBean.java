/*
 * Parses the cloud shelf reading record: each object in the "bookList" array of "pri" becomes one
 * book record, parsed by CloudShelfReadingRecordBookInfoBean.
 */
package com.tormedex.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 云书架阅读记录（213）
 */
public class CloudShelfReadingRecordBean extends PublicBean<CloudShelfReadingRecordBean> {

    public List<CloudShelfReadingRecordBookInfoBean> bookList;

    @Override
    public CloudShelfReadingRecordBean parseJSON(JSONObject jsonObj) {
        super.parseJSON(jsonObj);
        if (jsonObj == null) {
            return this;
        }
        JSONObject pri = jsonObj.optJSONObject("pri");
        if (pri != null) {
            JSONArray array = pri.optJSONArray("bookList");
            if (array != null) {
                // The list exists only when "bookList" is an array, so a missing "pri" or key
                // leaves bookList null; entries that are not objects are dropped, so the list can
                // be shorter than the array.
                bookList = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    if (item != null) {
                        bookList.add(new CloudShelfReadingRecordBookInfoBean().parseJSON(item));
                    }
                }
            }
        }
        return this;
    }
}
