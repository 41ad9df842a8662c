/*
 * Sends the app's analytics events through static entry points, along two paths. Most methods hand
 * their arguments to the EventTracker singleton, sometimes reordered or with fixed labels added.
 * The others build key, sub_key and content maps for uploadLog, which merges each map with the
 * device and user fields from buildCommonParams and prints the result through ALog. Several
 * reporters first look up the book or chapter in BookDataStore inside a TaskExecutor task, then
 * derive the shelf, read, VIP and price fields before forwarding them. The shared state is
 * sourceTag, channelId and AppPrefs counters keyed by book id; the setters must run before the
 * reporters that read those fields.
 */
package app.analytics2;

import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import ad2.AdManagerImpl;
import app.base.AppState;
import app.common.AppPrefs;
import app.common.BookDataStore;
import app.common.DeviceUtils3;
import app.common.ListUtils;
import app.common.NetworkUtils;
import app.common.VersionUtils;
import app.data.ItemEntry;
import app.data.ItemGroup;
import app.task.TaskExecutor;

import com.dz.lib.utils.ALog;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static and the class holds no instance state. Unqualified EventTracker here is
 * the class of this same package, because nothing with that name is imported.
 */
public class EventTracker2 {

    /**
     * Written only by setSource and read only by reportEventWithSource. Until setSource is first
     * called it is null, and that null goes into the event.
     */
    public static String sourceTag;

    /**
     * Returns a raw HashMap so that uploadLog can add an Integer tag and a nested content map next
     * to the String fields without casts. Each call builds a new map through buildCommonParams, so
     * callers may add keys to it freely.
     */
    public static HashMap getCommonParams() {
        return buildCommonParams();
    }

    /**
     * Each call creates a new map from the current context, preferences and clock. No values are
     * cached between calls.
     */
    public static HashMap<String, Object> buildCommonParams() {
        HashMap<String, Object> params = new HashMap<>();
        // While AppPrefs says the agreement prompt is still needed, no device or user field is
        // collected and the caller gets an empty map. uploadLog still adds key, tag, sub_key and
        // content to that empty map.
        if (AppPrefs.getInstance().needsAgreementPrompt()) {
            return params;
        }
        // These identity fields pass through nonNullText, so a null lookup result is stored as ""
        // rather than null.
        params.put("pkna", nonNullText(DeviceUtils3.getPackageNameSafe(AppState.getAppContext())));
        params.put("vn", nonNullText(VersionUtils.getVersionName(AppState.getAppContext())));
        params.put("chid", nonNullText(DeviceUtils3.getChannelName(AppState.getAppContext())));
        params.put("uid", nonNullText(AppPrefs.initWithContext(AppState.getAppContext()).getUserId()));
        params.put("os_type", "android");
        params.put("imei", nonNullText(DeviceUtils3.getEncodedImei(AppState.getAppContext())));
        params.put("imsi", nonNullText(DeviceUtils3.getEncodedImsi(AppState.getAppContext())));
        params.put("oaid", nonNullText(DeviceUtils3.getOaidCached()));
        params.put("utdid", nonNullText(DeviceUtils3.getAppChannelPref(AppState.getAppContext())));
        // The timestamp is a Long taken when the map is built. Because uploadLog builds the map
        // inside its task, this is the time the task ran, not the time the event happened.
        params.put("ts", System.currentTimeMillis());
        // The version name is read a second time here, separately from the vn field above, to
        // derive the compact code.
        String versionName = nonNullText(VersionUtils.getVersionName(AppState.getAppContext()));
        // Dots are removed from the version name: "3.2.1" becomes "321" and "10.0" becomes "100".
        // When the name is empty (or was null, which nonNullText turned into ""), the code is "0".
        params.put("vc", !TextUtils.isEmpty(versionName) ? versionName.replace(".", "") : "0");
        params.put("p", "109");
        // android_id, brand and model are stored as the lookups return them, without the
        // nonNullText guard used for the fields above.
        params.put("android_id", DeviceUtils3.getAndroidId(AppState.getAppContext()));
        params.put("brand", DeviceUtils3.getBrand());
        params.put("model", DeviceUtils3.getModel());
        // Concatenating with "" turns the SDK value into its text form, for example 30 becomes
        // "30".
        params.put("os", "" + DeviceUtils3.getSdkVersion());
        // time_zone and the key spelled lanuage are always sent as empty strings. The key name is
        // kept exactly as it stands.
        params.put("time_zone", "");
        params.put("lanuage", "");
        params.put("network", nonNullText(NetworkUtils.getNetworkType(AppState.getAppContext())));
        params.put("mbid", AppPrefs.getInstance().getTfBid());
        params.put("mchid", AppPrefs.getInstance().getMchid());
        // Province and city are read with "" as the value passed to the preference getters.
        params.put("prov", AppPrefs.getInstance().getClientProvinceInfo(""));
        params.put("city", AppPrefs.getInstance().getClientCityInfo(""));
        return params;
    }

    /**
     * TextUtils.isEmpty treats null and "" the same way, so only null is actually changed. The
     * result is never null.
     */
    public static String nonNullText(String text) {
        return TextUtils.isEmpty(text) ? "" : text;
    }

    /**
     * A plain alias of nonNullText, used by sendEvent.
     */
    public static String nonNullValue(String text) {
        return nonNullText(text);
    }

    /**
     * Records EventTracker's search-click event. It takes no arguments and sends nothing else.
     */
    public static void resetSession() {
        EventTracker.getInstance().trackSearchClick();
    }

    /**
     * The caller's trigger time fills the single slot of the pull-up event. onBookWake calls the
     * same method with the fixed value "1".
     */
    public static void reportNotice(String param_trigger_time) {
        EventTracker.getInstance().trackSingleBookPullUp(param_trigger_time);
    }

    /**
     * The book id, shelf flag and content position are passed through in the order received.
     */
    public static void reportBookStatus(String param_trigger_time, String param_book_id,
                                        boolean param_is_bshelf, String param_content_pos) {
        EventTracker.getInstance().trackViewBookDetail(param_trigger_time, param_book_id, param_is_bshelf, param_content_pos);
    }

    public static void reportAction(String param_constant,
                                    String param_page_type,
                                    String param_award,
                                    String param_amount,
                                    String param_trigger_time) {
        EventTracker.getInstance().trackCouponTransform(param_constant, param_page_type, param_award, param_amount, param_trigger_time);
    }

    /**
     * The page-view flag is always true here. The trigger time and page type fill the second and
     * third slots.
     */
    public static void reportEventOnly(String param_trigger_time, String param_page_type) {
        EventTracker.getInstance().trackActivityPageView(true, param_trigger_time, param_page_type);
    }

    public static void reportEventWithSource(boolean param_is_bshelf_show, String param_trigger_time) {
        // Uses the same three slots as reportEventOnly. The caller's flag comes first, then
        // sourceTag in the slot where reportEventOnly puts the trigger time, then the trigger time
        // in the page-type slot.
        EventTracker.getInstance().trackActivityPageView(param_is_bshelf_show, sourceTag, param_trigger_time);
    }

    public static void setSource(String source) {
        // Replaces the shared tag used by every later reportEventWithSource call until it is set
        // again. A null argument is stored as null.
        sourceTag = source;
    }

    /**
     * An activity pop-up (H5 dialog) operation: exposure or click, with the page's ids and the two
     * track values; recharge amount and unlocked chapters are left empty.
     */
    public static void trackEvent(String operationType, String actType, String activityId, String activityName,
                                  String toastName, String contentId, String contentName, String method,
                                  String actDetail, String goodsCode) {
        // The last two slots get empty strings here. reportRechargeSuccess fills those same slots
        // with its value and page title, and the other toast helpers below pass null in them
        // instead.
        EventTracker.getInstance().trackActToastOperation(operationType, actType, activityId, activityName,
                toastName, contentId, contentName, method, actDetail, goodsCode, "", "");
    }

    /** trackEvent without the two track values. */
    public static void trackBasicEvent(String operationType, String actType, String activityId, String activityName,
                                       String toastName, String contentId, String contentName, String method) {
        // actDetail and goodsCode go in as empty strings, so the last four slots of the toast
        // event are all empty.
        trackEvent(operationType, actType, activityId, activityName, toastName, contentId, contentName, method, "", "");
    }

    public static void reportBookMeta(String param_trigger_time, String param_page_type) {
        // The trigger time and page type are passed through unchanged.
        EventTracker.getInstance().trackLuckActivity(param_trigger_time, param_page_type);
    }

    public static void reportPopupEvent(String param_trigger_time,
                                        String param_constant,
                                        String param_action,
                                        String param_page_type,
                                        String param_amount,
                                        int param_devtype) {
        // The only integer argument, the device type, stays in the last slot.
        EventTracker.getInstance().trackSignDialog(param_trigger_time, param_constant, param_action, param_page_type, param_amount, param_devtype);
    }

    public static void reportNavEvent(String param_trigger_time,
                                      String param_channel_id,
                                      String param_column_id,
                                      String param_award,
                                      String param_amount,
                                      String param_channel_name,
                                      String param_column_name,
                                      String param_content_pos) {
        // All eight values are passed through in the order received.
        EventTracker.getInstance().trackSignInResult(param_trigger_time, param_channel_id, param_column_id,
                param_award, param_amount, param_channel_name, param_column_name, param_content_pos);
    }

    public static void reportFeatureEvent(String param_trigger_time,
                                          String param_constant,
                                          String param_action) {
        EventTracker.getInstance().trackItemLike(param_trigger_time, param_constant, param_action);
    }

    public static void reportReadProgress(String param_page_type, String param_devtype) {
        EventTracker.getInstance().trackNewUserBundle(param_page_type, param_devtype);
    }

    public static void reportChannelEvent(String param_trigger_time,
                                          String param_page_type,
                                          String param_award,
                                          String param_amount,
                                          String param_channel_name,
                                          String param_column_name,
                                          String param_content_pos,
                                          int param_devtype) {
        EventTracker.getInstance().trackActivityPageClick(param_trigger_time, param_page_type, param_award,
                param_amount, param_channel_name, param_column_name, param_content_pos, param_devtype);
    }

    /**
     * The grid events use two keys, "pl" here and "dz" below, each with a click and a show subKey.
     * Only reportDzClick carries a zone; the other three pass an empty zone.
     */
    public static void reportPlClick(String bid, String cid, String award, String amount, String price, String pageType) {
        sendGridEvent("pl", "dgy_click", bid, cid, award, amount, price, pageType, "");
    }

    public static void reportPlShow(String bid, String cid, String award, String amount, String price, String pageType) {
        sendGridEvent("pl", "dgy_show", bid, cid, award, amount, price, pageType, "");
    }

    public static void reportDzClick(String bid, String cid, String award, String amount, String price, String pageType,
                                     String zone) {
        sendGridEvent("dz", "dgy_click", bid, cid, award, amount, price, pageType, zone);
    }

    public static void reportDzShow(String bid, String cid, String award, String amount, String price, String pageType) {
        sendGridEvent("dz", "dgy_show", bid, cid, award, amount, price, pageType, "");
    }

    /**
     * Runs inside a TaskExecutor task, so the book lookup and the counter update happen when the
     * task runs. The per-book counter stored under "order_first_show" + bid is shared by click and
     * show. Only shows increment it. A click only reads it.
     */
    public static void sendGridEvent(final String key, final String subKey, final String bid, final String cid,
                                     final String award, final String amount, final String price, final String pageType,
                                     final String zone) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The map is empty when bid or cid is empty or the book is unknown. The puts below
                // still add their fields to it.
                HashMap params = getBookParams(bid, cid);
                boolean isClick = "dgy_click".equals(subKey);
                String first = "1";
                if (isClick) {
                    // A click reports "2" only when the counter is above 1. After one show the
                    // counter is 1, so the click still reports "1". After a second show it is 2,
                    // so clicks report "2". Before any show it is 0 and the click reports "1".
                    params.put("first_show", AppPrefs.getInstance().getInt("order_first_show" + bid, 0) > 1 ? "2" : first);
                } else {
                    // count how often the order view was shown for this book
                    int showCount = AppPrefs.getInstance().getInt("order_first_show" + bid, 0);
                    // The old count is saved plus one before the event is built. The first show
                    // reads 0, stores 1 and reports "1". Every later show reads a non-zero count
                    // and reports "2".
                    AppPrefs.getInstance().putInt("order_first_show" + bid, showCount + 1);
                    params.put("first_show", showCount != 0 ? "2" : first);
                }
                // These five values go in as given, with no nonNullText guard, so a null argument
                // stays null in the content map.
                params.put("award", award);
                params.put("amount", amount);
                params.put("zone", zone);
                params.put("price", price);
                params.put("page_type", pageType);
                // sendLog goes on to uploadLog, which queues a second task to merge in the common
                // fields.
                sendLog(key, subKey, params);
            }
        });
    }

    public static void saveBookPosition(String param_trigger_time,
                                        String param_trid,
                                        String param_ct,
                                        String param_ispay,
                                        int param_free_spend,
                                        String param_is_author,
                                        boolean param_is_bookstore,
                                        boolean param_is_bshelf,
                                        String param_csid,
                                        int param_sui,
                                        String param_drawPos,
                                        int param_drawNum,
                                        int param_percent,
                                        int param_exittype,
                                        String param_exitpages,
                                        String param_classid,
                                        int param_read_count,
                                        boolean param_versionWorkSource) {
        // The reading-exit event gets all eighteen arguments in the order received.
        EventTracker.getInstance().trackReadNovelQuit(param_trigger_time, param_trid, param_ct, param_ispay,
                param_free_spend, param_is_author, param_is_bookstore, param_is_bshelf, param_csid,
                param_sui, param_drawPos, param_drawNum, param_percent, param_exittype, param_exitpages,
                param_classid, param_read_count, param_versionWorkSource);
        // The quit flag is set in AppPrefs only after the event has been handed to EventTracker,
        // so the flag never comes before the event.
        AppPrefs.getInstance().setLogQuit(true);
    }

    public static void reportReadRecord(String param_trigger_time,
                                        String param_trid,
                                        String param_ct,
                                        String param_ispay,
                                        int param_free_spend,
                                        String param_is_author,
                                        boolean param_is_bookstore,
                                        boolean param_is_bshelf,
                                        String param_csid,
                                        String param_classid,
                                        String param_drawPos,
                                        int param_percent,
                                        long param_duration,
                                        String param_exitpages,
                                        String param_pbook,
                                        int param_read_count,
                                        int param_exittype,
                                        boolean param_versionWorkSource) {
        // Unlike saveBookPosition, this sets no AppPrefs flag afterwards.
        EventTracker.getInstance().trackReadChapterEnd(param_trigger_time, param_trid, param_ct, param_ispay,
                param_free_spend, param_is_author, param_is_bookstore, param_is_bshelf, param_csid, param_classid,
                param_drawPos, param_percent, param_duration, param_exitpages, param_pbook, param_read_count,
                param_exittype, param_versionWorkSource);
    }

    public static void reportSwitchState(String param_module, String param_action, boolean param_is_open,
                                         boolean param_is_auto) {
        // The module, action and the two booleans are passed through unchanged.
        EventTracker.getInstance().trackReadNovelEnd(param_module, param_action, param_is_open, param_is_auto);
    }

    public static void syncCatalog() {
        // Records EventTracker's low-memory event. It takes no arguments.
        EventTracker.getInstance().trackLowMemory();
    }

    public static void reportDailyStat() {
        // Records EventTracker's splash event. It takes no arguments.
        EventTracker.getInstance().trackSplash();
    }

    public static void reportPageEnter(String param_trigger_time) {
        EventTracker.getInstance().trackAppForeground(param_trigger_time);
    }

    public static void reportAppLaunch() {
        // Sends the same EventTracker event as logNewUserTimeout.
        EventTracker.getInstance().trackNewUserGroupTimeout();
    }

    public static void reportTtsBook(final String param_bid, final String param_cid) {
        // The book params are built inside the task, so the book and chapter rows are read when
        // the task runs.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                sendLog("tts_book", "book", getBookParams(param_bid, param_cid));
            }
        });
    }

    public static void reportStartSession(String param_trigger_time, String param_devtype) {
        // The fixed first argument marks the start. reportEndEvent sends the same event with the
        // end label, and reportTypedEvent puts its content position in that same slot.
        EventTracker.getInstance().trackShelfDialog("开始", param_trigger_time, param_devtype);
    }

    public static void reportEndEvent(String param_trigger_time, String param_devtype) {
        EventTracker.getInstance().trackShelfDialog("结束", param_trigger_time, param_devtype);
    }

    /**
     * The shelf, read and price fields are derived from the local book and chapter rows inside a
     * task, then the chargeable-chapter conversion event is sent. reportChapterShow differs only
     * in how it treats openFrom. Both pass the trigger time and batch flag that
     * reportChapterExpose does not take.
     */
    public static void reportChapterClick(final String bookId,
                                          final String recommName,
                                          final String catelogId,
                                          final String channelId,
                                          final String columnId,
                                          final String contentName,
                                          final int isChecked,
                                          final String contentType,
                                          final String contentPrice,
                                          final int contentPos,
                                          final int pageType,
                                          final long triggerTime,
                                          final boolean recommBatch,
                                          final String recommId,
                                          final String channelName,
                                          final String columnName,
                                          final String devtype) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Both rows are looked up by ids captured when the method was called. Either row
                // may be missing, and each has its own defaults below.
                CatelogInfo catelogInfo = BookDataStore.findCatelogByCatelogId(AppState.getAppContext(), bookId, catelogId);
                BookInfo book = BookDataStore.findBookByBookId(AppState.getAppContext(), bookId);
                String payWay;
                String openFrom;
                boolean isRead;
                // Without a catalog row, openFrom and payWay become "" and the chapter counts as
                // unread.
                if (catelogInfo != null) {
                    openFrom = !TextUtils.isEmpty(catelogInfo.openFrom) ? catelogInfo.openFrom : "";
                    // Only the exact text "1" counts as read. A null, "0" or any other value is
                    // false.
                    isRead = "1".equals(catelogInfo.isread);
                    payWay = catelogInfo.payWay;
                } else {
                    openFrom = "";
                    payWay = "";
                    isRead = false;
                }
                String bookStatus;
                boolean hasRead;
                // hasRead is true only when the book's hasRead field is exactly 2. A missing book
                // gives an empty status and false.
                if (book != null) {
                    bookStatus = book.getBookStatus();
                    hasRead = book.hasRead == 2;
                } else {
                    bookStatus = "";
                    hasRead = false;
                }
                boolean isVip = AppPrefs.getInstance().isVip();
                boolean isSuperVip = AppPrefs.getInstance().isSuperVip();
                // Either kind of VIP sets the single VIP flag that the event takes.
                boolean anyVip = isVip || isSuperVip;
                int content_price;
                // A numeric price such as "12" becomes 12. null, "" or "12.5" make parseInt throw,
                // which is caught and printed, and the price falls back to 0.
                try {
                    content_price = Integer.parseInt(contentPrice);
                } catch (Exception e) {
                    e.printStackTrace();
                    content_price = 0;
                }
                // Concatenating with "" turns the catalog id into a String, so a null id arrives
                // as the text "null". isFirstBook is read from AppPrefs at this point, inside the
                // task.
                EventTracker.getInstance().trackChargeableChapterConvert(bookId, recommName, "" + catelogId, channelId,
                        columnId, openFrom, bookStatus, hasRead, isRead, AppPrefs.getInstance().isFirstBook(), contentType,
                        payWay, contentName, isChecked, anyVip, content_price, contentPos, pageType, triggerTime,
                        recommBatch, recommId, channelName, columnName, devtype);
            }
        });
    }

    /**
     * Same as reportChapterClick, except that a non-empty openFrom argument takes priority over
     * the catalog row.
     */
    public static void reportChapterShow(final String bookId,
                                         final String recommName,
                                         final String catelogId,
                                         final String channelId,
                                         final String columnId,
                                         final String contentName,
                                         final int isChecked,
                                         final String contentType,
                                         final String contentPrice,
                                         final int contentPos,
                                         final int pageType,
                                         final long triggerTime,
                                         final boolean recommBatch,
                                         final String recommId,
                                         final String channelName,
                                         final String columnName,
                                         final String devtype,
                                         final String openFrom) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                CatelogInfo catelogInfo = BookDataStore.findCatelogByCatelogId(AppState.getAppContext(), bookId, catelogId);
                BookInfo book = BookDataStore.findBookByBookId(AppState.getAppContext(), bookId);
                String payWay;
                String catelogOpenFrom;
                boolean isRead;
                // When the caller supplies openFrom, it is sent in the payWay slot. The catalog
                // row's openFrom and read flag are ignored and replaced by "" and false. For
                // example, openFrom "push" with a catalog row present still reports payWay "push".
                if (!TextUtils.isEmpty(openFrom)) {
                    payWay = openFrom;
                    catelogOpenFrom = "";
                    isRead = false;
                } else if (catelogInfo != null) {
                    catelogOpenFrom = !TextUtils.isEmpty(catelogInfo.openFrom) ? catelogInfo.openFrom : "";
                    isRead = "1".equals(catelogInfo.isread);
                    payWay = catelogInfo.payWay;
                } else {
                    catelogOpenFrom = "";
                    payWay = "";
                    isRead = false;
                }
                String bookStatus;
                boolean hasRead;
                if (book != null) {
                    bookStatus = book.getBookStatus();
                    hasRead = book.hasRead == 2;
                } else {
                    bookStatus = "";
                    hasRead = false;
                }
                boolean isVip = AppPrefs.getInstance().isVip();
                boolean isSuperVip = AppPrefs.getInstance().isSuperVip();
                boolean anyVip = isVip || isSuperVip;
                int content_price;
                try {
                    // A non-numeric price becomes 0 after the printed exception, the same as in
                    // the click variant.
                    content_price = Integer.parseInt(contentPrice);
                } catch (Exception e) {
                    e.printStackTrace();
                    content_price = 0;
                }
                // catelogOpenFrom fills the event's openFrom slot, so it is "" whenever the
                // caller's openFrom was used.
                EventTracker.getInstance().trackChargeableChapterConvert(bookId, recommName, "" + catelogId, channelId,
                        columnId, catelogOpenFrom, bookStatus, hasRead, isRead, AppPrefs.getInstance().isFirstBook(),
                        contentType, payWay, contentName, isChecked, anyVip, content_price, contentPos, pageType,
                        triggerTime, recommBatch, recommId, channelName, columnName, devtype);
            }
        });
    }

    /**
     * Sends the chargeable-chapter exposure event, using the same lookups and defaults as
     * reportChapterClick. It has no trigger time or batch flag.
     */
    public static void reportChapterExpose(final String bookId,
                                           final String recommName,
                                           final String catelogId,
                                           final String channelId,
                                           final String columnId,
                                           final String contentName,
                                           final int isChecked,
                                           final String contentType,
                                           final String contentPrice,
                                           final int contentPos,
                                           final int pageType,
                                           final String recommId,
                                           final String channelName,
                                           final String columnName,
                                           final String devtype) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                CatelogInfo catelogInfo = BookDataStore.findCatelogByCatelogId(AppState.getAppContext(), bookId, catelogId);
                BookInfo book = BookDataStore.findBookByBookId(AppState.getAppContext(), bookId);
                String payWay;
                String openFrom;
                boolean isRead;
                if (catelogInfo != null) {
                    openFrom = !TextUtils.isEmpty(catelogInfo.openFrom) ? catelogInfo.openFrom : "";
                    isRead = "1".equals(catelogInfo.isread);
                    payWay = catelogInfo.payWay;
                } else {
                    openFrom = "";
                    payWay = "";
                    isRead = false;
                }
                String bookStatus;
                boolean hasRead;
                if (book != null) {
                    bookStatus = book.getBookStatus();
                    hasRead = book.hasRead == 2;
                } else {
                    bookStatus = "";
                    hasRead = false;
                }
                boolean isVip = AppPrefs.getInstance().isVip();
                boolean isSuperVip = AppPrefs.getInstance().isSuperVip();
                boolean anyVip = isVip || isSuperVip;
                int content_price;
                try {
                    content_price = Integer.parseInt(contentPrice);
                } catch (Exception e) {
                    e.printStackTrace();
                    content_price = 0;
                }
                // The field order is the same as the conversion call, minus triggerTime and
                // recommBatch.
                EventTracker.getInstance().trackChargeableChapterExpose(bookId, recommName, "" + catelogId, channelId,
                        columnId, openFrom, bookStatus, hasRead, isRead, AppPrefs.getInstance().isFirstBook(), contentType,
                        payWay, contentName, isChecked, anyVip, content_price, contentPos, pageType, recommId,
                        channelName, columnName, devtype);
            }
        });
    }

    public static void syncBookInfo() {
        // Calls EventTracker's init with the application context and nothing else.
        EventTracker.getInstance().init(AppState.getAppContext());
    }

    /**
     * Whether reward videos can play, as the requests report it: as is_support_ad_video in
     * ApiRequester's common params.
     */
    public static String getVideoProjectCode() {
        // Three possible results. When the ad at position 19 is available the result is "".
        // Otherwise it is "0" if ads are supported and "-1" if not. Both checks go to
        // AdManagerImpl on every call.
        return AdManagerImpl.getInstance().isAdAvailableByPosition(19) ? "" : (AdManagerImpl.getInstance().isSupportAd() ? "0" : "-1");
    }

    /** A single book was pulled up by a wake-up link (type 1 of pull_up_singlebook). */
    public static void onBookWake() {
        // Passes the fixed type "1" into the same pull-up event that reportNotice fills with a
        // trigger time.
        EventTracker.getInstance().trackSingleBookPullUp("1");
    }

    public static void reportSimple(String param_recomm_id) {
        // The recomm id argument is the only value passed to loginUser.
        EventTracker.getInstance().loginUser(param_recomm_id);
    }

    public static void reportDeviceEvent(String param_recomm_id) {
        EventTracker.getInstance().trackAppBackground(param_recomm_id);
    }

    public static void reportSlotEvent(String trigger_time, String action, String content_pos, String content_id, String channel_id, String channel_pos) {
        // The six strings are passed through in the order received.
        EventTracker.getInstance().trackShare(trigger_time, action, content_pos, content_id, channel_id, channel_pos);
    }

    public static void reportDetail(String param_trigger_time, String param_canal_cid, String param_canal_bid) {
        // The channel id is moved ahead of the trigger time to match the order of
        // trackCellActivityClick.
        EventTracker.getInstance().trackCellActivityClick(param_canal_cid, param_trigger_time, param_canal_bid);
    }

    public static void reportOrder(String param_trigger_time,
                                   String param_cid,
                                   String param_bid,
                                   String param_page_type,
                                   String param_catelog_id,
                                   String param_catelog_count,
                                   String param_award,
                                   String param_amount,
                                   String param_check_box,
                                   String param_month_card_account,
                                   String param_vip_account,
                                   String param_csid,
                                   String param_content_pos,
                                   String param_alipay) {
        // The cid is moved to the first slot, ahead of the trigger time. All other arguments keep
        // their order.
        EventTracker.getInstance().trackCellClick(param_cid, param_trigger_time, param_bid, param_page_type, param_catelog_id,
                param_catelog_count, param_award, param_amount, param_check_box, param_month_card_account, param_vip_account,
                param_csid, param_content_pos, param_alipay);
    }

    public static void reportPayment(String param_trigger_time,
                                     String param_cid,
                                     String param_bid,
                                     String param_page_type,
                                     String param_catelog_id,
                                     String param_award,
                                     String param_catelog_count,
                                     String param_amount,
                                     String param_channel_id,
                                     String param_channel_name,
                                     String param_column_id,
                                     String param_column_name,
                                     String param_content_pos,
                                     String param_alipay) {
        // Unlike reportOrder, the trigger time stays first here and every argument keeps its
        // order.
        EventTracker.getInstance().trackCellExposure(param_trigger_time, param_cid, param_bid, param_page_type, param_catelog_id,
                param_award, param_catelog_count, param_amount, param_channel_id, param_channel_name,
                param_column_id, param_column_name, param_content_pos, param_alipay);
    }

    public static void reportSwitch(String param_trigger_time,
                                    String param_book_id,
                                    String param_is_bshelf,
                                    String param_action_type) {
        // The four strings are passed through unchanged.
        EventTracker.getInstance().trackBottomPullUp(param_trigger_time, param_book_id, param_is_bshelf, param_action_type);
    }

    public static void reportStat(String param_action, String param_content_pos) {
        // The action and content position are the only values sent.
        EventTracker.getInstance().trackTransformToFree(param_action, param_content_pos);
    }

    public static void reportBookClickEvent(String origin, String action, String channelId, String channelName,
                                            String channelPos, String columnId, String columnName, String columnPos,
                                            String contentId, String contentName, String contentPos, String contentType,
                                            String triggerTime) {
        // The click and show helpers below differ only in sendEvent's key ("click" or "show") and
        // subKey ("book", "active" or "native"). Only the "book" subKey adds the shelf flag.
        sendEvent("click", "book", origin, action, channelId, channelName, channelPos, columnId, columnName, columnPos,
                contentId, contentName, contentPos, contentType, triggerTime);
    }

    public static void reportBookShow(String origin, String action, String channelId, String channelName,
                                      String channelPos, String columnId, String columnName, String columnPos,
                                      String contentId, String contentName, String contentPos, String contentType,
                                      String triggerTime) {
        sendEvent("show", "book", origin, action, channelId, channelName, channelPos, columnId, columnName, columnPos,
                contentId, contentName, contentPos, contentType, triggerTime);
    }

    public static void reportActiveClick(String origin, String action, String channelId, String channelName,
                                         String channelPos, String columnId, String columnName, String columnPos,
                                         String contentId, String contentName, String contentPos, String contentType,
                                         String triggerTime) {
        sendEvent("click", "active", origin, action, channelId, channelName, channelPos, columnId, columnName, columnPos,
                contentId, contentName, contentPos, contentType, triggerTime);
    }

    public static void reportActiveShow(String origin, String action, String channelId, String channelName,
                                        String channelPos, String columnId, String columnName, String columnPos,
                                        String contentId, String contentName, String contentPos, String contentType,
                                        String triggerTime) {
        sendEvent("show", "active", origin, action, channelId, channelName, channelPos, columnId, columnName, columnPos,
                contentId, contentName, contentPos, contentType, triggerTime);
    }

    public static void reportClickNative(String origin, String action, String channelId, String channelName,
                                         String channelPos, String columnId, String columnName, String columnPos,
                                         String contentId, String contentName, String contentPos, String contentType,
                                         String triggerTime) {
        sendEvent("click", "native", origin, action, channelId, channelName, channelPos, columnId, columnName, columnPos,
                contentId, contentName, contentPos, contentType, triggerTime);
    }

    public static void reportShowNative(String origin, String action, String channelId, String channelName,
                                        String channelPos, String columnId, String columnName, String columnPos,
                                        String contentId, String contentName, String contentPos, String contentType,
                                        String triggerTime) {
        sendEvent("show", "native", origin, action, channelId, channelName, channelPos, columnId, columnName, columnPos,
                contentId, contentName, contentPos, contentType, triggerTime);
    }

    /**
     * The thirteen fields are copied into a String map inside a task, with every null turned into
     * "". The map is then sent under the given key and subKey.
     */
    public static void sendEvent(final String key, final String subKey, final String origin, final String action,
                                 final String channelId, final String channelName, final String channelPos,
                                 final String columnId, final String columnName, final String columnPos,
                                 final String contentId, final String contentName, final String contentPos,
                                 final String contentType, final String triggerTime) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> params = new HashMap<>();
                params.put("origin", nonNullValue(origin));
                params.put("action", nonNullValue(action));
                params.put("channel_id", nonNullValue(channelId));
                params.put("channel_name", nonNullValue(channelName));
                params.put("channel_pos", nonNullValue(channelPos));
                params.put("column_id", nonNullValue(columnId));
                params.put("column_name", nonNullValue(columnName));
                params.put("column_pos", nonNullValue(columnPos));
                params.put("content_id", nonNullValue(contentId));
                params.put("content_name", nonNullValue(contentName));
                params.put("content_pos", nonNullValue(contentPos));
                params.put("content_type", nonNullValue(contentType));
                params.put("trigger_time", nonNullValue(triggerTime));
                // The shelf flag is added only for book events. It is "1" when the content id
                // names a book in BookDataStore that isAddedBook reports as added. It is "2"
                // otherwise, including an empty id or an unknown book.
                if ("book".equals(subKey)) {
                    boolean isShelf = false;
                    if (!TextUtils.isEmpty(contentId)) {
                        BookInfo bookInfo = BookDataStore.findBookByBookId(AppState.getAppContext(), contentId);
                        if (bookInfo != null && bookInfo.isAddedBook()) {
                            isShelf = true;
                        }
                    }
                    params.put("is_bshelf", isShelf ? "1" : "2");
                }
                // sendLog goes on to uploadLog, which queues a second task to merge in the common
                // fields.
                sendLog(key, subKey, params);
            }
        });
    }

    public static void trackInBookLoading(boolean isShelf) {
        // Passes only the shelf flag.
        EventTracker.getInstance().trackInBookLoading(isShelf);
    }

    public static void reportCustom(final String bid, final String cid, final String title) {
        // The book id, chapter id and title are passed through unchanged.
        EventTracker.getInstance().trackSearch(bid, cid, title);
    }

    public static void reportStatus(final String bid, final String cid,
                                    int status, final String title, final String recommtypeId, final String vipflag) {
        // The integer status stays in the third slot. The strings keep their order.
        EventTracker.getInstance().trackSearchResult(bid, cid, status, title, recommtypeId, vipflag);
    }

    public static void reportExit() {
        // Unlike the other uploadLog callers, the exit report checks the agreement state itself
        // and sends nothing while the prompt is still needed.
        if (AppPrefs.getInstance().needsAgreementPrompt()) {
            return;
        }
        // The content is null, so the log entry carries a null content value next to key, tag and
        // sub_key.
        uploadLog("exit", "exit", null);
    }

    public static void flushQueue() {
        // Records EventTracker's user-profile update. It takes no arguments.
        EventTracker.getInstance().updateUserProfile();
    }

    public static void reportRechargeSuccess(String bid, String cid, String zoneid, String awardType, String amount, String value, String pageTitle) {
        // The arguments line up by position with trackEvent's slots. bid goes into operationType,
        // cid into actType, zoneid into activityId, awardType into activityName and amount into
        // toastName. The method slot gets a fixed label. value and pageTitle fill the last two
        // slots that trackEvent leaves empty.
        EventTracker.getInstance().trackActToastOperation(bid, cid, zoneid, awardType, amount, null, null, "充值成功弹窗", null, null, value, pageTitle);
    }

    public static void reportExpose(String param_book_id, String param_action, String param_content_name, String param_content_id) {
        // The fixed first argument is the exposure label. reportClickEvent sends the same event
        // with the click label.
        EventTracker.getInstance().trackRechargeRemindPush("曝光", param_book_id, param_action, param_content_name, param_content_id);
    }

    public static void reportClickEvent(String param_book_id, String param_action, String param_content_name, String param_content_id) {
        EventTracker.getInstance().trackRechargeRemindPush("点击", param_book_id, param_action, param_content_name, param_content_id);
    }

    public static void reportShelfContinueClick(String param_book_id) {
        // The shelf-bottom position, the click label and the continue-reading name are fixed. The
        // three slots in between are empty and the book id comes last. reportShelfContinueExpose
        // differs only in the second label.
        EventTracker.getInstance().trackShelfOperationBook("书架底部", "点击", "继续阅读", "", "", "", param_book_id);
    }

    public static void reportShelfContinueExpose(String param_book_id) {
        EventTracker.getInstance().trackShelfOperationBook("书架底部", "曝光", "继续阅读", "", "", "", param_book_id);
    }

    public static void reportShelfTopClick(String param_content_name, String param_content_id, String param_content_pos) {
        // The shelf-top click carries a name, id and position. The exposure variant below sends
        // the name only, with empty id and position.
        EventTracker.getInstance().trackShelfOperation("书架顶部", "点击", param_content_name, param_content_id, param_content_pos);
    }

    public static void reportShelfTopExpose(String param_content_name) {
        EventTracker.getInstance().trackShelfOperation("书架顶部", "曝光", param_content_name, "", "");
    }

    /**
     * Sends the scene click event. isSummary and isFree are recomputed from the caller's flag
     * before they are passed on.
     */
    public static void reportAdEvent(String param_book_id,
                                     String param_book_status,
                                     String param_content_pos,
                                     String param_recom_pos,
                                     String param_recomm_id,
                                     String param_action,
                                     String param_constant,
                                     String param_trigger_time,
                                     int param_index,
                                     String param_cid,
                                     String param_bid,
                                     String param_csid,
                                     String param_catelog_id,
                                     boolean isSummary,
                                     String param_mod,
                                     String param_bft,
                                     String param_adType,
                                     String param_adId,
                                     String param_audition_length,
                                     String param_audition_start,
                                     String param_nodes,
                                     String param_content_text_type,
                                     String param_pay_type,
                                     String param_level) {
        boolean isFree;
        // A false flag is sent as isSummary true with isFree true. A true flag is sent as
        // isSummary true with isFree false. So the event always gets isSummary true, and isFree is
        // the opposite of the caller's flag.
        if (!isSummary) {
            isSummary = true;
            isFree = true;
        } else {
            isFree = false;
        }
        EventTracker.getInstance().trackItemClickWithScene(param_book_id, param_book_status, param_content_pos,
                param_recom_pos, param_recomm_id, param_action, param_constant, param_trigger_time,
                param_index, param_cid, param_bid, param_csid, param_catelog_id,
                isSummary, isFree, param_mod, param_bft, param_adType, param_adId,
                param_audition_length, param_audition_start, param_nodes, param_content_text_type, param_pay_type, param_level);
    }

    /**
     * Uses the same flag handling as reportAdEvent, but sends the scene show event.
     */
    public static void reportAdPayEvent(String param_book_id,
                                        String param_book_status,
                                        String param_content_pos,
                                        String param_recom_pos,
                                        String param_recomm_id,
                                        String param_action,
                                        String param_constant,
                                        String param_trigger_time,
                                        int param_index,
                                        String param_cid,
                                        String param_bid,
                                        String param_csid,
                                        String param_catelog_id,
                                        boolean isSummary,
                                        String param_mod,
                                        String param_bft,
                                        String param_adType,
                                        String param_adId,
                                        String param_audition_length,
                                        String param_audition_start,
                                        String nodes,
                                        String param_content_text_type,
                                        String param_pay_type,
                                        String param_level) {
        boolean isFree;
        // false becomes (true, true) and true becomes (true, false), exactly as in reportAdEvent.
        if (!isSummary) {
            isSummary = true;
            isFree = true;
        } else {
            isFree = false;
        }
        EventTracker.getInstance().trackItemShowWithScene(param_book_id, param_book_status, param_content_pos,
                param_recom_pos, param_recomm_id, param_action, param_constant, param_trigger_time,
                param_index, param_cid, param_bid, param_csid, param_catelog_id,
                isSummary, isFree, param_mod, param_bft, param_adType, param_adId,
                param_audition_length, param_audition_start, nodes, param_content_text_type, param_pay_type, param_level);
    }

    /**
     * The map is built on the caller's thread. uploadLog then queues the merge with the common
     * fields. The six values are stored as given, with no nonNullText guard.
     */
    public static void sendAdLog(String key, String sub_key, String bid, String cid, String ad_type, String adid, String ad_chid, String pid) {
        HashMap<String, String> param = new HashMap<>();
        param.put("bid", bid);
        param.put("cid", cid);
        param.put("ad_type", ad_type);
        param.put("adid", adid);
        param.put("ad_chid", ad_chid);
        param.put("pid", pid);
        uploadLog(key, sub_key, param);
    }

    public static void reportAdLoad(String bid, String cid, String ad_type, String adid, String ad_chid, String pid) {
        // Load, click, finish and show all share the "ad" key and differ only in sub_key.
        sendAdLog("ad", "load", bid, cid, ad_type, adid, ad_chid, pid);
    }

    public static void reportAdClick(String bid, String cid, String ad_type, String adid, String ad_chid, String pid) {
        sendAdLog("ad", "click", bid, cid, ad_type, adid, ad_chid, pid);
    }

    public static void reportAdFinish(String bid, String cid, String ad_type, String adid, String ad_chid, String pid) {
        sendAdLog("ad", "finish", bid, cid, ad_type, adid, ad_chid, pid);
    }

    public static void reportAdShow(String bid, String cid, String ad_type, String adid, String ad_chid, String pid) {
        sendAdLog("ad", "show", bid, cid, ad_type, adid, ad_chid, pid);
    }

    public static void reportAdPosition(String adid, long start) {
        // An empty or null ad id sends nothing. The position comes from AdManagerImpl's mapping
        // for that id.
        if (!TextUtils.isEmpty(adid)) {
            String position = AdManagerImpl.getInstance().getAdPositionByAdId(adid);
            // The long start is narrowed to int by a cast, so values beyond the int range keep
            // only their low 32 bits.
            EventTracker.getInstance().trackRewardFeedSuccess(adid, position, (int) start);
        }
    }

    /**
     * Looks up the ad in the free-ad config and reports it as load ("0"), show ("1"), click ("2") or finish ("4").
     */
    @Deprecated
    public static void reportAdByConfig(String xx, String type, String adid, String ad_chid, String bid, String cid) {
        try {
            ItemGroup itemGroup = new ItemGroup();
            // The free-ad config text from AppPrefs is parsed as a JSON object. Malformed or
            // missing text throws, and the catch at the end ends the method with nothing sent.
            itemGroup.fromJson(new JSONObject(AppPrefs.getInstance().getFreeAdConfig()));
            List<ItemEntry> adItemEntry = itemGroup.items;
            String adPid = "";
            String ad_tag = "";
            String rank = "";
            if (!ListUtils.isEmpty(adItemEntry)) {
                // An entry matches when its title equals the ad id. The loop does not stop at a
                // match, so if several entries share the id, the last one supplies the pid, rank
                // and tag.
                for (ItemEntry itemEntry : adItemEntry) {
                    if (!TextUtils.isEmpty(itemEntry.title)) {
                        if (itemEntry.title.equals(adid)) {
                            adPid = itemEntry.url;
                            rank = itemEntry.rank + "";
                            // For example, rank 7 gives the banner tag and rank 11 the
                            // reward-video tag. A rank outside the listed cases leaves the tag "",
                            // but its number is still sent as rank text.
                            switch (itemEntry.rank) {
                                case 1:
                                    ad_tag = "开屏";
                                    break;
                                case 2:
                                case 3:
                                case 11:
                                    ad_tag = "激励视频";
                                    break;
                                case 4:
                                case 5:
                                case 6:
                                case 8:
                                case 10:
                                case 12:
                                case 13:
                                    ad_tag = "信息流";
                                    break;
                                case 7:
                                case 9:
                                    ad_tag = "banner";
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
            }
            // Only "0", "1", "2" and "4" send an event. Any other text sends nothing. A null type
            // makes the String switch throw a NullPointerException, which the catch below prints.
            // When no entry matched, the event still goes out with an empty tag, pid and rank.
            switch (type) {
                case "0":
                    reportAdLoad(bid, cid, ad_tag, adid, adPid, rank);
                    break;
                case "1":
                    reportAdShow(bid, cid, ad_tag, adid, adPid, rank);
                    break;
                case "2":
                    reportAdClick(bid, cid, ad_tag, adid, adPid, rank);
                    break;
                case "4":
                    reportAdFinish(bid, cid, ad_tag, adid, adPid, rank);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses one of the book, native or active helpers from contentType and action. Action "1"
     * selects show and "2" selects click; any other action sends nothing. For book content, a
     * second item event is also sent.
     */
    public static void reportAdDispatch(String origin, String action, String channelId, String channelName,
                                        String channelPos, String columnId, String columnName, String columnPos,
                                        String contentId, String contentName, String contentPos, String contentType,
                                        String triggerTime) {
        // While the agreement prompt is still needed, nothing is sent for any content type.
        if (AppPrefs.getInstance().needsAgreementPrompt()) {
            return;
        }
        // Content types "3", "5" and "14" count as books. For example, contentType "5" with action
        // "2" sends a book click and an item click.
        boolean isBookContent = "3".equals(contentType) || "5".equals(contentType) || "14".equals(contentType);
        if (isBookContent) {
            if ("1".equals(action)) {
                reportBookShow(origin, action, channelId, channelName, channelPos, columnId, columnName, columnPos,
                        contentId, contentName, contentPos, contentType, triggerTime);
                // The arguments line up by position with reportBookPay's parameters. The origin
                // name goes in as advideoId, channelName as cid, columnName as bid, columnPos as
                // status (parsed to an int, 0 if not numeric) and contentId as citygd. citygd is
                // the id used to look up shelf state.
                reportBookPay(getOriginName(origin), channelName, columnName, columnPos, contentId, contentName, false,
                        origin, action, channelId, channelName, channelPos, columnId, columnName, columnPos, contentPos,
                        contentType);
            } else if ("2".equals(action)) {
                reportBookClickEvent(origin, action, channelId, channelName, channelPos, columnId, columnName, columnPos,
                        contentId, contentName, contentPos, contentType, triggerTime);
                // Same positional mapping as the show branch, but it goes to reportBookClick, so a
                // book click also sends two events.
                reportBookClick(getOriginName(origin), channelName, columnName, columnPos, contentId, contentName, false,
                        origin, action, channelId, channelName, channelPos, columnId, columnName, columnPos, contentPos,
                        contentType);
            }
        } else if (!"1".equals(contentType) && !"36".equals(contentType)) {
            // Every content type other than the book types, "1" and "36" goes to the native
            // events, including a null or empty type.
            if ("1".equals(action)) {
                reportShowNative(origin, action, channelId, channelName, channelPos, columnId, columnName, columnPos,
                        contentId, contentName, contentPos, contentType, triggerTime);
            } else if ("2".equals(action)) {
                reportClickNative(origin, action, channelId, channelName, channelPos, columnId, columnName, columnPos,
                        contentId, contentName, contentPos, contentType, triggerTime);
            }
        } else if ("1".equals(action)) {
            reportActiveShow(origin, action, channelId, channelName, channelPos, columnId, columnName, columnPos,
                    contentId, contentName, contentPos, contentType, triggerTime);
        } else if ("2".equals(action)) {
            reportActiveClick(origin, action, channelId, channelName, channelPos, columnId, columnName, columnPos,
                    contentId, contentName, contentPos, contentType, triggerTime);
        }
    }

    public static void reportBookRead(String param_recomm_id, String param_trigger_time) {
        // Forwards the recomm id and trigger time to sendEventJson.
        EventTracker.getInstance().sendEventJson(param_recomm_id, param_trigger_time);
    }

    public static void reportScreen(String sex, String wd, String mod, String word, String place) {
        // The five strings are passed through unchanged.
        EventTracker.getInstance().trackListenTheNovel(sex, wd, mod, word, place);
    }

    public static void reportTypedEvent(String content_pos, String recomm_id, String book_id) {
        // Calls the same three-string shelf-dialog method as reportStartSession. Here the content
        // position fills the slot that the start and end reports use for their fixed label.
        EventTracker.getInstance().trackShelfDialog(content_pos, recomm_id, book_id);
    }

    public static void reportAdClickSimple(String xx, String type, String wd, String canal_cid, String canal_bid, String scene, String id, String live) {
        // The four trailing slots are null, not the empty strings that trackEvent passes.
        EventTracker.getInstance().trackActToastOperation(xx, type, wd, canal_cid, canal_bid, scene, id, live, null, null, null, null);
    }

    public static void reportToastOperation(String xx, String type, String wd, String canal_cid, String canal_bid,
                                            String scene, String id, String live, String title, String detail) {
        // title and detail fill the ninth and tenth slots, and the last two stay null.
        EventTracker.getInstance().trackActToastOperation(xx, type, wd, canal_cid, canal_bid, scene, id, live, title, detail, null, null);
    }

    public static void reportEventTriple(String ad_vip, String jl, String tag) {
        // The three strings are passed through unchanged.
        EventTracker.getInstance().trackReddot(ad_vip, jl, tag);
    }

    /**
     * A raw-typed alias of buildBookParams, used where the result is then filled with non-String
     * values.
     */
    public static HashMap getBookParams(String bid, String cid) {
        return buildBookParams(bid, cid);
    }

    public static HashMap<String, String> buildBookParams(String bid, String cid) {
        HashMap<String, String> params = new HashMap<>();
        // Both ids are required. If either is empty, the result is an empty map and no store
        // lookup happens.
        if (TextUtils.isEmpty(bid) || TextUtils.isEmpty(cid)) {
            return params;
        }

        BookInfo bookInfo = BookDataStore.findBookByBookId(AppState.getAppContext(), bid);
        if (bookInfo != null) {
            // The returned map replaces the local one, so the following puts go into whatever
            // addReaderFrom returned.
            params = ParamBuilder.addReaderFrom(params, bookInfo.readerFrom);
            // The chapter is looked up with findCatelogByBookAndId, not the findCatelogByCatelogId
            // used by the chapter reporters. Without a chapter, only the readerFrom fields are
            // present.
            CatelogInfo catelogInfo = BookDataStore.findCatelogByBookAndId(AppState.getAppContext(), bid, cid);
            if (catelogInfo != null) {
                params.put("ispay", catelogInfo.ispay);
                // The count comes from the chapter row's own book id and id, and is stored as
                // decimal text, for example 42 becomes "42".
                int nums = BookDataStore.countDistinctCatelogs(AppState.getAppContext(), catelogInfo.bookid, catelogInfo.id);
                params.put("cid_numb", nums + "");
            }
        }
        return params;
    }

    /** The app's channel and the readerFrom of the book opened at start, kept for the start's logs. */
    public static String channelId = "";
    public static String readerFrom = "";

    public static void setChannelId(String channel) {
        // null is stored as "", so logEnterMain never sends a null channel_id.
        channelId = channel == null ? "" : channel;
    }

    public static void setReaderFrom(String from) {
        // null is stored as "".
        readerFrom = from == null ? "" : from;
    }

    public static void logNewUserTimeout() {
        // Sends the same EventTracker event as reportAppLaunch.
        EventTracker.getInstance().trackNewUserGroupTimeout();
    }

    public static void logSplashExit(String exitReason, String adId, long duration) {
        // reportDuration calls this same method, putting its trigger time, content position and
        // time into the reason, ad id and duration slots.
        EventTracker.getInstance().trackSplashEnd(exitReason, adId, duration);
    }

    /** The start goes on to the main page. */
    public static void logEnterMain() {
        HashMap<String, String> content = new HashMap<>();
        // Uses the channel last saved by setChannelId. Before any call it is "".
        content.put("channel_id", channelId);
        uploadLog("launch", "main", content);
    }

    /** The splash's operation picture was shown: its set, group and act ids and the exposure fields. */
    public static void logLogoExposure(String groupId, String setId, String actId, String module, String zone,
                                       String pageName, String pagePos, String columnId, String columnName,
                                       String columnPos, String contentId, String contentName, String contentPos,
                                       String contentType) {
        HashMap<String, String> content = new HashMap<>();
        // Only the three ids and the content id and name are passed through nonNullText. The other
        // nine fields go in as given and may be null.
        content.put("group_id", nonNullText(groupId));
        content.put("set_id", nonNullText(setId));
        content.put("act_id", nonNullText(actId));
        content.put("module", module);
        content.put("zone", zone);
        content.put("page_name", pageName);
        content.put("page_pos", pagePos);
        content.put("column_id", columnId);
        content.put("column_name", columnName);
        content.put("column_pos", columnPos);
        content.put("content_id", nonNullText(contentId));
        content.put("content_name", nonNullText(contentName));
        content.put("content_pos", contentPos);
        content.put("content_type", contentType);
        uploadLog("logo", "expo", content);
    }

    /** The splash's operation picture was clicked. */
    public static void logLogoClick(String groupId, String setId, String actId) {
        HashMap<String, String> content = new HashMap<>();
        // All three ids are null-guarded, and the event uses the "logo" key with sub_key "click".
        content.put("group_id", nonNullText(groupId));
        content.put("set_id", nonNullText(setId));
        content.put("act_id", nonNullText(actId));
        uploadLog("logo", "click", content);
    }

    /** A launch action (the main page's red-dot entry) was used: its id, type and url. */
    public static void logLaunchAction(String id, String type, String url) {
        HashMap<String, String> content = new HashMap<>();
        // All three values are null-guarded before the "launch_action" click is queued.
        content.put("id", nonNullText(id));
        content.put("type", nonNullText(type));
        content.put("url", nonNullText(url));
        uploadLog("launch_action", "click", content);
    }

    /**
     * Builds the launch entry from launchType, then overrides start_type from the intent's push
     * source or missing source bounds. lastLaunchType is sent as start_page text. A null intent
     * leaves start_type exactly as the switch set it.
     */
    public static void reportLaunch(final Intent intent, int launchType, int lastLaunchType) {
        HashMap<String, String> pamrams = new HashMap<>();

        // is_first starts at "1" and fg_install at "2". Only launchType 4 keeps is_first "1", and
        // only launchType 3 changes fg_install to "1".
        String is_first = "1";
        String fg_install = "2";
        String start_type;
        // For example, launchType 3 gives the desktop label, is_first "2" and fg_install "1".
        // launchType 4 gives the same label with is_first "1" and fg_install "2". Any type other
        // than 2 to 5 falls into default, which gives the desktop label with is_first "2".
        switch (launchType) {
            case 2:
                start_type = "DeepLink启动";
                is_first = "2";
                break;
            case 3:
                start_type = "桌面启动";
                is_first = "2";
                fg_install = "1";
                break;
            case 4:
                start_type = "桌面启动";
                break;
            case 5:
                start_type = "后台重新唤起";
                is_first = "2";
                break;
            default:
                start_type = "桌面启动";
                is_first = "2";
                break;
        }
        if (intent != null) {
            Uri data = intent.getData();
            if (data != null) {
                // The push source is read only when the intent has a data URI. getQueryParameter
                // throws UnsupportedOperationException on an opaque URI, which the catch prints
                // while start_type stays as it was.
                try {
                    // A "from" extra takes priority over the URI's query parameter. The query
                    // parameter is read only when the extra is empty or missing.
                    String from = intent.getStringExtra("from");
                    if (TextUtils.isEmpty(from)) {
                        from = data.getQueryParameter("from");
                    }
                    // Only the two listed from values change start_type. Any other value, or none,
                    // keeps the label from the switch.
                    if (TextUtils.equals(from, "hms")) {
                        start_type = "华为厂商push";
                    } else if (TextUtils.equals(from, "oppo")) {
                        start_type = "oppo厂商push";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // a launcher start has source bounds; without them another app started us
            if ("桌面启动".equals(start_type) && intent.getSourceBounds() == null) {
                start_type = "三方app唤起";
            }
        }

        pamrams.put("is_first", is_first);
        pamrams.put("fg_install", fg_install);
        pamrams.put("start_type", start_type);
        // lastLaunchType is sent as its decimal text, for example 3 becomes "3".
        pamrams.put("start_page", lastLaunchType + "");
        uploadLog("launch", "enter", pamrams);
    }

    /**
     * Accepts a raw HashMap so that callers can pass maps built by getBookParams or ParamBuilder
     * without casts.
     */
    public static void sendLog(String key, String sub_key, HashMap value) {
        uploadLog(key, sub_key, value);
    }

    public static void uploadLog(final String key, final String sub_key, final HashMap<String, String> content) {
        // The common fields are built inside the task, so the device fields, the agreement check
        // and the timestamp reflect the moment the task runs. The content map is captured by
        // reference, so changes a caller makes to it before the task runs are included.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HashMap params = getCommonParams();
                params.put("key", key);
                // tag is stored as an Integer, while key and sub_key are Strings.
                params.put("tag", 106);
                params.put("sub_key", sub_key);
                // The caller's map is stored as a single nested value under "content". A null map
                // is stored as null.
                params.put("content", content);
                // The assembled map is written to ALog under the ThirdLog tag.
                ALog.printLog("ThirdLog", "s-uploadLog :" + params.toString());
            }
        });
    }

    public static void reportBookAdd(String position, String constant, String param_bid, String param_action, boolean isclickAdd) {
        EventTracker.getInstance().trackAddBookShelf(position, constant, param_bid, param_action, isclickAdd);
        // The add-shelf log is sent only when position equals the fixed add-to-shelf label. Every
        // other position sends only the EventTracker event.
        if ("加入书架".equals(position)) {
            reportAddShelf(param_bid);
        }
    }

    public static void reportAddShelf(final String bookId) {
        // An empty or null book id sends nothing.
        if (TextUtils.isEmpty(bookId)) {
            return;
        }
        // The task is given to executeDelayed with 100 ms, so the book row is read at least that
        // long after the call.
        TaskExecutor.executeDelayed(new Runnable() {
            @Override
            public void run() {
                BookInfo bookInfo = BookDataStore.findBookByBookId(AppState.getAppContext(), bookId);
                HashMap param = new HashMap<>();
                // If the book is not found, an empty map is still sent under "add_shelf".
                if (bookInfo != null) {
                    param = ParamBuilder.addReaderFrom(param, bookInfo.readerFrom);
                    param.put("bft", "" + bookInfo.format);
                }
                sendLog("add_shelf", "book", param);
            }
        }, 100L);
    }

    public static void reportDeleteFromShelf(final BookInfo bookInfo) {
        // A null book sends nothing. Otherwise readerFrom and format are read from the passed
        // object when the task runs.
        if (bookInfo == null) {
            return;
        }
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HashMap param = ParamBuilder.addReaderFrom(new HashMap<>(), bookInfo.readerFrom);
                // The format is stored as text through concatenation.
                param.put("bft", "" + bookInfo.format);
                sendLog("del_shelf", "book", param);
            }
        });
    }

    public static void reportBookOpen(String xxx, String recomm_id) {
        // The two strings go to the reward-video error event in the order received.
        EventTracker.getInstance().trackRewardVideoError(xxx, recomm_id);
    }

    public static void reportReadEvent(String module, String page_tag, String book_id, String book_status, String constant, String progress) {
        // The six strings are passed through unchanged.
        EventTracker.getInstance().trackPushClick(module, page_tag, book_id, book_status, constant, progress);
    }

    public static void reportOrderEvent(String cid, String bid, String csid, String csid_numb, String isprice) {
        // The five strings are passed through unchanged.
        EventTracker.getInstance().trackVideoOperation(cid, bid, csid, csid_numb, isprice);
    }

    public static void reportPay(String cid, String bid, String csid, String csid_numb, String isprice) {
        // Takes the same five strings as reportOrderEvent, but forwards them to the bookmark
        // event.
        EventTracker.getInstance().trackAddBookmark(cid, bid, csid, csid_numb, isprice);
    }

    public static void reportClickTrace(String adObject, String advideoId, int top, String campStr) {
        // The fixed first argument is the click label. reportExposeTrace sends the same event with
        // the exposure label.
        EventTracker.getInstance().trackSingleOrderCell("点击", adObject, advideoId, top, campStr);
    }

    public static void reportExposeTrace(String adObject, String advideoId, int top, String campStr) {
        EventTracker.getInstance().trackSingleOrderCell("曝光", adObject, advideoId, top, campStr);
    }

    public static void reportDuration(String trigger_time, String content_pos, long stime) {
        // The trigger time fills the exit-reason slot and the content position fills the ad-id
        // slot, by position.
        EventTracker.getInstance().trackSplashEnd(trigger_time, content_pos, stime);
    }

    public static void reportBookState(boolean isBookstore, boolean isShelf, String bookId, String action, boolean isClick) {
        // The two flags, id, action and click flag are passed through unchanged.
        EventTracker.getInstance().trackAppStart(isBookstore, isShelf, bookId, action, isClick);
    }

    public static void reportInstall(String idfa) {
        // Only the idfa string is passed.
        EventTracker.getInstance().trackInstallation(idfa);
    }

    /**
     * Maps an origin code to its display name for reportAdDispatch's item events. "sc" and "nsc"
     * share a name, "push" maps to itself, and empty, null or unknown codes give "".
     */
    public static String getOriginName(String origin) {
        if (TextUtils.isEmpty(origin)) {
            return "";
        }
        switch (origin) {
            case "ydqzgtj":
                return "\u9605\u8bfb\u5668\u8ffd\u66f4\u63a8\u8350";
            case "module_ssfk":
                return "\u641c\u7d22\u53cd\u9988";
            case "event_share_coupons":
                return "\u62a2\u5238\u4e2d\u5fc3";
            case "pldgdz":
                return "\u6279\u91cf\u8ba2\u8d2d";
            case "sjsjtj":
                return "\u4e66\u67b6\u4e66\u7c4d\u63a8\u8350";
            case "ssjgym":
                return "\u641c\u7d22\u7ed3\u679c\u9875\u9762";
            case "mycoupon":
                return "\u6211\u7684\u4f18\u60e0\u5238";
            case "user_rights":
                return "\u7528\u6237\u6743\u76ca";
            case "cz":
                return "\u5145\u503c\u5217\u8868";
            case "fl":
                return "\u5206\u7c7b";
            case "sc":
            case "nsc":
                return "\u4e66\u57ce";
            case "sj":
                return "\u4e66\u67b6";
            case "wd":
                return "\u4e2a\u4eba\u4e2d\u5fc3";
            case "ydq":
                return "\u9605\u8bfb\u9875";
            case "dgdz":
                return "\u5355\u7ae0\u8ba2\u8d2d";
            case "flyj":
                return "\u5206\u7c7b\u4e00\u7ea7";
            case "gdys":
                return "\u66f4\u591a\u97f3\u8272";
            case "main":
                return "\u4e3b\u9875\u9762";
            case "phbb":
                return "\u6392\u884c\u699c\u5e95\u90e8";
            case "push":
                return "push";
            case "sjxq":
                return "\u4e66\u7c4d\u8be6\u60c5";
            case "ssym":
                return "\u641c\u7d22\u9875\u9762";
            case "step":
                return "\u8ba1\u6b65\u5668";
            case "flejb":
                return "\u5206\u7c7b\u4e8c\u7ea7\u9875\u9762\u5e95\u90e8";
            case "flejt":
                return "\u5206\u7c7b\u4e8c\u7ea7\u9876\u90e8";
            case "wdysj":
                return "\u4e91\u4e66\u67b6";
            case "share_bonus":
                return "\u62a2\u7ea2\u5305";
            case "notification":
                return "\u901a\u77e5\u680f\u63a8\u9001";
            case "sswujgym":
                return "\u641c\u7d22\u65e0\u7ed3\u679c\u9875\u9762";
            case "vipflejb":
                return "VIP\u5206\u7c7b\u4e8c\u7ea7\u5e95\u90e8";
            case "vipflejt":
                return "VIP\u5206\u7c7b\u4e8c\u7ea7\u9876\u90e8";
            case "my_account":
                return "\u6211\u7684\u8d26\u6237";
            default:
                return "";
        }
    }

    /**
     * Checks a readerFrom JSON text and reports it to EventTracker only when it is empty, not
     * valid JSON, or missing origin or column_id. A valid text returns without any event.
     */
    public static void reportReaderOpen(String information) {
        String msg;
        boolean param_error;
        if (TextUtils.isEmpty(information)) {
            msg = "readerFrom为空";
            param_error = true;
        } else {
            // The JSON-error message is set before parsing, so a JSONException keeps it as the
            // reported message.
            msg = "Json解析错误";
            try {
                JSONObject jsonObject = new JSONObject(information);
                String origin = jsonObject.optString("origin");
                String column_id = jsonObject.optString("column_id");
                // origin is checked before column_id. For example, {"column_id":"x"} reports the
                // origin message, and {"origin":"sc"} reports the column_id message.
                if (TextUtils.isEmpty(origin)) {
                    msg = "origin为空";
                    param_error = true;
                } else if (TextUtils.isEmpty(column_id)) {
                    msg = "column_id为空";
                    param_error = true;
                } else {
                    msg = "";
                    param_error = false;
                }
            } catch (JSONException e) {
                // Only the error flag is set here. The message stays the one chosen before
                // parsing.
                param_error = true;
            }
        }
        if (param_error) {
            // The call stack is taken only for an error, and it goes into the event along with the
            // message and the raw text.
            String[] param_call_stack = ALog.getCallStack(1, 10);
            EventTracker.getInstance().trackIllegalReaderFrom(msg, information, param_call_stack);
        }
    }

    public static void reportAdFeedback(String param_bookid, String param_chapterid, String param_canal_bid, String param_chid,
                                        String param_book_cost, String param_ad_canal, String param_book_auth, String param_pad, String param_trigger_time) {
        // The nine strings are passed through unchanged.
        EventTracker.getInstance().trackActToastStyle(param_bookid, param_chapterid, param_canal_bid, param_chid,
                param_book_cost, param_ad_canal, param_book_auth, param_pad, param_trigger_time);
    }

    public static void reportBookSync(String trid, String ct, String isWifi, String exittype, String percent, String isyc, String pbook, String classid,
                                      String is_bookstore, String is_bshelf, String readerFrom) {
        // The eleven strings go to the advertisement event in the order received.
        EventTracker.getInstance().trackAdvertisement(trid, ct, isWifi, exittype, percent, isyc, pbook, classid, is_bookstore,
                is_bshelf, readerFrom);
    }

    public static void saveChapterProgress(String trid, String ct, String ispay, String csid, int free_spend,
                                           String classid, String isAuth, boolean is_bookstore, boolean is_bshelf, String pbook, String isVipUser, String pos, int type, String recomm_id, String position, boolean isCacheS, boolean isFirstScience) {
        EventTracker.getInstance().trackReadChapterBegin(trid, ct, ispay, csid, free_spend,
                classid, isAuth, is_bookstore, is_bshelf, pbook, isVipUser, pos, type, recomm_id, position, isCacheS, isFirstScience);
        // The read flag is set in AppPrefs only after the begin-chapter event has been handed to
        // EventTracker.
        AppPrefs.getInstance().setLogRead(true);
    }

    public static void onEvent(String eventId) {
        // The qualified name selects app.common.EventTracker, a different class from the
        // same-package EventTracker used everywhere else in this file.
        app.common.EventTracker.onEvent(AppState.getAppContext(), eventId);
    }

    public static int getIntValueOf(Map map, String key) {
        return getIntValue(map, key);
    }

    /**
     * Only String values are parsed. "12" gives 12, an Integer 12 gives 0, "x" gives 0 after a
     * printed exception, and a null map, empty key or missing entry gives 0.
     */
    public static int getIntValue(Map map, String key) {
        try {
            if (map != null && !TextUtils.isEmpty(key)) {
                Object obj = map.get(key);
                if (obj != null && obj instanceof String) {
                    return Integer.parseInt((String) obj);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * true only for three channel and column pairs read from a readerFrom JSON: ydq with zmtjsj,
     * ydq with zztj, and sj with sjmarketing. Empty text, malformed JSON or any other pair gives
     * false.
     */
    public static boolean isSpecialColumn(String readerFrom) {
        if (!TextUtils.isEmpty(readerFrom)) {
            try {
                JSONObject jsonObject = new JSONObject(readerFrom);
                String columnId = jsonObject.optString("column_id");
                String channelId = jsonObject.optString("channel_id");
                // The outer test fails only for the two ydq pairs, which fall through to return
                // true. For example, channel "sj" with column "zztj" enters the block and returns
                // false at the column check.
                if ((!"ydq".equals(channelId) || !"zmtjsj".equals(columnId)) && (!"ydq".equals(channelId) || !"zztj".equals(columnId))) {
                    if (!"sj".equals(channelId)) {
                        return false;
                    }
                    if (!"sjmarketing".equals(columnId)) {
                        return false;
                    }
                }
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static void reportCatalogInfo(final Map map, final String bid, final String clickCid, final int totalDiscountPrice, final int type) {
        // A null map sends nothing. The other arguments are checked inside the task.
        if (map == null) {
            return;
        }
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // An empty bid or a book missing from the store ends the task without an
                    // event.
                    if (!TextUtils.isEmpty(bid)) {
                        BookInfo bookInfo = BookDataStore.findBookByBookId(AppState.getAppContext(), bid);
                        if (bookInfo != null) {
                            String param_trid = bookInfo.bookid;
                            String param_ct = bookInfo.bookname;
                            String csid = bookInfo.currentCatelogId;
                            String param_csid;
                            String param_classid;
                            CatelogInfo catelogInfo;
                            // The book's current chapter supplies csid and classid. An empty id or
                            // missing row leaves both "".
                            if (!TextUtils.isEmpty(csid)
                                    && (catelogInfo = BookDataStore.findCatelogByCatelogId(AppState.getAppContext(), bookInfo.bookid, csid)) != null) {
                                param_csid = catelogInfo.catelogid;
                                param_classid = catelogInfo.catelogname;
                            } else {
                                param_csid = "";
                                param_classid = "";
                            }
                            String clickCatelogId = "";
                            String clickCatelogName;
                            String payWay;
                            CatelogInfo clickInfo;
                            // The clicked chapter supplies its id, name and payWay. Without it,
                            // all three stay "".
                            if (!TextUtils.isEmpty(clickCid)
                                    && (clickInfo = BookDataStore.findCatelogByCatelogId(AppState.getAppContext(), bookInfo.bookid, clickCid)) != null) {
                                clickCatelogId = clickInfo.catelogid;
                                clickCatelogName = clickInfo.catelogname;
                                payWay = clickInfo.payWay;
                            } else {
                                clickCatelogName = "";
                                payWay = "";
                            }
                            // The special flag needs a non-empty book id, an isAddBook value other
                            // than 2, and a readerFrom that passes isSpecialColumn.
                            boolean isSpecial = !TextUtils.isEmpty(bookInfo.bookid) && 2 != bookInfo.isAddBook
                                    && isSpecialColumn(bookInfo.readerFrom);
                            int chapternum;
                            int content_price;
                            // type 2 reads discountPrice and afterNum from the map as String
                            // values, so missing or non-String entries give 0. For example,
                            // {"discountPrice":"30","afterNum":"5"} gives price 30 for 5 chapters.
                            // type 1 counts one chapter at totalDiscountPrice. Any other type
                            // outside 1 to 3 sends zeros.
                            if (type == 2) {
                                content_price = getIntValueOf(map, "discountPrice");
                                chapternum = getIntValueOf(map, "afterNum");
                            } else if (type == 1) {
                                content_price = totalDiscountPrice;
                                chapternum = 1;
                            } else if (type == 3) {
                                // type 3 counts every locally stored chapter of the book, or 0
                                // when none is stored, and uses totalDiscountPrice as the price.
                                ArrayList<CatelogInfo> catalogInfos = BookDataStore.loadCatelogs(AppState.getAppContext(), bookInfo.bookid);
                                chapternum = !ListUtils.isEmpty(catalogInfos) ? catalogInfos.size() : 0;
                                content_price = totalDiscountPrice;
                            } else {
                                chapternum = 0;
                                content_price = 0;
                            }
                            // The values fill reportOrderDetail's parameters by position.
                            // param_csid goes into param_book_cost, param_classid into
                            // param_ad_canal, clickCatelogId into param_consum_bag,
                            // clickCatelogName into param_channel, chapternum into param_type,
                            // content_price into param_nums, payWay into param_book_auth and
                            // isSpecial into param_pad.
                            reportOrderDetail(param_trid, param_ct, param_csid, param_classid, clickCatelogId,
                                    clickCatelogName, chapternum, content_price, payWay, isSpecial);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void reportOrderDetail(String param_trid, String param_ct, String param_book_cost, String param_ad_canal, String param_consum_bag, String param_channel, int param_type, int param_nums, String param_book_auth, boolean param_pad) {
        // The ten values are passed through in the order received.
        EventTracker.getInstance().trackBuyChapter(param_trid, param_ct, param_book_cost, param_ad_canal, param_consum_bag, param_channel, param_type, param_nums, param_book_auth, param_pad);
    }

    public static void reportVipNewcomer(String vip_rights, String cid, String bid, String jl, String continuous) {
        // The five strings are passed through unchanged.
        EventTracker.getInstance().trackAutoPageChrome(vip_rights, cid, bid, jl, continuous);
    }

    /**
     * status is parsed on the caller's thread before the task is queued. "3" gives index 3, while
     * null or non-numeric text gives 0 with nothing logged.
     */
    public static void reportBookPay(final String advideoId, final String cid, final String bid, String status, final String citygd,
                                     final String ai, final boolean is_book, final String impressionId, final String jumtype,
                                     final String jumcont, final String kf, final String value, final String qudao,
                                     final String credit, final String isvip, final String jl, final String id) {
        int index = 0;
        try {
            index = Integer.parseInt(status);
        } catch (Exception e) {
        }
        final int finalIndex = index;
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The shelf state is looked up by citygd, not by bid. The item is counted as added
                // only when the book exists and isAddBook is exactly 2.
                BookInfo book = BookDataStore.findBookByBookId(AppState.getAppContext(), citygd);
                boolean isAdded = book != null && book.isAddBook == 2;
                EventTracker.getInstance().trackItemShow(advideoId, cid, bid, finalIndex, citygd, ai, is_book, isAdded,
                        impressionId, jumtype, jumcont, kf, value, qudao, credit, isvip, jl, id);
            }
        });
    }

    /**
     * The same as reportBookPay, but it ends in the item-click event.
     */
    public static void reportBookClick(final String advideoId, final String cid, final String bid, String status, final String citygd,
                                       final String ai, final boolean is_book, final String impressionId, final String jumtype,
                                       final String jumcont, final String kf, final String value, final String qudao,
                                       final String credit, final String isVip, final String jl, final String id) {
        int index = 0;
        try {
            index = Integer.parseInt(status);
        } catch (Exception e) {
        }
        final int finalIndex = index;
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The lookup by citygd and the isAddBook == 2 test match reportBookPay.
                BookInfo book = BookDataStore.findBookByBookId(AppState.getAppContext(), citygd);
                boolean isAdded = book != null && book.isAddBook == 2;
                EventTracker.getInstance().trackItemClick(advideoId, cid, bid, finalIndex, citygd, ai, is_book, isAdded,
                        impressionId, jumtype, jumcont, kf, value, qudao, credit, isVip, jl, id);
            }
        });
    }

    public static String getSessionId() {
        // Returns whatever JSON text buildDeviceInfoJson produces.
        return EventTracker.getInstance().buildDeviceInfoJson();
    }

    public static void reportOrderPay(String source_id, String book_cost_id, String ad_canal_id,
                                      String chapter_id, String chapter_status, String touch_area) {
        // The six strings are passed through unchanged.
        EventTracker.getInstance().trackMarkingOrNote(source_id, book_cost_id, ad_canal_id, chapter_id, chapter_status, touch_area);
    }

    /**
     * A book of a recommendation block (the reader's end-of-book recommend) was shown: the item
     * event, with the recommendation's experiment, strategy, retrieve and log ids logged beside it.
     * fromBookId/fromBookName are the book the block was shown for.
     */
    public static void trackRecommendExposure(String clickSource, String expId, String strategyId, String retrieveId,
                                              String logId, String pageName, String moduleName, String moduleId, int position,
                                              String fromBookId, String fromBookName, String contentId, String contentName,
                                              boolean isAdded, String origin, String action, String channelId, String channelName,
                                              String channelPos, String columnId, String columnName, String columnPos,
                                              String contentPos, String contentType) {
        // The item event takes the same slot order as reportBookPay. clickSource, moduleName and
        // moduleId fill the first three, position the index, and contentId and contentName the
        // next two. The book flag is always false, and isAdded comes from the caller without any
        // store lookup.
        EventTracker.getInstance().trackItemShow(clickSource, moduleName, moduleId, position, contentId, contentName, false, isAdded,
                origin, action, channelId, channelName, channelPos, columnId, columnName, columnPos, contentPos, contentType);
        // A second "recommend" show entry carries the recommendation ids, with contentId as bid.
        // So each exposure produces two events.
        uploadLog("recommend", "show", recommendIds(expId, strategyId, retrieveId, logId, pageName, fromBookId, fromBookName, contentId));
    }

    /** The click counterpart of trackRecommendExposure. */
    public static void trackRecommendClick(String clickSource, String expId, String strategyId, String retrieveId,
                                           String logId, String pageName, String moduleName, String moduleId, int position,
                                           String fromBookId, String fromBookName, String contentId, String contentName,
                                           boolean isAdded, String origin, String action, String channelId, String channelName,
                                           String channelPos, String columnId, String columnName, String columnPos,
                                           String contentPos, String contentType) {
        // The click pairs the item-click event with a "recommend" click entry, built the same way
        // as the exposure.
        EventTracker.getInstance().trackItemClick(clickSource, moduleName, moduleId, position, contentId, contentName, false, isAdded,
                origin, action, channelId, channelName, channelPos, columnId, columnName, columnPos, contentPos, contentType);
        uploadLog("recommend", "click", recommendIds(expId, strategyId, retrieveId, logId, pageName, fromBookId, fromBookName, contentId));
    }

    /**
     * All eight ids are stored with nulls turned into "", so the recommend entries never carry
     * null values.
     */
    public static HashMap<String, String> recommendIds(String expId, String strategyId, String retrieveId, String logId,
                                                       String pageName, String fromBookId, String fromBookName, String bookId) {
        HashMap<String, String> ids = new HashMap<>();
        ids.put("exp_id", nonNullText(expId));
        ids.put("strategy_id", nonNullText(strategyId));
        ids.put("retrieve_id", nonNullText(retrieveId));
        ids.put("log_id", nonNullText(logId));
        ids.put("page_name", nonNullText(pageName));
        ids.put("from_bid", nonNullText(fromBookId));
        ids.put("from_bname", nonNullText(fromBookName));
        ids.put("bid", nonNullText(bookId));
        return ids;
    }

    public static void reportProcessState(int level) {
        // The level is turned into a label first, so levels with no label send an empty string.
        EventTracker.getInstance().trackTrimMemory(getProcessName(level));
    }

    /**
     * Only exact matches of the seven ComponentCallbacks2 trim levels get a label. Any other level
     * number gives "".
     */
    public static String getProcessName(int level) {
        String processState = "";
        switch (level) {
            case ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN:
                processState = "UI隐藏";
                break;
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE:
                processState = "运行-1-内存中等";
                break;
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW:
                processState = "运行-2-内存低";
                break;
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL:
                processState = "运行-3-内存告急";
                break;
            case ComponentCallbacks2.TRIM_MEMORY_BACKGROUND:
                processState = "后台-1-LRU头部";
                break;
            case ComponentCallbacks2.TRIM_MEMORY_MODERATE:
                processState = "后台-2-LRU中部";
                break;
            case ComponentCallbacks2.TRIM_MEMORY_COMPLETE:
                processState = "后台-3-LRU尾部";
                break;
            default:
                break;
        }
        return processState;
    }
}
