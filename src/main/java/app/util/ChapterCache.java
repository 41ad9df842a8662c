package app.util;

import android.text.TextUtils;

import com.dz.lib.utils.ALog;
import com.google.gson.Gson;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON text of parameter maps (Gson), and the chapter ids of the order page shown last.
 */
public class ChapterCache {

    private static final Gson GSON = new Gson();

    /** Chapter ids of the order shown last (from its "chapter_ids_json"). */
    private static List<String> chapterIds = Collections.emptyList();

    /** The map (nested maps and lists allowed) as JSON text; "{}" for null. */
    public static String toJson(Map<String, ?> map) {
        return map == null ? "{}" : GSON.toJson(map);
    }

    public static String toJsonString(Map<String, ?> map) {
        return toJson(map);
    }

    public static String mapToJson(Map<String, ?> map) {
        return toJson(map);
    }

    public static String mapToString(Map<String, ?> map) {
        return toJson(map);
    }

    /** The map as URL-encoded JSON text, for a url parameter. */
    public static String encodeParams(Map<String, ?> map) {
        String json = toJson(map);
        try {
            return URLEncoder.encode(json, "UTF-8");
        } catch (Exception e) {
            return json;
        }
    }

    /** The fields of a JSON object as strings; null for null. */
    public static HashMap<String, String> toParamMap(JSONObject json) {
        if (json == null) {
            return null;
        }
        HashMap<String, String> map = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, json.optString(key));
        }
        return map;
    }

    /** Keeps the ids of a JSON array text; empty or unreadable text keeps none. */
    public static void setChapterIds(String json) {
        List<String> ids = new ArrayList<>();
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    ids.add(array.optString(i));
                }
            } catch (Exception e) {
                ALog.printStackTrace(e);
            }
        }
        chapterIds = Collections.unmodifiableList(ids);
    }
}
