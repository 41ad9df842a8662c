/*
 * Declares one lookup that maps a file id to a string-to-string map.
 */
package app.lookup;

import java.util.Map;

public interface StringMapLookup {

    Map<String, String> lookup(String fileId);
}
