/*
 * Reads the "pri" object of a comic order reply, on top of the public fields parsed by the
 * superclass. The cdn hosts are parsed before the chapters and handed to each chapter, so that its
 * picture urls can be completed; reordering these steps would leave those urls relative. A reply
 * without "pri" leaves every field at its Java default, with the lists and orderPage null.
 */
package com.dzorder.netbean;

import com.tormedex.bean.PublicBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 漫画订购结果 / 订购页: the ordered chapters with their pictures ("chapter_info", read as in
 * ComicPreloadLoadBeanInfo), the preload count, the paydex and the order page.
 */
public class ComicPayOrderBeanInfo extends PublicBean<ComicPayOrderBeanInfo> {

    public String bookId;

    public int preloadNum;

    public String payDexUrl;

    public String payDexTime;

    public List<String> cdns;

    public ArrayList<ComicPayOrderChapterBeanInfo> chapterInfos;

    public ComicOrderPageBean orderPage;

    @Override
    public ComicPayOrderBeanInfo parseJSON(JSONObject jsonObj) {
        super.parseJSON(jsonObj);
        if (jsonObj == null) {
            return this;
        }
        JSONObject pri = jsonObj.optJSONObject("pri");
        if (pri == null) {
            return this;
        }
        bookId = pri.optString("book_id");
        // A missing "preload_num" reads as 1, while a reply without "pri" leaves preloadNum at 0.
        preloadNum = pri.optInt("preload_num", 1);
        payDexUrl = pri.optString("paydex_url");
        payDexTime = pri.optString("paydex_time");
        JSONArray cdnsArray = pri.optJSONArray("cdns");
        // cdns stays null when the key is missing, which makes the pictures skip url completion;
        // an empty array gives an empty list with the same effect.
        if (cdnsArray != null) {
            cdns = new ArrayList<>();
            for (int i = 0; i < cdnsArray.length(); i++) {
                cdns.add(cdnsArray.optString(i));
            }
        }
        JSONArray chapterInfoArray = pri.optJSONArray("chapter_info");
        if (chapterInfoArray != null) {
            chapterInfos = new ArrayList<>();
            for (int i = 0; i < chapterInfoArray.length(); i++) {
                JSONObject chapterInfoJson = chapterInfoArray.optJSONObject(i);
                // Non-object entries are skipped, so chapterInfos may be shorter than the array.
                if (chapterInfoJson != null) {
                    chapterInfos.add(new ComicPayOrderChapterBeanInfo().parseJSON(chapterInfoJson, cdns));
                }
            }
        }
        JSONObject page = pri.optJSONObject("orderPage");
        if (page != null) {
            orderPage = new ComicOrderPageBean().parseJSON(page);
        }
        return this;
    }

    /**
     * 漫画订购页: the balance shown on it.
     */
    public static class ComicOrderPageBean implements Serializable {

        /**
         * Balance and its unit; -1 when the page carries none.
         */
        public int remain = -1;

        public String rUnit;

        /**
         * Vouchers and their unit; -1 when the page carries none.
         */
        public int vouchers = -1;

        public String vUnit;

        /**
         * Expects a non-null json; parseJSON above checks it before calling. A missing balance or
         * voucher count reads as -1.
         */
        public ComicOrderPageBean parseJSON(JSONObject json) {
            remain = json.optInt("remain", -1);
            rUnit = json.optString("rUnit");
            vouchers = json.optInt("vouchers", -1);
            vUnit = json.optString("vUnit");
            return this;
        }
    }
}
