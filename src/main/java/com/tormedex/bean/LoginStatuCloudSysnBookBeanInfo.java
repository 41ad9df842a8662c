/*
 * Parses the cloud shelf sync reply into a plain list of book id strings taken from the "bookList"
 * array of "pri"; bookList stays null when the array is missing.
 */
package com.tormedex.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 登录后云书架同步（214）: the ids of the books on the user's cloud shelf.
 */
public class LoginStatuCloudSysnBookBeanInfo extends PublicBean<LoginStatuCloudSysnBookBeanInfo> {

    public List<String> bookList;

    @Override
    public LoginStatuCloudSysnBookBeanInfo parseJSON(JSONObject jsonObj) {
        super.parseJSON(jsonObj);
        if (jsonObj == null) {
            return this;
        }
        JSONObject pri = jsonObj.optJSONObject("pri");
        if (pri != null) {
            JSONArray array = pri.optJSONArray("bookList");
            if (array != null) {
                bookList = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    // Each element is read as text and kept only when non-empty, so ["a","","b"]
                    // yields ["a","b"]; order is preserved and duplicates are kept.
                    String bookId = array.optString(i);
                    if (bookId != null && bookId.length() > 0) {
                        bookList.add(bookId);
                    }
                }
            }
        }
        return this;
    }
}
