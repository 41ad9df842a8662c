package app.resource.impl;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

import app.resource.ResourceStore;

/**
 * ResourceStore that keeps the key/value pairs read from streams (properties format, UTF-8) in
 * memory. Later streams add to and override what earlier ones gave.
 */
public class AssetResourceCache extends ResourceStore {

    public final Context context;
    public final Properties values = new Properties();

    public AssetResourceCache(Context context) {
        this.context = context;
    }

    @Override
    public void loadStream(InputStream stream) {
        if (stream == null) {
            return;
        }
        try {
            synchronized (values) {
                values.load(new InputStreamReader(stream, "UTF-8"));
            }
        } catch (IOException ignored) {
        } finally {
            StreamCloser.closeQuietly(stream);
        }
    }

    @Override
    public String getString(String key) {
        if (key == null) {
            return null;
        }
        synchronized (values) {
            return values.getProperty(key);
        }
    }
}
