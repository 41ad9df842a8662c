/*
 * Lazily creates one shared instance that owns an AppInfo and looks up config values by key in a
 * static map. getInstance checks the volatile field without locking, and createInstance checks
 * again under the class lock so only one instance is built.
 */
package app.settings;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class ConfigManager {
    public static volatile ConfigManager instance = null;
    /**
     * Static, so every instance shares it; it is unsynchronized and a missing key gives null.
     */
    public static Map<String, ConfigValue> configMap = new HashMap<String, ConfigValue>();
    public AppInfo store = new AppInfo();

    public static ConfigManager getInstance() {
        if (instance == null) {
            createInstance();
        }

        return instance;
    }

    public synchronized static void createInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
    }

    public ConfigValue getConfig(String key) {
        return configMap.get(key);
    }

    public void putConfig(String key, ConfigValue value) {
        configMap.put(key, value);
    }

    /**
     * The HashMap's live key view: later puts show up in it, and removing a key through it removes
     * the entry.
     */
    public Set<String> getConfigKeys() {
        return configMap.keySet();
    }

    public AppInfo getStore() {
        return store;
    }
}
