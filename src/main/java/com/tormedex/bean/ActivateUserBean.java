/*
 * Reads activation status from a response: after the superclass parse, isActiveUser is true only
 * when "pri".isActiveUser equals 1, and a missing "pri" object makes parseJSON return null.
 */
package com.tormedex.bean;

import org.json.JSONObject;

/**
 * 用户激活状态实体类
 *
 */
public class ActivateUserBean extends PublicBean {
    /**
     * 是否已激活（接口返回 1 为已激活）
     */
    public boolean isActiveUser;

    @Override
    public ActivateUserBean parseJSON(JSONObject jsonObjectRoot) {
        super.parseJSON(jsonObjectRoot);
        JSONObject jsonObjectPri = jsonObjectRoot.optJSONObject("pri");
        if (jsonObjectPri == null) {
            return null;
        }

        isActiveUser = jsonObjectPri.optInt("isActiveUser") == 1;
        return this;
    }

}
