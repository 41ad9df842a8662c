/*
 * Keeps one shared key-to-string store per application package: getInstance creates an
 * AssetResourceCache on first request and returns the cached one afterwards, and subclasses fill
 * it from a stream and answer lookups.
 */
package app.resource;

import android.content.Context;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import app.resource.impl.AssetResourceCache;

/**
 * 基础的数据存储模块
 */
public abstract class ResourceStore {
    public static final Map<String, ResourceStore> loaders = new HashMap<String, ResourceStore>();
    public static final Object lock = new Object();

    /**
     * Prefers the application context so the cached store keeps it; the map lookup and insert
     * share one lock, so concurrent callers get the same instance. A null context throws.
     */
    public static ResourceStore getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (appContext != null) {
            context = appContext;
        }
        ResourceStore loader = null;
        String groupName = context.getPackageName();

        synchronized (lock) {
            loader = loaders.get(groupName);

            if (loader == null) {
                loader = new AssetResourceCache(context);
                loaders.put(groupName, loader);
            }
        }

        return loader;
    }

    public abstract void loadStream(InputStream stream);

    public abstract String getString(String key);
}
