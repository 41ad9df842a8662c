/*
 * Builds each statistics record by routing the many public entry points, most of them plain
 * aliases, into one of a few private builders or sendFileEvent, which fill a field map and pass it
 * to record. record lays down the caller's params first, then the builder's fields, then the
 * shared state (current page, launch mode, summed play time) with the track id and timestamp, so a
 * later layer wins on a clashing key. page() is the only place that moves currentPage and
 * previousPage, so a record carries whichever page was viewed last. Appending to the list and
 * trimming it both happen under a lock on that list.
 */
package app.analytics2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dz.lib.utils.ALog;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import app.model.TextQuad;

/**
 * The app's own event log (besides the Sensors events of EventTracker). Every call becomes one
 * record, a map of strings: the kind of event, its fields, the caller's extra params, the page
 * shown when it happened, the track id and the time. Records are logged and the latest
 * {@link #MAX_EVENTS} are kept in {@link #events}, oldest first.
 * <p>
 * The calls come in a few shapes, under many names: a module event (module, zone, adid, params,
 * trackId), a named event (event, params, trackId), a page view (page, params, trackId), and an
 * item event with the item's position in the page (origin, action, channel, column, content,
 * type, time, and for cells set and group ids).
 */
public class StatisticsManager {

    /**
     * Cap on kept records: record trims from the head after each add, so when the 501st record
     * arrives the oldest is removed and the list holds 500 again.
     */
    public static final int MAX_EVENTS = 500;

    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built instance; without
     * it another thread could read the field before construction has finished.
     */
    private static volatile StatisticsManager instance;

    /**
     * Counter appended to every track id, so two ids made in the same millisecond still differ; it
     * starts at 0, and the first id gets 1.
     */
    private static final AtomicLong TRACK_SEQ = new AtomicLong();

    /** The latest records, oldest first. */
    public final LinkedList<HashMap<String, String>> events = new LinkedList<>();

    /**
     * Starts empty, so records made before the first page view carry an empty page field.
     */
    private String currentPage = "";
    /**
     * Takes the old current page each time page() switches to a different page name.
     */
    private String previousPage = "";
    /**
     * Copied as text into every record; 0 until setLaunchMode is called.
     */
    private int launchMode;
    /**
     * Time of the last play tick in milliseconds; 0 means no tick has happened yet, so the first
     * tick adds nothing.
     */
    private long lastPlayTick;
    /**
     * Play time summed over the ticks; record sends it in whole seconds and leaves it out while it
     * is 0.
     */
    private long playMillis;

    public static StatisticsManager getInstance() {
        // The unlocked check skips the lock once the instance exists; the second check inside the
        // lock stops two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (StatisticsManager.class) {
                if (instance == null) {
                    instance = new StatisticsManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the same single instance as getInstance, as do getDefault, getEventTracker and
     * getReporter, so records from all of them share one list and one current page.
     */
    public static StatisticsManager getTracker() {
        return getInstance();
    }

    public static StatisticsManager getDefault() {
        return getInstance();
    }

    public static StatisticsManager getEventTracker() {
        return getInstance();
    }

    public static StatisticsManager getReporter() {
        return getInstance();
    }

    // ---------------------------------------------------------------- track ids

    /**
     * A new id that ties the records of one flow (a recharge, an order) together.
     */
    public static String generateTrackId() {
        // The current time in base 36, an underscore and the next sequence value; 1000 ms after
        // the epoch the first id would be rs_1, since 1000 is 27 times 36 plus 28, the digits r
        // and s.
        return Long.toString(System.currentTimeMillis(), 36) + "_" + TRACK_SEQ.incrementAndGet();
    }

    /**
     * Alias of generateTrackId, as is newTraceId; each call makes a fresh id, so a flow that needs
     * one id across several records must keep the value it got.
     */
    public static String newTrackId() {
        return generateTrackId();
    }

    public static String newTraceId() {
        return generateTrackId();
    }

    /** A new track id, for the flow a presenter starts. */
    public static String getChannelId() {
        // Calls generateTrackId each time and stores nothing, so two calls give two different ids.
        return generateTrackId();
    }

    /** A new track id, for the flow a presenter starts. */
    public static String getDeviceId() {
        // Like getChannelId, a new generateTrackId value per call; a caller that passes it on must
        // keep the returned string.
        return generateTrackId();
    }

    // ---------------------------------------------------------------- state

    /** Simple name of the page whose view was logged last. */
    public String getCurrentPage() {
        // Stays empty until a page view with a non-empty name from an activity, a context or text
        // has been logged.
        return currentPage;
    }

    /** Simple name of the page shown before the current one; an order path starts there. */
    public String getOrderPathPrefix() {
        // Empty until the page has changed twice: views of A then B leave empty here after A,
        // since the initial empty page is copied, and A only after B.
        return previousPage;
    }

    public void setLaunchMode(int mode) {
        // Affects only records made after this call, since each record copies the value at the
        // time it is made.
        launchMode = mode;
    }

    /**
     * Called about once a second while audio plays; adds the time since the last tick (ticks more
     * than 5 s apart start a new stretch) to the play time sent with the records.
     */
    public void recordPlayTick() {
        long now = System.currentTimeMillis();
        // Adds the gap only when an earlier tick exists and is at most 5000 ms old; ticks at 10000
        // and 11000 add 1000, and a next tick at 20000 adds nothing.
        if (lastPlayTick > 0 && now - lastPlayTick <= 5000) {
            playMillis += now - lastPlayTick;
        }
        // Moved on every call, also after a long gap, so the new stretch is measured from this
        // tick; a tick at 21000 after the one at 20000 adds 1000.
        lastPlayTick = now;
    }

    // ---------------------------------------------------------------- record

    private static String str(Object value) {
        // Maps null to an empty string, so a missing value becomes an empty field instead of the
        // text null that String.valueOf gives.
        return value == null ? "" : String.valueOf(value);
    }

    private static String pageName(Object page) {
        // Text is used as given and a Class by its simple name; any other object, such as an
        // activity instance, gives the simple name of its runtime class. The text check comes
        // before the fallback, or a String page would be logged as String.
        if (page == null) {
            return "";
        }
        if (page instanceof CharSequence) {
            return page.toString();
        }
        if (page instanceof Class) {
            return ((Class<?>) page).getSimpleName();
        }
        return page.getClass().getSimpleName();
    }

    private void record(String kind, HashMap<String, String> fields, Map<String, ?> params, String trackId) {
        HashMap<String, String> event = new HashMap<>();
        // Caller params go in first, each value turned to text by str; entries with a null key are
        // dropped.
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (entry.getKey() != null) {
                    event.put(entry.getKey(), str(entry.getValue()));
                }
            }
        }
        // Builder fields are laid over the params, so a param named module or event is replaced by
        // the builder's value.
        event.putAll(fields);
        // The fixed fields come last and override any param or field with the same key; a param
        // named page, for example, is replaced by the current page.
        event.put("kind", kind);
        event.put("page", currentPage);
        event.put("launch_mode", String.valueOf(launchMode));
        // play_time is in whole seconds by integer division, so 2500 ms gives 2, and it is left
        // out until some play time has been summed.
        if (playMillis > 0) {
            event.put("play_time", String.valueOf(playMillis / 1000));
        }
        // A null or empty track id leaves the trackid key out instead of writing an empty one.
        if (!TextUtils.isEmpty(trackId)) {
            event.put("trackid", trackId);
        }
        event.put("ts", String.valueOf(System.currentTimeMillis()));
        // The add and the trim share one lock on the list, so concurrent records cannot
        // interleave, and the list is at most MAX_EVENTS long when the lock is released.
        synchronized (events) {
            events.add(event);
            while (events.size() > MAX_EVENTS) {
                events.removeFirst();
            }
        }
        // Logged after the lock is released, as the record map's text.
        ALog.logTag("StatisticsManager", event.toString());
    }

    // module, zone, adid, params, trackId
    private void module(String kind, String module, String zone, String adid, Map<String, ?> params, String trackId) {
        // A null module, zone or adid becomes an empty field, so module records carry all three
        // keys.
        HashMap<String, String> f = new HashMap<>();
        f.put("module", str(module));
        f.put("zone", str(zone));
        f.put("adid", str(adid));
        record(kind, f, params, trackId);
    }

    // event, params, trackId
    private void named(String kind, String event, Map<String, ?> params, String trackId) {
        // A named record has a single event field besides the params; a null name gives an empty
        // event.
        HashMap<String, String> f = new HashMap<>();
        f.put("event", str(event));
        record(kind, f, params, trackId);
    }

    // page view
    private void page(String kind, Object page, Map<String, ?> params, String trackId) {
        String name = pageName(page);
        // Only an activity, another context or a page name moves the current page; a Class or any
        // other object, such as a fragment, is logged under pv_page but leaves the current page as
        // it was.
        if (page instanceof Activity || page instanceof Context || page instanceof CharSequence) {
            // An empty name or a repeat of the current page changes nothing, so logging the same
            // page again keeps previousPage pointing at the page before it.
            if (!TextUtils.isEmpty(name) && !name.equals(currentPage)) {
                previousPage = currentPage;
                currentPage = name;
            }
        }
        HashMap<String, String> f = new HashMap<>();
        // The event field is pv for every page view, with the viewed name in pv_page even when
        // that name did not become the current page.
        f.put("event", "pv");
        f.put("pv_page", name);
        // The page change happens before record, so this view's own record already carries the new
        // page in its page field.
        record(kind, f, params, trackId);
    }

    // item event with the item's place in the page
    private void item(String kind, String origin, String action, String channelId, String channelName,
                      String channelPos, String columnId, String columnName, String columnPos,
                      String contentId, String contentName, String contentPos, String contentType,
                      String triggerTime, String setId, String groupId, Map<String, ?> params) {
        // Every item field is stored, with null turned into empty, so item records hold all 13
        // keys.
        HashMap<String, String> f = new HashMap<>();
        f.put("origin", str(origin));
        f.put("action", str(action));
        f.put("channel_id", str(channelId));
        f.put("channel_name", str(channelName));
        f.put("channel_pos", str(channelPos));
        f.put("column_id", str(columnId));
        f.put("column_name", str(columnName));
        f.put("column_pos", str(columnPos));
        f.put("content_id", str(contentId));
        f.put("content_name", str(contentName));
        f.put("content_pos", str(contentPos));
        f.put("content_type", str(contentType));
        f.put("trigger_time", str(triggerTime));
        // set_id and group_id are written only when given, so the 13-field entry points, which
        // pass null, leave both keys out; an empty string is still written.
        if (setId != null) {
            f.put("set_id", setId);
        }
        if (groupId != null) {
            f.put("group_id", groupId);
        }
        // Item records are made without a track id.
        record(kind, f, params, null);
    }

    // module, zone, adid, type
    private void typed(String kind, String module, String zone, String adid, String type) {
        // Four fixed fields only; these records take neither extra params nor a track id.
        HashMap<String, String> f = new HashMap<>();
        f.put("module", str(module));
        f.put("zone", str(zone));
        f.put("adid", str(adid));
        f.put("type", str(type));
        record(kind, f, null, null);
    }

    // exposure of a dialog: event, module, type, adid, name, extra, params
    private void dialog(String kind, String event, String module, String type, String adid,
                        String name, String extra, Map<String, ?> params) {
        // Dialog exposure records take the caller's params but no track id.
        HashMap<String, String> f = new HashMap<>();
        f.put("event", str(event));
        f.put("module", str(module));
        f.put("type", str(type));
        f.put("adid", str(adid));
        f.put("name", str(name));
        f.put("extra", str(extra));
        record(kind, f, params, null);
    }

    // ---------------------------------------------------------------- module events

    public void logClick(String module, String zone, String adid, Map<String, ?> params, String trackId) {
        // Module calls are split by kind: logClick, logClickEvent, trackClick and the
        // five-argument reportModuleClick make click records, and the calls from logEvent down to
        // sendMapEvent make event records with the same fields.
        module("click", module, zone, adid, params, trackId);
    }

    public void logClickEvent(String module, String zone, String adid, Map<String, ?> params, String trackId) {
        module("click", module, zone, adid, params, trackId);
    }

    public void trackClick(String module, String zone, String adid, Map<String, ?> params, String trackId) {
        module("click", module, zone, adid, params, trackId);
    }

    public void reportModuleClick(String module, String zone, String adid, Map<String, ?> params, String trackId) {
        module("click", module, zone, adid, params, trackId);
    }

    public void logEvent(String module, String zone, String adid, Map<String, ?> params, String trackId) {
        // Same module fields as the click calls above; only the kind differs, here event.
        module("event", module, zone, adid, params, trackId);
    }

    public void logPageEvent(String module, String zone, String adid, Map<String, ?> params, String trackId) {
        module("event", module, zone, adid, params, trackId);
    }

    public void reportAction(String module, String zone, String adid, Map<String, ?> params, String trackId) {
        module("event", module, zone, adid, params, trackId);
    }

    public void reportEvent(String module, String zone, String adid, Map<String, ?> params, String trackId) {
        module("event", module, zone, adid, params, trackId);
    }

    public void trackAction(String module, String zone, String adid, Map<String, ?> params, String trackId) {
        module("event", module, zone, adid, params, trackId);
    }

    public void trackEvent(String module, String zone, String adid, Map<String, ?> params, String trackId) {
        module("event", module, zone, adid, params, trackId);
    }

    public void recordSimpleEvent(String module, String zone, String adid, Map<String, ?> params, String trackId) {
        module("event", module, zone, adid, params, trackId);
    }

    public void sendMapEvent(String module, String zone, String adid, Map<String, ?> params, String trackId) {
        module("event", module, zone, adid, params, trackId);
    }

    // ---------------------------------------------------------------- named events

    /** A named event; given a page (an activity) instead of a name, a view of that page. */
    public void logEvent(Object event, Map<String, ?> params, String trackId) {
        // Null or text gives a named event, with null becoming an empty event; any other object is
        // taken as a page and logged as a view, which can move the current page. This
        // three-argument form is separate from the five-argument module logEvent and the
        // four-field one.
        if (event == null || event instanceof CharSequence) {
            named("event", event == null ? null : event.toString(), params, trackId);
        } else {
            page("pv", event, params, trackId);
        }
    }

    public void logClickEvent(String event, Map<String, ?> params, String trackId) {
        // Click kind, like the three-argument reportModuleClick below; the other named calls use
        // event, except logShowEvent, reportOrder and reportPayFail.
        named("click", event, params, trackId);
    }

    public void logCustomEvent(String event, Map<String, ?> params, String trackId) {
        named("event", event, params, trackId);
    }

    public void logEventWithMap(String event, Map<String, ?> params, String trackId) {
        named("event", event, params, trackId);
    }

    public void logMapEvent(String event, Map<String, ?> params, String trackId) {
        named("event", event, params, trackId);
    }

    public void logParams(String event, Map<String, ?> params, String trackId) {
        named("event", event, params, trackId);
    }

    public void logScreenEvent(String event, Map<String, ?> params, String trackId) {
        named("event", event, params, trackId);
    }

    public void logShowEvent(String event, Map<String, ?> params, String trackId) {
        // Show kind, with the same event, params and track id fields as the other named calls.
        named("show", event, params, trackId);
    }

    public void report(String event, Map<String, ?> params, String trackId) {
        named("event", event, params, trackId);
    }

    public void reportEvent(String event, Map<String, ?> params, String trackId) {
        named("event", event, params, trackId);
    }

    public void reportEventWithMap(String event, Map<String, ?> params, String trackId) {
        named("event", event, params, trackId);
    }

    public void reportMap(String event, Map<String, ?> params, String trackId) {
        named("event", event, params, trackId);
    }

    public void reportModuleClick(String event, Map<String, ?> params, String trackId) {
        named("click", event, params, trackId);
    }

    public void reportOrder(String event, Map<String, ?> params, String trackId) {
        // Order kind, so order records can be picked out of events by their kind field.
        named("order", event, params, trackId);
    }

    public void reportPayFail(String event, Map<String, ?> params, String trackId) {
        // pay_fail kind, with the same event, params and track id fields as the other named calls.
        named("pay_fail", event, params, trackId);
    }

    public void sendEvent(String event, Map<String, ?> params, String trackId) {
        named("event", event, params, trackId);
    }

    public void sendSimpleEvent(String event, Map<String, ?> params, String trackId) {
        named("event", event, params, trackId);
    }

    public void trackEvent(String event, Map<String, ?> params, String trackId) {
        named("event", event, params, trackId);
    }

    // ---------------------------------------------------------------- page views

    /**
     * A page view; the page (an activity, or a page name) becomes the current page.
     */
    public void logPv(Object page, Map<String, ?> params, String trackId) {
        // Each of the seven page-view calls from logPv to reportReading goes through page with
        // kind pv, so each can change the current and previous page in the same way.
        page("pv", page, params, trackId);
    }

    public void logPageView(Object page, Map<String, ?> params, String trackId) {
        page("pv", page, params, trackId);
    }

    public void trackActivity(Object page, Map<String, ?> params, String trackId) {
        page("pv", page, params, trackId);
    }

    public void trackPageShow(Object page, Map<String, ?> params, String trackId) {
        page("pv", page, params, trackId);
    }

    public void reportPayPage(Object page, Map<String, ?> params, String trackId) {
        page("pv", page, params, trackId);
    }

    public void reportReaderEvent(Object page, Map<String, ?> params, String trackId) {
        page("pv", page, params, trackId);
    }

    public void reportReading(Object page, Map<String, ?> params, String trackId) {
        page("pv", page, params, trackId);
    }

    // ---------------------------------------------------------------- four fields

    public void logAction(String module, String zone, String adid, String type) {
        // Four-field calls: logAction, this four-argument logEvent and reportEvent make event
        // records; reportSwitch alone uses the switch kind.
        typed("event", module, zone, adid, type);
    }

    public void logEvent(String module, String zone, String adid, String type) {
        typed("event", module, zone, adid, type);
    }

    public void reportEvent(String module, String zone, String adid, String type) {
        typed("event", module, zone, adid, type);
    }

    public void reportSwitch(String module, String zone, String adid, String type) {
        // Switch kind, with the same four fields as the calls above.
        typed("switch", module, zone, adid, type);
    }

    // ---------------------------------------------------------------- dialog exposure

    public void logEvent(String event, String module, String type, String adid, String name, String extra,
                         Map<String, ?> params) {
        // Every dialog-exposure call uses the expo kind; logEvent, logExposure, reportDialogShow,
        // addReadExpo and trackExpo differ only in name.
        dialog("expo", event, module, type, adid, name, extra, params);
    }

    public void logExposure(String event, String module, String type, String adid, String name, String extra,
                            Map<String, ?> params) {
        dialog("expo", event, module, type, adid, name, extra, params);
    }

    public void reportDialogShow(String event, String module, String type, String adid, String name, String extra,
                                 Map<String, ?> params) {
        dialog("expo", event, module, type, adid, name, extra, params);
    }

    public void addReadExpo(String event, String module, String type, String adid, String name, String extra,
                            Map<String, ?> params) {
        dialog("expo", event, module, type, adid, name, extra, params);
    }

    public void trackExpo(String event, String module, String type, String adid, String name, String extra,
                          Map<String, ?> params) {
        dialog("expo", event, module, type, adid, name, extra, params);
    }

    // ---------------------------------------------------------------- file event

    /**
     * An event about a book file; the quad holds book id, chapter id, offline size and duration.
     */
    public void sendFileEvent(String event, String pn, String remark, String type, String value, TextQuad quad) {
        // Built here rather than in a private builder, from five fixed fields, each null turned
        // into empty.
        HashMap<String, String> f = new HashMap<>();
        f.put("event", str(event));
        f.put("pn", str(pn));
        f.put("remark", str(remark));
        f.put("type", str(type));
        f.put("value", str(value));
        // The four quad fields are added only when a quad is given, so a null quad leaves bid,
        // cid, offline_size and duration out.
        if (quad != null) {
            f.put("bid", str(quad.first));
            f.put("cid", str(quad.second));
            f.put("offline_size", str(quad.third));
            f.put("duration", str(quad.fourth));
        }
        // Recorded with kind file and no params or track id.
        record("file", f, null, null);
    }

    // ---------------------------------------------------------------- item events (13 fields)

    public void logEvent(String origin, String action, String channelId, String channelName, String channelPos,
                         String columnId, String columnName, String columnPos, String contentId,
                         String contentName, String contentPos, String contentType, String triggerTime) {
        // The base 13-field item call, with no set or group id and no params; the calls below, up
        // to sendDetailEvent, forward to it unchanged, so whatever their names, they all make item
        // records that differ only by the fields passed.
        item("item", origin, action, channelId, channelName, channelPos, columnId, columnName, columnPos,
                contentId, contentName, contentPos, contentType, triggerTime, null, null, null);
    }

    public void logBookAction(String origin, String action, String channelId, String channelName, String channelPos,
                              String columnId, String columnName, String columnPos, String contentId,
                              String contentName, String contentPos, String contentType, String triggerTime) {
        logEvent(origin, action, channelId, channelName, channelPos, columnId, columnName, columnPos,
                contentId, contentName, contentPos, contentType, triggerTime);
    }

    public void logBookEvent(String origin, String action, String channelId, String channelName, String channelPos,
                             String columnId, String columnName, String columnPos, String contentId,
                             String contentName, String contentPos, String contentType, String triggerTime) {
        logEvent(origin, action, channelId, channelName, channelPos, columnId, columnName, columnPos,
                contentId, contentName, contentPos, contentType, triggerTime);
    }

    public void logCategory(String origin, String action, String channelId, String channelName, String channelPos,
                            String columnId, String columnName, String columnPos, String contentId,
                            String contentName, String contentPos, String contentType, String triggerTime) {
        logEvent(origin, action, channelId, channelName, channelPos, columnId, columnName, columnPos,
                contentId, contentName, contentPos, contentType, triggerTime);
    }

    public void logClickEvent(String origin, String action, String channelId, String channelName, String channelPos,
                              String columnId, String columnName, String columnPos, String contentId,
                              String contentName, String contentPos, String contentType, String triggerTime) {
        // This 13-argument logClickEvent makes an item record, while the three-argument
        // logClickEvent makes a click record and the five-argument one a module click.
        logEvent(origin, action, channelId, channelName, channelPos, columnId, columnName, columnPos,
                contentId, contentName, contentPos, contentType, triggerTime);
    }

    public void logItemEvent(String origin, String action, String channelId, String channelName, String channelPos,
                             String columnId, String columnName, String columnPos, String contentId,
                             String contentName, String contentPos, String contentType, String triggerTime) {
        logEvent(origin, action, channelId, channelName, channelPos, columnId, columnName, columnPos,
                contentId, contentName, contentPos, contentType, triggerTime);
    }

    public void logOperation(String origin, String action, String channelId, String channelName, String channelPos,
                             String columnId, String columnName, String columnPos, String contentId,
                             String contentName, String contentPos, String contentType, String triggerTime) {
        logEvent(origin, action, channelId, channelName, channelPos, columnId, columnName, columnPos,
                contentId, contentName, contentPos, contentType, triggerTime);
    }

    public void logPositionEvent(String origin, String action, String channelId, String channelName, String channelPos,
                                 String columnId, String columnName, String columnPos, String contentId,
                                 String contentName, String contentPos, String contentType, String triggerTime) {
        logEvent(origin, action, channelId, channelName, channelPos, columnId, columnName, columnPos,
                contentId, contentName, contentPos, contentType, triggerTime);
    }

    public void logReadEvent(String origin, String action, String channelId, String channelName, String channelPos,
                             String columnId, String columnName, String columnPos, String contentId,
                             String contentName, String contentPos, String contentType, String triggerTime) {
        logEvent(origin, action, channelId, channelName, channelPos, columnId, columnName, columnPos,
                contentId, contentName, contentPos, contentType, triggerTime);
    }

    public void logRecommendClick(String origin, String action, String channelId, String channelName, String channelPos,
                                  String columnId, String columnName, String columnPos, String contentId,
                                  String contentName, String contentPos, String contentType, String triggerTime) {
        logEvent(origin, action, channelId, channelName, channelPos, columnId, columnName, columnPos,
                contentId, contentName, contentPos, contentType, triggerTime);
    }

    public void logRecommendExposure(String origin, String action, String channelId, String channelName, String channelPos,
                                     String columnId, String columnName, String columnPos, String contentId,
                                     String contentName, String contentPos, String contentType, String triggerTime) {
        // Forwards like the rest, so exposures and clicks of recommendations share the item kind;
        // only the passed fields, such as action, can tell them apart.
        logEvent(origin, action, channelId, channelName, channelPos, columnId, columnName, columnPos,
                contentId, contentName, contentPos, contentType, triggerTime);
    }

    public void logSearchResultEvent(String origin, String action, String channelId, String channelName, String channelPos,
                                     String columnId, String columnName, String columnPos, String contentId,
                                     String contentName, String contentPos, String contentType, String triggerTime) {
        logEvent(origin, action, channelId, channelName, channelPos, columnId, columnName, columnPos,
                contentId, contentName, contentPos, contentType, triggerTime);
    }

    public void logTemplateEvent(String origin, String action, String channelId, String channelName, String channelPos,
                                 String columnId, String columnName, String columnPos, String contentId,
                                 String contentName, String contentPos, String contentType, String triggerTime) {
        logEvent(origin, action, channelId, channelName, channelPos, columnId, columnName, columnPos,
                contentId, contentName, contentPos, contentType, triggerTime);
    }

    public void recordEvent(String origin, String action, String channelId, String channelName, String channelPos,
                            String columnId, String columnName, String columnPos, String contentId,
                            String contentName, String contentPos, String contentType, String triggerTime) {
        logEvent(origin, action, channelId, channelName, channelPos, columnId, columnName, columnPos,
                contentId, contentName, contentPos, contentType, triggerTime);
    }

    public void reportBookshelfClick(String origin, String action, String channelId, String channelName, String channelPos,
                                     String columnId, String columnName, String columnPos, String contentId,
                                     String contentName, String contentPos, String contentType, String triggerTime) {
        logEvent(origin, action, channelId, channelName, channelPos, columnId, columnName, columnPos,
                contentId, contentName, contentPos, contentType, triggerTime);
    }

    public void reportClick(String origin, String action, String channelId, String channelName, String channelPos,
                            String columnId, String columnName, String columnPos, String contentId,
                            String contentName, String contentPos, String contentType, String triggerTime) {
        logEvent(origin, action, channelId, channelName, channelPos, columnId, columnName, columnPos,
                contentId, contentName, contentPos, contentType, triggerTime);
    }

    public void reportEvent(String origin, String action, String channelId, String channelName, String channelPos,
                            String columnId, String columnName, String columnPos, String contentId,
                            String contentName, String contentPos, String contentType, String triggerTime) {
        // reportEvent is split by argument count: 13 strings give an item record, four a typed
        // record, five with params a module record and three a named one.
        logEvent(origin, action, channelId, channelName, channelPos, columnId, columnName, columnPos,
                contentId, contentName, contentPos, contentType, triggerTime);
    }

    public void reportInitBook(String origin, String action, String channelId, String channelName, String channelPos,
                               String columnId, String columnName, String columnPos, String contentId,
                               String contentName, String contentPos, String contentType, String triggerTime) {
        logEvent(origin, action, channelId, channelName, channelPos, columnId, columnName, columnPos,
                contentId, contentName, contentPos, contentType, triggerTime);
    }

    public void reportRecommendBook(String origin, String action, String channelId, String channelName, String channelPos,
                                    String columnId, String columnName, String columnPos, String contentId,
                                    String contentName, String contentPos, String contentType, String triggerTime) {
        logEvent(origin, action, channelId, channelName, channelPos, columnId, columnName, columnPos,
                contentId, contentName, contentPos, contentType, triggerTime);
    }

    public void reportShelfNoticeClick(String origin, String action, String channelId, String channelName, String channelPos,
                                       String columnId, String columnName, String columnPos, String contentId,
                                       String contentName, String contentPos, String contentType, String triggerTime) {
        logEvent(origin, action, channelId, channelName, channelPos, columnId, columnName, columnPos,
                contentId, contentName, contentPos, contentType, triggerTime);
    }

    public void reportTempletStat(String origin, String action, String channelId, String channelName, String channelPos,
                                  String columnId, String columnName, String columnPos, String contentId,
                                  String contentName, String contentPos, String contentType, String triggerTime) {
        logEvent(origin, action, channelId, channelName, channelPos, columnId, columnName, columnPos,
                contentId, contentName, contentPos, contentType, triggerTime);
    }

    public void trackClick(String origin, String action, String channelId, String channelName, String channelPos,
                           String columnId, String columnName, String columnPos, String contentId,
                           String contentName, String contentPos, String contentType, String triggerTime) {
        logEvent(origin, action, channelId, channelName, channelPos, columnId, columnName, columnPos,
                contentId, contentName, contentPos, contentType, triggerTime);
    }

    public void trackEvent(String origin, String action, String channelId, String channelName, String channelPos,
                           String columnId, String columnName, String columnPos, String contentId,
                           String contentName, String contentPos, String contentType, String triggerTime) {
        // Same split as reportEvent: 13 strings here, five arguments for a module record and three
        // for a named one.
        logEvent(origin, action, channelId, channelName, channelPos, columnId, columnName, columnPos,
                contentId, contentName, contentPos, contentType, triggerTime);
    }

    public void sendDetailEvent(String origin, String action, String channelId, String channelName, String channelPos,
                                String columnId, String columnName, String columnPos, String contentId,
                                String contentName, String contentPos, String contentType, String triggerTime) {
        logEvent(origin, action, channelId, channelName, channelPos, columnId, columnName, columnPos,
                contentId, contentName, contentPos, contentType, triggerTime);
    }

    /** The 13 item fields and extra params. */
    public void reportRecommend(String origin, String action, String channelId, String channelName, String channelPos,
                                String columnId, String columnName, String columnPos, String contentId,
                                String contentName, String contentPos, String contentType, String triggerTime,
                                Map<String, ?> params) {
        // Same as the 13-field call but with params; they are merged under the item fields, so a
        // param named action is replaced by the action argument.
        item("item", origin, action, channelId, channelName, channelPos, columnId, columnName, columnPos,
                contentId, contentName, contentPos, contentType, triggerTime, null, null, params);
    }

    // ---------------------------------------------------------------- item events of cells (15/16 fields)

    public void logClickEvent(String origin, String action, String channelId, String channelName, String channelPos,
                              String columnId, String columnName, String columnPos, String contentId,
                              String contentName, String contentPos, String contentType, String triggerTime,
                              String setId, String groupId) {
        // Cell calls add set and group ids, a null one left out and any other value, even empty,
        // written; logActivityEvent, logDialogEvent, logExposure, reportCell and
        // reportRechargeClick forward here unchanged.
        item("item", origin, action, channelId, channelName, channelPos, columnId, columnName, columnPos,
                contentId, contentName, contentPos, contentType, triggerTime, setId, groupId, null);
    }

    public void logActivityEvent(String origin, String action, String channelId, String channelName, String channelPos,
                                 String columnId, String columnName, String columnPos, String contentId,
                                 String contentName, String contentPos, String contentType, String triggerTime,
                                 String setId, String groupId) {
        logClickEvent(origin, action, channelId, channelName, channelPos, columnId, columnName, columnPos,
                contentId, contentName, contentPos, contentType, triggerTime, setId, groupId);
    }

    public void logDialogEvent(String origin, String action, String channelId, String channelName, String channelPos,
                               String columnId, String columnName, String columnPos, String contentId,
                               String contentName, String contentPos, String contentType, String triggerTime,
                               String setId, String groupId) {
        logClickEvent(origin, action, channelId, channelName, channelPos, columnId, columnName, columnPos,
                contentId, contentName, contentPos, contentType, triggerTime, setId, groupId);
    }

    public void logExposure(String origin, String action, String channelId, String channelName, String channelPos,
                            String columnId, String columnName, String columnPos, String contentId,
                            String contentName, String contentPos, String contentType, String triggerTime,
                            String setId, String groupId) {
        // This 15-argument logExposure makes an item record, while the seven-argument logExposure
        // makes an expo record.
        logClickEvent(origin, action, channelId, channelName, channelPos, columnId, columnName, columnPos,
                contentId, contentName, contentPos, contentType, triggerTime, setId, groupId);
    }

    public void reportCell(String origin, String action, String channelId, String channelName, String channelPos,
                           String columnId, String columnName, String columnPos, String contentId,
                           String contentName, String contentPos, String contentType, String triggerTime,
                           String setId, String groupId) {
        logClickEvent(origin, action, channelId, channelName, channelPos, columnId, columnName, columnPos,
                contentId, contentName, contentPos, contentType, triggerTime, setId, groupId);
    }

    public void reportRechargeClick(String origin, String action, String channelId, String channelName, String channelPos,
                                    String columnId, String columnName, String columnPos, String contentId,
                                    String contentName, String contentPos, String contentType, String triggerTime,
                                    String setId, String groupId) {
        logClickEvent(origin, action, channelId, channelName, channelPos, columnId, columnName, columnPos,
                contentId, contentName, contentPos, contentType, triggerTime, setId, groupId);
    }

    public void logCellEvent(String origin, String action, String channelId, String channelName, String channelPos,
                             String columnId, String columnName, String columnPos, String contentId,
                             String contentName, String contentPos, String contentType, String triggerTime,
                             String setId, String groupId, Map<String, ?> params) {
        // The fullest item call: the 15 cell fields plus params, merged so the item fields win
        // over any param with the same name.
        item("item", origin, action, channelId, channelName, channelPos, columnId, columnName, columnPos,
                contentId, contentName, contentPos, contentType, triggerTime, setId, groupId, params);
    }
}
