/*
 * Represents one entry of the search result list, typed by a "result_type" code. parseJSON reads
 * the code, marks the item invalid when it is not one of the six known codes, and then reads
 * "item" in the shape that code needs. "item" is an object for a single book, a carousel or a
 * special recommendation, and an array for horizontal recommendations and hot keys. Code "6" has
 * its own predicate but no payload field; recBean is parsed from "item" for every code.
 */
package com.tormedex.bean.search;

import com.tormedex.activity.search.SearchSystemRecBean;
import com.tormedex.bean.PublicBean;
import com.tormedex.bean.SimpleBookInfo;

import java.util.ArrayList;
import java.util.List;

import app.common.EquityAwardParser;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 搜索结果bean
 */
public class SearchResultItem extends PublicBean<SearchResultItem> {
    public SearchSystemRecBean recBean;
    public List<String> dataTypeCheck;
    private ArrayList<String> hotKeys;
    private String resultType;  //1 单本，2 横向推荐 3 热搜词，4 轮播banner,5 专属推荐,6 换一换推荐
    private List<SimpleBookInfo> bookRecommends; //横向推荐
    private SimpleBookInfo simpleBookInfo;//单本
    private SowingBook sowingBook; //轮播
    private SpecialRecommend specialRecommend; //专属推荐
    /**
     * Defaults to true, so an item that was never parsed reports itself valid.
     */
    private boolean isDataValid = true;       // 是否为后台结果中合法数据（默认为合法）


    public SearchResultItem() {
        // The six accepted result_type codes, built for each instance; parseJSON checks resultType
        // against this list.
        dataTypeCheck = new ArrayList<String>();
        dataTypeCheck.add("1");
        dataTypeCheck.add("2");
        dataTypeCheck.add("3");
        dataTypeCheck.add("4");
        dataTypeCheck.add("5");
        dataTypeCheck.add("6");
    }


    public List<SimpleBookInfo> getBookRecommends() {
        return bookRecommends;
    }

    public ArrayList<String> getHotKeys() {
        return hotKeys;
    }

    public String getResultType() {
        return resultType;
    }

    public SimpleBookInfo getSimpleBookInfo() {
        return simpleBookInfo;
    }

    public SowingBook getSowingBook() {
        return sowingBook;
    }

    public SpecialRecommend getSpecialRecommend() {
        return specialRecommend;
    }

    public boolean isBook() {
        // Each type predicate compares the exact string, so codes "1" to "6" map to the six item
        // kinds.
        return "1".equals(resultType);
    }

    public boolean isChangeRec() {
        return "6".equals(resultType);
    }

    /**
     * 是否是后台返回的合法数据
     *
     * @return true 数据合法，false 数据不合法
     */
    public boolean isDataValid() {
        return isDataValid;
    }

    public boolean isHorizontalBookRecommend() {
        return "2".equals(resultType);
    }

    public boolean isHotKey() {
        return "3".equals(resultType);
    }

    public boolean isSowingBook() {
        return "4".equals(resultType);
    }

    public boolean isSpecialRecommend() {
        return "5".equals(resultType);
    }

    public void setDataValid(boolean dataValid) {
        // Lets callers override the validity that parseJSON derived from the type code.
        isDataValid = dataValid;
    }

    @Override
    public SearchResultItem parseJSON(JSONObject jsonObject) {
        // The parent parser runs first, even for null input; null then leaves all fields unset and
        // still returns this.
        super.parseJSON(jsonObject);
        if (jsonObject != null) {
            resultType = jsonObject.optString("result_type");
            // For example, "7" or a missing key, which optString turns into "", marks the item
            // invalid, yet parsing continues and only recBean gets set.
            if (dataTypeCheck.contains(resultType)) {
                isDataValid = true;
            } else {
                isDataValid = false;
            }
            // Each branch reads "item" on its own, so payload fields for other types stay null.
            if (isBook()) {
                JSONObject bookItem = jsonObject.optJSONObject("item");
                simpleBookInfo = new SimpleBookInfo();
                simpleBookInfo.parseJSON(bookItem);
            }

            if (isHorizontalBookRecommend()) {
                JSONArray recommendItems = jsonObject.optJSONArray("item");
                bookRecommends = EquityAwardParser.parseSimpleBookInfos(recommendItems);
            }
            JSONObject item = jsonObject.optJSONObject("item");
            // recBean is built for every type from "item" as an object; for array-shaped items
            // optJSONObject yields null, and recBean parses that null.
            recBean = new SearchSystemRecBean();
            recBean.parseJSON(item);

            if (isHotKey()) {
                JSONArray hotKeyItems = jsonObject.optJSONArray("item");
                // For code "3" the array elements are turned into a list of strings by the shared
                // parser.
                hotKeys = EquityAwardParser.parseStringList(hotKeyItems);
            }

            if (isSowingBook()) {
                sowingBook = new SowingBook();
                JSONObject sowingItem = jsonObject.optJSONObject("item");
                sowingBook.parseJSON(sowingItem);
            }
            if (isSpecialRecommend()) {
                specialRecommend = new SpecialRecommend();
                JSONObject specialItem = jsonObject.optJSONObject("item");
                specialRecommend.parseJSON(specialItem);
            }
        }
        return this;
    }
}
