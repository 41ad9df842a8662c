/*
 * Tasks are stored and read by uri in an LRU cache; a null uri or task is never stored, and a get
 * with a null uri returns null.
 */
package app.cache;

import android.content.Context;
import android.util.LruCache;

import app.loader.LoadTask;

/**
 * The Cache of load tasks: the 64 used last, by uri.
 */
public class LoadTracker implements Cache {

    /**
     * Each entry counts as size one, so putting a 65th uri evicts the task read or written longest
     * ago.
     */
    private final LruCache<String, LoadTask> tasks = new LruCache<>(64);

    public LoadTracker(Context context) {
    }

    @Override
    public void put(String uri, LoadTask task) {
        if (uri != null && task != null) {
            tasks.put(uri, task);
        }
    }

    @Override
    public LoadTask get(String uri) {
        return uri == null ? null : tasks.get(uri);
    }
}
