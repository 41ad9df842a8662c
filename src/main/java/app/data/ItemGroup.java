package app.data;

import java.util.List;

import org.json.JSONObject;

/**
 * Wraps a list of entries, but fromJson never fills that list and only reads from the object it is
 * given.
 */
public class ItemGroup {

    /**
     * Stays null until a caller assigns it, because neither the declaration nor fromJson sets it.
     */
    public List<ItemEntry> items;

    /**
     * Always returns this same instance, so calls can be chained. A null argument returns at once
     * and changes nothing.
     */
    public ItemGroup fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return this;
        }
        // the "pri" block is looked up but not used
        jsonObject.optJSONObject("pri");
        return this;
    }
}
