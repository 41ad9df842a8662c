/*
 * Holds analytics tracking parameters in static fields. currentTrackData is the one shared JSON
 * object that setTrackData, setTrackDataWithSet, setGhParams and report overwrite, and that
 * getGhType and getTrackKey read. pageParamsMap holds per-page templates keyed by a class's simple
 * name. report looks up the template, keeps only its gh_type and adds caller and page details.
 * buildContentTrackData builds the same content fields as setTrackData but returns them instead of
 * storing them.
 */
package app.common;

import android.text.TextUtils;

import com.dz.lib.utils.ALog;
import com.tormedex.fragment.main.AbsFragment;
import com.tormedex.fragment.main.MainShelfFragment;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import navigation.ActivityNavigator;

/**
 * 埋点数据帮助类
 *
 */

public class TrackDataHelper {

    /**
     * report and isPageRegistered do nothing useful until this map is non-null and holds the page
     * name.
     */
    public static HashMap<String, JSONObject> pageParamsMap;

    public static JSONObject currentTrackData;

    /**
     * Returns "" when no track data is set or it has no gh_type.
     */
    public static String getGhType() {
        String trackTypeCode = "";
        if (currentTrackData != null) {
            try {
                trackTypeCode = currentTrackData.optString("gh_type");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return trackTypeCode;

    }

    /**
     * 构建内容埋点参数，并附上当前触发时间
     *
     * @return 埋点参数
     */
    public static JSONObject buildContentTrackData(String trackOriginCode, String trackTypeCode, String columnCode, String trackParentIdCode,
                                                   String trackParentObjCode, String columnIdCode, String columnNameCode, String cardIdCode,
                                                   String cardNameCode, String showorderCode, String posterOrder) {
        // Arguments are written by position, not by parameter name: the first eleven fill origin,
        // channel_id, channel_name, channel_pos, column_id, column_name, column_pos, content_id,
        // content_name, content_pos and content_type in that order.
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("origin", trackOriginCode);
            jsonObject.put("channel_id", trackTypeCode);
            jsonObject.put("channel_name", columnCode);
            jsonObject.put("channel_pos", trackParentIdCode);
            jsonObject.put("column_id", trackParentObjCode);
            jsonObject.put("column_name", columnIdCode);
            jsonObject.put("column_pos", columnNameCode);
            jsonObject.put("content_id", cardIdCode);
            jsonObject.put("content_name", cardNameCode);
            jsonObject.put("content_pos", showorderCode);
            jsonObject.put("content_type", posterOrder);
            // Unlike setTrackData, the trigger time is taken now rather than passed in.
            jsonObject.put("trigger_time", DateUtils.nowCompact());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    public static String getTrackKey() {
        String key = "";
        if (currentTrackData != null) {
            // Missing fields become empty parts; example: origin "a", channel_name "b" and no
            // column_name give "a_b_".
            key = currentTrackData.optString("origin", "") +
                    "_" + currentTrackData.optString("channel_name", "") +
                    "_" + currentTrackData.optString("column_name", "");
        }
        return key;
    }

    /**
     * 由json构建Key
     *
     * @param json json
     */
    public static String buildKeyFromJson(String json) {
        String key = "";
        if (TextUtils.isEmpty(json)) {
            return key;
        }
        try {
            // Malformed JSON is caught and the key stays "", the same result as an empty input.
            JSONObject jsonObject = new JSONObject(json);
            key = jsonObject.optString("origin", "") +
                    "_" + jsonObject.optString("channel_name", "") +
                    "_" + jsonObject.optString("column_name", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return key;
    }

    public static boolean isPageRegistered(String pageName) {
        // Runs before the registration check, so asking about the shelf page always clears the
        // current data, whether or not it is registered.
        if (MainShelfFragment.class.getSimpleName().equals(pageName)) {
            currentTrackData = null;
        }
        return pageParamsMap != null && !TextUtils.isEmpty(pageName) && pageParamsMap.containsKey(pageName);
    }

    public static void setTrackData(String trackOriginCode, String trackTypeCode, String columnCode, String trackParentIdCode,
                                    String trackParentObjCode, String columnIdCode, String columnNameCode, String cardIdCode,
                                    String cardNameCode, String showorderCode, String posterOrder, String gh_dt) {
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("origin", trackOriginCode);
            jsonObject.put("channel_id", trackTypeCode);
            jsonObject.put("channel_name", columnCode);
            jsonObject.put("channel_pos", trackParentIdCode);
            jsonObject.put("column_id", trackParentObjCode);
            jsonObject.put("column_name", columnIdCode);
            jsonObject.put("column_pos", columnNameCode);
            jsonObject.put("content_id", cardIdCode);
            jsonObject.put("content_name", cardNameCode);
            jsonObject.put("content_pos", showorderCode);
            jsonObject.put("content_type", posterOrder);
            // The trigger time is the caller's gh_dt string, unlike buildContentTrackData.
            jsonObject.put("trigger_time", gh_dt);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        currentTrackData = jsonObject;
    }

    public static void setTrackDataWithSet(String trackOriginCode, String trackTypeCode, String columnCode, String trackParentIdCode,
                                           String trackParentObjCode, String columnIdCode, String columnNameCode, String cardIdCode,
                                           String cardNameCode, String showorderCode, String posterOrder, String gh_dt, String setId, String groupId) {
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("origin", trackOriginCode);
            jsonObject.put("channel_id", trackTypeCode);
            jsonObject.put("channel_name", columnCode);
            jsonObject.put("channel_pos", trackParentIdCode);
            jsonObject.put("column_id", trackParentObjCode);
            jsonObject.put("column_name", columnIdCode);
            jsonObject.put("column_pos", columnNameCode);
            jsonObject.put("content_id", cardIdCode);
            jsonObject.put("content_name", cardNameCode);
            jsonObject.put("content_pos", showorderCode);
            jsonObject.put("content_type", posterOrder);
            jsonObject.put("trigger_time", gh_dt);
            // Same fields as setTrackData plus the two set and group identifiers.
            jsonObject.put("set_id", setId);
            jsonObject.put("group_id", groupId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        currentTrackData = jsonObject;
    }

    public static void putIfAbsent(JSONObject jsonObject, String key, String value) {
        // An existing key is never overwritten; an empty key or null object is ignored.
        if (!TextUtils.isEmpty(key) && jsonObject != null && !jsonObject.has(key)) {
            try {
                jsonObject.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 从其它地方 罗列 直接设置 参数
     *
     * @param params
     */
    public static void setGhParams(HashMap<String, String> params) {
        if (params == null) {
            return;
        }
        String gh_type = getGhType();
        // Without a current gh_type the call does nothing and currentTrackData keeps its old
        // value.
        if (TextUtils.isEmpty(gh_type)) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            // gh_type goes in first, so a "gh_type" entry in params cannot replace it through
            // putIfAbsent.
            jsonObject.put("gh_type", gh_type);
            if (params.size() > 0) {
                Iterator key = params.entrySet().iterator();
                while (key.hasNext()) {
                    Map.Entry<String, String> filed = (Map.Entry<String, String>) key.next();
                    putIfAbsent(jsonObject, filed.getKey(), filed.getValue());
                }
            }
            // The new object replaces the old one completely, so earlier content fields are
            // dropped.
            currentTrackData = jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 直接以 object 界面代上报埋点
     *
     * @param object 界面
     */
    public static void reportPage(Object object) {
        if (object != null) {
            // The page name is the object's simple class name, and no extra parameters are added.
            report(object.getClass().getSimpleName(), null, object);
        }
    }

    /**
     * @param pageName 要上报界面埋点的类名称
     * @param params   ：要添加的参数
     * @param object   ：界面参数值
     */
    public static void report(String pageName, HashMap<String, String> params, Object object) {
        if (!isPageRegistered(pageName)) {
            return;
        }
        try {
            // The template becomes the current data first; if the page maps to null, the method
            // returns with currentTrackData left null.
            currentTrackData = pageParamsMap.get(pageName);
            if (currentTrackData == null) {
                return;
            }
            JSONObject reportJsonObject = new JSONObject();
            // Only gh_type is copied from the template; its other fields do not reach the report.
            reportJsonObject.put("gh_type", currentTrackData.optString("gh_type"));
            // Caller params are inserted before page values, so with putIfAbsent they win over any
            // page-derived value with the same key.
            if (params != null && params.size() > 0) {
                Iterator key = params.entrySet().iterator();
                while (key.hasNext()) {
                    Map.Entry<String, String> filed = (Map.Entry<String, String>) key.next();
                    putIfAbsent(reportJsonObject, filed.getKey(), filed.getValue());
                }
            }
            if (object != null) {
                String pi = "", ps = "", webid = "", webinfo = "", webType = "";
                // The web fields stay "" for AbsFragment pages and for any other object type;
                // other types also get empty pi and ps.
                if (object instanceof ActivityNavigator) {
                    pi = ((ActivityNavigator) object).getPI();
                    ps = ((ActivityNavigator) object).getPS();
                    webid = ((ActivityNavigator) object).getWebId();
                    webinfo = ((ActivityNavigator) object).getWebInfo();
                    webType = ((ActivityNavigator) object).getWebType();
                } else if (object instanceof AbsFragment) {
                    pi = ((AbsFragment) object).getPI();
                    ps = ((AbsFragment) object).getPS();
                }
                putIfAbsent(reportJsonObject, "webid", webid);
                putIfAbsent(reportJsonObject, "webinfo", webinfo);
                putIfAbsent(reportJsonObject, "webtype", webType);
                putIfAbsent(reportJsonObject, "gh_pi", pi);
                putIfAbsent(reportJsonObject, "gh_ps", ps);
                // Hour granularity: ten digits for year, month, day and hour.
                putIfAbsent(reportJsonObject, "gh_dt", DateUtils.formatNow("yyyyMMddHH"));
                putIfAbsent(reportJsonObject, "gh_pn", object.getClass().getSimpleName());
            }

            currentTrackData = reportJsonObject;

        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
    }


}
