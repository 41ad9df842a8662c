/*
 * Implements StringMapLookup by returning a new, empty, mutable HashMap for every id.
 */
package app.lookup;

import java.util.HashMap;
import java.util.Map;

public class EmptyStringMapLookup implements StringMapLookup {

    @Override
    public Map<String, String> lookup(String bookId) {
        return new HashMap<>();
    }
}
