/*
 * Models one preference group: an id, a name, a sex code and its list of selectable items, plus
 * the inner item type. parseJSON builds each item with the group's sex, so every item in modules
 * shares that sex. The helper methods work only within this group's modules. They gather the ids
 * of the items that are not "all", clear the "all" item's selection, or clear every selection but
 * one item's. An item counts as the "all" entry when its id is -1 or -2.
 */
package com.tormedex.bean;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description 偏好设置返回信息
 */

public class PreferenceSetInfo extends PublicBean<PreferenceSetInfo> {

    /**
     * id
     */
    public String id;
    /**
     * 名称
     */
    public String name;
    /**
     * 性别
     */
    public int sex;

    /**
     * 列表
     */
    public ArrayList<PreferenceSetItemBean> modules;


    /**
     * 获取除"全部"项外所有项的id，逗号分隔
     * @return String
     */
    public String getAllItemDefault(PreferenceSetItemBean itemBean) {
        // itemBean is only checked for null here; the ids come from modules alone. For example,
        // modules with ids -1, 7 and 9 give "7,9", because the comma is added only once the buffer
        // already holds an id.
        StringBuffer buffer = new StringBuffer();
        if (itemBean == null) {
            return buffer.toString();
        }
        if (modules == null || modules.size() <= 0) {
            return buffer.toString();
        }

        for (int i = 0; i < modules.size(); i++) {
            if (!modules.get(i).isAll()) {
                if (buffer.length() > 0) {
                    buffer.append(",");
                }
                buffer.append(modules.get(i).id);
            }
        }
        return buffer.toString();
    }

    /**
     * 取消"全部"项的选中
     */
    public void setAllItemDefault(PreferenceSetItemBean itemBean) {
        if (itemBean == null) {
            return;
        }
        if (modules == null || modules.size() == 0) {
            return;
        }

        // Only the first "all" item found is cleared; a second one carrying the other all-id keeps
        // its flag.
        for (int i = 0; i < modules.size(); i++) {
            if (modules.get(i).isAll()) {
                modules.get(i).isSelect = false;
                break;
            }
        }
    }

    /**
     * 取消其他项的选中
     */
    public void setItemSelectDefault(PreferenceSetItemBean itemBean) {
        if (itemBean == null) {
            return;
        }
        if (modules == null || modules.size() == 0) {
            return;
        }
        // Items are compared by getOnlyId, so the item matching itemBean keeps its isSelect value
        // and every other item is cleared. If no item shares itemBean's sex and id, all of them
        // are cleared.
        for (int i = 0; i < modules.size(); i++) {
            if (!TextUtils.equals(itemBean.getOnlyId(), modules.get(i).getOnlyId())) {
                modules.get(i).isSelect =false;
            }
        }
    }

    /**
     * Inner, non-static class: each instance needs an enclosing PreferenceSetInfo, which parseJSON
     * supplies. The sex is given at construction, not read from the item JSON.
     */
    public class PreferenceSetItemBean extends PublicBean {
        /**
         * id
         */
        public String id;
        /**
         * 名称
         */
        public String name;
        /**
         * 是否选中
         */
        public boolean isSelect;

        /**
         * 1:boy,2:girl
         */
        public int sex;


        public PreferenceSetItemBean(int sex) {
            this.sex = sex;
        }

        /**
         * 获取唯一id, 用性别和id才能区分共同的
         * @return String
         */
        public String getOnlyId() {
            // For example, sex 1 with id "5" gives "1_5", so equal ids under different sexes stay
            // distinct.
            return sex + "_" + id;
        }

        public boolean isAll() {
            return TextUtils.equals("-1", id) || TextUtils.equals("-2", id);
        }

        @Override
        public PreferenceSetItemBean parseJSON(JSONObject jsonObj) {
            super.parseJSON(jsonObj);
            if (jsonObj == null) {
                return null;
            }
            id = jsonObj.optString("id");
            name = jsonObj.optString("name");

            return this;
        }
    }

    @Override
    public PreferenceSetInfo parseJSON(JSONObject jsonObj) {
        super.parseJSON(jsonObj);
        if (jsonObj == null) {
            return null;
        }
        id = jsonObj.optString("id");
        name = jsonObj.optString("name");
        // sex is read before modules so that each item built below receives it.
        sex = jsonObj.optInt("sex");
        JSONArray jsonArrModules = jsonObj.optJSONArray("modules");
        // modules is replaced only when the array exists; non-object slots are skipped.
        if (jsonArrModules != null) {
            modules = new ArrayList<>();
            for (int i = 0; i < jsonArrModules.length(); i++) {
                JSONObject obj = jsonArrModules.optJSONObject(i);
                if (obj != null) {
                    modules.add(new PreferenceSetItemBean(sex).parseJSON(obj));
                }
            }
        }

        return this;
    }
}
