/*
 * Handles callNo 1013. It stores per-screen search-hide flags and the time at which hiding ends,
 * applying a new setting at most once per day.
 */
package config;

import com.tormedex.bean.jk9000.SearchSwitchInfo;

import app.common.AppPrefs;

public class SearchSwitchLoader extends ConfigLoader<SearchSwitchInfo> {
    @Override
    public String getCallNo() {
        return "1013";
    }

    @Override
    public SearchSwitchInfo parse(String json) {
        return SearchSwitchInfo.parseJson(json);
    }

    @Override
    public void onResult(SearchSwitchInfo resultBean) {
        AppPrefs appPrefs = AppPrefs.getInstance();

        long lastHideTime = appPrefs.getLong("dz_hide_search_last_hide_time", 0L);
        long now = System.currentTimeMillis();
        // 距上次隐藏不足一天
        if (now - lastHideTime < 86400000L) {
            // Within a day of the last applied hide, the end time is reset to 0 and the three
            // flags keep their old values.
            appPrefs.putLong("dz_hide_search_end_time", 0L);
            return;
        }
        appPrefs.putInt("dz_hide_shelf_search", resultBean.hide_shelf_search);
        appPrefs.putInt("dz_hide_store_search", resultBean.hide_store_search);
        appPrefs.putInt("dz_hide_kind_search", resultBean.hide_kind_search);
        // hide_time counts minutes; for example, 30 gives now plus 1,800,000 ms.
        long futureTime = System.currentTimeMillis() + resultBean.hide_time * 60 * 1000;
        appPrefs.putLong("dz_hide_search_end_time", futureTime);
        // Recording now starts the one-day window that the check above uses.
        appPrefs.putLong("dz_hide_search_last_hide_time", now);
    }
}
