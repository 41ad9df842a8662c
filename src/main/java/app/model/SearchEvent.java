package app.model;

import java.util.HashMap;
import java.util.Map;

/**
 * A search analytics event posted on the event bus: its name ("SearchResult" ...) and the values
 * that go with it (pi = keyword, ps = source).
 */
public class SearchEvent {
    public final String name;
    public final Map<String, String> params;

    public SearchEvent(String name, Map<String, String> params) {
        this.name = name;
        this.params = params != null ? params : new HashMap<String, String>();
    }
}
