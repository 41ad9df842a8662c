/*
 * Holds the preference-setting response: a tip, a maximum count and a list of groups. Each group
 * carries one sex code and its selectable items. parseJSON fills the groups from the pri block.
 * Every other method finds the group whose sex matches and hands the work to it. The item lists
 * for sex codes 1 and 2 are looked up once and then cached. Group items take their sex from their
 * group when parsed, which is what lets an item's sex select its own group here.
 */
package com.tormedex.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description 偏好设置返回信息
 */

public class PreferenceSetBeanInfo extends PublicBean<PreferenceSetBeanInfo> {

    /**
     * 提示
     */
    public String tips;
    /**
     * 数量
     */
    public int maxNum;

    /**
     * 标签列表
     */
    public ArrayList<PreferenceSetInfo> mFlagLists;

    /**
     * Cache filled by getBoyItemBeans; it stays null until a group with sex 1 is found.
     */
    public ArrayList<PreferenceSetInfo.PreferenceSetItemBean> mBoyItemBeans;

    /**
     * Cache filled by getGirlItemBeans; it stays null until a group with sex 2 is found.
     */
    public ArrayList<PreferenceSetInfo.PreferenceSetItemBean> mGirlItemBeans;

    /**
     * 获取同性别下除"全部"项外所有项的id，逗号分隔
     * @return String
     */
    public String getAllItemDefault(PreferenceSetInfo.PreferenceSetItemBean itemBean) {
        if (itemBean == null) {
            return "";
        }
        if (mFlagLists == null || mFlagLists.size() <= 0) {
            return "";
        }
        // The first group with the same sex decides the result, and an item whose sex matches no
        // group gets an empty string.
        for (int i = 0; i < mFlagLists.size(); i++) {
            if (mFlagLists.get(i).sex == itemBean.sex) {
                return mFlagLists.get(i).getAllItemDefault(itemBean);
            }
        }
        return "";
    }

    public ArrayList<PreferenceSetInfo.PreferenceSetItemBean> getBoyItemBeans() {
        // The list is cached after the first successful search. While no group has sex 1, this
        // stays null and each call scans again. The returned list is the group's own modules
        // reference, so changes to it show up in the group.
        if (mBoyItemBeans == null) {
            if (mFlagLists == null || mFlagLists.size() <= 0) {
                return null;
            }
            for (int i = 0; i < mFlagLists.size(); i++) {
                if (mFlagLists.get(i).sex == 1) {
                    mBoyItemBeans = mFlagLists.get(i).modules;
                    break;
                }
            }
        }
        return mBoyItemBeans;
    }

    public ArrayList<PreferenceSetInfo.PreferenceSetItemBean> getGirlItemBeans() {
        // Same lookup as getBoyItemBeans, but for sex code 2.
        if (mGirlItemBeans == null) {
            if (mFlagLists == null || mFlagLists.size() <= 0) {
                return null;
            }
            for (int i = 0; i < mFlagLists.size(); i++) {
                if (mFlagLists.get(i).sex == 2) {
                    mGirlItemBeans = mFlagLists.get(i).modules;
                    break;
                }
            }
        }
        return mGirlItemBeans;
    }

    /**
     * 取消同性别下"全部"项的选中
     */
    public void setAllItemDefault(PreferenceSetInfo.PreferenceSetItemBean itemBean) {
        if (itemBean == null) {
            return;
        }
        if (mFlagLists == null || mFlagLists.size() == 0) {
            return;
        }


        // Only the first matching group is changed; the break stops later groups with the same sex
        // from being touched.
        for (int i = 0; i < mFlagLists.size(); i++) {
            //从性别中获取
            if (mFlagLists.get(i).sex == itemBean.sex) {
                mFlagLists.get(i).setAllItemDefault(itemBean);
                break;
            }
        }
    }

    /**
     * 取消同性别下其他项的选中
     */
    public void setItemSelectDefault(PreferenceSetInfo.PreferenceSetItemBean itemBean) {
        if (itemBean == null) {
            return;
        }
        if (mFlagLists == null || mFlagLists.size() == 0) {
            return;
        }
        // As in setAllItemDefault, only the first group with the item's sex is handed the call.
        for (int i = 0; i < mFlagLists.size(); i++) {
            //从性别中获取
            if (mFlagLists.get(i).sex == itemBean.sex) {
                mFlagLists.get(i).setItemSelectDefault(itemBean);
                break;
            }
        }
    }


    @Override
    public PreferenceSetBeanInfo parseJSON(JSONObject jsonObj) {
        // super.parseJSON runs before the null check, so it also receives a null object.
        super.parseJSON(jsonObj);
        if (jsonObj == null) {
            return null;
        }
        JSONObject pri = jsonObj.optJSONObject("pri");
        // Without a pri block, the bean is returned with its fields unchanged rather than null,
        // unlike a null input.
        if (pri == null) {
            return this;
        }
        tips = pri.optString("tips");

        maxNum = pri.optInt("max_num");

        JSONArray jsonArrModules = pri.optJSONArray("flag_list");
        // mFlagLists is rebuilt only when flag_list is present. Non-object slots are skipped, so
        // the list can be shorter than the array.
        if (jsonArrModules != null) {
            mFlagLists = new ArrayList<>();
            for (int i = 0; i < jsonArrModules.length(); i++) {
                JSONObject obj = jsonArrModules.optJSONObject(i);
                if (obj != null) {
                    mFlagLists.add(new PreferenceSetInfo().parseJSON(obj));
                }
            }
        }

        return this;
    }
}
