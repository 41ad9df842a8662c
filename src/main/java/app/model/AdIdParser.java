/*
 * Looks up the reward and feed ad id strings in a JSON object and returns this same instance.
 */
package app.model;

import org.json.JSONObject;

public class AdIdParser {

    public AdIdParser parseJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            jsonObject.optString("reward_adid");
            jsonObject.optString("feed_adid");
        }

        return this;
    }
}
