/*
 * Parses the shelf reply. The whole reply is kept as text in jsonStr, then each key under "pri" is
 * turned into its bean, and any absent key leaves its field null. Five recharge cells share the
 * parseCell helper, which maps a missing key straight to null. The notices are read from an array,
 * the recommended book goes through a static factory, and pushBookListJson keeps only the text of
 * its object.
 */
package com.tormedex.bean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 书架聚合接口（231）: notices, book states, recharge cells and banners, shelf operations, the
 * activity, pushed books, the recommended book and the bottom tips. jsonStr keeps the reply for
 * the shelf cache.
 */
public class MakeUp231BeanInfo extends PublicBean<MakeUp231BeanInfo> {

    public String jsonStr;

    public ShelfNotificationBean shelfNotificationBean;

    public ShelfBookUpdateBean shelfBookUpdateBean;

    public CellRechargeBean mCellRechargeBean;

    public CellRechargeBean mClassifiedCellRechargeBean;

    public CellRechargeBean shelfBottomRightBean;

    public CellRechargeBean shelfBottomRightBean2;

    public CellRechargeBean shelfBookTopBean;

    public BookShelfTopOperation mTopOperation;

    public BookShelfOperation mShelfOperation;

    public BookShelfActivityBean bookShelfActivityBean;

    /**
     * {"add_book_infos":[...]} as text, or empty.
     */
    public String pushBookListJson;

    public ShelfRecBookBean shelfRecBookBean;

    public MainTipsBean mainBottomOperation;

    @Override
    public MakeUp231BeanInfo parseJSON(JSONObject jsonObj) {
        super.parseJSON(jsonObj);
        if (jsonObj == null) {
            return this;
        }
        // Stored before "pri" is checked, so a reply without "pri" is still kept whole.
        jsonStr = jsonObj.toString();
        JSONObject pri = jsonObj.optJSONObject("pri");
        if (pri == null) {
            return this;
        }
        // Read as an array, so an object under this key leaves the field null.
        JSONArray notices = pri.optJSONArray("shelfNotificationBean");
        if (notices != null) {
            shelfNotificationBean = new ShelfNotificationBean().parseJSON(notices);
        }
        JSONObject json = pri.optJSONObject("shelfBookUpdateBean");
        if (json != null) {
            shelfBookUpdateBean = new ShelfBookUpdateBean().parseJSON(json);
        }
        // Each of these five cells is read from its own key, and a missing key leaves only that
        // field null.
        mCellRechargeBean = parseCell(pri, "mCellRechargeBean");
        mClassifiedCellRechargeBean = parseCell(pri, "mClassifiedCellRechargeBean");
        shelfBottomRightBean = parseCell(pri, "shelfBottomRightBean");
        shelfBottomRightBean2 = parseCell(pri, "shelfBottomRightBean2");
        shelfBookTopBean = parseCell(pri, "shelfBookTopBean");
        json = pri.optJSONObject("mTopOperation");
        if (json != null) {
            mTopOperation = new BookShelfTopOperation().parseJSON(json);
        }
        json = pri.optJSONObject("mShelfOperation");
        if (json != null) {
            mShelfOperation = new BookShelfOperation().parseJSON(json);
        }
        json = pri.optJSONObject("bookShelfActivityBean");
        if (json != null) {
            bookShelfActivityBean = new BookShelfActivityBean().parseJSON(json);
        }
        // Only an object is kept, as text. A missing key, or an array under it, leaves the field
        // null rather than empty.
        json = pri.optJSONObject("pushBookListJson");
        if (json != null) {
            pushBookListJson = json.toString();
        }
        json = pri.optJSONObject("shelfRecBookBean");
        if (json != null) {
            // Built through the static ShelfRecBookBean.parse rather than an instance parser.
            shelfRecBookBean = ShelfRecBookBean.parse(json);
        }
        json = pri.optJSONObject("mainBottomOperation");
        if (json != null) {
            mainBottomOperation = new MainTipsBean().parseJSON(json);
        }
        return this;
    }

    /**
     * Returns null for a missing or non-object key; otherwise returns a new CellRechargeBean
     * parsed from that object.
     */
    private static CellRechargeBean parseCell(JSONObject pri, String key) {
        JSONObject json = pri.optJSONObject(key);
        return json == null ? null : new CellRechargeBean().parse(json);
    }
}
