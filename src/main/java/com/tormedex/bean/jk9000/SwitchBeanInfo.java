/*
 * Holds book-detail and reader display switches, contact text and VIP tip texts, all copied from a
 * JSON object by parseJSON. The tip getters return built-in default text whenever the parsed value
 * is empty.
 */
package com.tormedex.bean.jk9000;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class SwitchBeanInfo implements Serializable{
    public int showdetail=1;//书籍详情页面免费阅读按钮(0:显示//1：隐藏
    public String contact_phoneqz="客服电话:";//电话前字段默认:客服电话:
    public String contact_phone="400-000-0000";

    public String auto_order_chapter;/*从书籍详情进阅读器不自动缓存 **/
    public String reader_vip_book_tip;/*VIP推荐文案 **/
    public String reader_no_vip_book_tip;/*非VIP推荐文案 **/
    public String reader_svip_book_tip;/*超级VIP推荐文案 **/

    public String getReader_no_vip_book_tip() {
        // optString yields an empty string for missing keys, so this fallback covers both absent
        // and blank tips.
        return TextUtils.isEmpty(reader_no_vip_book_tip) ? "您是VIP会员，本书可享8折订购" : reader_no_vip_book_tip;
    }

    public String getReader_svip_book_tip() {
        return TextUtils.isEmpty(reader_svip_book_tip) ? "您是超级VIP，本书可免费阅读" : reader_svip_book_tip;
    }

    public String getReader_vip_book_tip() {
        return TextUtils.isEmpty(reader_vip_book_tip) ? "您是VIP会员，本书可免费阅读" : reader_vip_book_tip;
    }

    /**
     * Keys without a fallback give 0 or an empty string when absent, replacing the initial values;
     * auto_order_chapter alone defaults to "1".
     */
    public void parseJSON(JSONObject beanJson) {
        showdetail = beanJson.optInt("showdetail");
        contact_phoneqz = beanJson.optString("contact_phoneqz");
        contact_phone = beanJson.optString("contact_phone");
        auto_order_chapter=beanJson.optString("auto_order_chapter","1");
        reader_vip_book_tip = beanJson.optString("reader_vip_book_tip");
        reader_no_vip_book_tip = beanJson.optString("reader_no_vip_book_tip");
        reader_svip_book_tip = beanJson.optString("reader_svip_book_tip");
    }
}
