/*
 * Turns one search response into a result screen model. The "pub" object becomes a status bean,
 * and the "pri" object becomes result items, two recharge cells, hot-search title texts, feedback
 * info and hot-search blocks. parseJSON fills the fields in place and returns this, so one
 * instance holds one response. Callers then use isAccessSuccess and the isContain checks before
 * reading the getters. getSearchHotKeys flattens the parsed hot blocks into one list each time it
 * is called.
 */
package com.tormedex.bean.search;

import android.text.TextUtils;

import com.tormedex.activity.search.SearchHotBlockBean;
import com.tormedex.bean.CellRechargeBean;
import com.tormedex.bean.PublicBean;
import com.tormedex.bean.PublicResBean;

import java.util.ArrayList;
import java.util.List;

import app.common.EquityAwardParser;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 搜索结果bean
 */
public class BookstoreSearchResultBeanInfo extends PublicBean<BookstoreSearchResultBeanInfo> {
    private static final long serialVersionUID = -6672501529379058379L;
    public FeedBackInfo backInfo;
    public String hotTitle;
    public String searchTitle;
    private String search_result_type;
    private String refer_type;
    private List<SearchResultItem> searchResultItems;
    private PublicResBean publicBean;
    private CellRechargeBean mCellRechargeBean;
    private CellRechargeBean promptRechargeBean;
    private List<SearchKeyAndHot> searchHotKeys;
    private List<SearchHotBlockBean> searchHotKeys2;

    public CellRechargeBean getCellRechargeBean() {
        return mCellRechargeBean;
    }

    public PublicResBean getPublicBean() {
        return publicBean;
    }

    public String getReferType() {
        return refer_type;
    }

    public CellRechargeBean getSearchCellRechargeBean() {
        return promptRechargeBean;
    }

    /**
     * 汇总所有热搜栏目中的热搜词
     *
     * @return List<SearchKeyAndHot>
     */
    public List<SearchKeyAndHot> getSearchHotKeys() {
        // The field is replaced by a new list on every call, so a list returned earlier is not
        // changed by later calls, and the result is empty, not null, when no blocks were parsed.
        searchHotKeys = new ArrayList<>();
        if (searchHotKeys2 != null && searchHotKeys2.size() > 0) {
            for (SearchHotBlockBean hotBlockBean : searchHotKeys2) {
                List<SearchKeyAndHot> hotTagsList = hotBlockBean.getHotTagsList();
                // Tags are appended block by block in array order; for example, blocks with 3 and
                // 2 tags give one list of 5.
                searchHotKeys.addAll(hotTagsList);
            }

        }
        return searchHotKeys;
    }

    public List<SearchResultItem> getSearchResultItems() {
        return searchResultItems;
    }

    public String getSearchResultType() {
        return search_result_type;
    }

    /**
     * 数据状态是否正常
     *
     * @return true 正常，false 服务器返回异常
     */
    public boolean isAccessSuccess() {
        // True only when "pub" was parsed and its status is exactly "0"; a missing "pub", an empty
        // status or a status of "1" all give false.
        return !((getPublicBean() == null || TextUtils.isEmpty(getPublicBean().getStatus()) || !"0".equals(getPublicBean().getStatus())));
    }

    /**
     * @return true,包含运营位  false 不包含运营位
     */
    public boolean isContainCell() {
        // Reflects whatever CellRechargeBean.parse returned for "cellRecharge", since parseJSON
        // stores that result as it is.
        return !(mCellRechargeBean == null);
    }

    public boolean isContainSearchCell() {
        // Same test for the cell parsed from "prompt".
        return !(promptRechargeBean == null);
    }

    /**
     * 是否包含搜索结果
     *
     * @return true 包含 false 不包含
     */
    public boolean isContainSearchResult() {

        // An empty list counts as no result, just like a null one.
        return !(searchResultItems == null || searchResultItems.size() <= 0);

    }

    @Override
    public BookstoreSearchResultBeanInfo parseJSON(JSONObject jsonObject) {
        // Null input returns null rather than this, so callers must check the returned value.
        if (jsonObject == null) {
            return null;
        }
        JSONObject pubObject = jsonObject.optJSONObject("pub");
        // Without "pub", publicBean keeps its earlier value, which is null on a fresh instance,
        // and isAccessSuccess then reports false.
        if (pubObject != null) {
            publicBean = new PublicResBean();
            publicBean.parseJSON(pubObject);
        }
        JSONObject priObject = jsonObject.optJSONObject("pri");
        // A missing "pri" leaves every result field unset but still returns this.
        if (priObject != null) {
            search_result_type = priObject.optString("search_type");
            refer_type = priObject.optString("refer_type");
            JSONArray search_list = priObject.optJSONArray("search_list");
            searchResultItems = EquityAwardParser.parseSearchResultItems(search_list);
            JSONObject recharge = priObject.optJSONObject("cellRecharge");
            // parse is called even when "cellRecharge" is absent and optJSONObject gave null;
            // whatever it returns becomes the cell isContainCell tests.
            mCellRechargeBean = new CellRechargeBean().parse(recharge);
            JSONObject promptObject = priObject.optJSONObject("prompt");
            promptRechargeBean = new CellRechargeBean().parse(promptObject);

            hotTitle = priObject.optString("hot_keys_title");
            searchTitle = priObject.optString("global_hot_search_title");

            JSONObject feedbackObject = priObject.optJSONObject("feedback_info");
            if (feedbackObject != null) {
                backInfo = new FeedBackInfo();
                backInfo.parseJSON(feedbackObject);
            }

            JSONArray hotColumnsArray = priObject.optJSONArray("search_hot_columns");
            // searchHotKeys2 is created only for a non-empty array; otherwise it stays null and
            // getSearchHotKeys returns an empty list.
            if (hotColumnsArray != null && hotColumnsArray.length() > 0) {
                searchHotKeys2 = new ArrayList<>();
                for (int i = 0; i < hotColumnsArray.length(); i++) {
                    JSONObject hotKeysJson = hotColumnsArray.optJSONObject(i);
                    SearchHotBlockBean block = new SearchHotBlockBean().parseJSON(hotKeysJson);
                    // Blocks whose parse returns null are dropped, so the block list can be
                    // shorter than the JSON array.
                    if (block != null) {
                        searchHotKeys2.add(block);
                    }
                }
            }
        }
        return this;
    }
}
