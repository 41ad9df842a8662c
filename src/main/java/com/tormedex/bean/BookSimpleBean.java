/*
 * Describes one recommended book parsed from a JSON object. It holds basic book fields, values
 * from optional "sensor_info", "chapter_info" and "rank_info" sub-objects, a tag list and a list
 * of cover URLs. Fields from a sub-object stay unset when that object is absent. getCategoryList
 * joins the tags for display, marketStatus drives isFree, isFreeBookOrUser and isVipBook, and
 * getBeanType reports the fixed type 5 through TypedBean.
 */
package com.tormedex.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.tormedex.bean.Store.SensorInfo;
import com.iss.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.TypedBean;

/**
 * BookSimpleBean.
 */
public class BookSimpleBean extends BaseBean<BookSimpleBean> implements TypedBean {

    public String bookName;

    public String retrieveId;

    public String logId;

    public String bookId;

    public String coverWap;
    public String markName;

    public String author;

    public String introduction;

    public String shortIntro;

    public List<String> tags;

    public String degree;

    public String secondChapterId;//第二章ID

    public String expId;

    public String strategyId;

    public String firstChapterContent;//第一章内容

    public String clickNum;

    public int hot;

    public int type;

    public int marketStatus;

    public ArrayList<String> coverWaps;

    public SensorInfo sensorInfo;


    public String rankId;
    public String parentRankId;
    public String rankDesc;
    public int rcmShowType;

    @Override
    public String toString() {
        return "BookSimpleBean{"
                + "bookName='" + bookName + '\''
                + ", bookId='" + bookId + '\''
                + ", coverWap='" + coverWap + '\''
                + ", author='" + author + '\''
                + ", introduction='" + introduction + '\''
                + ", shortIntro='" + shortIntro + '\''
                + ", degree='" + degree + '\''
                + ", tags=" + tags
                + ", hot=" + hot
                + ", type=" + type
                + ", marketStatus=" + marketStatus
                + ", coverWaps=" + coverWaps
                + ", rcmShowType=" + rcmShowType
                + '}';
    }

    /**
     * 标签拼接成的分类文本
     */
    public String getCategoryList() {
        // Joins tags with two spaces between them and none at the ends: ["A","B","C"] gives "A  B
        // C", and a null or empty list gives "".
        StringBuffer bf = new StringBuffer();
        if (tags != null) {
            if (tags.size() > 0) {
                for (String s : tags) {
                    if (bf.length() > 0) {
                        bf.append("  ");
                    }
                    bf.append(s);
                }
            }
        }
        return bf.toString();
    }

    @Override
    public BookSimpleBean parseJSON(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        this.hot = jsonObject.optInt("hot");
        this.type = jsonObject.optInt("type");
        this.bookName = jsonObject.optString("book_name");
        this.bookId = jsonObject.optString("book_id");
        this.coverWap = jsonObject.optString("cover_wap");
        this.author = jsonObject.optString("author");
        this.introduction = jsonObject.optString("introduction");
        this.shortIntro = jsonObject.optString("shortIntro");
        this.marketStatus = jsonObject.optInt("marketStatus");
        this.degree = jsonObject.optString("degree");
        this.rcmShowType = jsonObject.optInt("rcm_show_type");
        this.markName = jsonObject.optString("mark_name");

        JSONObject sensorJson = jsonObject.optJSONObject("sensor_info");
        if (sensorJson != null) {
            // expId falls back to a fixed default only when sensor_info exists but has no
            // "exp_id"; without sensor_info, expId stays null.
            this.expId = sensorJson.optString("exp_id", "kuaikan_rec");
            this.strategyId = sensorJson.optString("strategy_id");

            this.retrieveId = sensorJson.optString("retrieve_id");
            logId = sensorJson.optString("log_id");
            // The same sensor JSON is also parsed into a SensorInfo, so these ids are held in two
            // places.
            this.sensorInfo = new SensorInfo().parseJSON(sensorJson);
        }
        try {
            JSONArray jsonArray = jsonObject.optJSONArray("tags");
            // tags is created only for a non-empty array; otherwise it stays null, which
            // getCategoryList treats as no tags.
            if (jsonArray != null && jsonArray.length() > 0) {
                this.tags = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    // A JSONException here ends the loop and is only printed, leaving tags with
                    // the elements read so far.
                    tags.add(jsonArray.getString(i));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {

            JSONArray jsArr = jsonObject.optJSONArray("cover_waps");
            // The array is used only when it has at least two entries. A one-element "cover_waps"
            // is ignored in favour of "cover_wap", so ["u1"] with cover_wap "u0" gives ["u0"].
            if (jsArr != null && jsArr.length() > 1) {
                this.coverWaps = new ArrayList<>();
                for (int i = 0; i < jsArr.length(); i++) {
                    String str = jsArr.getString(i);
                    // Empty URLs are dropped, so ["a","","b"] gives ["a","b"].
                    if (!TextUtils.isEmpty(str)) {
                        coverWaps.add(str);
                    }
                }
            } else {
                // With no usable array and an empty cover_wap, coverWaps stays null.
                if (!TextUtils.isEmpty(this.coverWap)) {
                    this.coverWaps = new ArrayList<>();
                    coverWaps.add(this.coverWap);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.clickNum = jsonObject.optString("click_num");

        JSONObject chapterJson = jsonObject.optJSONObject("chapter_info");
        if (chapterJson != null) {
            firstChapterContent = chapterJson.optString("first_chapter_content");
            secondChapterId = chapterJson.optString("second_chapter_id");
        }

        JSONObject rankJson = jsonObject.optJSONObject("rank_info");
        if (rankJson != null) {
            rankId = rankJson.optString("rank_id");
            parentRankId = rankJson.optString("parent_rank_id");
            rankDesc = rankJson.optString("rank_desc");
        }
        return this;
    }


    @Override
    public ContentValues beanToValues() {
        return null;
    }

    @Override
    public BookSimpleBean cursorToBean(Cursor cursor) {
        return null;
    }

    @Override
    public int getBeanType() {
        // Fixed bean type reported to TypedBean consumers.
        return 5;
    }

    public boolean notEmpty() {
        // A bean counts as filled only when book_id was present and non-empty.
        return !TextUtils.isEmpty(bookId);
    }

    @Override
    public JSONObject toJSON() {
        return null;
    }


    /**
     * 免费
     *
     * @return Boolean
     */
    public boolean isFree() {
        return marketStatus == 3;
    }

    /**
     * 切量的会员专享
     *
     * @return Boolean
     */
    public boolean isFreeBookOrUser() {
        return marketStatus == 15;
    }


    public boolean isVipBook() {
        return marketStatus == 12;
    }

}
