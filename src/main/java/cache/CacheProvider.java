/*
 * Lazily builds one ActionLogger with a 512 MB size cap and keeps it in a public static field, so
 * later getCache calls return that same instance instead of building another.
 */
package cache;

import android.content.Context;

import logger.ActionLogger;

public class CacheProvider {
    public static ActionLogger cache = null;
    
    public static ActionLogger getCache(Context context) {
        // Reads the shared field once into a local, so the null check and the returned value come
        // from the same read.
        ActionLogger cacheTemp = cache;
        if (cacheTemp != null) {
            return cacheTemp;
        } else {
            cacheTemp = createCache(context);
            cache = cacheTemp;
            return cacheTemp;
        }
    }

    public static ActionLogger createCache(Context context) {
        ActionLogger.Builder builder = new ActionLogger.Builder(context);
        // 512 MB
        builder.maxSize(536870912L);
        return builder.build();
    }
}
