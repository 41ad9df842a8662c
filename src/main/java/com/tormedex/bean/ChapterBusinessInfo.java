/*
 * Parses the chapter-end business response. When the inherited parse reports success, every field
 * is read from the "pri" object. These cover recommended books, a single book, a video ad,
 * mid-page books, a text recharge cell, an award prompt, free-reading info, a text-to-speech flag
 * and a reward feed ad config. Sub-beans are parsed by their own classes, and fields whose keys
 * are absent keep their defaults or stay null.
 */
package com.tormedex.bean;

import com.dz.lib.bridge.declare.ad.bean.RewardFeedAdConfig;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 章节末广告Bean
 *
 */
public class ChapterBusinessInfo extends PublicBean<ChapterBusinessInfo> {

    public ArrayList<BookSimpleBean> mBookSimpleBeans;
    public BookSimpleBean book;
    public ChapterBusinessVideo video;

    /*文本广告*/
    public CellRechargeBean mCellRechargeBean;
    public ArrayList<BookSimpleBean> pageCenterBooks;
    public int pageCenterIndex;
    public int pageCenterShow;


    public long freeReadingTime;//免费阅读剩余时间
    public String chaptersFreeDesc; //text  chaptersFreeDesc

    public int showType;
    public int marketStatus;
    public String show_text;//show_text

    public String prompt_tips;//prompt_tips
    public int prompt_tips_type;//prompt_tips_type

    public ChapterAwardVo chapterAwardVo;//chapterAwardVo:
    public RewardFeedAdConfig rewardFeedAdConfig;

    public int ttsEnable;

    public boolean isTtsEnable() {
        // Only 1 enables it; the 0 from a missing key disables it.
        return ttsEnable == 1;
    }

    @Override
    public ChapterBusinessInfo parseJSON(JSONObject json) {
        super.parseJSON(json);
        if (this.isSuccess()) {
            JSONObject dataJson = json.optJSONObject("pri");
            if (dataJson != null) {

                // marketStatus and showType default to -1 when absent, unlike the other ints here,
                // which default to 0.
                marketStatus = dataJson.optInt("marketStatus", -1);
                show_text = dataJson.optString("show_text");

                showType = dataJson.optInt("showType", -1);

                JSONObject bookJson = dataJson.optJSONObject("book_info");
                JSONArray bookJsonArray = dataJson.optJSONArray("book_list");
                // The list is created only for a non-empty array. An element that is not an object
                // makes BookSimpleBean.parseJSON return null, and that null is still added, so
                // callers may meet null entries.
                if (bookJsonArray != null && bookJsonArray.length() > 0) {
                    mBookSimpleBeans = new ArrayList<>();
                    for (int i = 0; i < bookJsonArray.length(); i++) {
                        JSONObject itemJson = bookJsonArray.optJSONObject(i);
                        BookSimpleBean simpleBean = new BookSimpleBean().parseJSON(itemJson);
                        mBookSimpleBeans.add(simpleBean);
                    }
                }
                // Null when "book_info" is absent, since BookSimpleBean.parseJSON returns null for
                // a null object.
                book = new BookSimpleBean().parseJSON(bookJson);

                JSONObject adJson = dataJson.optJSONObject("video_ad");
                pageCenterShow = dataJson.optInt("page_center_show");
                pageCenterIndex = dataJson.optInt("page_center_index");
                video = new ChapterBusinessVideo().parseJSON(adJson);


                JSONArray pageCenterAdArray = dataJson.optJSONArray("page_center_rcb");
                // Built by the same rule as the book list, including possible null entries.
                if (pageCenterAdArray != null && pageCenterAdArray.length() > 0) {
                    pageCenterBooks = new ArrayList<>();
                    for (int i = 0; i < pageCenterAdArray.length(); i++) {
                        JSONObject itemJson = pageCenterAdArray.optJSONObject(i);
                        BookSimpleBean simpleBean = new BookSimpleBean().parseJSON(itemJson);
                        pageCenterBooks.add(simpleBean);
                    }
                }

                JSONObject cellRechargeJson = dataJson.optJSONObject("cellRecharge");
                // The guard keeps mCellRechargeBean unassigned when the key is absent, rather than
                // setting it to the null that parse would return.
                if (cellRechargeJson != null) {
                    mCellRechargeBean = new CellRechargeBean().parse(cellRechargeJson);
                }

                JSONObject chapterAwardVoJson = dataJson.optJSONObject("chapterAwardVo");
                if (chapterAwardVoJson != null) {
                    chapterAwardVo = new ChapterAwardVo().parseJSON(chapterAwardVoJson);
                }
                this.prompt_tips = dataJson.optString("prompt_tips");
                this.prompt_tips_type = dataJson.optInt("prompt_tips_type");

                this.freeReadingTime = dataJson.optLong("freeReadingTime");
                this.chaptersFreeDesc = dataJson.optString("chaptersFreeDesc");

                this.ttsEnable = dataJson.optInt("tts_enable");
                //原生自渲染信息流
                JSONObject rewardFeedAdJson = dataJson.optJSONObject("rewardFeedAd");
                if (null != rewardFeedAdJson) {
                    rewardFeedAdConfig = RewardFeedAdConfig.parseJson(rewardFeedAdJson.toString());
                    // from is set to 0 after parsing, whatever value RewardFeedAdConfig.parseJson
                    // produced for it.
                    rewardFeedAdConfig.from = 0;
                }
            }
        }
        return this;
    }


}
