package com.tormedex.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.iss.bean.BaseBean;

import org.json.JSONObject;

/**
 * Base of the reply beans: reads the public part "pub" of a reply into publicBean. Subclasses
 * call super.parseJSON(root) and then read their own fields from "pri".
 *
 * @param <T> the bean type that the parse methods return
 */
public class PublicBean<T extends PublicBean> extends BaseBean<T> {

    /**
     * The reply's public part; null until a reply with "pub" is parsed.
     */
    public PublicResBean publicBean;

    /**
     * True when the reply's public status is "0".
     */
    public boolean isSuccess() {
        return publicBean != null && "0".equals(publicBean.getStatus());
    }

    /**
     * Reads "pub" of the reply root. Null input or a root without "pub" leaves publicBean null.
     */
    @Override
    public T parseJSON(JSONObject jsonObj) {
        if (jsonObj != null) {
            JSONObject pub = jsonObj.optJSONObject("pub");
            if (pub != null) {
                publicBean = new PublicResBean();
                publicBean.parseJSON(pub);
            }
        }
        return (T) this;
    }

    /**
     * Parses the raw reply text with Gson: "pri" is mapped onto a new bean of this class by field
     * name, "pub" goes to its publicBean. Text that is not a JSON object gives back this bean with
     * publicBean null (so isSuccess() is false).
     */
    public T gsonAutoParse(String json) {
        if (TextUtils.isEmpty(json)) {
            return (T) this;
        }
        try {
            JSONObject root = new JSONObject(json);
            T bean = null;
            JSONObject pri = root.optJSONObject("pri");
            if (pri != null) {
                bean = (T) new Gson().fromJson(pri.toString(), getClass());
            }
            if (bean == null) {
                bean = (T) this;
            }
            JSONObject pub = root.optJSONObject("pub");
            if (pub != null) {
                bean.publicBean = new PublicResBean();
                bean.publicBean.parseJSON(pub);
            }
            return bean;
        } catch (Exception e) {
            return (T) this;
        }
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
    public T cursorToBean(Cursor cursor) {
        return null;
    }
}
