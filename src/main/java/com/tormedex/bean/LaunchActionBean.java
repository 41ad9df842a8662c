/*
 * Models a main-screen promotion slot. parseJSON keeps the id, the type and the whole "param"
 * object as a JSON string, and the getters turn the type into a display name, a navigation URI
 * string or a URL label. Type "1" wraps paramJson in a web-page URI, "4" wraps it in a video-flow
 * URI, and "5" uses the deeplink from the params; other types yield no URI.
 */
package com.tormedex.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.iss.bean.BaseBean;

import org.json.JSONObject;

/**
 * 主界面运营位对象
 */
public class LaunchActionBean extends BaseBean<LaunchActionBean> {



    private static final long serialVersionUID = -4039428718186949474L;

    /**
     * id : 1
     * type : 1
     * param : {}
     */
    public String id;
    public String type;
    public String paramJson;
    public String deeplink;
    public int intoVideoStream;

    public String getTypeName() {
        // Any type other than 1, 4 or 5, including a missing type, falls back to the shelf label.
        String typeName = "书架";
        if (TextUtils.isEmpty(type)) {
            return typeName;
        }
        if ("1".equals(type)) {
            // URL
            typeName = "url";
        } else if ("4".equals(type)) {
            typeName = "视频流推书";
        } else if ("5".equals(type)) {
            // URL
            typeName = "deeplink";
        }
        return typeName;
    }

    public Uri getUri() {
        String deepLinkuriStr = getUriStr();
        // getUri returns null both when getUriStr gives nothing and when Uri.parse throws, so a
        // caller only needs to test for null.
        if (!TextUtils.isEmpty(deepLinkuriStr)) {
            try {
                return Uri.parse(deepLinkuriStr);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    public String getUriStr() {
        String uriStr = null;
        if (TextUtils.isEmpty(type)) {
            return uriStr;
        }
        if ("1".equals(type)) {
            // URL
            uriStr = "dz://android?page=web&param=" + paramJson;

        } else if ("4".equals(type)) {
            // 视频流推书
            uriStr = "dz://android?page=video_flow&param=" + paramJson;

        } else if ("5".equals(type)) {
            // android deeplink
            uriStr = deeplink;
        }
        return uriStr;
    }


    public String getUrlName() {
        String urlName = "";
        if (TextUtils.isEmpty(type)) {
            return urlName;
        }
        if ("1".equals(type)) {
            // URL
            urlName = paramJson;
        } else if ("5".equals(type)) {
            // android deeplink
            urlName = deeplink;
        }
        return urlName;
    }

    @Override
    public ContentValues beanToValues() {
        return null;
    }

    @Override
    public LaunchActionBean cursorToBean(Cursor cursor) {
        return null;
    }

    @Override
    public LaunchActionBean parseJSON(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        id = jsonObject.optString("id");
        type = jsonObject.optString("type");

        JSONObject parms = jsonObject.optJSONObject("param");
        if (parms != null) {
            paramJson = parms.toString();
            // The empty default keeps deeplink non-null once "param" exists; intoVideoStream
            // defaults to 0, which isIntoVideoStream treats as false.
            deeplink =  parms.optString("deeplink","");
            intoVideoStream=parms.optInt("intoVideoStream");

        }
        return this;
    }

    @Override
    public JSONObject toJSON() {
        return null;
    }

    public boolean isIntoVideoStream() {
        return intoVideoStream == 1;
    }
}
