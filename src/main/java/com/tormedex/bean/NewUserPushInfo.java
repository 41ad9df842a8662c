/*
 * Parses a new-user push response into a success check and a list of ActionCard messages.
 * parseJSON first fills a PublicBean from the whole object, and isSuccess delegates to it. It then
 * reads pri.push_messages into pushMessages. The serialization and cursor overrides return null.
 */
package com.tormedex.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.iss.bean.BaseBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.model.ActionCard;

/**
 * 新用户首发促活
 */
public class NewUserPushInfo extends BaseBean<NewUserPushInfo> {

    /**
     * 私有信息
     */
    public ArrayList<ActionCard> pushMessages;
    public PublicBean publicBean;

    public boolean isSuccess() {
        return publicBean != null && publicBean.isSuccess();
    }

    public boolean containMessages() {
        return pushMessages != null && pushMessages.size() > 0;
    }

    @Override
    public NewUserPushInfo parseJSON(JSONObject jsonObject) {
        if (jsonObject == null) {
            // A null input yields null rather than this, so callers must check the return value.
            return null;
        }
        publicBean = new PublicBean();
        publicBean.parseJSON(jsonObject);
        JSONObject priObject = jsonObject.optJSONObject("pri");
        if (priObject != null) {
            JSONArray JSONArray = priObject.optJSONArray("push_messages");
            if (JSONArray != null && JSONArray.length() > 0) {
                // The list is created only for a non-empty array, so otherwise pushMessages stays
                // null; containMessages covers both the null and the empty case.
                pushMessages = new ArrayList<>();
                for (int i = 0; i < JSONArray.length(); i++) {
                    JSONObject json = JSONArray.optJSONObject(i);
                    // Entries that are not objects are skipped, so the list can be shorter than
                    // the array.
                    if (json != null) {
                        ActionCard card = new ActionCard();
                        card.parseJson(json);
                        pushMessages.add(card);
                    }
                }
            }
        }
        return this;
    }

    @Override
    public JSONObject toJSON() {
        return null;
    }

    @Override
    public ContentValues beanToValues() {
        return null;
    }

    @Override
    public NewUserPushInfo cursorToBean(Cursor cursor) {
        return null;
    }
}
