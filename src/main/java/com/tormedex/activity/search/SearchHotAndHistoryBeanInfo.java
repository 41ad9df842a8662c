package com.tormedex.activity.search;

import android.content.Context;
import android.text.TextUtils;

import com.tormedex.bean.BookstoreSearchBeanInfo;
import com.tormedex.bean.search.SearchKeyAndHot;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.common.AppPrefs;

import org.json.JSONArray;

/**
 * 搜索热词与搜索历史. The history is kept in the prefs as a JSON array of strings, newest first.
 */
public class SearchHotAndHistoryBeanInfo implements Serializable {

    /**
     * At most this many keys are kept in the history.
     */
    private static final int MAX_HISTORY = 10;

    public BookstoreSearchBeanInfo searchHotInfo;

    public List<String> historyList = new ArrayList<>();

    /**
     * Reads the stored history.
     */
    public void initHotHistory(Context context) {
        historyList = new ArrayList<>();
        String history = AppPrefs.initWithContext(context).getSearchHistory();
        if (TextUtils.isEmpty(history)) {
            return;
        }
        try {
            JSONArray array = new JSONArray(history);
            for (int i = 0; i < array.length(); i++) {
                String key = array.optString(i);
                if (!TextUtils.isEmpty(key)) {
                    historyList.add(key);
                }
            }
        } catch (Exception e) {
            historyList.clear();
        }
    }

    /**
     * Puts the key first in the history, removing an earlier copy.
     */
    public void addHistoryList(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        historyList.remove(key);
        historyList.add(0, key);
        while (historyList.size() > MAX_HISTORY) {
            historyList.remove(historyList.size() - 1);
        }
    }

    public void clearHistoryList() {
        historyList.clear();
    }

    public void saveSearchHistoryToShareFile(Context context) {
        JSONArray array = new JSONArray();
        for (String key : historyList) {
            array.put(key);
        }
        AppPrefs.initWithContext(context).setSearchHistory(array.toString());
    }

    public boolean isExistHistory() {
        return historyList != null && historyList.size() > 0;
    }

    /**
     * True when there is a history or hot words to show.
     */
    public boolean isExistData() {
        return isExistHistory() || (searchHotInfo != null && searchHotInfo.isExistData());
    }

    public boolean isExistSearchEditKey() {
        List<SearchKeyAndHot> keys = getSearchEditKeys();
        return keys != null && keys.size() > 0;
    }

    public List<SearchKeyAndHot> getSearchEditKeys() {
        return searchHotInfo == null ? null : searchHotInfo.searchEditKeys;
    }
}
