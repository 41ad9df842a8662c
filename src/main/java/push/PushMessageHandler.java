/*
 * Turns an incoming push message into a notification title and a target Intent, chosen by the
 * message's lowercased type letter. buildPushPayload picks the target screen, then hands the
 * message to trackPush. trackPush logs a receive or open event, uploads a push token on open, and
 * calls reportPush for the read report. The listener callbacks store vendor push tokens under
 * preference keys, and uploadPushToken later reads those keys in a fixed precedence.
 * createNotificationChannels registers the channel ids that notifications can post to.
 */
package push;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import app.api.ApiRepository;
import app.api.ApiUrls;

import com.dianzhong.dxks01.R;
import com.dz.lib.utils.ALog;
import com.tormedex.activity.CancelAutoBuyVipActivity;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.FreeAreaActivity;
import com.tormedex.activity.HandlePushActivity;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.MainTypeActivity;
import com.tormedex.activity.RankTopActivity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.activity.person.CouponActivity;
import com.tormedex.activity.person.VouchersListActivity;
import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.activity.store.CommonStorePageActivity;
import com.tormedex.activity.store.CommonTwoLevelActivity;
import com.tormedex.bean.CloudyNotication;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.reader.model.DzFile;
import com.tormedex.router.SchemeRouter;
import com.tormedex.service.LocalPushService;

import app.shelf.LogoLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;

import app.common.AppPrefs;
import app.common.BookDataStore;
import app.common.DeviceUtils3;
import app.common.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.analytics2.EventTracker2;
import app.analytics2.StatisticsManager;
import app.share.ShareListener;
import app.share.ShareUtil;

import app.task.TaskExecutor;

/****
 * 不同厂商的推送处理中心
 */
public class PushMessageHandler implements ShareListener {

    /**
     * Does nothing when uri is null. Because buildPushPayload reaches here through trackPush with
     * a null URI, only callers that pass a real target URI produce a read report.
     */
    public static void reportPush(CloudyNotication cn, Uri uri) {
        if (uri == null) {
            return;
        }

        String sourcePush = "应用外push";

        // A push_type query parameter overrides the default source label, but only when the URI
        // yields a bundle. The default is also kept when the parameter is absent.
        Bundle bundle = SchemeRouter.getParams(uri);
        if (bundle != null) {
            sourcePush = bundle.getString("push_type", "应用外push");
        }

        // Lowercasing makes "A" and "a" equivalent. Types b, i and g also set the tracker source
        // to "push". Letters not listed, such as h or s, leave targetSource empty.
        String type = cn.getType().toLowerCase();
        String targetSource = "";

        if ("b".equals(type) || "i".equals(type)) {
            targetSource = "活动";
            EventTracker2.setSource("push");
        } else if ("a".equals(type) || "c".equals(type) || "f".equals(type) || "l".equals(type)) {
            targetSource = "书籍";
        } else if ("g".equals(type)) {
            EventTracker2.setSource("push");
            targetSource = "签到";
        } else if ("q".equals(type)) {
            targetSource = "排行榜";
        } else if ("p".equals(type)) {
            targetSource = "我的VIP";
        } else if ("o".equals(type)) {
            targetSource = "频道";
        } else if ("n".equals(type)) {
            targetSource = "栏目";
        } else if ("m".equals(type)) {
            targetSource = "分类页";
        }

        ALog.info("Push All message", "===" + cn.toString());
        String actionParam;
        // Decodes percent-encoding, for example "id%3D5" becomes "id=5". It falls back to the raw
        // parameter only if UTF-8 is reported unsupported.
        try {
            actionParam = URLDecoder.decode(cn.getActionParam(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            actionParam = cn.getActionParam();
            e.printStackTrace();
        }
        EventTracker2.reportReadEvent(cn.getNotiTitle(), cn.getMessageId(), cn.getContent(), sourcePush, actionParam, targetSource);
    }

    /**
     * Returns null when the type is unknown, when an ad-free user gets type b, d, g or k, when
     * type e is handled by starting a service, or when type f has no book id. Every non-null
     * result carries an intent and has already been tracked with source "getui".
     */
    public static PushPayload buildPushPayload(Context context, CloudyNotication cn, boolean isOpen) {
        PushPayload payload = new PushPayload();
        Intent intent;
        String type = cn.getType().toLowerCase();
        AppPrefs sp = AppPrefs.initWithContext(context);

        // these push types are not shown to ad-free users
        if (sp.isAdFreeUser()
                && ("b".equals(type)
                || "d".equals(type)
                || "g".equals(type)
                || "k".equals(type))) {
            return null;
        }

        ALog.print("PushLog- 推送bean：" + cn.toString());
        // Most branches use the push's own title when it is non-empty, and otherwise a fixed
        // default text.
        if ("a".equals(type)) {
            intent = new Intent(context, BookDetailActivity.class);
            intent.putExtra("bookId", cn.getIdentity());
            if (!TextUtils.isEmpty(cn.getNotiTitle())) {
                payload.title = cn.getNotiTitle();
            } else {
                payload.title = "新书推荐消息";
            }
        } else if ("b".equals(type)) {
            String url = cn.getIdentity();
            intent = new Intent(context, CenterDetailActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("web", "1011");

            if (!TextUtils.isEmpty(cn.getNotiTitle())) {
                payload.title = cn.getNotiTitle();
            } else {
                payload.title = context.getString(R.string.string_active_center);
            }

            intent.putExtra("notiTitle", payload.title);
        } else if ("c".equals(type)) {
            String bookId = cn.getIdentity();
            boolean hasBook = false;
            // Scans the shelf for the pushed book id and skips entries with a null id. A book
            // already on the shelf opens the main screen; otherwise the detail page opens for that
            // id.
            List<BookInfo> tormeDexInfos = BookDataStore.loadShelfBooks(context);
            if (tormeDexInfos != null && !tormeDexInfos.isEmpty()) {
                for (BookInfo bookInfo : tormeDexInfos) {
                    if (bookInfo.bookid != null && bookInfo.bookid.equals(bookId)) {
                        hasBook = true;
                        break;
                    }
                }
            }
            if (hasBook) {
                intent = new Intent(context, Main2Activity.class);
            } else {
                intent = new Intent(context, BookDetailActivity.class);
                intent.putExtra("bookId", bookId);
            }

            if (!TextUtils.isEmpty(cn.getNotiTitle())) {
                payload.title = cn.getNotiTitle();
            } else {
                payload.title = "书籍章节更新消息";
            }
        } else if ("e".equals(type)) {
            // If the APK is already downloaded, the install prompt is delegated to
            // LocalPushService with type 3 and no notification is produced. Otherwise the
            // notification opens HandlePushActivity with download progress, and the message
            // content is overwritten with the download text.
            if (NetworkUtils.isApkDownloaded(context)) {
                Intent it = new Intent(context, LocalPushService.class);
                it.putExtra("type", 3);
                payload.title = context.getResources().getString(R.string.upgrade_apk_downloaded_is_install);
                it.putExtra("notiTitle", payload.title);
                context.startService(it);
                return null;
            } else {
                payload.title = context.getResources().getString(com.dzpay.R.string.app_name);
                intent = new Intent(context, HandlePushActivity.class);
                intent.putExtra("showDownloadProgress", true);
                intent.putExtra("notiTitle", payload.title);
                cn.setContent(context.getResources().getString(R.string.upgrade_exist_apk_is_now_download));
            }
        } else if ("f".equals(type)) {
            String bookId = cn.getIdentity();
            if (TextUtils.isEmpty(bookId)) {
                return null;
            }
            // Opens the reader at the saved position only when three things hold: the book is
            // stored locally, its current chapter record exists, and that chapter is available.
            // Any missing piece falls back to the book detail page.
            BookInfo bookInfo = BookDataStore.findBookByBookId(context, bookId);
            if (bookInfo != null) {
                CatelogInfo catelogInfo = BookDataStore.findCatelogByBookAndId(context, bookId, bookInfo.currentCatelogId);
                if (catelogInfo == null || !catelogInfo.isAvailable(bookInfo.isSing())) {
                    intent = new Intent(context, BookDetailActivity.class);
                    intent.putExtra("bookId", bookId);
                } else {
                    intent = new Intent(context, ReaderActivity.class);
                    DzFile docInfo = ReaderUtils.generateDoc(context, bookInfo, catelogInfo);
                    docInfo.currentPos = catelogInfo.currentPos;
                    intent.putExtra("docInfo", docInfo);
                    intent.putExtra("openFrom", ShareUtil.class.getName());
                }
            } else {
                intent = new Intent(context, BookDetailActivity.class);
                intent.putExtra("bookId", bookId);
            }

            if (!TextUtils.isEmpty(cn.getNotiTitle())) {
                payload.title = cn.getNotiTitle();
            } else {
                payload.title = "书籍章节更新消息";
            }
        } else if ("g".equals(type)) {
            intent = new Intent(context, CenterDetailActivity.class);

            String url = ApiUrls.getAdVideoUrl();
            intent.putExtra("url", url);
            intent.putExtra("isReload", false);
            intent.putExtra("web", "1012");

            HashMap<String, String> map = new HashMap<>();
            map.put("phoneNum", DeviceUtils3.getEmptyString(context));
            intent.putExtra("priMap", map);

            if (!TextUtils.isEmpty(cn.getNotiTitle())) {
                payload.title = cn.getNotiTitle();
            } else {
                payload.title = context.getString(R.string.sign_in);
            }
            intent.putExtra("notiTitle", payload.title);
        } else if ("h".equals(type)) {
            intent = new Intent(context, CouponActivity.class);
            if (!TextUtils.isEmpty(cn.getNotiTitle())) {
                payload.title = cn.getNotiTitle();
            } else {
                payload.title = "亲，您有一张现金红包即将过期，尽快使用！";
            }
        } else if ("i".equals(type)) {
            intent = new Intent(context, CenterDetailActivity.class);

            String url = ApiUrls.getReadTimeUrl();
            intent.putExtra("url", url);
            if (!TextUtils.isEmpty(cn.getNotiTitle())) {
                payload.title = cn.getNotiTitle();
            } else {
                payload.title = "本周阅读时长";
            }
            intent.putExtra("notiTitle", payload.title);
            intent.putExtra("isReload", true);
            intent.putExtra("web", "1010");
            HashMap<String, String> map = new HashMap<>();
            intent.putExtra("priMap", map);
        } else if ("j".equals(type)) {
            intent = new Intent(context, FreeAreaActivity.class);
            if (!TextUtils.isEmpty(cn.getNotiTitle())) {
                payload.title = cn.getNotiTitle();
            } else {
                payload.title = "免费专区";
            }
            intent.putExtra("id", "bs_plus_");
        } else if ("k".equals(type)) {
            // This branch has no default title, so payload.title stays the empty string when the
            // push carries none.
            intent = new Intent(context, VouchersListActivity.class);
            if (!TextUtils.isEmpty(cn.getNotiTitle())) {
                payload.title = cn.getNotiTitle();
            }
        } else if ("l".equals(type)) {
            intent = new Intent(context, BookDetailActivity.class);
            intent.putExtra("bookId", cn.getIdentity());
            if (!TextUtils.isEmpty(cn.getNotiTitle())) {
                payload.title = cn.getNotiTitle();
            } else {
                payload.title = "书籍推荐";
            }
        } else if ("m".equals(type)) {
            intent = new Intent(context, MainTypeActivity.class);
            if (!TextUtils.isEmpty(cn.getNotiTitle())) {
                payload.title = cn.getNotiTitle();
            } else {
                payload.title = "精品推荐";
            }
        } else if ("n".equals(type)) {
            intent = new Intent(context, CommonTwoLevelActivity.class);
            // The action parameter is parsed as JSON for title and id, and a missing key yields
            // "". If the JSON is malformed, the extras are simply left unset and the notification
            // is still built.
            String actionParam = cn.getActionParam();
            JSONObject childObj;
            try {
                childObj = new JSONObject(actionParam);
                intent.putExtra("title", childObj.optString("title"));
                intent.putExtra("id", childObj.optString("id"));
            } catch (JSONException e) {
            }
            if (!TextUtils.isEmpty(cn.getNotiTitle())) {
                payload.title = cn.getNotiTitle();
            } else {
                payload.title = "精品推荐";
            }
        } else if ("o".equals(type)) {
            intent = new Intent(context, CommonStorePageActivity.class);
            String actionParam = cn.getActionParam();
            JSONObject childObj;
            try {
                childObj = new JSONObject(actionParam);
                intent.putExtra("title", childObj.optString("title"));
                intent.putExtra("id", childObj.optString("id"));
            } catch (JSONException e) {
            }
            if (!TextUtils.isEmpty(cn.getNotiTitle())) {
                payload.title = cn.getNotiTitle();
            } else {
                payload.title = "精品推荐";
            }
        } else if ("p".equals(type)) {
            intent = new Intent(context, CenterDetailActivity.class);
            intent.putExtra("url", AppPrefs.initWithContext(context).getMyVipUrl());
            intent.putExtra("notiTitle", "我的VIP");
            intent.putExtra("is.my.vip", true);
            if (!TextUtils.isEmpty(cn.getNotiTitle())) {
                payload.title = cn.getNotiTitle();
            } else {
                payload.title = "我的vip";
            }
        } else if ("q".equals(type)) {
            intent = new Intent(context, RankTopActivity.class);
            // Uses the same pattern as the n and o branches: malformed JSON leaves firstId and
            // secondId unset rather than aborting.
            try {
                String actionParam = cn.getActionParam();
                JSONObject childObj = new JSONObject(actionParam);
                intent.putExtra("firstId", childObj.optString("firstId"));
                intent.putExtra("secondId", childObj.optString("secondId"));
            } catch (JSONException e) {
            }
            if (!TextUtils.isEmpty(cn.getNotiTitle())) {
                payload.title = cn.getNotiTitle();
            } else {
                payload.title = "精品排行";
            }
        } else if ("s".equals(type)) {
            intent = new Intent(context, CancelAutoBuyVipActivity.class);
            if (!TextUtils.isEmpty(cn.getNotiTitle())) {
                payload.title = cn.getNotiTitle();
            } else {
                payload.title = "连续包月";
            }
        } else {
            return null;
        }

        // This common tail runs for every handled type. NEW_TASK lets the intent start an activity
        // from a non-activity context. CLEAR_TOP removes activities stacked above an existing
        // instance of the target.
        cn.setMsgFrom("getui");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // The whole message travels as the "noti" extra so the opened screen can read it,
        // alongside a "from_msg" marker.
        intent.putExtra("noti", cn);
        intent.putExtra("from_msg", ShareUtil.class.getName());
        payload.intent = intent;

        // Passing a null URI means reportPush returns early inside trackPush, so only the custom
        // receive or open event is logged.
        trackPush(context, cn, isOpen, "getui", null);
        return payload;
    }


    /**
     * Does nothing until the "isAppInitialized" preference is true. isOpen switches the event from
     * event_push_receive to event_push_open and triggers a token upload with the message's dot job
     * id.
     */
    public static void trackPush(Context context, CloudyNotication cn, boolean isOpen, String source, Uri targetUri) {
        if (!AppPrefs.initWithContext(context).getBoolean("isAppInitialized")) {
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("push_user_type", cn.getUserType());
        params.put("push_id", cn.getMessageId());
        params.put("push_type", cn.getType().toLowerCase());
        params.put("push_title", cn.getNotiTitle());
        params.put("push_time", cn.getPushTime());
        params.put("push_identity", cn.getIdentity());
        params.put("push_is_system", cn.getIsSystemPush());

        // The "from" key is added only for a non-empty source, so a null or empty source omits it
        // instead of storing an empty value.
        if (!TextUtils.isEmpty(source)) {
            params.put("from", source);
        }
        String eventType = "event_push_receive";
        if (isOpen) {
            uploadPushToken(context, cn.getDotJobId());
            eventType = "event_push_open";
        }

        // reportPush runs before the custom event is logged, and it is a no-op when targetUri is
        // null.
        reportPush(cn, targetUri);
        StatisticsManager.getInstance().logCustomEvent(eventType, params, null);
    }

    /**
     * Sends exactly one stored token, picked by precedence, with a type code per key:
     * mi_push_token "3", vivo_push_token "5", oppo.push.token "4", hms.push.token "2",
     * gexin.client.id "1". For example, if only hms.push.token and gexin.client.id are stored, the
     * hms token goes out with "2". If none are stored, both token and type are null and the
     * request is still submitted.
     */
    public static void uploadPushToken(final Context context, final String dotJobId) {
        String hmsPushToken = AppPrefs.getInstance().getString("hms.push.token");
        String clientId = AppPrefs.getInstance().getString("gexin.client.id");
        String oppoPushToken = AppPrefs.getInstance().getString("oppo.push.token");
        String vivoPushToken = AppPrefs.getInstance().getString("vivo_push_token");
        String xiaoMiPushToken = AppPrefs.getInstance().getString("mi_push_token");
        String realPushToken = null;
        String realPushTokenType = null;
        // push优先级控制 小米》vivo》OPPO》华为》个推
        if (!TextUtils.isEmpty(xiaoMiPushToken)) {
            realPushToken = xiaoMiPushToken;
            realPushTokenType = "3";
        } else if (!TextUtils.isEmpty(vivoPushToken)) {
            realPushToken = vivoPushToken;
            realPushTokenType = "5";
        } else if (!TextUtils.isEmpty(oppoPushToken)) {
            realPushToken = oppoPushToken;
            realPushTokenType = "4";
        } else if (!TextUtils.isEmpty(hmsPushToken)) {
            realPushToken = hmsPushToken;
            realPushTokenType = "2";
        } else if (!TextUtils.isEmpty(clientId)) {
            realPushToken = clientId;
            realPushTokenType = "1";
        }
        // The values are copied into finals for the anonymous Runnable. The request runs on
        // TaskExecutor, and any Throwable there is printed rather than propagated to the caller.
        final String finalToken = realPushToken;
        final String finalType = realPushTokenType;
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ApiRepository.getInstance(context).submitPublicRequest(dotJobId, finalToken, finalType);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Stores a non-empty value under oppo.push.token and starts the upload task. An empty value
     * leaves the previously stored token untouched.
     */
    @Override
    public void onStatus(int i, String s) {
        ALog.debug("onToken ", "onReceiveOppoRegisterId:" + s);
        if (!TextUtils.isEmpty(s)) {
            AppPrefs.getInstance().putString("oppo.push.token", s);
            //上传cid
            startCidUpload();
        }
    }

    /**
     * Stores a non-empty value under vivo_push_token, which uploadPushToken ranks second after
     * mi_push_token.
     */
    @Override
    public void onPlatformShare(Context context, String s) {
        ALog.debug("onToken ", "onVivoReceiveRegId:" + s);
        if (!TextUtils.isEmpty(s)) {
            AppPrefs.getInstance().putString("vivo_push_token", s);
            //上传cid
            startCidUpload();
        }
    }

    /**
     * Stores a non-empty token under hms.push.token. The bundle argument is ignored.
     */
    @Override
    public void onShareWithBundle(Context context, String token, Bundle bundle) {
        ALog.debug("onToken ", "onHmsToken:" + token);
        if (!TextUtils.isEmpty(token)) {
            AppPrefs.getInstance().putString("hms.push.token", token);
            startCidUpload();
        }
    }

    /**
     * Stores a non-empty value under mi_push_token, the key uploadPushToken prefers over all
     * others.
     */
    @Override
    public void onCallbackRequest(Context context, String regId) {
        ALog.debug("onToken ", "onMiReceiveRegId:" + regId);
        if (!TextUtils.isEmpty(regId)) {
            AppPrefs.getInstance().putString("mi_push_token", regId);
            startCidUpload();
        }
    }


    /**
     * Channel ids are fixed, so notifications must post to "activity", "DYSJGX001" or "GRZHXX001".
     * The SDK check is required because NotificationChannel does not exist below API 26. Creating
     * a channel whose id already exists does not reset its importance.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public void createNotificationChannels(Context context) {
        // 1. get a reference to NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                // 2. create  channel
                NotificationChannel channel = new NotificationChannel(
                        "activity",
                        "活动通知",
                        NotificationManager.IMPORTANCE_DEFAULT
                );
                channel.setShowBadge(true);
                notificationManager.createNotificationChannel(channel);

                NotificationChannel channel2 = new NotificationChannel(
                        "DYSJGX001",
                        "订阅书籍更新",
                        NotificationManager.IMPORTANCE_HIGH
                );
                channel2.setShowBadge(true);
                notificationManager.createNotificationChannel(channel2);

                NotificationChannel channel3 = new NotificationChannel(
                        "GRZHXX001",
                        "个人账户信息",
                        NotificationManager.IMPORTANCE_HIGH
                );
                channel3.setShowBadge(true);
                notificationManager.createNotificationChannel(channel3);
            }
        }
    }

    /**
     * Shared by all four token callbacks, and called only after a non-empty token has been stored.
     */
    public final void startCidUpload() {
        ALog.debug("onToken ", "startUpLoadCidService");
        LogoLoader.getInstance().postLoadTask(4);
    }

    /**
     * Holds the result of buildPushPayload. The title defaults to "", and intent is set on every
     * non-null result that method returns.
     */
    public static class PushPayload {
        public String title = "";
        public Intent intent = null;
    }
}
