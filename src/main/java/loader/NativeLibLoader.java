package loader;

import android.content.Context;

/**
 * Loads the pay plugin's native security library once; isLoaded tells whether it is loaded. A
 * failed load is tried again on the next init.
 */
public final class NativeLibLoader {

    /** Name of the plugin's native library (lib&lt;name&gt;.so in the app's native folder). */
    public static final String LIBRARY_NAME = "payplugin";

    private static final NativeLibLoader INSTANCE = new NativeLibLoader();

    private volatile boolean loaded;

    public static NativeLibLoader getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (loaded) {
            return;
        }
        try {
            System.loadLibrary(LIBRARY_NAME);
            loaded = true;
        } catch (Throwable e) {
            debug.Log.log("native library not loaded: " + e.getMessage());
            loaded = false;
        }
    }

    public boolean isLoaded() {
        return loaded;
    }
}
