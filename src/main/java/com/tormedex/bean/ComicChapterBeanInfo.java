/*
 * Parses a comic chapter list reply. From "pri" it takes the chapters, each parsed by
 * ComicChapterBean, and the optional catalogue blocks, each parsed by BlockBean of
 * BookInfoResBeanInfo; the getters expose the chapters and the inherited publicBean field.
 */
package com.tormedex.bean;

import com.tormedex.bean.comic.ComicChapterBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 漫画章节列表（276）: the chapters are "chapterList" of the reply's "pri".
 */
public class ComicChapterBeanInfo extends PublicBean<ComicChapterBeanInfo> {

    public List<ComicChapterBean> chapterInfoList;
    /** the blocks of the whole catalogue, when asked for (need_block_list) */
    public List<BookInfoResBeanInfo.BlockBean> blockList;

    public PublicResBean getPublicBean() {
        return publicBean;
    }

    public List<ComicChapterBean> getChapterInfoList() {
        return chapterInfoList;
    }

    @Override
    public ComicChapterBeanInfo parseJSON(JSONObject jsonObj) {
        super.parseJSON(jsonObj);
        if (jsonObj == null) {
            return this;
        }
        JSONObject pri = jsonObj.optJSONObject("pri");
        if (pri != null) {
            JSONArray array = pri.optJSONArray("chapterList");
            if (array != null) {
                // Created whenever "chapterList" is an array, so an empty array gives an empty
                // list; entries that are not objects are skipped.
                chapterInfoList = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    if (item != null) {
                        chapterInfoList.add(new ComicChapterBean().parseJSON(item));
                    }
                }
            }
            JSONArray blocks = pri.optJSONArray("blockList");
            // Unlike the chapter list, the block list is made lazily on the first element, so an
            // empty or missing "blockList" leaves blockList null; every index is handed to
            // BlockBean, and optJSONObject gives null for an entry that is not an object.
            for (int i = 0; blocks != null && i < blocks.length(); i++) {
                if (blockList == null) {
                    blockList = new ArrayList<>();
                }
                blockList.add(new BookInfoResBeanInfo.BlockBean().parseJSON(blocks.optJSONObject(i)));
            }
        }
        return this;
    }
}
