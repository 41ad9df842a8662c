/*
 * Parses the discover response into a list of cells, read from pri.discoverList with each element
 * parsed by CellRechargeBean. The list stays null when pri or the array is missing, and
 * isExistData treats a null list and an empty one alike.
 */
package com.tormedex.activity.discover;

import com.tormedex.bean.CellRechargeBean;
import com.tormedex.bean.PublicBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 发现页: the entries of the page, each an operation cell (image, title, action).
 */
public class DiscoverInfo extends PublicBean<DiscoverInfo> {

    public ArrayList<CellRechargeBean> discoverList;

    public boolean isExistData() {
        return discoverList != null && discoverList.size() > 0;
    }

    @Override
    public DiscoverInfo parseJSON(JSONObject jsonObj) {
        // The base class parses first. A null object then stops here, with discoverList still
        // null.
        super.parseJSON(jsonObj);
        if (jsonObj == null) {
            return this;
        }
        JSONObject pri = jsonObj.optJSONObject("pri");
        if (pri != null) {
            JSONArray array = pri.optJSONArray("discoverList");
            if (array != null) {
                discoverList = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    // Elements that are not objects are skipped, so the list can be shorter than
                    // the array.
                    if (item != null) {
                        discoverList.add(new CellRechargeBean().parse(item));
                    }
                }
            }
        }
        return this;
    }
}
