/*
 * Each create call returns a new LoadTracker, built from the given Context, as the Cache.
 */
package app.cache;

import android.content.Context;

public class CacheFactory {
    public static Cache create(Context context) {
        return new LoadTracker(context);
    }
}
