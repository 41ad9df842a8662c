/*
 * Describes one item of a membership equity or level preview list, parsed from a flat JSON object
 * after PublicBean handles the shared fields.
 */
package com.tormedex.bean;

import org.json.JSONObject;

/**
 * 等级预览
 * EquityIconItemInfo
 */
public class EquityAwardItemInfo extends PublicBean<EquityAwardItemInfo> {

    public int moudle; //头部0   会员等级1   等级特权2  书币奖励3
    public String icon;
    public String name;
    public String desc;
    public int type;  //1小说2会员折扣3成长值折扣4等级预览
    public int status; //0无1打开2关闭
    public int num;
    public int orderNum;
    public String bookList;

    public EquityAwardItemInfo() {

    }

    /**
     * The module is set only through this constructor; parseJSON never reads it, so items built
     * from JSON keep moudle 0, the header value.
     */
    public EquityAwardItemInfo(int moudle) {
        this.moudle = moudle;
    }

    @Override
    public EquityAwardItemInfo parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        if (jsonObject != null) {
            icon = jsonObject.optString("icon");
            name = jsonObject.optString("name");
            desc = jsonObject.optString("desc");
            bookList = jsonObject.optString("bookList");
            type = jsonObject.optInt("type");
            status = jsonObject.optInt("status");
            num = jsonObject.optInt("num");
            orderNum = jsonObject.optInt("orderNum");

        }

        // Returns this even for null input, unlike the parsers here that return null.
        return this;
    }

}
