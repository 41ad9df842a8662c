package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * One api request as the app's HttpClientHolder sends it: POST to /asg/portal.do?call=CODE with
 * the app's parameter map as a JSON body. The app fills that map under the key "" (both of its
 * parts go in under "", so the second, the call's own parameters, is what arrives), and several
 * parameters inside it are also named "" (the last one put wins). The server reads the map as
 * it arrives: params() is body[""] when that is an object.
 */
public class Request {

    public final String code;
    public final JsonElement body;
    public final String baseUrl;

    public Request(String code, String bodyText, String baseUrl) {
        this.code = code;
        JsonElement parsed = null;
        if (bodyText != null && bodyText.trim().length() > 0) {
            try {
                parsed = new JsonParser().parse(bodyText);
            } catch (RuntimeException e) {
                parsed = null;
            }
        }
        this.body = parsed;
        this.baseUrl = baseUrl;
    }

    /**
     * The parameter map under "" (an empty object when there is none).
     */
    public JsonObject params() {
        if (body != null && body.isJsonObject()) {
            JsonElement inner = body.getAsJsonObject().get("");
            if (inner != null && inner.isJsonObject()) {
                return inner.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    /**
     * The list under "" when the app sent a list there (the chapter error report does).
     */
    public JsonArray paramList() {
        if (body != null && body.isJsonObject()) {
            JsonElement inner = body.getAsJsonObject().get("");
            if (inner != null && inner.isJsonArray()) {
                return inner.getAsJsonArray();
            }
        }
        return new JsonArray();
    }

    public boolean has(String key) {
        JsonElement value = params().get(key);
        return value != null && !value.isJsonNull();
    }

    /**
     * A parameter as text: strings as they are, numbers and booleans written out, lists and maps
     * as their JSON; def when absent.
     */
    public String str(String key, String def) {
        JsonElement value = params().get(key);
        if (value == null || value.isJsonNull()) {
            return def;
        }
        if (value.isJsonPrimitive()) {
            return value.getAsString();
        }
        return value.toString();
    }

    public String str(String key) {
        return str(key, "");
    }

    public int num(String key, int def) {
        String text = str(key, null);
        if (text == null) {
            return def;
        }
        try {
            return (int) Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * A list parameter: a JSON array, or text with comma-separated items (empty items dropped).
     */
    public List<String> list(String key) {
        List<String> out = new ArrayList<String>();
        JsonElement value = params().get(key);
        if (value == null || value.isJsonNull()) {
            return out;
        }
        if (value.isJsonArray()) {
            for (JsonElement item : value.getAsJsonArray()) {
                if (!item.isJsonNull()) {
                    out.add(item.isJsonPrimitive() ? item.getAsString() : item.toString());
                }
            }
            return out;
        }
        String text = value.isJsonPrimitive() ? value.getAsString() : value.toString();
        String trimmed = text.trim();
        if (trimmed.startsWith("[")) {
            try {
                for (JsonElement item : new JsonParser().parse(trimmed).getAsJsonArray()) {
                    out.add(item.getAsString());
                }
                return out;
            } catch (RuntimeException e) {
                // not a JSON list: read it as comma-separated text
            }
        }
        for (String part : text.split(",")) {
            if (part.trim().length() > 0) {
                out.add(part.trim());
            }
        }
        return out;
    }
}
