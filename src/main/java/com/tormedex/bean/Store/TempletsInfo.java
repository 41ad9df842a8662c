/*
 * Reads a store page reply. PublicBean takes the public part first; then the page fields, the
 * channel module and the section modules come from the "pri" object. isContainTemplet and
 * isContainChannel tell callers whether there is anything to draw. isContainChannel goes through
 * TempletInfo.getValidChannels, so entries without an id or a title do not count.
 */
package com.tormedex.bean.Store;

import com.tormedex.bean.PublicBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 书城页（258 / 259）: the channel tabs (catelog) and the page's modules (section).
 */
public class TempletsInfo extends PublicBean<TempletsInfo> {

    public String id;

    public String title;

    public String tab_id;

    public int viewType;

    /**
     * The channels of the store, as the items of one module.
     */
    public TempletInfo catelog;

    public ArrayList<TempletInfo> section;

    public List<TempletInfo> getSection() {
        return section;
    }

    public boolean isContainTemplet() {
        return section != null && section.size() > 0;
    }

    public boolean isContainChannel() {
        return catelog != null && catelog.getValidChannels().size() > 0;
    }

    @Override
    public TempletsInfo parseJSON(JSONObject jsonObj) {
        // The public part is read before the null check, so it is handed a null object too.
        super.parseJSON(jsonObj);
        if (jsonObj == null) {
            return this;
        }
        JSONObject pri = jsonObj.optJSONObject("pri");
        // Without pri, the page fields, catelog and section keep their prior values. section stays
        // null, so isContainTemplet returns false.
        if (pri == null) {
            return this;
        }
        id = pri.optString("id");
        title = pri.optString("title");
        tab_id = pri.optString("tab_id");
        viewType = pri.optInt("viewType");
        JSONObject catelogJson = pri.optJSONObject("catelog");
        if (catelogJson != null) {
            catelog = new TempletInfo().parseJSON(catelogJson);
        }
        JSONArray array = pri.optJSONArray("section");
        if (array != null) {
            section = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    section.add(new TempletInfo().parseJSON(item));
                }
            }
        }
        return this;
    }
}
