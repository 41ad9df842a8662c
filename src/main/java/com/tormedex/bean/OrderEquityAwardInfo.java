/*
 * Parses the order page's equity award block: a style code (1 upgrade, 2 monthly), a tip, a title,
 * a vouchers description, a list of award items, and a nested operation config. parseJSON hands
 * the recharge_award array to EquityAwardParser and the activityOperationConf object to
 * OperationConf. OperationConf reads button text, corner mark, gradient and text colours, a link
 * and a package type.
 */
package com.tormedex.bean;

import java.util.ArrayList;

import app.common.EquityAwardParser;

import org.json.JSONObject;

/***
 订单页 权益奖励信息
 ***/
public class OrderEquityAwardInfo extends PublicBean<OrderEquityAwardInfo> {
    public int style;//style 1 =升级权益 2=开通包月权益
    public String orderTip;//权益提示 自定义文案
    public String vouchersDesc;//用户首次包月显示(权益) 否则显示 赠送xxx福利描述
    public String vouchersTitle;//标题
    public ArrayList<EquityAwardItemInfo> list;//权益列表
    public OperationConf activityOperationConf;//包月的时候显示包月角标、  升级时候  先下发此字段判空

    @Override
    public OrderEquityAwardInfo parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        // For null input the parent still receives it, and then every field here keeps its
        // default.
        if (jsonObject != null) {
            this.list = EquityAwardParser.parseList(jsonObject.optJSONArray("recharge_award"));
            this.orderTip = jsonObject.optString("order_tip");
            this.vouchersDesc = jsonObject.optString("vouchers_desc");
            this.vouchersTitle = jsonObject.optString("title");
            this.style = jsonObject.optInt("style");
            JSONObject lotteryOrderStatus = jsonObject.optJSONObject("activityOperationConf");
            // OperationConf is created even when the key is missing, so activityOperationConf is
            // non-null after any non-null input. Its own null check then leaves its strings null,
            // so the caller has to test the strings rather than the object.
            this.activityOperationConf = new OperationConf();
            this.activityOperationConf.parseJSON(lotteryOrderStatus);
        }
        return this;
    }

    /**
     * 运营信息的customType配置和payType一样
     */
    public static class OperationConf extends PublicBean<OperationConf> {
        /* 按钮文字 */
        public String buttonWord;//火箭加速

        /* 角标 */
        public String cornerMark;//超值

        /* 优惠起始颜色 */
        public String bgBeginColor;//#FF6D51

        /* 优惠结束颜色 */
        public String bgEndColor;//#FF4336

        /* 文字色 */
        public String wordColor;//#FF4336

        /* 链接文案 */
        public String url;

        /* type  1、 3月礼包；2、半年礼包  3、年礼包 4 1+1 */
        public String type;

        @Override
        public OperationConf parseJSON(JSONObject jsonObject) {
            super.parseJSON(jsonObject);
            if (jsonObject != null) {
                buttonWord = jsonObject.optString("buttonWord");
                cornerMark = jsonObject.optString("cornerMark");
                bgBeginColor = jsonObject.optString("bgBeginColor");
                bgEndColor = jsonObject.optString("bgEndColor");
                wordColor = jsonObject.optString("wordColor");
                url = jsonObject.optString("url");
                type = jsonObject.optString("type");
            }
            return this;
        }
    }
}
