package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The reply envelope the app's beans read: "pub" holds status ("0" = success), reqCode and msg,
 * "pri" holds the call's own data.
 */
public final class Reply {

    private Reply() {
    }

    public static JsonObject ok(JsonElement pri) {
        JsonObject root = new JsonObject();
        root.add("pub", pub("0", "ok"));
        root.add("pri", pri == null ? new JsonObject() : pri);
        return root;
    }

    /**
     * A request the server refuses: pub status other than "0" and an empty pri.
     */
    public static JsonObject fail(String status, String msg) {
        JsonObject root = new JsonObject();
        root.add("pub", pub(status, msg));
        root.add("pri", new JsonObject());
        return root;
    }

    public static JsonObject pub(String status, String msg) {
        JsonObject pub = new JsonObject();
        pub.addProperty("status", status);
        pub.addProperty("reqCode", status);
        pub.addProperty("msg", msg);
        return pub;
    }
}
