/*
 * Stores and looks up a LoadTask for each URI string.
 */
package app.cache;

import app.loader.LoadTask;

public interface Cache {
    void put(String uri, LoadTask task);

    LoadTask get(String uri);
}
