/*
 * Parses one ordered chapter and its pictures. It passes the chapter id and the reply's cdn list
 * to every picture, so each picture knows its chapter and can complete its url.
 */
package com.dzorder.netbean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 订购后下发的漫画章节: status 1 normal, 2 deleted, 3 content missing (not claimed), 4 content
 * missing (claimed); pics are the chapter's pictures.
 */
public class ComicPayOrderChapterBeanInfo implements Serializable {

    public String cid;

    public int status;

    public List<ComicPayOrderChapterPicsBeanInfo> picsBeanInfos;

    /**
     * json must be non-null; cdns may be null.
     */
    public ComicPayOrderChapterBeanInfo parseJSON(JSONObject json, List<String> cdns) {
        cid = json.optString("cid");
        status = json.optInt("status");
        JSONArray pics = json.optJSONArray("pics");
        // Without a "pics" array picsBeanInfos stays null, which toString reports as 0 pictures.
        if (pics != null) {
            picsBeanInfos = new ArrayList<>();
            for (int i = 0; i < pics.length(); i++) {
                JSONObject pic = pics.optJSONObject(i);
                if (pic != null) {
                    picsBeanInfos.add(new ComicPayOrderChapterPicsBeanInfo().parseJSON(pic, cid, cdns));
                }
            }
        }
        return this;
    }

    @Override
    public String toString() {
        // Counts the pictures rather than listing them, e.g. {cid:12,status:1,pics:3}.
        return "{cid:" + cid + ",status:" + status + ",pics:" + (picsBeanInfos == null ? 0 : picsBeanInfos.size()) + "}";
    }
}
