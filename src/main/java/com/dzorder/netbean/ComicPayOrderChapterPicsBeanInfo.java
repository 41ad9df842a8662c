/*
 * Holds one picture of an ordered chapter, with the chapter id supplied by its caller.
 */
package com.dzorder.netbean;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

/**
 * 漫画章节的一张图片. A relative url is completed with the first cdn host.
 */
public class ComicPayOrderChapterPicsBeanInfo implements Serializable {

    public String cid;

    public int index;

    public String url;

    public ComicPayOrderChapterPicsBeanInfo parseJSON(JSONObject json, String cid, List<String> cdns) {
        this.cid = cid;
        index = json.optInt("index");
        url = json.optString("url");
        // With first host H, "/a.jpg" becomes H + "/a.jpg" and an empty url becomes H alone; a
        // null or empty cdns list leaves the url as given.
        if (url != null && !url.startsWith("http") && cdns != null && cdns.size() > 0) {
            url = cdns.get(0) + url;
        }
        return this;
    }
}
