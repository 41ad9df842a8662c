/*
 * Holds the shelf top sign-in entry: style, titles, type, button text, image and a click target.
 * They are read from the top level of the object without a base-class parse. isNewStyle treats
 * style codes 2 and 3 as the newer layout.
 */
package com.tormedex.bean;

import org.json.JSONObject;

/**
 * 福利签到
 *
 */
public class ShelfTopSignBean extends PublicBean<ShelfTopSignBean> {
    public int style;
    public String title;
    public String subTitle;
    public int type;
    public String action;//点击跳转地址


    public String buttonWord;
    public String img;

    @Override
    public ShelfTopSignBean parseJSON(JSONObject jsonObj) {
        // A null object returns this with every field unset.
        if (jsonObj != null) {
            style = jsonObj.optInt("style");
            title = jsonObj.optString("title");
            subTitle = jsonObj.optString("subTitle");
            type = jsonObj.optInt("type");
            buttonWord = jsonObj.optString("buttonWord");
            img = jsonObj.optString("img");
            action = jsonObj.optString("action");
        }

        return this;
    }

    /**
     * 是否新版本的
     *
     * @return 结果
     */
    public boolean isNewStyle() {
        return style == 2 || style == 3;
    }
}
