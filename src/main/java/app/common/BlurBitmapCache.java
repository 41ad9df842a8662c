/*
 * Blurs bitmaps in place with RenderScript and keeps bitmaps in a byte-bounded in-memory LRU cache
 * under keys from buildKey. One RenderScript context is created with the shared instance and
 * reused by every blur call. Blurring and caching are independent, so storing a blurred bitmap
 * needs a separate put.
 */
package app.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.LruCache;

public class BlurBitmapCache {

    public RenderScript renderScript;
    public static volatile BlurBitmapCache instance;
    /**
     * The limit is in bytes because sizeOf reports getByteCount. A 200x300 ARGB_8888 bitmap counts
     * 240,000, so about 17 of them fit in the 4 MiB before the least recently used one is evicted.
     */
    public LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public static BlurBitmapCache getInstance(Context context) {
        if (instance == null) {
            synchronized (BlurBitmapCache.class) {
                if (instance == null) {
                    instance = new BlurBitmapCache(context);
                }
            }
        }
        return instance;
    }

    public BlurBitmapCache(Context context) {
        // The application context is kept, so the singleton does not hold on to a caller's
        // Activity.
        renderScript = RenderScript.create(context.getApplicationContext());
    }


    public void put(String key, Bitmap bitmap) {
        memoryCache.put(key, bitmap);
    }


    public boolean blur(Bitmap bitmap, float radius) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Allocation alloc = Allocation.createFromBitmap(renderScript, bitmap);
            Allocation outAlloc = Allocation.createTyped(renderScript, alloc.getType());
            ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            script.setRadius(radius);
            script.setInput(alloc);
            script.forEach(outAlloc);
            // The output is copied back over the input, so the caller's own bitmap becomes
            // blurred; below API 17 it is left untouched and false is returned.
            outAlloc.copyTo(bitmap);
            return true;
        }
        return false;
    }


    public Bitmap get(String key) {
        return memoryCache.get(key);
    }

    /**
     * Width and height are appended with separators. For example, ("cover", 120, 80) gives
     * "cover_120x80".
     */
    public String buildKey(String key, int width, int height) {
        return key + "_" + width + "x" + height;
    }
}
