package com.tormedex.bean;

import com.google.gson.Gson;

import java.io.Serializable;

/***
 支付时充值：(首次充值才有)
 id
 type (1.重复包月 2.自动续费 3.自动续签（新）)
 money  （充值活动 除了自动续签类型）
 amount  （赠送 币）
 award  (福利类型)
 limit_free_hours (限时免费剩余时间（不可用）)
 ***
 */
public class OrderActivityInfo implements Serializable {
    public String id;
    public String type;
    public String money;
    public String amount;
    public String award;
    public String limit_free_hours;

    /**
     * 解析
     *
     * @param json json
     * @return 返回解析后对象
     */
    public static OrderActivityInfo parseJSON(String json) {
        // Gson matches JSON keys to these field names as spelled, such as "limit_free_hours". Keys
        // that are missing leave their fields null.
        return new Gson().fromJson(json, OrderActivityInfo.class);
    }

}
