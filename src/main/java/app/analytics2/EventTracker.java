/*
 * Builds analytics events for a reading app and sends them through the SensorsData SDK. Most track
 * methods fill a JSONObject with fixed keys and pass it to sendEvent, which drops everything until
 * init has set enabled and then hands the event to the SDK's track call. Reading events start from
 * a book's stored readerFrom JSON, which buildReadingProperties and buildBookReaderProperties
 * parse and extend through putChapterFields; only buildReadingProperties falls back to the shared
 * TrackDataHelper.currentTrackData. Item show, item click and cell exposure events are
 * deduplicated through recentEventKeys. registerSuperProperties builds the static superProperties
 * object, and the update methods extend it and register it again.
 */
package app.analytics2;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.dz.lib.utils.ALog;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.dzpay.R;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.HashMap;
import java.util.HashSet;

import ad2.AdManagerImpl;
import app.base.AppState;
import app.common.AppPrefs;
import app.common.BookDataStore;
import app.common.DateUtils;
import app.common.DeviceUtils3;
import app.common.NetworkUtils;
import app.common.StyleConfig;
import app.common.TrackDataHelper;
import app.common.VersionUtils;
import app.util.ChapterCache;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callers reach the event methods through getInstance. enabled, superProperties and
 * itemIdChannelSourceSet are static and so shared by any instance, while recentEventKeys belongs
 * to the instance.
 */
public class EventTracker {
    /**
     * Created lazily by getInstance; no other code in this class assigns it.
     */
    public static EventTracker instance;
    /**
     * Gate checked by sendEvent and by the methods that call the SDK directly. Only init sets it,
     * and nothing here resets it, so once it is true every later event is forwarded.
     */
    public static boolean enabled = false;
    /**
     * Null until registerSuperProperties runs. updateMediaName, updateAcCode, updateItemIdChannel
     * and updateItemNameChannel add keys to this same object and register all of it again, and
     * they do nothing while it is null. A later registerSuperProperties call replaces the field
     * with a fresh object that lacks the keys those methods added.
     */
    public static JSONObject superProperties;
    /**
     * Set to true by updateItemIdChannel, even while superProperties is still null; this class
     * never reads or clears it.
     */
    public static boolean itemIdChannelSourceSet;
    /**
     * Hash keys of the item show, item click and cell exposure events already handled. Nothing
     * here removes entries, so an identical key is sent at most once for the life of this
     * instance, and the set grows with every distinct key.
     */
    public HashSet<Integer> recentEventKeys = new HashSet<>();

    /**
     * Maps null and "" to "" and returns any other string unchanged. JSONObject.put with a null
     * value removes the key, so wrapping a value in this keeps the key present with an empty
     * string. It also keeps null out of the hash keys.
     */
    public static String nonNullString(String s) {
        return TextUtils.isEmpty(s) ? "" : s;
    }

    /**
     * Starts the property set for reading events from the book's stored readerFrom JSON. With an
     * empty bookId, or a missing book or empty readerFrom, it returns
     * TrackDataHelper.currentTrackData itself rather than a copy, so whatever the caller puts into
     * the result is also written into that shared object. A new empty object is returned only when
     * that shared object is null.
     */
    public static JSONObject buildReadingProperties(String bookId, String chapterId) {
        if (TextUtils.isEmpty(bookId)) {
            return TrackDataHelper.currentTrackData == null ? new JSONObject() : TrackDataHelper.currentTrackData;
        }
        // The book is looked up with the application context, so callers need no Context of their
        // own.
        BookInfo bookInfo = BookDataStore.findBookByBookId(AppState.getAppContext(), bookId);
        if (bookInfo != null && !TextUtils.isEmpty(bookInfo.readerFrom)) {
            try {
                ALog.logDebug("获取readerFrom");
                // The object is parsed fresh on each call, so additions made here do not change
                // bookInfo.readerFrom.
                JSONObject json = new JSONObject(bookInfo.readerFrom);
                // Chapter fields are added only when a chapter id is given and its record exists.
                // trackViewBookDetail passes "" and so gets no chapter fields.
                if (!TextUtils.isEmpty(chapterId)) {
                    CatelogInfo catelogInfo = BookDataStore.findCatelogByBookAndId(AppState.getAppContext(), bookId, chapterId);
                    if (catelogInfo != null) {
                        // An ispay of "0" is reported as is_chargeable true, and every other
                        // value, null included, as false. Example: ispay "1" gives false.
                        if ("0".equals(catelogInfo.ispay)) {
                            json.put("is_chargeable", true);
                        } else {
                            json.put("is_chargeable", false);
                        }
                        // putChapterFields queries the same chapter again and adds chapter_id and
                        // chapter_number.
                        putChapterFields(json, bookId, chapterId);
                    }
                }
                // A content_name from readerFrom wins; the book name fills it only when readerFrom
                // has none or an empty one.
                if (TextUtils.isEmpty(json.optString("content_name")) && !TextUtils.isEmpty(bookInfo.bookname)) {
                    json.put("content_name", bookInfo.bookname);
                }
                return json;
            } catch (Exception e) {
                ALog.printStackTrace(e);
                return new JSONObject();
            }
        }
        // Same fallback as the empty-bookId case above.
        if (TrackDataHelper.currentTrackData == null) {
            return new JSONObject();
        } else {
            return TrackDataHelper.currentTrackData;
        }
    }

    /**
     * Adds chapter_id and, when the chapter record is found, chapter_number, replacing any values
     * already under those keys. A null json or an empty catelogId leaves the object untouched. Any
     * exception is swallowed, so callers get no signal when the fields are missing.
     */
    public static void putChapterFields(JSONObject json, String bookId, String catelogId) {
        try {
            if (json == null || TextUtils.isEmpty(catelogId)) {
                return;
            }
            json.put("chapter_id", catelogId);
            CatelogInfo catelogInfo = BookDataStore.findCatelogByBookAndId(AppState.getAppContext(), bookId, catelogId);
            if (catelogInfo != null) {
                // chapter_number is the count from countDistinctCatelogs for the record's bookid
                // and id, turned into text by the "" prefix. Example: a count of 12 is sent as
                // "12".
                json.put("chapter_number", "" + BookDataStore.countDistinctCatelogs(AppState.getAppContext(), catelogInfo.bookid, catelogInfo.id));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Stricter than buildReadingProperties: both ids must be non-empty, chapter fields are always
     * attempted, and every failure path returns a new empty object rather than falling back to
     * TrackDataHelper.currentTrackData. The chargeable-chapter events use it.
     */
    public static JSONObject buildBookReaderProperties(String bookId, String catelogId) {
        if (TextUtils.isEmpty(bookId) || TextUtils.isEmpty(catelogId)) {
            return new JSONObject();
        }
        BookInfo bookInfo = BookDataStore.findBookByBookId(AppState.getAppContext(), bookId);
        if (bookInfo != null) {
            try {
                // An empty or malformed readerFrom makes this constructor throw, and the catch
                // below turns that into an empty result.
                JSONObject json = new JSONObject(bookInfo.readerFrom);
                putChapterFields(json, bookId, catelogId);
                return json;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new JSONObject();
    }

    /**
     * The outer test skips the lock once the instance exists. The inner test, made while holding
     * the class lock, makes a thread that waited for the lock reuse the instance built by the
     * thread before it.
     */
    public static EventTracker getInstance() {
        if (instance == null) {
            synchronized (EventTracker.class) {
                if (instance == null) {
                    instance = new EventTracker();
                }
            }
        }
        return instance;
    }

    /**
     * enabled must be set first. loginUser, registerSuperProperties, updateUserProfile and
     * sendEvent all return early while it is false. The SDK must be started before any
     * sharedInstance call below. Events are flushed once 50 are queued or every 30 000 ms.
     */
    public void init(Context context) {
        enabled = true;
        SAConfigOptions options = new SAConfigOptions("https://analytics.example:8106/sa?project=production");
        options.setFlushBulkSize(50).setFlushInterval(30 * 1000);
        // app start, app end, app click and view screen
        options.setAutoTrackEventType(15);
        options.enableLog(ALog.isDebugMode());
        SensorsDataAPI.startWithConfigOptions(context, options);
        SensorsDataAPI.sharedInstance().enableLog(ALog.isDebugMode());
        SensorsDataAPI.sharedInstance().trackFragmentAppViewScreen();
        // The user id is read from AppPrefs at this point. An empty id skips login, so a user who
        // signs in later needs a separate loginUser call.
        loginUser(AppPrefs.getInstance().getUserId());
        // Creates superProperties before the profile update; the update methods in this class do
        // nothing until it exists.
        registerSuperProperties(context);
        updateUserProfile();
    }

    /**
     * The event carries no fields set here.
     */
    public void trackSplash() {
        sendEvent("splash", new JSONObject());
    }

    /**
     * viewDuration is sent as given, with no unit conversion, unlike the reading duration in
     * trackReadChapterEnd.
     */
    public void trackSplashEnd(String endWay, String adsId, long viewDuration) {
        JSONObject json = new JSONObject();
        try {
            json.put("end_way", endWay);
            json.put("ads_id", adsId);
            json.put("view_duration", viewDuration);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent("splashEnd", json);
    }

    /**
     * The three values go in as given, so a null argument leaves that key out of the event.
     */
    public void trackShelfDialog(String step, String msg, String extra) {
        JSONObject json = new JSONObject();
        try {
            json.put("shelf_dialog_step", step);
            json.put("shelf_dialog_msg", msg);
            json.put("shelf_dialog_extra", extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent("logShelfDialogProcess", json);
    }

    /**
     * Makes the SDK login call only for a non-empty id; an empty or null id makes no SDK call at
     * all.
     */
    public void loginUser(String userId) {
        if (!enabled) {
            return;
        }
        if (!TextUtils.isEmpty(userId)) {
            SensorsDataAPI.sharedInstance().login(userId);
        }
    }

    public void trackSearchClick() {
        sendEvent("searchClick", new JSONObject());
    }

    /**
     * A null keyWord, searchType or associationalWordType drops that key, since none of them is
     * wrapped in nonNullString.
     */
    public void trackSearch(String keyWord, String searchType, String associationalWordType) {
        JSONObject json = new JSONObject();
        try {
            json.put("key_word", keyWord);
            json.put("search_type", searchType);
            json.put("associational_word_type", associationalWordType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent("search", json);
    }

    /**
     * clickNumber is stored as a JSON number while the other five values are strings. contentId
     * and contentName go under item_id and item_name.
     */
    public void trackSearchResult(String keyWord, String clickType, int clickNumber, String contentId, String contentName, String activityName) {
        JSONObject json = new JSONObject();
        try {
            json.put("key_word", keyWord);
            json.put("click_type", clickType);
            json.put("click_number", clickNumber);
            json.put("item_id", contentId);
            json.put("item_name", contentName);
            json.put("activity_name", activityName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent("searchResult", json);
    }

    public void trackNewUserGroupTimeout() {
        sendEvent("newuser_groupinformation_timeout", new JSONObject());
    }

    /**
     * Uses TrackDataHelper.currentTrackData directly when it exists, so the four fields put here
     * are written into that shared object and stay on it for later events that read it. Only when
     * it is null does the method build properties from the book, with no chapter.
     */
    public void trackViewBookDetail(String contentId, String contentName, boolean isFrombookrack, String serialStatus) {
        JSONObject trackData = TrackDataHelper.currentTrackData;
        if (trackData == null) {
            trackData = buildReadingProperties(contentId, "");
        }
        try {
            trackData.put("item_id", contentId);
            trackData.put("item_name", contentName);
            trackData.put("serial_status", serialStatus);
            trackData.put("is_bookshelf", isFrombookrack);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent("viewBookDetail", trackData);
    }

    /**
     * Builds a fresh object, so no readerFrom or shared track data is attached, unlike
     * trackReadNovelQuit.
     */
    public void trackReadNovelEnd(String contentId, String contentName, boolean itemIsFirstRead, boolean isFreeBook) {
        JSONObject json = new JSONObject();
        try {
            json.put("item_id", contentId);
            json.put("item_name", contentName);
            json.put("item_is_first_read", itemIsFirstRead);
            json.put("is_free_book", isFreeBook);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent("readNovelEnd", json);
    }

    public void trackReadNovelQuit(String contentId, String contentName, String catelogId, String catelogName, int contentWordNumber, String serialStatus, boolean itemIsFirstRead,
                                   boolean chapterIsFirstRead, String readBuyWay, int readingProgress, String readTurnPageWay, int fontSize, int readTime, int readChapter, String readerDepth,
                                   String readerAccumulation, int editionReadingProgressRate, boolean isFreeBook) {
        // May return the shared TrackDataHelper.currentTrackData (see buildReadingProperties), in
        // which case the keys below are written into it.
        JSONObject json = buildReadingProperties(contentId, catelogId);
        try {
            json.put("item_id", contentId);
            json.put("item_name", contentName);
            json.put("chapter_name", catelogName);
            json.put("chapter_word_number", contentWordNumber);
            json.put("serial_status", serialStatus);
            json.put("item_is_first_read", itemIsFirstRead);
            json.put("chapter_is_first_read", chapterIsFirstRead);
            json.put("is_first_time_read", AppPrefs.getInstance().isFirstBook());
            json.put("read_chapter_number", readChapter);
            json.put("buy_way", readBuyWay);
            // Written first from readingProgress, then replaced below when
            // editionReadingProgressRate is zero or more.
            json.put("rate_of_progress", readingProgress);
            json.put("page_turning", readTurnPageWay);
            json.put("font_size", fontSize);
            json.put("reading_duration", readTime);
            json.put("chapter_depth", readerDepth);
            json.put("chapter_accumulated", readerAccumulation);
            // A negative editionReadingProgressRate keeps readingProgress. Example:
            // readingProgress 40 with editionReadingProgressRate 55 sends 55; with -1 it sends 40.
            if (editionReadingProgressRate >= 0) {
                json.put("rate_of_progress", editionReadingProgressRate);
            }
            json.put("is_free_book", isFreeBook);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent("readNovelQuit", json);
    }


    /**
     * Returns before building any JSON while tracking is off; sendEvent would drop the event
     * anyway.
     */
    public void trackAppStart(boolean isFirstTime, boolean resumeFromBackground, String screenName, String title, boolean isPush) {
        if (!enabled) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("is_first_time", isFirstTime);
            json.put("resume_from_background", resumeFromBackground);
            json.put("screen_name", screenName);
            json.put("title", title);
            json.put("is_push", isPush);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent("appStart", json);
    }

    public void trackSingleBookPullUp(String process) {
        JSONObject json = new JSONObject();
        try {
            json.put("process", process);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent("singleBookPullUp", json);
    }

    /**
     * The keys do not follow the parameter names: desc goes to bookName, position to action_type
     * and type to action_url.
     */
    public void trackSingleOrderCell(String action, String bookId, String desc, int position, String type) {
        JSONObject json = new JSONObject();
        try {
            json.put("action", action);
            json.put("bookId", bookId);
            json.put("bookName", desc);
            json.put("action_type", position);
            json.put("action_url", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent("singleOrderCell", json);
    }

    /**
     * action and source go under operation_type and operation_module_name.
     */
    public void trackAddBookShelf(String action, String source, String contentId, String contentName, boolean isFreeBook) {
        JSONObject json = new JSONObject();
        try {
            json.put("operation_type", action);
            json.put("operation_module_name", source);
            json.put("item_id", contentId);
            json.put("item_name", contentName);
            json.put("is_free_book", isFreeBook);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent("addBookShelf", json);
    }

    public void trackReddot(String id, String type, String url) {
        JSONObject json = new JSONObject();
        try {
            json.put("reddotb_id", id);
            json.put("type", type);
            json.put("url", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent("reddot", json);
    }

    /**
     * putChapterFields adds chapter_id and chapter_number from catelogId, while chapter_name comes
     * straight from the caller.
     */
    public void trackAddBookmark(String action, String contentId, String contentName, String catelogId, String catelogName) {
        JSONObject json = new JSONObject();
        try {
            json.put("operation_type", action);
            json.put("item_id", contentId);
            json.put("item_name", contentName);
            putChapterFields(json, contentId, catelogId);
            json.put("chapter_name", catelogName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent("addBookmark", json);
    }

    /**
     * Sends itemShow only the first time its key is seen. eventKeyHash builds the key from origin,
     * action and the channel, column and content fields. clickSource, moduleName, moduleId,
     * position, haveTag and isFrombookrack are not part of the key, so a repeat that differs only
     * in those is dropped.
     */
    public void trackItemShow(String clickSource, String moduleName, String moduleId, int position,
                              String contentId, String contentName, boolean haveTag, boolean isFrombookrack,
                              String origin, String action, String channelId, String channelName, String channelPos,
                              String columnId, String columnName, String columnPos, String contentPos,
                              String contentType) {
        int hashKey = eventKeyHash(origin, action, channelId, channelName,
                channelPos, columnId, columnName, columnPos,
                contentId, contentName, contentPos, contentType);
        // The key is recorded before sendEvent runs, so a key seen while enabled is false is never
        // sent later either. The set is shared with the click and exposure methods, and the key
        // does not include the event name.
        if (!(recentEventKeys.size() > 0 && recentEventKeys.contains(hashKey))) {
            recentEventKeys.add(hashKey);
            JSONObject json = new JSONObject();
            try {
                json.put("current_page", clickSource);
                json.put("current_channel", moduleName);
                json.put("current_module_name", moduleId);
                json.put("current_module_sort", position);
                json.put("item_id", contentId);
                json.put("item_name", contentName);
                json.put("is_recommendation", haveTag);
                json.put("is_bookshelf", isFrombookrack);
                json.put("origin", origin);
                json.put("action", action);
                json.put("channel_id", channelId);
                json.put("channel_name", channelName);
                json.put("channel_pos", channelPos);
                json.put("column_id", columnId);
                json.put("column_name", columnName);
                json.put("column_pos", columnPos);
                json.put("content_pos", contentPos);
                json.put("content_type", contentType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendEvent("itemShow", json);
        }
    }

    /**
     * Deduplicates with the same key fields as trackItemShow. The scene fields and the
     * before-content id and name are sent but are not part of the key, so the same item shown
     * under another scene or log id is not sent again.
     */
    public void trackItemShowWithScene(String scene_id, String exp_id, String strategy_id, String retrieve_id, String log_id,
                                       String clickSource, String moduleName, String moduleId, int position,
                                       String beforeContentId, String beforeContentName,
                                       String contentId, String contentName, boolean haveTag, boolean isFrombookrack,
                                       String origin, String action, String channelId, String channelName, String channelPos,
                                       String columnId, String columnName, String columnPos, String contentPos,
                                       String contentType) {
        int hashKey = eventKeyHash(origin, action, channelId, channelName,
                channelPos, columnId, columnName, columnPos,
                contentId, contentName, contentPos, contentType);
        // Shares the set with trackItemShow, so an item already sent by either method is skipped
        // by both.
        if (!(recentEventKeys.size() > 0 && recentEventKeys.contains(hashKey))) {
            recentEventKeys.add(hashKey);
            JSONObject json = new JSONObject();
            try {
                json.put("scene_id", scene_id);
                json.put("exp_id", exp_id);
                json.put("strategy_id", strategy_id);
                json.put("retrieve_id", retrieve_id);
                json.put("log_id", log_id);
                json.put("current_page", clickSource);
                json.put("current_channel", moduleName);
                json.put("current_module_name", moduleId);
                json.put("current_module_sort", position);
                json.put("current_item_id", beforeContentId);
                json.put("current_item_name", beforeContentName);
                json.put("item_id", contentId);
                json.put("item_name", contentName);
                json.put("is_recommendation", haveTag);
                json.put("is_bookshelf", isFrombookrack);
                json.put("origin", origin);
                json.put("action", action);
                json.put("channel_id", channelId);
                json.put("channel_name", channelName);
                json.put("channel_pos", channelPos);
                json.put("column_id", columnId);
                json.put("column_name", columnName);
                json.put("column_pos", columnPos);
                json.put("content_pos", contentPos);
                json.put("content_type", contentType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendEvent("itemShow", json);
        }
    }

    /**
     * Sends itemClick with the fields and key of trackItemShow; see trackItemShow for which fields
     * count toward a repeat.
     */
    public void trackItemClick(String clickSource, String moduleName, String moduleId, int position,
                               String contentId, String contentName, boolean haveTag, boolean isFrombookrack,
                               String origin, String action, String channelId, String channelName, String channelPos,
                               String columnId, String columnName, String columnPos, String contentPos,
                               String contentType) {
        int hashKey = eventKeyHash(origin, action, channelId, channelName,
                channelPos, columnId, columnName, columnPos,
                contentId, contentName, contentPos, contentType);
        // Uses the same recentEventKeys as the show methods. Because action is in the key, a click
        // is kept apart from an earlier show only when the caller passes a different action value.
        if (!(recentEventKeys.size() > 0 && recentEventKeys.contains(hashKey))) {
            recentEventKeys.add(hashKey);
            JSONObject json = new JSONObject();
            try {
                json.put("current_page", clickSource);
                json.put("current_channel", moduleName);
                json.put("current_module_name", moduleId);
                json.put("current_module_sort", position);
                json.put("item_id", contentId);
                json.put("item_name", contentName);
                json.put("is_recommendation", haveTag);
                json.put("is_bookshelf", isFrombookrack);
                json.put("origin", origin);
                json.put("action", action);
                json.put("channel_id", channelId);
                json.put("channel_name", channelName);
                json.put("channel_pos", channelPos);
                json.put("column_id", columnId);
                json.put("column_name", columnName);
                json.put("column_pos", columnPos);
                json.put("content_pos", contentPos);
                json.put("content_type", contentType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendEvent("itemClick", json);
        }
    }

    /**
     * Click counterpart of trackItemShowWithScene, with the same key rule and the same shared set.
     */
    public void trackItemClickWithScene(String scene_id, String exp_id, String strategy_id, String retrieve_id, String log_id,
                                        String clickSource, String moduleName, String moduleId, int position,
                                        String beforeContentId, String beforeContentName,
                                        String contentId, String contentName, boolean haveTag, boolean isFrombookrack,
                                        String origin, String action, String channelId, String channelName, String channelPos,
                                        String columnId, String columnName, String columnPos, String contentPos,
                                        String contentType) {
        int hashKey = eventKeyHash(origin, action, channelId, channelName,
                channelPos, columnId, columnName, columnPos,
                contentId, contentName, contentPos, contentType);
        if (!(recentEventKeys.size() > 0 && recentEventKeys.contains(hashKey))) {
            recentEventKeys.add(hashKey);
            JSONObject json = new JSONObject();
            try {
                json.put("scene_id", scene_id);
                json.put("exp_id", exp_id);
                json.put("strategy_id", strategy_id);
                json.put("retrieve_id", retrieve_id);
                json.put("log_id", log_id);
                json.put("current_page", clickSource);
                json.put("current_channel", moduleName);
                json.put("current_module_name", moduleId);
                json.put("current_module_sort", position);
                json.put("current_item_id", beforeContentId);
                json.put("current_item_name", beforeContentName);
                json.put("item_id", contentId);
                json.put("item_name", contentName);
                json.put("is_recommendation", haveTag);
                json.put("is_bookshelf", isFrombookrack);
                json.put("origin", origin);
                json.put("action", action);
                json.put("channel_id", channelId);
                json.put("channel_name", channelName);
                json.put("channel_pos", channelPos);
                json.put("column_id", columnId);
                json.put("column_name", columnName);
                json.put("column_pos", columnPos);
                json.put("content_pos", contentPos);
                json.put("content_type", contentType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendEvent("itemClick", json);
        }
    }

    /**
     * Not deduplicated, so every call is sent.
     */
    public void trackItemLike(String operationType, String contentId, String contentName) {
        JSONObject json = new JSONObject();
        try {
            json.put("operation_type", operationType);
            json.put("item_id", contentId);
            json.put("item_name", contentName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent("itemLike", json);
    }

    /**
     * clickSource goes under share_type and shareTyep under share_from. putChapterFields runs
     * last, after chapter_name is set.
     */
    public void trackShare(String contentId, String contentName, String catelogId, String catelogName, String clickSource, String shareTyep) {
        JSONObject json = new JSONObject();
        try {
            json.put("item_id", contentId);
            json.put("item_name", contentName);
            json.put("chapter_name", catelogName);
            json.put("share_type", clickSource);
            json.put("share_from", shareTyep);
            putChapterFields(json, contentId, catelogId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent("share", json);
    }


    /**
     * The user id is read from AppPrefs when the event is built rather than passed in.
     */
    public void trackRewardVideoError(String adid, String error) {
        JSONObject json = new JSONObject();
        try {
            json.put("adId", adid);
            json.put("useId", AppPrefs.getInstance().getUserId());
            json.put("message", error);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent("rewardVideoError", json);

    }

    /**
     * loadTime is sent as a number under takeTimeS, with no unit conversion.
     */
    public void trackRewardFeedSuccess(String adId, String adPosition, int loadTime) {
        JSONObject json = new JSONObject();
        try {
            json.put("ad_position", adPosition);
            json.put("ad_id", adId);
            json.put("takeTimeS", loadTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent("loadRewardFeedSuccess", json);
    }

    /**
     * Keys follow the parameter names loosely: content goes to title_content, presentationForm to
     * toast_name and unloackChapter to unlock_chapters. Uses the same event name as
     * trackActToastOperation but a different set of keys.
     */
    public void trackActToastStyle(String operationType, String actType, String actId, String content, String presentationForm, String style, String payway, String reChargeAmount, String unloackChapter) {

        JSONObject json = new JSONObject();
        try {
            json.put("operation_type", operationType);
            json.put("act_type", actType);
            json.put("act_id", actId);
            json.put("title_content", content);
            json.put("toast_name", presentationForm);
            json.put("style", style);
            json.put("payWay", payway);
            json.put("recharge_amount", reChargeAmount);
            json.put("unlock_chapters", unloackChapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent("actToastOperation", json);
    }

    /**
     * number and duration are strings and are sent as text under video_location and
     * video_view_duration.
     */
    public void trackVideoOperation(String operationType, String number, String duration, String contentId, String name) {
        JSONObject json = new JSONObject();
        try {
            json.put("operation_type", operationType);
            json.put("video_location", number);
            json.put("video_view_duration", duration);
            json.put("item_id", contentId);
            json.put("item_name", name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent("videoOperation", json);
    }

    /**
     * Building and sending sit in one try here, so a JSONException from any put skips the whole
     * event instead of sending a partial object, unlike the other reading events.
     */
    public void trackReadChapterBegin(String contentId, String contentName, String catelogId, String catelogName,
                                      int contentWordNumber, String clickSource,
                                      String serialStatus, boolean itemIsFirstRead, boolean chapterIsFirstRead,
                                      String buyWay, String readBuyWay, String readTurnPageWay, int fontSize,
                                      String readerDepth, String readerAccumulation, boolean isFirstChargableChapter,
                                      boolean isFreeBook) {
        try {
            // May be the shared currentTrackData (see buildReadingProperties), so the keys below
            // can stay on it.
            JSONObject json = buildReadingProperties(contentId, catelogId);
            json.put("item_id", contentId);
            json.put("item_name", contentName);
            json.put("action", "2");
            json.put("chapter_name", catelogName);
            json.put("chapter_word_number", contentWordNumber);
            json.put("enter_way", clickSource);
            json.put("serial_status", serialStatus);
            json.put("item_is_first_read", itemIsFirstRead);
            json.put("chapter_is_first_read", chapterIsFirstRead);
            json.put("chapter_depth", readerDepth);
            json.put("chapter_accumulated", readerAccumulation);
            json.put("is_first_time_read", AppPrefs.getInstance().isFirstBook());
            // column_pos comes only from the readerFrom data or shared track data returned above.
            // optString gives "" when it is absent, which falls through to the last branch.
            String columnPos = json.optString("column_pos");
            // Maps column_pos to is_pull and pull_method. Example: "50" gives is_pull true and
            // pull_method "OCPC". "31", "35", "32" and "init_book_precision_des" share one label,
            // "init_book_channale_des" gets another, and anything else gives false and "". The two
            // chargeable-chapter methods repeat the same table, so a change here must be copied
            // there.
            if ("31".equals(columnPos)
                    || "35".equals(columnPos)
                    || "32".equals(columnPos)
                    || "init_book_precision_des".equals(columnPos)) {
                json.put("is_pull", true);
                json.put("pull_method", "剪切板");
            } else if ("50".equals(columnPos)) {
                json.put("is_pull", true);
                json.put("pull_method", "OCPC");
            } else if ("init_book_channale_des".equals(columnPos)) {
                json.put("is_pull", true);
                json.put("pull_method", "渠道内置书");
            } else {
                json.put("is_pull", false);
                json.put("pull_method", "");
            }
            json.put("buy_way", buyWay);
            // readBuyWay is wrapped, so pay_way is "" rather than absent when it is null; buyWay
            // above is not wrapped.
            json.put("pay_way", nonNullString(readBuyWay));
            json.put("page_turning", readTurnPageWay);
            json.put("font_size", fontSize);
            json.put("is_first_chargable_chapter", isFirstChargableChapter);
            json.put("is_free_book", isFreeBook);
            sendEvent("readChapterBegin", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The event name is markingOnOrNote, and the chapter fields are added last.
     */
    public void trackMarkingOrNote(String operationType, String contentId, String contentName, String catelogId, String catelogName, String operationContent) {
        JSONObject json = new JSONObject();
        try {
            json.put("operation_type", operationType);
            json.put("item_id", contentId);
            json.put("item_name", contentName);
            json.put("chapter_name", catelogName);
            json.put("operation_content", operationContent);
            putChapterFields(json, contentId, catelogId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent("markingOnOrNote", json);
    }

    /**
     * number is sent as text under days.
     */
    public void trackNewUserBundle(String operationType, String number) {
        JSONObject json = new JSONObject();
        try {
            json.put("operation_type", operationType);
            json.put("days", number);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent("newUserBundle", json);
    }

    /**
     * Keys do not follow the parameter names: action goes under from, clickSource under type,
     * moduleId under url and dplinkUrl under webid.
     */
    public void trackBottomPullUp(String action, String clickSource, String moduleId, String dplinkUrl) {
        JSONObject json = new JSONObject();
        try {
            json.put("from", action);
            json.put("type", clickSource);
            json.put("url", moduleId);
            json.put("webid", dplinkUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent("bottomPullUp", json);
    }

    /**
     * Background and foreground events carry only the activity name, under className.
     */
    public void trackAppBackground(String activityName) {
        JSONObject json = new JSONObject();
        try {
            json.put("className", activityName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent("onAppBackground", json);
    }

    public void trackAppForeground(String activityName) {
        JSONObject json = new JSONObject();
        try {
            json.put("className", activityName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent("onAppForeground", json);
    }

    public void trackLowMemory() {
        sendEvent("onLowMemory", new JSONObject());
    }

    /**
     * level is sent as text under memoryState.
     */
    public void trackTrimMemory(String level) {
        JSONObject json = new JSONObject();
        try {
            json.put("memoryState", level);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent("onTrimMemory", json);
    }

    /**
     * Every value is wrapped in nonNullString, so all six keys are always present and empty when
     * not given.
     */
    public void trackPushClick(String pushTitle, String pushResourceId, String pushContent, String pushType, String pushUrl, String pushTargetType) {
        JSONObject json = new JSONObject();
        try {
            json.put("push_title", nonNullString(pushTitle));
            json.put("push_resource_id", nonNullString(pushResourceId));
            json.put("push_content", nonNullString(pushContent));
            json.put("push_type", nonNullString(pushType));
            json.put("link_url", nonNullString(pushUrl));
            json.put("push_target_type", nonNullString(pushTargetType));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent("pushClick", json);
    }

    public void trackInBookLoading(boolean isLoadSuccess) {
        JSONObject json = new JSONObject();
        try {
            json.put("is_success", isLoadSuccess);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent("inBookLoading", json);
    }

    /**
     * Same base properties as trackReadChapterBegin, which may be the shared currentTrackData, but
     * a JSONException here still sends whatever was put before it.
     */
    public void trackReadChapterEnd(String contentId, String contentName, String catelogId, String catelogName,
                                    int contentWordNumber, String serialStatus, boolean itemIsFirstRead,
                                    boolean chapterIsFirstRead, String buyWay, String readBuyWay,
                                    String readTurnPageWay, int fontSize, long readingDuration, String readerDepth,
                                    String readerAccumulation, int ttsReqApiTimes, int ttsReqCharSize, boolean isFreeBook) {
        JSONObject json = buildReadingProperties(contentId, catelogId);
        try {
            json.put("item_id", contentId);
            json.put("item_name", contentName);
            json.put("chapter_name", catelogName);
            json.put("chapter_word_number", contentWordNumber);
            json.put("serial_status", serialStatus);
            json.put("item_is_first_read", itemIsFirstRead);
            json.put("chapter_is_first_read", chapterIsFirstRead);
            json.put("is_first_time_read", AppPrefs.getInstance().isFirstBook());
            // Integer division drops the remainder. Example: 2999 becomes 2 and 999 becomes 0.
            json.put("reading_duration", readingDuration / 1000L);
            json.put("buy_way", buyWay);
            json.put("pay_way", readBuyWay);
            json.put("page_turning", readTurnPageWay);
            json.put("chapter_depth", readerDepth);
            json.put("chapter_accumulated", readerAccumulation);
            json.put("font_size", fontSize);
            json.put("tts_req_api_times", ttsReqApiTimes);
            json.put("tts_req_char_size", ttsReqCharSize);
            json.put("is_free_book", isFreeBook);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent("readChapterEnd", json);
    }

    /**
     * isFromAct picks the event name: activityPageView when true, activityH5PageView when false.
     * Both carry the same fields, and isFromAct itself is not sent.
     */
    public void trackActivityPageView(boolean isFromAct, String activitySource, String actType) {
        JSONObject json = new JSONObject();
        try {
            json.put("act_enter_source", activitySource);
            json.put("act_type", actType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (isFromAct) {
            sendEvent("activityPageView", json);
        } else {
            sendEvent("activityH5PageView", json);
        }
    }


    public void trackActivityPageClick(String actType, String taskType, String taskName, String coupous, String exp,
                                       String actionClick, String taskId, int adVideoStep) {
        JSONObject json = new JSONObject();
        try {
            json.put("act_type", actType);
            json.put("task_type", taskType);
            json.put("task_name", taskName);
            json.put("voucher", coupous);
            json.put("exp", exp);
            json.put("button_name", actionClick);
            json.put("task_id", taskId);
            // ad_video_step is added only for a positive step; 0 or a negative value leaves the
            // key out.
            if (adVideoStep > 0) {
                json.put("ad_video_step", adVideoStep);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent("activityPageClick", json);
    }

    /**
     * result is sent as given text under is_success. adVideoStep is a string here and is added
     * only when non-empty.
     */
    public void trackSignInResult(String actType, String taskType, String taskName, String coupous, String exp,
                                  String result, String taskId, String adVideoStep) {
        JSONObject json = new JSONObject();
        try {
            json.put("act_type", actType);
            json.put("task_type", taskType);
            json.put("task_name", taskName);
            json.put("voucher", coupous);
            json.put("exp", exp);
            json.put("is_success", result);
            json.put("task_id", taskId);
            if (!TextUtils.isEmpty(adVideoStep)) {
                json.put("ad_video_step", adVideoStep);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent("signInResult", json);
    }

    /**
     * The send sits inside the try, so any exception while building skips the event. part_id goes
     * under book_id and url under jump_page.
     */
    public void trackShelfOperationBook(String location, String action,
                                        String styleType, String url, String setId, String groupId, String part_id) {
        JSONObject json = new JSONObject();
        try {
            json.put("operation_location", location);
            json.put("action", action);
            json.put("style_type", styleType);
            json.put("jump_page", url);
            json.put("set_id", setId);
            json.put("group_id", groupId);
            json.put("book_id", part_id);
            sendEvent("shelfOperation", json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void trackShelfOperation(String location, String action, String styleType, String style_id, String clickLocation) {
        // A styleType of "0" sends nothing; null and every other value are sent.
        if ("0".equals(styleType)) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("operation_location", location);
            json.put("action", action);
            json.put("style_type", styleType);
            json.put("jump_page", style_id);
            json.put("click_location", clickLocation);
            sendEvent("shelfOperation", json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Not deduplicated, unlike trackCellExposure: every click is sent with a fixed action string
     * and a trigger_time from DateUtils.nowCompact.
     */
    public void trackCellClick(String setId, String groupId, String actId,
                               String origin, String channelId, String channelName, String channelPos,
                               String columnId, String columnName, String columnPos, String contentId,
                               String contentName, String contentPos, String contentType) {
        JSONObject json = new JSONObject();
        try {
            json.put("group_id", nonNullString(groupId));
            json.put("set_id", nonNullString(setId));
            json.put("act_id", nonNullString(actId));
            json.put("action", "点击");
            json.put("origin", origin);
            json.put("channel_id", channelId);
            json.put("channel_name", channelName);
            json.put("channel_pos", channelPos);
            json.put("column_id", columnId);
            json.put("column_name", columnName);
            json.put("column_pos", columnPos);
            json.put("content_id", contentId);
            json.put("content_name", contentName);
            json.put("content_pos", contentPos);
            json.put("content_type", contentType);
            json.put("trigger_time", DateUtils.nowCompact());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent("cellActivity", json);
    }

    public void trackCellActivityClick(String setId, String groupId, String actId) {
        // Writes into the shared TrackDataHelper.currentTrackData when it exists, so the four keys
        // stay on that object afterwards; a new object is used only when it is null.
        JSONObject json = TrackDataHelper.currentTrackData;
        if (json == null) {
            json = new JSONObject();
        }
        try {
            json.put("group_id", nonNullString(groupId));
            json.put("set_id", nonNullString(setId));
            json.put("act_id", nonNullString(actId));
            json.put("action", "点击");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent("cellActivity", json);
    }

    public void trackCellExposure(String setId, String groupId, String actId,
                                  String origin, String channelId, String channelName, String channelPos,
                                  String columnId, String columnName, String columnPos, String contentId,
                                  String contentName, String contentPos, String contentType) {
        // eventKeyHashExtended also covers setId, groupId and actId, and the action part of the
        // key is the same fixed string that is sent as action.
        int hashKey = eventKeyHashExtended(origin, "曝光", channelId, channelName,
                channelPos, columnId, columnName, columnPos,
                contentId, contentName, contentPos, contentType,
                setId, groupId, actId);
        // Shares recentEventKeys with the item events, but keys from the two hash methods are
        // built from differently shaped strings.
        if (!(recentEventKeys.size() > 0 && recentEventKeys.contains(hashKey))) {
            recentEventKeys.add(hashKey);
            JSONObject json = new JSONObject();
            try {
                json.put("group_id", nonNullString(groupId));
                json.put("set_id", nonNullString(setId));
                json.put("act_id", nonNullString(actId));
                json.put("action", "曝光");
                json.put("origin", origin);
                json.put("channel_id", channelId);
                json.put("channel_name", channelName);
                json.put("channel_pos", channelPos);
                json.put("column_id", columnId);
                json.put("column_name", columnName);
                json.put("column_pos", columnPos);
                json.put("content_id", contentId);
                json.put("content_name", contentName);
                json.put("content_pos", contentPos);
                json.put("content_type", contentType);
                json.put("trigger_time", DateUtils.nowCompact());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendEvent("cellActivity", json);
        }
    }


    /**
     * Keys differ from the parameter names: contentId goes under ad_id, describe under
     * activityTitle, type under action and sourceType under type. click_location is set only for a
     * position above zero.
     */
    public void trackSignDialog(String describe, String contentId, String activityId, String type, String sourceType, int position) {
        JSONObject json = new JSONObject();
        try {
            json.put("ad_id", contentId);
            json.put("activityTitle", describe);
            json.put("activity_id", activityId);
            json.put("action", type);
            json.put("type", sourceType);
            if (position > 0) {
                json.put("click_location", position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendEvent("signDialog", json);
    }

    public void trackChargeableChapterExpose(String contentId, String contentName, String catelogId, String catelogName,
                                             String catelogWordCount, String clickSource,
                                             String serialStatus, boolean isFirstReadBook, boolean isFirstReadChapter,
                                             boolean isFirstTimeRead, String buyWay, String payWay, String pageTurnWay,
                                             int fontSize, boolean isVip, int userReadPoint, int userVoucher, int userReadCoupon,
                                             String vipContent, String readPointContent, String lotPayContent, String operationContent) {
        // buildBookReaderProperties gives a fresh object with no currentTrackData fallback. If
        // either id is empty, the event starts empty and column_pos below is "".
        JSONObject json = buildBookReaderProperties(contentId, catelogId);
        try {
            json.put("item_id", contentId);
            json.put("item_name", contentName);
            json.put("chapter_name", catelogName);
            json.put("chapter_word_number", catelogWordCount);
            json.put("enter_way", clickSource);
            json.put("serial_status", serialStatus);
            json.put("item_is_first_read", isFirstReadBook);
            json.put("chapter_is_first_read", isFirstReadChapter);
            json.put("is_first_time_read", isFirstTimeRead);
            // Same column_pos table as trackReadChapterBegin.
            String columnPos = json.optString("column_pos");
            if ("31".equals(columnPos)
                    || "35".equals(columnPos)
                    || "32".equals(columnPos)
                    || "init_book_precision_des".equals(columnPos)) {
                json.put("is_pull", true);
                json.put("pull_method", "剪切板");
            } else if ("50".equals(columnPos)) {
                json.put("is_pull", true);
                json.put("pull_method", "OCPC");
            } else if ("init_book_channale_des".equals(columnPos)) {
                json.put("is_pull", true);
                json.put("pull_method", "渠道内置书");
            } else {
                json.put("is_pull", false);
                json.put("pull_method", "");
            }
            // payWay and the four text fields below go through nonNullString; buyWay and
            // pageTurnWay do not.
            json.put("buy_way", buyWay);
            json.put("pay_way", nonNullString(payWay));
            json.put("page_turning", pageTurnWay);
            json.put("font_size", fontSize);
            json.put("is_vip", isVip);
            json.put("read_points", userReadPoint);
            json.put("left_voucher", userVoucher);
            json.put("left_read_points", userReadCoupon);
            json.put("vip_content", nonNullString(vipContent));
            json.put("button_name", nonNullString(readPointContent));
            json.put("lot_order_content", nonNullString(lotPayContent));
            json.put("operation_content", nonNullString(operationContent));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent("chargeable_chapter_expose", json);
    }

    public void trackChargeableChapterConvert(String contentId, String contentName, String catelogId, String catelogName,
                                              String catelogWordCount, String clickSource,
                                              String serialStatus, boolean isFirstReadBook, boolean isFirstReadChapter,
                                              boolean isFirstTimeRead, String buyWay, String payWay, String pageTurnWay,
                                              int fontSize, boolean isVip, int userReadPoint, int userVoucher, int userReadCoupon,
                                              long viewDuration, boolean isAutoPay, String readPointContent, String vipContent,
                                              String lotPayContent, String operationContent) {
        // Same base as trackChargeableChapterExpose, plus action "2", view_duration and
        // is_auto_purchase.
        JSONObject json = buildBookReaderProperties(contentId, catelogId);
        try {
            json.put("item_id", contentId);
            json.put("item_name", contentName);
            json.put("action", "2");
            json.put("chapter_name", catelogName);
            json.put("chapter_word_number", catelogWordCount);
            json.put("enter_way", clickSource);
            json.put("serial_status", serialStatus);
            json.put("item_is_first_read", isFirstReadBook);
            json.put("chapter_is_first_read", isFirstReadChapter);
            json.put("is_first_time_read", isFirstTimeRead);
            String columnPos = json.optString("column_pos");
            if ("31".equals(columnPos)
                    || "35".equals(columnPos)
                    || "32".equals(columnPos)
                    || "init_book_precision_des".equals(columnPos)) {
                json.put("is_pull", true);
                json.put("pull_method", "剪切板");
            } else if ("50".equals(columnPos)) {
                json.put("is_pull", true);
                json.put("pull_method", "OCPC");
            } else if ("init_book_channale_des".equals(columnPos)) {
                json.put("is_pull", true);
                json.put("pull_method", "渠道内置书");
            } else {
                json.put("is_pull", false);
                json.put("pull_method", "");
            }
            json.put("buy_way", buyWay);
            // Sent as given here, so a null payWay drops pay_way, whereas the expose event sends
            // "".
            json.put("pay_way", payWay);
            json.put("page_turning", pageTurnWay);
            json.put("font_size", fontSize);
            json.put("is_vip", isVip);
            json.put("read_points", userReadPoint);
            json.put("left_voucher", userVoucher);
            json.put("left_read_points", userReadCoupon);
            json.put("view_duration", viewDuration);
            json.put("is_auto_purchase", isAutoPay);
            json.put("button_name", nonNullString(readPointContent));
            json.put("vip_content", nonNullString(vipContent));
            json.put("lot_order_content", nonNullString(lotPayContent));
            json.put("operation_content", nonNullString(operationContent));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent("chargeable_chapter_convert", json);
    }

    /**
     * number and catelogNum go under buy_chapter_number_begin and buy_chapter_name_begin, and
     * clickSource under pay_way.
     */
    public void trackBuyChapter(String contentId, String contentName, String catelogId, String catelogName,
                                String number, String catelogNum, int size, int point, String clickSource,
                                boolean isRecommend) {
        JSONObject json = new JSONObject();
        try {
            json.put("item_id", contentId);
            json.put("item_name", contentName);
            json.put("chapter_name", catelogName);
            json.put("buy_chapter_number_begin", number);
            json.put("buy_chapter_name_begin", catelogNum);
            json.put("buy_chapter_count", size);
            json.put("chapter_package_price", point);
            json.put("pay_way", clickSource);
            json.put("is_recommendation", isRecommend);
            putChapterFields(json, contentId, catelogId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent("buyChapter", json);
    }

    /**
     * The send is inside the try, so any failure while building skips the event.
     */
    public void trackRechargeRemindPush(String action, String id, String type, String title, String content) {
        try {
            JSONObject json = new JSONObject();
            json.put("action", action);
            json.put("push_id", id);
            json.put("push_type", type);
            json.put("push_title", title);
            json.put("push_content", content);
            sendEvent("recharge_remind_frompush", json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Operation events for auto page turning and listening share this shape: caller's chapter
     * name, then chapter fields from putChapterFields.
     */
    public void trackAutoPageChrome(String operationType, String contentId, String contentName, String catelogId, String catelogName) {
        JSONObject json = new JSONObject();
        try {
            json.put("operation_type", operationType);
            json.put("item_id", contentId);
            json.put("item_name", contentName);
            json.put("chapter_name", catelogName);
            putChapterFields(json, contentId, catelogId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent("autoPageChrome", json);
    }

    public void trackListenTheNovel(String operationType, String contentId, String contentName, String catelogId, String catelogName) {
        JSONObject json = new JSONObject();
        try {
            json.put("operation_type", operationType);
            json.put("item_id", contentId);
            json.put("item_name", contentName);
            json.put("chapter_name", catelogName);
            putChapterFields(json, contentId, catelogId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent("listenTheNovel", json);
    }

    /**
     * chapterId and chapterNumber are sent as given, without putChapterFields.
     */
    public void trackAdvertisement(String action, String moduleName, String adPlatform, String adPosition,
                                   String adId, String adPartner, String itemId, String chapterId,
                                   String chapterNumber, String type, String message) {
        JSONObject json = new JSONObject();
        try {
            json.put("action", action);
            json.put("current_module_name", moduleName);
            json.put("ad_position", adPosition);
            json.put("ad_id", adId);
            json.put("ad_partner", adPartner);
            json.put("item_id", itemId);
            json.put("chapter_id", chapterId);
            json.put("chapter_number", chapterNumber);
            json.put("type", type);
            // An empty or null adPlatform falls back to the fixed default string.
            json.put("adPlatform", TextUtils.isEmpty(adPlatform) ? "DZJH" : adPlatform);
            // The message key is present only when a non-empty message is given.
            if (!TextUtils.isEmpty(message)) {
                json.put("message", message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent("advertisement", json);
    }


    /**
     * Returns early while tracking is off, like trackAppStart. t_time is the current time from
     * DateUtils.nowCompact.
     */
    public void trackTransformToFree(String type,
                                     String userGdprFrom) {

        if (!enabled) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("t_time", DateUtils.nowCompact());
            json.put("type", type);
            json.put("from", userGdprFrom);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent("transform_to_free", json);
    }

    public void trackIllegalReaderFrom(String msg, String readerFrom, String[] stackTrace) {
        JSONObject json = new JSONObject();
        try {
            json.put("errorMsg", msg);
            json.put("readerFrom", readerFrom);
            // Each stack line gets its own key, "stack" followed by its index. Example: two
            // elements give stack0 and stack1, and an empty array adds none.
            for (int i = 0; i < stackTrace.length; i++) {
                String s = stackTrace[i];
                json.put("stack" + i, s);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent("illegalReaderFrom", json);
    }

    /**
     * type is sent under action and result as given.
     */
    public void trackLuckActivity(String type, String result) {
        JSONObject json = new JSONObject();
        try {
            json.put("action", type);
            json.put("result", result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent("luckActivity", json);
    }

    /**
     * Keys differ from the parameter names: type goes under couponProcess, actDetail under set_id
     * and goodsCode under group_id.
     */
    public void trackCouponTransform(String type, String activityId, String couponPackId,
                                     String actDetail, String goodsCode) {
        JSONObject json = new JSONObject();
        try {
            json.put("couponProcess", type);
            json.put("act_id", activityId);
            json.put("coupon_id", couponPackId);
            json.put("set_id", actDetail);
            json.put("group_id", goodsCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent("couponTransform", json);
    }

    /**
     * Shares the event name actToastOperation with trackActToastStyle but uses another set of
     * keys, including origin from method and couponBundle from unloackChapter.
     */
    public void trackActToastOperation(String operationType, String actType, String activityId, String activityName,
                                       String toastName, String contentId, String contentName, String method,
                                       String actDetail, String goodsCode, String reChargeAmount, String unloackChapter) {
        JSONObject json = new JSONObject();
        try {
            json.put("origin", method);
            json.put("operation_type", operationType);
            json.put("act_type", actType);
            json.put("act_id", activityId);
            json.put("title_content", activityName);
            json.put("toast_name", toastName);
            json.put("item_id", contentId);
            json.put("item_name", contentName);
            json.put("set_id", actDetail);
            json.put("group_id", goodsCode);
            json.put("rechargeAmount", reChargeAmount);
            json.put("couponBundle", unloackChapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent("actToastOperation", json);
    }

    /**
     * Goes straight to the SDK's trackInstallation instead of sendEvent, so it needs its own
     * enabled check; without that check the SDK would be called before init has started it.
     */
    public void trackInstallation(String downloadChannel) {
        if (!enabled) {
            return;
        }
        try {
            JSONObject properties = new JSONObject();
            properties.put("DownloadChannel", downloadChannel);
            SensorsDataAPI.sharedInstance().trackInstallation("AppInstall", properties);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateMediaName(String name) {
        ALog.logDebug("updateTrack MediaName=" + name);
        // This is a no-op until registerSuperProperties has created superProperties. The whole
        // object is registered again each time, and chid and notifySwitch are refreshed along with
        // the new field.
        if (superProperties == null) {
            return;
        }
        try {
            superProperties.put("media_name", name);
            superProperties.put("chid", nonNullString(DeviceUtils3.getChannelName(AppState.getAppContext())));
            superProperties.put("notifySwitch", "" + DeviceUtils3.getNotificationStatus());
            SensorsDataAPI.sharedInstance().registerSuperProperties(superProperties);
            ALog.logDebug("pub json=" + superProperties.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes only acCode before registering the whole superProperties again.
     * registerSuperProperties reads acCode from AppPrefs, so when superProperties is rebuilt, a
     * value set only here is replaced by the stored one or dropped.
     */
    public void updateAcCode(String acCode) {
        ALog.logDebug("updateAcCode acCode=" + acCode);
        if (superProperties == null) {
            return;
        }
        try {
            superProperties.put("acCode", acCode);
            SensorsDataAPI.sharedInstance().registerSuperProperties(superProperties);
            ALog.logDebug("pub json=" + superProperties.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the device JSON as text and sends nothing itself.
     */
    public String buildDeviceInfoJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("notifySwitch", "" + DeviceUtils3.getNotificationStatus());
            json.put("$os_version", Build.VERSION.RELEASE);
            json.put("$manufacturer", Build.MANUFACTURER);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Sends user profile properties with profileSet. Values are read fresh from AppPrefs, the
     * device and the network on each call, so the method can be called again after any of them
     * changes. Returns while tracking is off.
     */
    public void updateUserProfile() {
        if (!enabled) {
            return;
        }
        Context context = AppState.getAppContext();
        try {
            AppPrefs appPrefs = AppPrefs.getInstance();
            int gender = appPrefs.getPersonReadPref();
            boolean isVip = appPrefs.isSuperVip();
            boolean isSubscribeVip = appPrefs.isVip();
            // is_vip is true when either VIP flag is set, while vip_type gives isSuperVip
            // precedence. Example: both true gives the super-VIP label, only isVip gives "VIP",
            // and neither keeps the default label.
            boolean isUserVip = isSubscribeVip || isVip;
            String vipType = "普通用户";
            if (isVip) {
                vipType = "超级VIP";
            } else if (isSubscribeVip) {
                vipType = "VIP";
            }
            JSONObject json = new JSONObject();
            // A negative reading preference leaves Gender out.
            if (gender >= 0) {
                json.put("Gender", gender);
            }
            json.put("is_vip", isUserVip);
            // user_level, first_channel_id and life_cycle_tag are added only when non-empty, so an
            // empty stored value sets nothing.
            if (!TextUtils.isEmpty(appPrefs.getLevelNoForUser())) {
                json.put("user_level", appPrefs.getLevelNoForUser());
            }
            json.put("account_balance", appPrefs.getRechargeRemainPrice());
            json.put("cash_coupon", appPrefs.getVoucherValue());
            json.put("vip_type", vipType);
            json.put("is_pay_user", appPrefs.isLogProfilePay());
            if (!TextUtils.isEmpty(appPrefs.getFirstChannelId())) {
                json.put("first_channel_id", appPrefs.getFirstChannelId());
            }
            if (!TextUtils.isEmpty(appPrefs.getFirstMediaName())) {
                json.put("life_cycle_tag", appPrefs.getFirstMediaName());
            }
            json.put("c_app_version", VersionUtils.getVersionName(context));
            json.put("c_manufacturer", Build.MANUFACTURER);
            json.put("model_device", Build.MODEL);
            json.put("c_os", "Android");
            json.put("c_os_version", Build.VERSION.RELEASE);
            json.put("c_screen_height", DeviceUtils3.getScreenHeight(context));
            json.put("c_screen_width", DeviceUtils3.getScreenWidth(context));
            // Wi-Fi is sent as 1 or 0 rather than as a boolean.
            json.put("c_wifi", NetworkUtils.isWifiConnected(context) ? 1 : 0);
            json.put("c_carrier", DeviceUtils3.getSimOperatorName(context));
            json.put("c_network_type", NetworkUtils.getNetworkTypeName(context));
            json.put("c_city", appPrefs.getClientCityInfo(""));
            json.put("c_province", appPrefs.getClientProvinceInfo(""));
            String aCode = appPrefs.getAcCode();
            if (!TextUtils.isEmpty(aCode)) {
                json.put("acCode", aCode);
            }
            json.put("install_time", DateUtils.formatTime(StyleConfig.getInstallTimeMillis() * 1000L, "yyyyMMddHHmmss"));
            // from_bid_ad is only set when the id is non-empty, so an old value on the server
            // profile is not overwritten with an empty one.
            if (!TextUtils.isEmpty(AppState.launchBookId)) {
                json.put("from_bid_ad", AppState.launchBookId);
            }
            SensorsDataAPI.sharedInstance().profileSet(json);
            ALog.logDebug("profileSet=" + json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the book id the app was opened with. The notice report and the
     * itemIdChannelSourceSet flag happen before the null check, so they run even when
     * superProperties does not exist yet; the super properties and the AppPrefs writes happen only
     * when it does.
     */
    public void updateItemIdChannel(String contentId) {
        ALog.logDebug("updateTrack PubBid=" + contentId);
        ALog.printStack("updateStack");
        EventTracker2.reportNotice("拉起");

        itemIdChannelSourceSet = true;
        if (superProperties == null) {
            return;
        }
        try {
            superProperties.put("item_id_channel_source", contentId);
            superProperties.put("chid", nonNullString(DeviceUtils3.getChannelName(AppState.getAppContext())));
            // setDirectBookId is saved before the checks below, but setOpenBookId only after
            // registration, so a JSONException in between leaves only the first of the two saved.
            AppPrefs.getInstance().setDirectBookId(contentId);
            superProperties.put("notifySwitch", "" + DeviceUtils3.getNotificationStatus());
            // first_item_id_channel_source keeps the first id ever stored. Example: a first call
            // with "A" stores A and sends it as both values; a later call with "B" sends
            // item_id_channel_source B and first_item_id_channel_source A.
            String oldBookid = AppPrefs.getInstance().getFirstOpenBookId();
            if (TextUtils.isEmpty(oldBookid)) {
                superProperties.put("first_item_id_channel_source", contentId);
                AppPrefs.getInstance().setFirstOpenBookId(contentId);
            } else {
                superProperties.put("first_item_id_channel_source", oldBookid);
            }
            superProperties.put("item_chid", DeviceUtils3.getAccountName());
            SensorsDataAPI.sharedInstance().registerSuperProperties(superProperties);
            AppPrefs.getInstance().setOpenBookId(contentId);
            ALog.logDebug("pub json=" + superProperties.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same first-value rule as updateItemIdChannel, for the book name: the first name
     * stored in AppPrefs stays as first_item_name_channel_source.
     */
    public void updateItemNameChannel(String channelName) {
        ALog.logDebug("updateTrack PubBname=" + channelName);
        if (superProperties == null) {
            return;
        }
        try {
            superProperties.put("item_name_channel_source", channelName);
            String name = AppPrefs.getInstance().getFirstOpenBookName();
            if (TextUtils.isEmpty(name)) {
                superProperties.put("first_item_name_channel_source", channelName);
                AppPrefs.getInstance().setFirstOpenBookName(channelName);
            } else {
                superProperties.put("first_item_name_channel_source", name);
            }
            superProperties.put("chid", nonNullString(DeviceUtils3.getChannelName(AppState.getAppContext())));
            superProperties.put("notifySwitch", "" + DeviceUtils3.getNotificationStatus());
            SensorsDataAPI.sharedInstance().registerSuperProperties(superProperties);
            ALog.logDebug("pub json=" + superProperties.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The ints become strings, so type and awardType are sent as text. The map goes through
     * ChapterCache.mapToJson and is parsed again by sendEventJson.
     */
    public void trackRewardFeedAward(int loadPos, int awardScheme, String loadFrom, String adPlatform) {
        HashMap<String, String> hashmap = new HashMap<>();
        hashmap.put("type", "" + loadPos);
        hashmap.put("awardType", "" + awardScheme);
        hashmap.put("step", loadFrom);
        hashmap.put("adPlatform", adPlatform);
        sendEventJson("event_reward_feed_award", ChapterCache.mapToJson(hashmap));
    }

    public void trackRewardFeedPage(String state, String adPosition) {
        HashMap<String, String> hashmap = new HashMap<>();
        hashmap.put("action", state);
        hashmap.put("status", adPosition);
        sendEventJson("event_reward_feed_page", ChapterCache.mapToJson(hashmap));
    }

    /**
     * Like the other map-based events, a failure while converting or parsing drops the event
     * silently.
     */
    public void trackException(String name, String msg) {
        HashMap<String, String> hashmap = new HashMap<>();
        hashmap.put("exceptionName", name);
        hashmap.put("msg", msg);
        sendEventJson("event_action_exception", ChapterCache.mapToJson(hashmap));
    }

    /**
     * Shared exit for events. All events are dropped while enabled is false. Each event is written
     * to the debug log, and the SDK call is made only for a non-empty event name and a non-null
     * json. Exceptions from the SDK call are printed and not passed on to callers.
     */
    public final void sendEvent(String event, JSONObject json) {
        if (!enabled) {
            return;
        }
        ALog.logDebug("event=" + event + ";json=" + json.toString());
        try {
            if (!(TextUtils.isEmpty(event) || json == null)) {
                SensorsDataAPI.sharedInstance().track(event, json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An event with one text value (sent as "value").
     */
    public void onEvent(String event, String value) {
        // A null value is sent as "", so the value key is always present.
        JSONObject json = new JSONObject();
        try {
            json.put("value", value == null ? "" : value);
        } catch (Exception e) {
            return;
        }
        sendEvent(event, json);
    }

    /**
     * Parses the JSON text and sends it. A parse failure, or any other exception, drops the event
     * without any log.
     */
    public void sendEventJson(String event, String json) {
        try {
            sendEvent(event, new JSONObject(json));
        } catch (Exception e) {
        }
    }

    // Key used to drop repeated show/click events for the same item
    public final int eventKeyHash(String origin, String action, String channelId, String channelName,
                                  String channelPos, String columnId, String columnName, String columnPos,
                                  String contentId, String contentName, String contentPos, String contentType) {
        // Joins the twelve fields after nonNullString, with "-" after each one, so null and ""
        // give the same key. Example: origin "home" with every other field null gives "home"
        // followed by twelve dashes. Only the int hash is kept, so keys are compared by hash
        // alone.
        String result = nonNullString(origin) + "-"
                + nonNullString(action) + "-"
                + nonNullString(channelId) + "-"
                + nonNullString(channelName) + "-"
                + nonNullString(channelPos) + "-"
                + nonNullString(columnId) + "-"
                + nonNullString(columnName) + "-"
                + nonNullString(columnPos) + "-"
                + nonNullString(contentId) + "-"
                + nonNullString(contentName) + "-"
                + nonNullString(contentPos) + "-"
                + nonNullString(contentType) + "-";
        return result.hashCode();
    }

    public final int eventKeyHashExtended(String origin, String action, String channelId, String channelName,
                                          String channelPos, String columnId, String columnName, String columnPos,
                                          String contentId, String contentName, String contentPos, String contentType,
                                          String setId, String groupId, String actId) {
        // Same layout as eventKeyHash, followed by actId, setId and groupId in that order, which
        // is not the parameter order; the last field has no trailing dash.
        String result = nonNullString(origin) + "-"
                + nonNullString(action) + "-"
                + nonNullString(channelId) + "-"
                + nonNullString(channelName) + "-"
                + nonNullString(channelPos) + "-"
                + nonNullString(columnId) + "-"
                + nonNullString(columnName) + "-"
                + nonNullString(columnPos) + "-"
                + nonNullString(contentId) + "-"
                + nonNullString(contentName) + "-"
                + nonNullString(contentPos) + "-"
                + nonNullString(contentType) + "-"
                + nonNullString(actId) + "-"
                + nonNullString(setId) + "-"
                + nonNullString(groupId);
        return result.hashCode();
    }

    /**
     * Builds superProperties from scratch and registers it with the SDK; init calls it after
     * login. Returns while tracking is off.
     */
    public final void registerSuperProperties(Context context) {
        if (!enabled) {
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("platform", "androidApp");
            json.put("APPname", context.getResources().getString(R.string.app_name));
            json.put("APPpackage", context.getPackageName());
            json.put("p", "109");
            json.put("item_type", "novel");
            // media_name starts from AppState.noTabId; updateMediaName replaces it later.
            json.put("media_name", AppState.noTabId);
            json.put("chid", nonNullString(DeviceUtils3.getChannelName(AppState.getAppContext())));
            json.put("current_apk_channel", DeviceUtils3.getNonNullValue());
            json.put("is_install_first_time", AppPrefs.getInstance().isInstallTypeNew());
            json.put("notifySwitch", "" + DeviceUtils3.getNotificationStatus());
            String acCode = AppPrefs.getInstance().getAcCode();
            if (!TextUtils.isEmpty(acCode)) {
                json.put("acCode", acCode);
            }
            // support_ad is "1" or "0" from the ad manager at registration time; the update
            // methods do not refresh it.
            json.put("support_ad", AdManagerImpl.getInstance().isSupportAd() ? "1" : "0");
            ALog.logDebug("pub json=" + json.toString());
            if (superProperties == null) {
                superProperties = new JSONObject();
            }
            // The field now points to the new object, so keys the update methods added since the
            // last call are not carried over.
            superProperties = json;
            // Registered after the field is set, so at this point the SDK and the field hold the
            // same keys.
            SensorsDataAPI.sharedInstance().registerSuperProperties(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
