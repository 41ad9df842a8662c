package util;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Checks on a raw server answer: whether it is usable JSON at all, and whether the server refused
 * the request (its public status is not "0").
 */
public class ResponseUtils {

    /**
     * True for an empty answer or one that is not a JSON object.
     */
    public static boolean isInvalid(String response) {
        if (TextUtils.isEmpty(response)) {
            return true;
        }
        try {
            new JSONObject(response);
            return false;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * True when the answer's "pub" part carries a status other than "0".
     */
    public static boolean isRejected(String response) {
        try {
            JSONObject pub = new JSONObject(response).optJSONObject("pub");
            return pub == null || !"0".equals(pub.optString("status"));
        } catch (Exception e) {
            return true;
        }
    }
}
