package app.common;

import android.text.TextUtils;

import com.tormedex.bean.MainTabBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import app.base.AppState;

/**
 * The tabs of the main screen, as the server configured them (the tab list stored in the prefs
 * under "dz.key_main_tab_json"); each tab's index is its place in the list.
 */
public class MainTabManager {

    private static final MainTabManager INSTANCE = new MainTabManager();

    private String loadedJson;
    private List<MainTabBean> tabs = new ArrayList<>();
    /** The tabs the main page shows (its index is a place in this list); null before it shows any. */
    private List<MainTabBean> shown;

    public static MainTabManager getInstance() {
        return INSTANCE;
    }

    /** The tabs, read again when the stored list changed. */
    public synchronized List<MainTabBean> getTabs() {
        String json = "";
        if (AppState.getAppContext() != null) {
            json = AppPrefs.initWithContext(AppState.getAppContext()).getString("dz.key_main_tab_json");
        }
        if (json == null) {
            json = "";
        }
        if (!json.equals(loadedJson)) {
            List<MainTabBean> list = new ArrayList<>();
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONArray array = new JSONArray(json);
                    for (int i = 0; i < array.length(); i++) {
                        MainTabBean bean = new MainTabBean().parseJSON(array.optJSONObject(i));
                        bean.index = i;
                        list.add(bean);
                    }
                } catch (Exception e) {
                    list.clear();
                }
            }
            tabs = list;
            loadedJson = json;
        }
        return tabs;
    }

    public List<MainTabBean> getTabList() {
        return getTabs();
    }

    /** The main page tells the tabs it shows (the stored ones it has pages for, or its defaults). */
    public void setShownTabs(List<MainTabBean> list) {
        shown = list;
    }

    /** The tab at the index of those the main page shows (the stored list before it shows any); null when there is none. */
    public MainTabBean getTab(int index) {
        List<MainTabBean> list = shown != null ? shown : getTabs();
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }

    /** The tab of the kind ("shelf", "store", "sort", "vip", "sing"); null when there is none. */
    public MainTabBean findTab(String logId) {
        for (MainTabBean bean : getTabs()) {
            if (TextUtils.equals(logId, bean.logId)) {
                return bean;
            }
        }
        return null;
    }

    public MainTabBean findTabByTag(String tag) {
        return findTab(tag);
    }

    /** Whether the main screen opens on the store: the store is the first tab. */
    public boolean isStoreDefaultEnter() {
        MainTabBean first = getTab(0);
        return first != null && first.isStore();
    }
}
