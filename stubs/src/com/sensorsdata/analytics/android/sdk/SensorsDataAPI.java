// Stand-in for the Sensors Analytics SDK: keeps events, profile, super properties and clicks in
// memory, where a test can read them. Nothing is sent anywhere.
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SensorsDataAPI {

    /** One tracked event: its name, the properties it was given merged over the super properties. */
    public static final class Event {
        public final String name;
        public final JSONObject properties;
        public final String loginId;
        public final long time;

        Event(String name, JSONObject properties, String loginId, long time) {
            this.name = name;
            this.properties = properties;
            this.loginId = loginId;
            this.time = time;
        }

        @Override
        public String toString() {
            return name + " " + properties;
        }
    }

    /** One click handed to SensorsDataAutoTrackHelper. */
    public static final class Click {
        /** "view", "list" or "dialog". */
        public final String kind;
        /** The view's class name, or the dialog's. */
        public final String className;
        /** The view's id, or View.NO_ID; for a dialog, the button that was pressed. */
        public final int viewId;
        /** The view's text when it shows one, else null. */
        public final String text;
        /** The list position for "list", else -1. */
        public final int position;

        Click(String kind, String className, int viewId, String text, int position) {
            this.kind = kind;
            this.className = className;
            this.viewId = viewId;
            this.text = text;
            this.position = position;
        }

        @Override
        public String toString() {
            return kind + " " + className + " #" + viewId + (text != null ? " \"" + text + "\"" : "") + (position >= 0 ? " @" + position : "");
        }
    }

    private static final SensorsDataAPI INSTANCE = new SensorsDataAPI();

    private Context context;
    private SAConfigOptions options;
    private boolean logEnabled;
    private boolean fragmentViewScreen;
    private String loginId;
    private final JSONObject superProperties = new JSONObject();
    private final JSONObject profile = new JSONObject();
    private final List<Event> events = new ArrayList<>();
    private final List<Click> clicks = new ArrayList<>();

    SensorsDataAPI() {
    }

    public static void startWithConfigOptions(Context context, SAConfigOptions options) {
        synchronized (INSTANCE) {
            INSTANCE.context = context != null ? context.getApplicationContext() : null;
            INSTANCE.options = options;
            if (options != null) {
                INSTANCE.logEnabled = options.isLogEnabled();
            }
        }
    }

    public static SensorsDataAPI sharedInstance() {
        return INSTANCE;
    }

    public synchronized void enableLog(boolean enable) {
        logEnabled = enable;
    }

    public synchronized void trackFragmentAppViewScreen() {
        fragmentViewScreen = true;
    }

    public synchronized void login(String loginId) {
        this.loginId = loginId;
    }

    public void track(String eventName, JSONObject properties) {
        record(eventName, properties);
    }

    /**
     * Records the event on every call, while the Sensors SDK tracks an installation only the first
     * time it is asked on a device.
     */
    public void trackInstallation(String eventName, JSONObject properties) {
        record(eventName, properties);
    }

    public synchronized void profileSet(JSONObject properties) {
        merge(profile, properties);
    }

    public synchronized void registerSuperProperties(JSONObject superProperties) {
        merge(this.superProperties, superProperties);
    }

    /**
     * The event's properties are only the super properties with the call's own laid over them. The
     * Sensors SDK also adds its preset properties, such as the OS and library, which this stub
     * never adds.
     */
    private synchronized void record(String eventName, JSONObject properties) {
        JSONObject all = new JSONObject();
        merge(all, superProperties);
        merge(all, properties);
        events.add(new Event(eventName, all, loginId, System.currentTimeMillis()));
    }

    synchronized void recordClick(Click click) {
        clicks.add(click);
    }

    private static void merge(JSONObject into, JSONObject from) {
        if (from == null) {
            return;
        }
        Iterator<String> keys = from.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                into.put(key, from.opt(key));
            } catch (JSONException e) {
                // a key JSON cannot hold is left out
            }
        }
    }

    // ---- read side, for tests ----

    public synchronized List<Event> getEvents() {
        return new ArrayList<>(events);
    }

    public synchronized List<Event> getEvents(String name) {
        List<Event> found = new ArrayList<>();
        for (Event event : events) {
            if (event.name != null && event.name.equals(name)) {
                found.add(event);
            }
        }
        return found;
    }

    public synchronized List<Click> getClicks() {
        return new ArrayList<>(clicks);
    }

    public synchronized JSONObject getSuperProperties() {
        JSONObject copy = new JSONObject();
        merge(copy, superProperties);
        return copy;
    }

    public synchronized JSONObject getProfile() {
        JSONObject copy = new JSONObject();
        merge(copy, profile);
        return copy;
    }

    public synchronized String getLoginId() {
        return loginId;
    }

    public synchronized SAConfigOptions getConfigOptions() {
        return options;
    }

    public synchronized boolean isStarted() {
        return options != null;
    }

    public synchronized boolean isLogEnabled() {
        return logEnabled;
    }

    public synchronized boolean isFragmentViewScreenTracked() {
        return fragmentViewScreen;
    }

    /** Forgets everything kept so far (between tests). */
    public synchronized void clear() {
        events.clear();
        clicks.clear();
        loginId = null;
        options = null;
        context = null;
        logEnabled = false;
        fragmentViewScreen = false;
        Iterator<String> keys = superProperties.keys();
        List<String> names = new ArrayList<>();
        while (keys.hasNext()) {
            names.add(keys.next());
        }
        for (String name : names) {
            superProperties.remove(name);
        }
        names.clear();
        keys = profile.keys();
        while (keys.hasNext()) {
            names.add(keys.next());
        }
        for (String name : names) {
            profile.remove(name);
        }
    }
}
