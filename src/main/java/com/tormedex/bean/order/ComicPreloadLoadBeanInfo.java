/*
 * Parses a comic preload response. The shared fields go to PublicBean, then the pri object
 * supplies the book id, preload count, paydex address and time, the CDN list and per-chapter order
 * info. CDNs are read before chapters because each ComicPayOrderChapterBeanInfo is parsed with
 * that list. Parsing also hands the paydex values to AppConfigManager, so it has an effect beyond
 * filling this object.
 */
package com.tormedex.bean.order;

import android.text.TextUtils;

import com.tormedex.bean.PublicBean;
import com.dzorder.netbean.ComicPayOrderChapterBeanInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.comic.AppConfigManager;

/**
 * ComicPreloadLoadBeanInfo
 */
public class ComicPreloadLoadBeanInfo extends PublicBean<ComicPreloadLoadBeanInfo> {

    public String bookId;//"pri.book_id": "[book_id]",

    public ArrayList<ComicPayOrderChapterBeanInfo> chapterInfos;
    public  List<String> cdns;
    public Integer preloadNum; // 预加载数目

    public String payDexUrl; // "paydex 地址"
    public String payDexTime; // "paydex 更新时间"

    @Override
    public ComicPreloadLoadBeanInfo parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        JSONObject priJson = jsonObject.optJSONObject("pri");
        // Without a pri object every field stays null and nothing is saved.
        if (priJson != null) {
            bookId = priJson.optString("book_id");
            // preload_num falls back to 1, not 0, when absent.
            preloadNum = priJson.optInt("preload_num",1);

            payDexUrl = priJson.optString("paydex_url");
            payDexTime = priJson.optString("paydex_time");

            // cdns
            JSONArray cdnsArray = priJson.optJSONArray("cdns");
            if (cdnsArray != null) {
                cdns = new ArrayList<String>();
                int len = cdnsArray.length();
                for (int i = 0; i < len; i++) {
                    String reqCdn = cdnsArray.optString(i);
                    // Empty entries are dropped, so ["a","","b"] yields two CDNs.
                    if (!TextUtils.isEmpty(reqCdn)) {
                        cdns.add(reqCdn);
                    }
                }
            }

            // chapter_info
            JSONArray chapterInfoArray = priJson.optJSONArray("chapter_info");
            if (chapterInfoArray != null) {
                chapterInfos = new ArrayList<ComicPayOrderChapterBeanInfo>();
                int len = chapterInfoArray.length();
                for (int i = 0; i < len; i++) {
                    JSONObject chapterInfoJson = chapterInfoArray.optJSONObject(i);
                    // Non-object entries are skipped; cdns may still be null here when the
                    // response had no cdns array.
                    if (chapterInfoJson != null) {
                        ComicPayOrderChapterBeanInfo chapterInfo = new ComicPayOrderChapterBeanInfo();
                        chapterInfos.add(chapterInfo.parseJSON(chapterInfoJson, cdns));
                    }
                }
            }

            // Runs whenever pri exists, even if paydex_url was missing and is therefore an empty
            // string.
            AppConfigManager.getInstance().savePayDex(payDexUrl, payDexTime);
        }


        // Returns this object so the call can be chained after construction.
        return ComicPreloadLoadBeanInfo.this;
    }

    @Override
    public String toString() {
        return "bookId:"+bookId+",chapterInfos:"+chapterInfos+",preloadNum:"+preloadNum;
    }

}
