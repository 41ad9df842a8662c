/*
 * Keeps named listeners in a static map and, on notifyListeners, calls each one with an int source
 * code; registering an existing name replaces that listener.
 */
package app.common;

import java.util.HashMap;

/**
 * 监听类
 */
public class ListenerRegistry {
    public static ListenerRegistry     instance;
    public static HashMap<String, Listener2> listeners = new HashMap<>();

    public interface Listener2 {
        public void onEvent(int from);
    }

    public static ListenerRegistry getInstance() {
        if (instance == null) {
            instance = new ListenerRegistry();
        }
        return instance;
    }

    public void notifyListeners(int from) {
        if (listeners != null && listeners.size() > 0) {
            for (Listener2 listener2 : listeners.values()) {
                listener2.onEvent(from);
            }
        }
    }

    public void register(String name, Listener2 listener2) {
        // The size check runs before the put, so the map holds at most seven entries; once full,
        // every further call is ignored, including a replace under a known name.
        if (listeners.size() > 6) {
            return;
        }
        listeners.put(name, listener2);
    }


}
