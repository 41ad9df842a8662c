/*
 * Turns reader, order-page, audio, text-to-speech and promo-cell state into analytics events
 * through static methods that keep no state of their own. Each method builds a fresh HashMap of
 * string parameters and hands it to StatisticsManager.getTracker(), to EventTracker.getInstance()
 * as JSON made by ChapterCache.toJson, to EventTracker2, or to more than one of these. Optional
 * values are usually added only when non-empty, so a missing value becomes an absent key rather
 * than an empty entry. Speech-error keys shaped like "item|chapter" are split by splitKeyIds into
 * separate item and chapter ids.
 */
package app.analytics2;

import android.content.Context;
import android.text.TextUtils;

import com.tormedex.bean.CellActivityBean;
import com.tormedex.bean.CellRechargeBean;
import com.tormedex.reader.model.DzFile;
import com.dzorder.netbean.PayLotOrderPageBeanInfo;
import com.dzorder.netbean.PaySingleOrderBeanInfo;

import app.common.DateUtils;
import app.model.TextQuad;
import reader.core.ReaderSettings;
import app.util.ChapterCache;

import java.util.HashMap;

import app.common.AppPrefs;

public class ReportTracker {

    /**
     * A null file still sends the event, with empty book id, chapter id and position. Otherwise
     * the position is file.currentPos as text, so 1200 becomes "1200". The four values travel
     * packed in one TextQuad, and "4" is passed as a fixed argument.
     */
    public static void reportFileEvent(DzFile file, String remark, String pn, String eventId, String value, String duration) {
        String bid = "";
        String cid = "";
        String offlineSize = "";
        if (file != null) {
            bid = file.bookId;
            cid = file.chapterId;
            offlineSize = file.currentPos + "";
        }
        StatisticsManager.getTracker().sendFileEvent(eventId, pn, remark, "4", value, new TextQuad(bid, cid, offlineSize, duration));
    }

    /**
     * 打开音频播放器
     *
     * @param bid bid
     * @param cid cid
     * @param actionType actionType
     */
    public static void reportAudioPlayer(String bid, String cid, String actionType) {
        // bid and cid are put even when null or empty, and actionType is passed as the second
        // argument of sendMapEvent.
        HashMap<String, String> map = new HashMap<>();
        map.put("bid", bid);
        map.put("cid", cid);
        StatisticsManager.getTracker().sendMapEvent("audio_player", actionType, "", map, null);
    }

    /**
     * An action on a selected passage of a chapter (line, share, copy).
     */
    public static void reportNoteAction(String action, String bookId, String chapterId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("bid", bookId);
        map.put("cid", chapterId);
        StatisticsManager.getTracker().sendMapEvent("ydq", action, "", map, null);
    }

    /**
     * value goes into the map under "action_type", while actionType is passed as the third
     * argument of sendMapEvent.
     */
    public static void reportYdczAction(String value, String actionType, String cid) {
        HashMap<String, String> map = new HashMap<>();
        map.put("action_type", value);
        map.put("cid", cid);
        StatisticsManager.getTracker().sendMapEvent("ydq", "ydcz", actionType, map, null);
    }

    /**
     * Nothing is sent unless the order info, its page and the page's openObj are all non-null.
     * Past that guard it sends three events: a click through EventTracker2 tagged "vip", a detail
     * event whose second argument is "2", and a map event carrying openObj.type.
     */
    public static void reportOrderVipShow(PaySingleOrderBeanInfo orderBeanInfo, String actionType) {
        if (orderBeanInfo != null
                && orderBeanInfo.orderPage != null
                && orderBeanInfo.orderPage.openObj != null) {
            // The VIP discount wins whenever it is non-empty. With vipDiscount "" and price "30"
            // the value sent is "30"; with vipDiscount "24" it is "24".
            String price = TextUtils.isEmpty(orderBeanInfo.orderPage.vipDiscount) ? orderBeanInfo.orderPage.price : orderBeanInfo.orderPage.vipDiscount;
            EventTracker2.reportDzClick(orderBeanInfo.bookId
                    , orderBeanInfo.orderPage.chapterId
                    , orderBeanInfo.orderPage.vouchers + ""
                    , orderBeanInfo.orderPage.remain + ""
                    , price
                    , orderBeanInfo.orderPage.actionTips
                    , "vip"
            );
            // sendDetailEvent takes positional arguments, so their order matters. reportOrderShow
            // sends the same values with "1" in the second slot, which pairs a shown page with
            // this open action.
            StatisticsManager.getTracker().sendDetailEvent("dgdz",
                    "2",
                    "dgdz",
                    "订购页",
                    "0",
                    "dg_vip",
                    "开通VIP",
                    "0",
                    orderBeanInfo.bookId,
                    actionType,
                    "0",
                    "12",
                    DateUtils.nowCompact());

            HashMap<String, String> map = new HashMap<>();
            if (!TextUtils.isEmpty(orderBeanInfo.bookId)) {
                map.put("bid", orderBeanInfo.bookId);
            }
            if (!TextUtils.isEmpty(orderBeanInfo.orderPage.chapterId)) {
                map.put("cid", orderBeanInfo.orderPage.chapterId);
            }
            // Reading openObj.type here cannot fail because the guard above checked openObj for
            // null.
            map.put("type", "" + orderBeanInfo.orderPage.openObj.type);
            StatisticsManager.getTracker().sendMapEvent("dgdz", "dg_vip", "", map, null);
        }
    }

    /**
     * Uses the same guard and the same price rule as reportOrderVipShow, but sends only the
     * EventTracker2 click, tagged "lotOrder".
     */
    public static void reportLotOrderVip(PaySingleOrderBeanInfo orderBeanInfo) {
        if (orderBeanInfo != null && orderBeanInfo.orderPage != null
                && orderBeanInfo.orderPage.openObj != null) {
            String price = TextUtils.isEmpty(orderBeanInfo.orderPage.vipDiscount) ? orderBeanInfo.orderPage.price
                    : orderBeanInfo.orderPage.vipDiscount;
            EventTracker2.reportDzClick(orderBeanInfo.bookId, orderBeanInfo.orderPage.chapterId,
                    orderBeanInfo.orderPage.vouchers + "", orderBeanInfo.orderPage.remain + "", price,
                    orderBeanInfo.orderPage.actionTips, "lotOrder");
        }
    }

    /**
     * Only a null order info is rejected. The book id is read from the top-level bean, so no page
     * object is needed.
     */
    public static void reportLotOrderShow(PayLotOrderPageBeanInfo orderBeanInfo, String actionType) {
        if (orderBeanInfo == null) {
            return;
        }
        StatisticsManager.getTracker().sendDetailEvent("pldgdz", "1",
                "pldgdz",
                "订购页",
                "0",
                "dg_vip",
                "开通VIP",
                "0",
                orderBeanInfo.bookId,
                actionType,
                "0",
                "12",
                DateUtils.nowCompact());
    }

    /**
     * Sends the "2" detail event like reportLotOrderShow. It then sends a map event whose cid
     * comes from startChapter, because the batch-order bean has no single chapter id.
     */
    public static void reportLotVipOpen(PayLotOrderPageBeanInfo orderBeanInfo, String actionType) {
        if (orderBeanInfo == null) {
            return;
        }
        StatisticsManager.getTracker().sendDetailEvent("pldgdz", "2",
                "pldgdz",
                "订购页",
                "0",
                "dg_vip",
                "开通VIP",
                "0",
                orderBeanInfo.bookId,
                actionType,
                "0",
                "12",
                DateUtils.nowCompact());
        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(orderBeanInfo.bookId)) {
            map.put("bid", orderBeanInfo.bookId);
        }
        if (!TextUtils.isEmpty(orderBeanInfo.startChapter)) {
            map.put("cid", orderBeanInfo.startChapter);
        }
        StatisticsManager.getTracker().sendMapEvent("pldgdz", "dg_vip", "", map, null);

    }

    /**
     * Uses the same three-part null guard as reportOrderVipShow, although only bookId is read. A
     * missing openObj therefore suppresses the event.
     */
    public static void reportOrderShow(PaySingleOrderBeanInfo orderBeanInfo, String actionType) {
        if (orderBeanInfo != null
                && orderBeanInfo.orderPage != null
                && orderBeanInfo.orderPage.openObj != null) {
            StatisticsManager.getTracker().sendDetailEvent("dgdz",
                    "1",
                    "dgdz",
                    "订购页",
                    "0",
                    "dg_vip",
                    "开通VIP",
                    "0",
                    orderBeanInfo.bookId,
                    actionType,
                    "0",
                    "12",
                    DateUtils.nowCompact());
        }
    }

    /**
     * 打开音频播放器
     *
     * @param bid bid
     * @param cid cid
     */
    public static void reportAudioStart(String bid, String cid, String datatype) {
        HashMap<String, String> map = new HashMap<>();
        map.put("bid", bid);
        map.put("cid", cid);
        // The "from" key is left out when datatype is empty, so the event still goes out with only
        // bid and cid.
        if (!TextUtils.isEmpty(datatype)) {
            map.put("from", datatype);
        }
        StatisticsManager.getTracker().sendSimpleEvent("audio_start_play", map, "");
    }

    /**
     * The bean is read without a null check, so callers must pass a non-null bean. The bid is
     * optional and is dropped when empty.
     */
    public static void reportCellActivity(CellActivityBean cellActivityBean, String bid) {
        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(cellActivityBean.actId)) {
            map.put("actId", cellActivityBean.actId);
        }
        if (!TextUtils.isEmpty(cellActivityBean.productIds)) {
            map.put("productIds", cellActivityBean.productIds);
        }
        if (!TextUtils.isEmpty(bid)) {
            map.put("bid", bid);
        }
        StatisticsManager.getTracker().sendMapEvent("ydq", "xsmf", "", map, null);
    }

    public static void reportCellActivityShow(CellActivityBean cellActivityBean) {
        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(cellActivityBean.actId)) {
            map.put("actId", cellActivityBean.actId);
        }
        if (!TextUtils.isEmpty(cellActivityBean.productIds)) {
            map.put("productIds", cellActivityBean.productIds);
        }
        StatisticsManager.getTracker().sendSimpleEvent("ydq_cell_activity_show", map, "");
    }

    public static void reportCellRecharge(CellRechargeBean cellRechargeBean, String bid) {
        HashMap<String, String> map = new HashMap<>();
        // Unlike url and title, bid is always put, even when empty or null. The recharge type is
        // stringified into the third argument of sendMapEvent.
        map.put("bid", bid);
        if (!TextUtils.isEmpty(cellRechargeBean.getUrl())) {
            map.put("url", cellRechargeBean.getUrl());
        }
        if (!TextUtils.isEmpty(cellRechargeBean.getTitle())) {
            map.put("title", cellRechargeBean.getTitle());
        }
        StatisticsManager.getTracker().sendMapEvent("lbcell", "cell_reader", "" + cellRechargeBean.getType(), map, null);
    }

    public static void reportLbCellShow() {
        HashMap<String, String> map = new HashMap<>();
        map.put("from", "reader");
        StatisticsManager.getTracker().sendSimpleEvent("lbcellzs", map, "");
    }

    public static void reportCellResume(long uTime) {
        HashMap<String, String> map = new HashMap<>();
        // uTime is sent as its decimal text. This method passes null as the last argument where
        // the cell-show methods pass "".
        map.put("time", uTime + "");
        StatisticsManager.getTracker().sendSimpleEvent("ydq_cell_resume", map, null);
    }

    /**
     * Maps true to "1" and false to "0" for the flag parameters below.
     */
    public static String toFlag(boolean isTrue) {
        return isTrue ? "1" : "0";
    }

    public static void reportReaderConfig(Context context
            , boolean isLandscape
            , boolean isSyetemBrightness
            , int brightness
            , boolean isEyeMode
            , int colorStyle
            , int layoutStyle
            , int animStyle) {

        // The font size is not a parameter; it is read from ReaderSettings at call time, so it
        // reflects the stored setting.
        int fontSize = ReaderSettings.getInstance(context).getFontNewSize(context);

        // Booleans become "1"/"0" flags and integers their decimal text. For example, landscape
        // true with brightness 80 gives isLandscape "1" and brightness "80".
        HashMap<String, String> map = new HashMap<>();
        map.put("isLandscape", toFlag(isLandscape));
        map.put("isSystemBrightness", toFlag(isSyetemBrightness));
        map.put("brightness", brightness + "");
        map.put("isEyeMode", toFlag(isEyeMode));
        map.put("colorStyle", colorStyle + "");
        map.put("layoutStyle", layoutStyle + "");
        map.put("animStyle", animStyle + "");
        map.put("fontSize", fontSize + "");
        StatisticsManager.getTracker().sendSimpleEvent("ydq_config", map, null);
    }

    public static void reportTtsInitError(String msg) {
        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(msg)) {
            map.put("msg", msg);
        }
        // The same map is sent twice: as a simple event and as JSON through EventTracker.
        StatisticsManager.getTracker().sendSimpleEvent("ydq_tts_init_error", map, null);
        EventTracker.getInstance().sendEventJson("ydq_tts_init_error", ChapterCache.toJson(map));
    }

    /**
     * The key is split on "|"; with at least two parts, the first becomes item_id and the second
     * chapter_id. So "123|456" adds item_id "123" and chapter_id "456", while "123" alone adds
     * only key. msg is stored under "shortMsg", and only the JSON tracker receives this event.
     */
    public static void reportTtsSynthesizeError(String key, int code, String msg) {
        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(key)) {
            map.put("key", key);
            String[] arr = splitKeyIds(key);
            if (arr != null && arr.length > 1) {
                map.put("item_id", arr[0]);
                map.put("chapter_id", arr[1]);
            }
        }
        map.put("code", "" + code);
        if (!TextUtils.isEmpty(msg)) {
            map.put("shortMsg", msg);
        }
        EventTracker.getInstance().sendEventJson("ydq_tts_synthesize_error", ChapterCache.toJson(map));
    }

    /**
     * Same key splitting as reportTtsSynthesizeError, but both msg and shortMsg are kept under
     * their own keys, and the event goes to both trackers.
     */
    public static void reportTtsError(String key, int code, String msg, String shortMsg) {
        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(key)) {
            map.put("key", key);
            String[] arr = splitKeyIds(key);
            if (arr != null && arr.length > 1) {
                map.put("item_id", arr[0]);
                map.put("chapter_id", arr[1]);
            }
        }
        map.put("code", "" + code);
        if (!TextUtils.isEmpty(msg)) {
            map.put("msg", msg);
        }
        if (!TextUtils.isEmpty(shortMsg)) {
            map.put("shortMsg", shortMsg);
        }
        StatisticsManager.getTracker().sendSimpleEvent("ydq_tts_error", map, null);
        EventTracker.getInstance().sendEventJson("ydq_tts_error", ChapterCache.toJson(map));
    }

    /**
     * Adds the text that produced no speech output, when non-empty. Only the JSON tracker receives
     * it.
     */
    public static void reportTtsSynthesizeEmpty(String key, int code, String shortMsg, String text) {
        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(key)) {
            map.put("key", key);
            String[] arr = splitKeyIds(key);
            if (arr != null && arr.length > 1) {
                map.put("item_id", arr[0]);
                map.put("chapter_id", arr[1]);
            }
        }
        map.put("code", "" + code);
        if (!TextUtils.isEmpty(shortMsg)) {
            map.put("shortMsg", shortMsg);
        }
        if (!TextUtils.isEmpty(text)) {
            map.put("text", text);
        }
        EventTracker.getInstance().sendEventJson("ydq_tts_synthesize_empty", ChapterCache.toJson(map));
    }

    public static void reportTtsSynthesizeRetry(int retryNum, String errorMsg) {
        HashMap<String, String> map = new HashMap<>();
        // retryNum is sent as text even when zero.
        map.put("retryNum", "" + retryNum);
        if (!TextUtils.isEmpty(errorMsg)) {
            map.put("shortMsg", errorMsg);
        }
        EventTracker.getInstance().sendEventJson("ydq_tts_synthesize_retry", ChapterCache.toJson(map));
    }

    /**
     * Returns null for null or empty input; otherwise it returns at least one part.
     */
    public static final String[] splitKeyIds(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        // The pipe is escaped because a bare "|" is regex alternation and would split between
        // every character. String.split drops trailing empty parts, so "a|b|" gives ["a","b"], but
        // "|b" gives ["", "b"], yielding an empty item_id.
        return text.split("\\|");
    }

    /**
     * The reader sent a chapter to be ordered: the page it came from (type, "ydq"), who serves the
     * order (source, "DZJH") and the order's tag, with the reading position of the open document.
     */
    public static void reportOrder(DzFile doc, String bookId, String chapterId, String type, String source, String payOrderTag) {
        HashMap<String, String> map = new HashMap<>();
        map.put("bid", bookId);
        map.put("cid", chapterId);
        map.put("type", type);
        map.put("source", source);
        if (!TextUtils.isEmpty(payOrderTag)) {
            map.put("tag", payOrderTag);
        }
        // The position is added only when a document is open. The tag is likewise omitted when
        // empty.
        if (doc != null) {
            map.put("pos", doc.currentPos + "");
        }
        StatisticsManager.getTracker().sendSimpleEvent("ydq_order", map, null);
    }

    /**
     * A null file sends nothing. Otherwise it sends the simple event and also reports the book and
     * chapter through EventTracker2.reportTtsBook.
     */
    public static void reportTtsStart(DzFile remaining) {
        if (remaining == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("bid", remaining.bookId);
        map.put("cid", remaining.chapterId);
        StatisticsManager.getTracker().sendSimpleEvent("ydq_tts_a", map, null);

        EventTracker2.reportTtsBook(remaining.bookId, remaining.chapterId);
    }

    public static void reportTtsProgress(Context context, DzFile remaining, int finishTag, int warningDuration) {
        if (remaining == null) {
            return;
        }
        // Integer division by ten truncates, so a stored speed of 55 is reported as "5" and 9 as
        // "0".
        int tts = ReaderSettings.getInstance(context).getVoiceSpeed() / 10;
        int ttsTimeIndex = ReaderSettings.getInstance(context).getVoiceTime();

        HashMap<String, String> map = new HashMap<>();
        map.put("bid", remaining.bookId);
        map.put("cid", remaining.chapterId);
        // warningDuration is reported under the name "totalTime", and finishTag as its decimal
        // text.
        map.put("totalTime", warningDuration + "");
        map.put("speed", tts + "");
        map.put("ttsId", AppPrefs.getInstance().getTtsSpeechModel());
        map.put("timeIndex", ttsTimeIndex + "");
        map.put("finishTag", "" + finishTag);
        StatisticsManager.getTracker().sendSimpleEvent("ydq_tts_b", map, null);
    }

    public static void reportRecommendError(String msg) {
        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(msg)) {
            map.put("msg", msg);
        }
        // An empty msg still sends the event, with an empty map.
        EventTracker.getInstance().sendEventJson("ydq_req_recommend_error", ChapterCache.toJson(map));
    }

    /**
     * Needs the order page but, unlike reportOrderShow, not openObj. A missing openObj is reported
     * as type "0", and scene goes under "page".
     */
    public static void reportDzdgShow(PaySingleOrderBeanInfo orderBeanInfo, String scene) {
        if (orderBeanInfo == null || orderBeanInfo.orderPage == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(orderBeanInfo.bookId)) {
            map.put("bid", orderBeanInfo.bookId);
        }
        if (!TextUtils.isEmpty(orderBeanInfo.orderPage.chapterId)) {
            map.put("cid", orderBeanInfo.orderPage.chapterId);
        }
        map.put("type", String.valueOf((orderBeanInfo.orderPage.openObj != null ? orderBeanInfo.orderPage.openObj.type : 0)));
        map.put("page", scene);
        StatisticsManager.getTracker().sendSimpleEvent("ydq_dzdg_show", map, null);
    }
}
