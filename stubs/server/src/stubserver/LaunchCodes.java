package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

/**
 * The launch action a new install is sent to (443): launch.json of the data folder, {id, type
 * (1 web page, 4 video stream, 5 deep link), param {deeplink, intoVideoStream, ...}}. An empty type
 * is no action: the answer's pri is empty.
 */
public final class LaunchCodes {

    private LaunchCodes() {
    }

    public static void register(Routes routes, final Store store) {
        routes.add("443", new Handler() {
            @Override
            public JsonObject handle(Request request) {
                JsonElement action;
                try {
                    action = store.read("launch.json");
                } catch (IOException e) {
                    return Reply.fail("1", "no launch action: " + e);
                }
                boolean none = !action.isJsonObject() || Store.text(action.getAsJsonObject(), "type").isEmpty();
                return Reply.ok(none ? new JsonObject() : action);
            }
        });
    }
}
