/*
 * Converts server JSON into the app's beans. Each list parser walks an array and lets a fresh bean
 * fill itself through its parseJSON. The two order parsers read a whole JSON text, catch any
 * exception, log it and return null. parseEquityAwardInfo and getBottomBtnBean only forward to
 * parse and parseBottomBtn.
 */
package app.common;

import android.text.TextUtils;

import com.dz.lib.utils.ALog;
import com.dzorder.netbean.PaySingleOrderBeanInfo;
import com.tormedex.bean.AwardVo;
import com.tormedex.bean.BookShelfBannerBean;
import com.tormedex.bean.EquityAwardItemInfo;
import com.tormedex.bean.OrderBottomBtnBean;
import com.tormedex.bean.OrderEquityAwardInfo;
import com.tormedex.bean.RechargeAwardItemInfo;
import com.tormedex.bean.SimpleBookInfo;
import com.tormedex.bean.search.SearchResultItem;
import com.tormedex.bean.search.SowingBookInfo;
import com.tormedex.bean.search.SpecialRecommendItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the JSON arrays of the award, banner, search and order replies into their beans. A null
 * array gives an empty list; items that are not objects are skipped.
 */
public class EquityAwardParser {

    public static List<AwardVo> parseAwardList(JSONArray array) {
        // A new list is built on every call, also for null input, so each caller owns the list it
        // gets back and may add to it.
        List<AwardVo> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            // optJSONObject gives null for an element that is not a JSON object (a string, a
            // number, JSON null), so such entries are dropped rather than turned into empty beans:
            // [{...}, "x", {...}] yields two awards, in array order.
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                list.add(new AwardVo().parseJSON(item));
            }
        }
        return list;
    }

    public static List<RechargeAwardItemInfo> parseRechargeAwardList(JSONArray array) {
        List<RechargeAwardItemInfo> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                list.add(new RechargeAwardItemInfo().parseJSON(item));
            }
        }
        return list;
    }

    public static ArrayList<BookShelfBannerBean> parseBannerList(JSONArray array) {
        ArrayList<BookShelfBannerBean> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                list.add(new BookShelfBannerBean().parseJSON(item));
            }
        }
        return list;
    }

    public static ArrayList<EquityAwardItemInfo> parseList(JSONArray array) {
        ArrayList<EquityAwardItemInfo> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                list.add(new EquityAwardItemInfo().parseJSON(item));
            }
        }
        return list;
    }

    public static List<SearchResultItem> parseSearchResultItems(JSONArray array) {
        List<SearchResultItem> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                list.add(new SearchResultItem().parseJSON(item));
            }
        }
        return list;
    }

    public static List<SimpleBookInfo> parseSimpleBookInfos(JSONArray array) {
        List<SimpleBookInfo> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                list.add(new SimpleBookInfo().parseJSON(item));
            }
        }
        return list;
    }

    public static List<SowingBookInfo> parseSowingBookInfos(JSONArray array) {
        List<SowingBookInfo> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                list.add(new SowingBookInfo().parseJSON(item));
            }
        }
        return list;
    }

    public static List<SpecialRecommendItem> parseSpecialRecommendItems(JSONArray array) {
        List<SpecialRecommendItem> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                list.add(new SpecialRecommendItem().parseJSON(item));
            }
        }
        return list;
    }

    public static ArrayList<String> parseStringList(JSONArray array) {
        ArrayList<String> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            // optString turns numbers and booleans into their text, and the isEmpty check then
            // drops empty strings, so ["a", 3, ""] gives ["a", "3"].
            String item = array.optString(i);
            if (!TextUtils.isEmpty(item)) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * The order rights of an order page (JSON text), or null when there are none or the text does
     * not parse.
     */
    public static OrderEquityAwardInfo parse(String json) {
        // Null or empty text returns null before any parsing, so callers get the same null for "no
        // rights" and for text that does not parse.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new OrderEquityAwardInfo().parseJSON(new JSONObject(json));
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
        return null;
    }

    public static OrderEquityAwardInfo parseEquityAwardInfo(String json) {
        return parse(json);
    }

    /**
     * The bottom button of a single-chapter order page: the first of the page's
     * "order_page_conf_infos" (an object or an array) in the reply's "pri", or null when it has
     * none.
     */
    public static OrderBottomBtnBean parseBottomBtn(PaySingleOrderBeanInfo orderInfo) {
        if (orderInfo == null || TextUtils.isEmpty(orderInfo.jsonStr)) {
            return null;
        }
        try {
            // The button settings sit under the reply's "pri" object; a reply without "pri", or
            // where it is not an object, gives null.
            JSONObject pri = new JSONObject(orderInfo.jsonStr).optJSONObject("pri");
            if (pri == null) {
                return null;
            }
            // The key is read as an object first and only then as an array, so both
            // {"order_page_conf_infos": {...}} and {"order_page_conf_infos": [{...}, {...}]} give
            // a bean, the latter built from the first element only.
            JSONObject conf = pri.optJSONObject("order_page_conf_infos");
            if (conf == null) {
                JSONArray confs = pri.optJSONArray("order_page_conf_infos");
                if (confs != null && confs.length() > 0) {
                    // When the first array element is not an object, conf stays null and the
                    // method returns null even if later elements are objects.
                    conf = confs.optJSONObject(0);
                }
            }
            if (conf != null) {
                return new OrderBottomBtnBean().parseJSON(conf);
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
        return null;
    }

    public static OrderBottomBtnBean getBottomBtnBean(PaySingleOrderBeanInfo orderInfo) {
        return parseBottomBtn(orderInfo);
    }
}
