package stubserver;

import com.google.gson.JsonObject;

/**
 * Answers one apiCode: reads the request's parameters and returns the whole reply,
 * {"pub":{...},"pri":{...}} (see Reply).
 */
public interface Handler {
    JsonObject handle(Request request);
}
