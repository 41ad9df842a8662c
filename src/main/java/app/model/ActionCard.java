/*
 * Fills a card's item, title and action fields from a JSON object and returns the same instance,
 * so a caller can write new ActionCard().parseJson(obj).
 */
package app.model;

import org.json.JSONObject;

public class ActionCard {
    public String itemId;
    public String title;
    public String subTitle;
    public int actionType;
    public String actionId;
    public String actionUrl;
    public String actionTitle;

    /**
     * A null object yields null instead of this; otherwise a missing string key becomes an empty
     * string and a missing action_type becomes 0.
     */
    public ActionCard parseJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }


        if (jsonObject != null) {
            itemId = jsonObject.optString("id");
            title = jsonObject.optString("title");
            subTitle = jsonObject.optString("sub_title");
            actionType = jsonObject.optInt("action_type");
            actionId = jsonObject.optString("action_id");
            actionUrl = jsonObject.optString("action_url");
            actionTitle = jsonObject.optString("action_title");
        }

        return this;
    }
}
