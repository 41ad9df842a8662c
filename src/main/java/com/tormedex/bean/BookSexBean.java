/*
 * Reads the sex setting of a book from "pri".sex after the superclass parse; isValid accepts only
 * 0, 1 or 2.
 */
package com.tormedex.bean;

import org.json.JSONObject;

/**
 * 书籍性别信息
 */

public class BookSexBean extends PublicBean<BookSexBean> {

    public int sex;//书籍性别

    @Override
    public BookSexBean parseJSON(JSONObject jsonObjectRoot) {
        super.parseJSON(jsonObjectRoot);
        if (jsonObjectRoot == null) {
            return null;
        }

        JSONObject jsonObjectPri = jsonObjectRoot.optJSONObject("pri");
        if (jsonObjectPri != null) {
            // An absent key gives 0, which isValid accepts; without "pri", sex keeps its previous
            // value.
            sex = jsonObjectPri.optInt("sex");
        }
        return this;
    }

    // 当前值是否有效
    public boolean isValid() {
        //pri={"sex":0,1,2}
        return sex == 0 || sex == 1 || sex == 2;
    }
}
