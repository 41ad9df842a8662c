/*
 * Holds one store entry read from a JSON object. parseJSON copies the plain fields and builds the
 * click action and VIP info when their objects are present. It also recurses into items, so a tab
 * entry can carry its own entries to any depth. The is* checks compare the numeric codes parseJSON
 * stored, so they all give false until it has run on an object that has those keys. toList turns
 * string arrays into lists and keeps null for an absent array.
 */
package com.tormedex.bean.Store;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 书城模块中的一项（一本书、一个频道、一个子标题...）; items holds the entries of a sub-title tab.
 */
public class SubTempletInfo implements Serializable {

    public String id;

    public String title;

    public String type;

    public String author;

    public String desc;

    public ArrayList<String> img_url;

    public List<String> book_marks;

    /**
     * Small text drawn after the title.
     */
    public String subscript;

    public int marketStatus;

    /**
     * 4: an audio book.
     */
    public int resFormat;

    /**
     * 1: free for a limited time.
     */
    public int limitFree;

    /**
     * How many times the limited-free book has been claimed.
     */
    public int has_got;

    public TempletActionInfo action;

    public VipInfo vipInfo;

    public ArrayList<SubTempletInfo> items;

    public boolean isSj14Selected;

    public boolean isXm0Selected;

    /**
     * Action type reported with the item, set by the view that shows it.
     */
    private String commonType;

    /**
     * parseJSON never touches commonType, so it stays null until a caller sets it here.
     */
    public void setCommonType(String commonType) {
        this.commonType = commonType;
    }

    public String getCommenActionType() {
        return commonType;
    }

    /**
     * A missing marketStatus reads as 0, so neither this check nor isFreeBookOrUser holds for it.
     */
    public boolean isVipBook() {
        return marketStatus == 12;
    }

    public boolean isFreeBookOrUser() {
        return marketStatus == 15;
    }

    public boolean isSingBook() {
        return resFormat == 4;
    }

    public boolean isLimitFree() {
        return limitFree == 1;
    }

    public SubTempletInfo parseJSON(JSONObject json) {
        if (json == null) {
            return this;
        }
        // optString gives an empty string, not null, for a missing key, so these text fields are
        // never null after parsing a non-null object.
        id = json.optString("id");
        title = json.optString("title");
        type = json.optString("type");
        author = json.optString("author");
        desc = json.optString("desc");
        subscript = json.optString("subscript");
        marketStatus = json.optInt("marketStatus");
        resFormat = json.optInt("resFormat");
        limitFree = json.optInt("limitFree");
        has_got = json.optInt("has_got");
        img_url = toList(json.optJSONArray("img_url"));
        book_marks = toList(json.optJSONArray("book_marks"));
        JSONObject actionJson = json.optJSONObject("action");
        // action and vipInfo keep their previous value (null on a new object) when the key is
        // absent or is not an object.
        if (actionJson != null) {
            action = new TempletActionInfo().parseJSON(actionJson);
        }
        JSONObject vipJson = json.optJSONObject("vipInfo");
        if (vipJson != null) {
            vipInfo = new VipInfo().parseJSON(vipJson);
        }
        JSONArray array = json.optJSONArray("items");
        // A fresh list replaces items only when the key holds an array. Entries that are not
        // objects are skipped, so the list can be shorter than the array.
        if (array != null) {
            items = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    items.add(new SubTempletInfo().parseJSON(item));
                }
            }
        }
        return this;
    }

    private static ArrayList<String> toList(JSONArray array) {
        // Returns null rather than an empty list, so img_url and book_marks need a null check.
        // Each element goes through optString, so a number 3 is stored as "3".
        if (array == null) {
            return null;
        }
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }
}
