/*
 * Holds share link, text and picture fields parsed from a JSON string, with a toString that labels
 * each field by its JSON key.
 */
package app.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareBean {
    public String shareUrl;
    public String description;
    public String picUrl;
    public String title;
    public String activityId;
    public int jsType;


    /**
     * Invalid JSON throws JSONException, and missing keys become empty strings. jsType is not read
     * here and keeps its prior value, which is 0 on a new bean.
     */
    public ShareBean parseJson(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        shareUrl = jsonObject.optString("curl1");
        description = jsonObject.optString("des");
        picUrl = jsonObject.optString("pic");
        title = jsonObject.optString("title");
        activityId = jsonObject.optString("aid");

        return this;
    }

    @Override
    public String toString() {
        return "XspShareBean{" +
                "curl1='" + shareUrl + '\'' +
                ", des='" + description + '\'' +
                ", pic='" + picUrl + '\'' +
                ", title='" + title + '\'' +
                ", aid='" + activityId + '\'' +
                ", jstype=" + jsType +
                '}';
    }
}
