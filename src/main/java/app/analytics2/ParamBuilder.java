package app.analytics2;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.dz.lib.utils.ALog;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import app.common.BookDataStore;
import app.common.TrackDataHelper;

/**
 * Fills the string maps sent with the statistics: the common fields (where the current reading or
 * order comes from, TrackDataHelper's current track data), a book's fields (its stored readerFrom,
 * the track data saved when it was opened) and chapter fields. Each method puts into the map it is
 * given and returns it.
 */
public class ParamBuilder {

    /** An empty map for a page's statistics params. */
    public static HashMap<String, String> create() {
        return new HashMap<>();
    }

    private static HashMap<String, String> putJson(HashMap<String, String> params, JSONObject json) {
        if (params == null) {
            params = new HashMap<>();
        }
        if (json == null) {
            return params;
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            params.put(key, json.optString(key));
        }
        return params;
    }

    /**
     * The fields of a readerFrom JSON text; a text that is empty or does not parse adds nothing.
     */
    public static HashMap addReaderFrom(HashMap params, String readerFrom) {
        if (params == null) {
            params = new HashMap<String, String>();
        }
        if (TextUtils.isEmpty(readerFrom)) {
            return params;
        }
        try {
            return putJson((HashMap<String, String>) params, new JSONObject(readerFrom));
        } catch (Exception e) {
            ALog.printStackTrace(e);
            return params;
        }
    }

    // ---- common fields: the current track data

    public static HashMap<String, String> addBaseParams(HashMap<String, String> params) {
        return putJson(params, TrackDataHelper.currentTrackData);
    }

    public static HashMap<String, String> addCommonParams(HashMap<String, String> params) {
        return addBaseParams(params);
    }

    public static HashMap<String, String> appendCommonParams(HashMap<String, String> params) {
        return addBaseParams(params);
    }

    public static HashMap<String, String> buildParams(HashMap<String, String> params) {
        return addBaseParams(params);
    }

    // ---- a book's fields

    /**
     * The readerFrom fields of the stored book; nothing when the id is empty or the book is not
     * stored (callers then fall back to the common fields).
     */
    public static HashMap<String, String> addBookParams(Context context, HashMap<String, String> params, String bookId) {
        if (params == null) {
            params = new HashMap<>();
        }
        if (context == null || TextUtils.isEmpty(bookId)) {
            return params;
        }
        BookInfo bookInfo = BookDataStore.findBookByBookId(context, bookId);
        if (bookInfo != null) {
            params = addReaderFrom(params, bookInfo.readerFrom);
        }
        return params;
    }

    public static HashMap<String, String> appendBookParams(Context context, HashMap<String, String> params, String bookId) {
        return addBookParams(context, params, bookId);
    }

    public static HashMap<String, String> appendContentParams(Context context, HashMap<String, String> params, String bookId) {
        return addBookParams(context, params, bookId);
    }

    public static HashMap<String, String> buildBookParams(Context context, HashMap<String, String> params, String bookId) {
        return addBookParams(context, params, bookId);
    }

    public static HashMap<String, String> buildOrderParams(Context context, HashMap<String, String> params, String bookId) {
        return addBookParams(context, params, bookId);
    }

    /**
     * A copy of the page's params with the book's readerFrom fields and, for a stored chapter,
     * whether it is paid (ispay) and its number in the catalog (cid_numb).
     */
    public static HashMap<String, String> buildParams(Context context, HashMap<String, String> statParams,
                                                      BookInfo book, CatelogInfo catelogInfo) {
        HashMap<String, String> params = new HashMap<>();
        if (statParams != null) {
            params.putAll(statParams);
        }
        if (book != null) {
            params = addReaderFrom(params, book.readerFrom);
        }
        if (catelogInfo != null && context != null) {
            params.put("ispay", catelogInfo.ispay);
            params.put("cid_numb", "" + BookDataStore.countDistinctCatelogs(context, catelogInfo.bookid, catelogInfo.id));
        }
        return params;
    }

    /**
     * The given params (none for null) with the query parameters of the url.
     */
    public static HashMap<String, String> build(Map<String, String> params, String url) {
        HashMap<String, String> result = new HashMap<>();
        if (params != null) {
            result.putAll(params);
        }
        if (!TextUtils.isEmpty(url)) {
            try {
                Uri uri = Uri.parse(url);
                if (uri.isHierarchical()) {
                    for (String name : uri.getQueryParameterNames()) {
                        result.put(name, uri.getQueryParameter(name));
                    }
                }
            } catch (Exception e) {
                ALog.printStackTrace(e);
            }
        }
        return result;
    }
}
