/*
 * Reads the more-chapter popup settings from a nested object of a server response into this
 * instance's public fields; parseJson fills them in place and returns the same object, or null
 * when the input or nested object is absent.
 */
package app.vip;

import org.json.JSONObject;

public class MoreChapter {
    public String moreChapterUrl;
    public int triggerType;
    public String moreChapterSetId;//更多章节依次弹窗id
    public String moreChapterActId;//更多章节全局配置id
    public String moreChapterGroupId;//更多章节AB组id

    /**
     * Missing keys fall back to org.json defaults: an empty string for the URL and ids, 0 for
     * triggerType.
     */
    public MoreChapter parseJson(JSONObject jsonObject) {
        if (jsonObject == null) return null;

        JSONObject moreChapterobj = jsonObject.optJSONObject("");
        if (moreChapterobj == null) return null;

        moreChapterUrl = moreChapterobj.optString("more_chapter_url");
        triggerType = moreChapterobj.optInt("triggerType");
        moreChapterSetId = moreChapterobj.optString("more_chapter_set_id");
        moreChapterActId = moreChapterobj.optString("more_chapter_act_id");
        moreChapterGroupId = moreChapterobj.optString("more_chapter_group_id");
        return this;
    }
}
