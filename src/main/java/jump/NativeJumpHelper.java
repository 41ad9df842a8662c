/*
 * Maps short string jump types, as sent by pushes and deep links, to app screens. getPageTypeName
 * returns a display title for a type without navigating, while jumpToPage opens the matching
 * activity, service or web page, reading its parameters from the Bundle. Both switch on largely
 * the same codes and repeat the same checks for types "f" (local book and current chapter
 * availability) and "12" (VIP purchase login rule), so the title tracks the page those branches
 * choose. A type missing from one switch gives an empty title or no navigation. onPushAction,
 * openMyVip and sendPushDeepLink are helpers that jumpToPage calls and that callers can also use
 * directly.
 */
package jump;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import ad2.AdManagerImpl;

import app.api.ApiUrls;
import app.common.AppPrefs;
import app.common.BookDataStore;
import app.common.LoginWayUtils;
import app.common.NetworkUtils;
import app.common.TrackDataHelper;

import com.dz.lib.utils.ALog;
import com.tormedex.activity.CancelAutoBuyVipActivity;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.FreeAreaActivity;
import com.tormedex.activity.HandlePushActivity;
import com.tormedex.activity.LastUnPayActivity;
import com.tormedex.activity.LoginActivity;
import com.tormedex.activity.MainTypeActivity;
import com.tormedex.activity.RankTopActivity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.activity.person.CouponActivity;
import com.tormedex.activity.person.PersonOpenVIpActivity;
import com.tormedex.activity.person.VouchersListActivity;
import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.activity.search.SearchActivity;
import com.tormedex.activity.store.CommonStorePageActivity;
import com.tormedex.activity.store.CommonTwoLevelActivity;
import com.tormedex.activity.video.listplay.ListPlayActivity;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.functions.bonus.ui.ShareBonusActivity;
import com.tormedex.functions.newusergift.ui.NewUserGiftActivity;
import com.tormedex.functions.step.ui.StepActivity;
import com.tormedex.reader.model.DzFile;
import com.tormedex.recharge.ui.RechargeListActivity;
import com.tormedex.service.LocalPushService;

import java.util.HashMap;
import java.util.List;

import navigation.ActivityNavigator;
import origin.JumpOrigin;
import push.PushHelper;
import helper.ActivityExitHelper;
import router.ActionRouter;

public class NativeJumpHelper {
    /**
     * Computes the title by switching on the type; unmatched types leave the title as the empty
     * string. The activity is used only for the local book and chapter lookups in the "f" case,
     * and the bundle is read only in the "f" and "12" cases.
     */
    public static String getPageTypeName(Activity context,String type,Bundle bundle){
        ALog.log("getNativeJumpPageType", type + ";;;;;;;;;;;;;;;;;;;;");
        String title = "";
        switch (type) {
            case "3": case "a": case "c": case "l":
                title="书籍详情页";
                break;
            case "e":
                title="应用更新";
                break;
            case "reader":
            case "14":
                title="阅读器";
                break;
            case "f":
                // Repeats the "f" branch of jumpToPage: the title defaults to the book detail page
                // and becomes the reader only when the book is stored locally and its current
                // chapter is available for the book's isSing state. A null bundle leaves the title
                // empty.
                if (bundle!=null){
                    String bookId = bundle.getString("bookId");
                    BookInfo bookInfo = BookDataStore.findBookByBookId(context, bookId);
                    title="书籍详情页";
                    if (bookInfo != null) {
                        CatelogInfo catelogInfo = BookDataStore.findCatelogByBookAndId(context, bookId, bookInfo.currentCatelogId);
                        if (catelogInfo != null && catelogInfo.isAvailable(bookInfo.isSing())) {
                            title="阅读器";
                        }
                    }
                }
                break;
            case "1": case "b": case "web":
                title="H5活动页";
                break;
            case "12":
                title="阅读器";
                // The reader title set just above is kept only when the bundle is null; with a
                // bundle it becomes the open-VIP title, or the login page title when VIP purchase
                // requires login and no bound account is signed in, the same condition jumpToPage
                // uses to redirect to LoginActivity.
                if (bundle!=null){
                    bundle.getString("tab");
                    AppPrefs instance = AppPrefs.getInstance();
                    title="开通VIP";
                    if (instance.isVipPayNoLogin() && !instance.isBindAccountLoggedIn()) {
                        title="登录页";
                    }
                }
                break;
            case "2":
            case "n":
                title="专题";
                break;
            case "g":
            case "50":
                title="签到页";
                break;
            case "6":
            case "q":
                title="排行榜";
                break;
            case "j":
                title="免费专区";
                break;
            case "o": case "16":
                // This case yields the activity class name rather than a Chinese title like the
                // other cases.
                title="CommonStorePageActivity";
                break;
            case "video_flow":
                title="视频流剧集";
                break;
            case "video_player":
                title="仿抖音播放页";
                break;
            case "10":
                title="充值中心";
                break;
            case "p": case "52":
                title="我的VIP";
                break;
            case "h":
                title="我的优惠券";
                break;
            case "k":
                title="赠送看点";
                break;
            case "11":
                title="搜索页";
                break;
            case "m":case "51":
                title="分类";
                break;
            case "new_user_gift":
                title="新手礼包弹窗";
                break;
            case "step":
                title="走路领券";
                break;
            case "bonus":
                title="抢红包活动";
                break;
            case "i":
                title="阅读市时长奖励";
                break;
        }
        return title;
    }
    /**
     * 根据跳转类型 跳转不同界面
     *
     * @param activity 上下文
     * @param type     跳转界面的类型
     * @param bundle   跳转过程中需要传递的参数
     */
    public static void jumpToPage(Activity activity, String type, Bundle bundle) {
        ALog.log("actionPage", type + ";;;;;;;;;;;;;;;;;;;;");
        // Each case reads only the bundle keys it needs; cases that depend on parameters mostly
        // return early on a null bundle, while some (recharge, rank, coupon, unpaid) fall back to
        // a launch without arguments.
        switch (type) {
            case "reader":
            case "14":
                if (bundle == null) {
                    return;
                }
                // The book is opened through ActivityExitHelper.openBook with bookId and
                // chapterId; chapterPos is only checked for integer format and is not passed on.
                String bookId = bundle.getString("bookId");
                String chapterId = bundle.getString("chapterId");
                String chapterPos = bundle.getString("chapterPos");
                if (!TextUtils.isEmpty(chapterPos)) {
                    try {
                        // 仅校验格式，解析结果未使用
                        Integer.valueOf(chapterPos);
                    } catch (Exception e) {
                    }
                }

                String deepLinkTrackData = TrackDataHelper.buildContentTrackData("sj", "DeepLink", "DeepLink拉起", "0", "", "", "", bookId, "", "0", "14").toString();

                // The DeepLink track data built above is used only when push_id is missing or
                // empty; with a push id the tracking source switches to push, carrying the push id
                // and push title.
                String pushId = bundle.getString("push_id");
                if (!TextUtils.isEmpty(pushId)) {
                    String trackData = TrackDataHelper.buildContentTrackData("push", pushId, bundle.getString("push_title"), "0", "", "", "", bookId, "", "0", "14")
                            .toString();
                    ActivityExitHelper.openBook(activity, 1, -1, bookId, chapterId, 0L,
                            false, 7, trackData, false);
                } else {
                    ActivityExitHelper.openBook(activity, 1, -1, bookId, chapterId, 0L,
                            false, 7, deepLinkTrackData, false);
                }
                // Runs after the book is opened and clears pushes only when the bundle's action is
                // the push launch action.
                onPushAction(bundle.getString("action"));
                break;
            case "1":
            case "b":
            case "web":
                // A missing bundle or an empty url opens nothing; the current activity's simple
                // class name is passed along with the url.
                if (bundle != null) {
                    String url = bundle.getString("url");
                    if (!TextUtils.isEmpty(url)) {
                        CenterDetailActivity.show(activity, url, activity.getClass().getSimpleName());
                    }
                }
                break;

            case "3":
            case "a":
                if (bundle == null) {
                    return;
                }
                String detailBookId = bundle.getString("bookId");
                String detailPushId = bundle.getString("push_id");
                // Stays null when there is no push_id, so only push-originated detail launches get
                // track data.
                String detailTrackData = null;
                if (!TextUtils.isEmpty(detailPushId)) {
                    detailTrackData = TrackDataHelper
                            .buildContentTrackData("push", detailPushId, bundle.getString("push_title"), "0", "", "", "", detailBookId, "", "0", "14").toString();
                }
                BookDetailActivity.launch(activity, detailBookId, detailTrackData);

                break;

            // Opens the detail page with just the book id and no track data, unlike types "3" and
            // "a".
            case "l":
                if (bundle != null) {
                    BookDetailActivity.launch(activity, bundle.getString("bookId"));
                }
                break;

            case "2":
            case "n":
                if (bundle == null) {
                    return;
                }
                String id = bundle.getString("id");
                CommonTwoLevelActivity.launch(activity, bundle.getString("title"), id);
                break;

            case "c": {
                if (bundle == null) {
                    return;
                }
                String bookid = bundle.getString("bookId");

                // Scans the local shelf for an exact bookid match; a null or empty shelf list
                // counts as not found, so the detail page opens.
                List<BookInfo> booksInfos = BookDataStore.loadShelfBooks(activity);
                boolean isInList = false;
                if (booksInfos != null && !booksInfos.isEmpty()) {
                    for (BookInfo shelfBook : booksInfos) {
                        if (shelfBook.bookid != null && shelfBook.bookid.equals(bookid)) {
                            isInList = true;
                            break;
                        }
                    }
                }

                // 本地已有该书时不打开详情页
                if (!isInList) {
                    BookDetailActivity.launch(activity, bookid);
                }
            }
            break;

            case "f": {
                if (bundle == null) {
                    return;
                }
                String readBookId = bundle.getString("bookId");
                // Opens the reader directly at the chapter's saved position only when the book is
                // stored locally and its current chapter is available; an unknown book or
                // unavailable chapter falls back to the detail page.
                BookInfo bookInfo = BookDataStore.findBookByBookId(activity, readBookId);
                if (bookInfo != null) {
                    CatelogInfo catelogInfo = BookDataStore.findCatelogByBookAndId(activity, readBookId, bookInfo.currentCatelogId);
                    if (catelogInfo != null && catelogInfo.isAvailable(bookInfo.isSing())) {
                        Intent it_reader = new Intent(activity, ReaderActivity.class);
                        DzFile doc = ReaderUtils.generateDoc(activity, bookInfo, catelogInfo);
                        doc.currentPos = catelogInfo.currentPos;
                        it_reader.putExtra("docInfo", doc);
                        // The reader receives the built DzFile under docInfo and the JumpOrigin
                        // class name under openFrom.
                        it_reader.putExtra("openFrom", JumpOrigin.class.getName());
                        activity.startActivity(it_reader);
                    } else {
                        BookDetailActivity.launch(activity, readBookId);
                    }
                } else {
                    BookDetailActivity.launch(activity, readBookId);
                }
            }
            break;

            case "e": {
                // On Wi-Fi the update is handed to LocalPushService with type 3 and the update
                // title; otherwise HandlePushActivity opens with download progress shown. The
                // bundle is not read for this type.
                if (NetworkUtils.isWifiConnected(activity)) {
                    Intent it_push = new Intent(activity, LocalPushService.class);
                    it_push.putExtra("type", 3);
                    it_push.putExtra("notiTitle", "应用更新");
                    activity.startService(it_push);
                } else {
                    Intent intent_handlePush = new Intent(activity, HandlePushActivity.class);
                    intent_handlePush.putExtra("showDownloadProgress", true);
                    intent_handlePush.putExtra("notiTitle", "应用更新");
                    activity.startActivity(intent_handlePush);
                }
            }
            break;

            case "i": {
                // Opens the read-time reward web page in CenterDetailActivity with reload enabled
                // and an empty parameter map.
                Intent it_reward = new Intent(activity, CenterDetailActivity.class);
                it_reward.putExtra("url", ApiUrls.getReadTimeUrl());
                it_reward.putExtra("isReload", true);
                it_reward.putExtra("web", "1010");
                it_reward.putExtra("priMap", new HashMap());
                activity.startActivity(it_reward);
            }
            break;

            case "j": {
                Intent it_free_area = new Intent(activity, FreeAreaActivity.class);
                it_free_area.putExtra("id", "bs_plus_");
                activity.startActivity(it_free_area);
            }
            break;

            case "g":
            case "50":
                // The sign-in types open no screen here; they only send a push deep link through
                // ActionRouter.
                sendPushDeepLink(activity);
                break;

            case "10": {
                // push_id is forwarded when a bundle exists, even if that key is missing; without
                // a bundle the launch takes no push id.
                if (bundle != null) {
                    RechargeListActivity.launch(activity, bundle.getString("push_id"));
                } else {
                    RechargeListActivity.launch(activity);
                }
            }
            break;

            case "m":
            case "51": {
                MainTypeActivity.launch(activity);
            }
            break;

            case "o":
            case "16": {
                if (bundle == null) {
                    return;
                }
                // The first launch argument is always an empty string; id and title come from the
                // bundle.
                CommonStorePageActivity.launch(activity, "", bundle.getString("id"), bundle.getString("title"));
            }
            break;

            case "6":
            case "q": {
                if (bundle != null) {
                    // Rank ids come from firstId and secondId; without a bundle both are empty
                    // strings rather than null.
                    RankTopActivity.lauch(activity, bundle.getString("firstId"), bundle.getString("secondId"));
                } else {
                    RankTopActivity.lauch(activity, "", "");
                }

            }
            break;

            case "11": {
                if (bundle == null) {
                    return;
                }
                // Starts a search for the bundle's key value; a null bundle opens nothing.
                SearchActivity.toSearch(activity, bundle.getString("key"), "4");
            }
            break;

            case "s": {
                // Types "s", "r" and "fx" navigate here but have no case in getPageTypeName, so
                // their title is empty.
                CancelAutoBuyVipActivity.launch(activity);
            }
            break;

            case "r": {
                if (bundle != null) {
                    // All four push fields are forwarded when a bundle exists; otherwise the
                    // unpaid screen launches with no arguments.
                    LastUnPayActivity.launch(activity, bundle.getString("push_id"), bundle.getString("push_type"), bundle.getString("push_title"), bundle.getString("push_content"));
                } else {
                    LastUnPayActivity.launch(activity);
                }
            }
            break;

            case "step":
                if (bundle == null) {
                    return;
                }
                StepActivity.launch(activity, bundle.getString("id"));
                break;
            case "bonus":
                ShareBonusActivity.launch(activity);
                break;
            case "new_user_gift":
                if (bundle==null){
                    return;
                }
                // The gift screen needs activityId from the bundle; a null bundle opens nothing.
                NewUserGiftActivity.launch(activity,bundle.getString("activityId"));
                break;
            case "video_flow": {
                ListPlayActivity.launch(activity);
            }
            break;
            case "video_player": {
                if (bundle == null) {
                    return;
                }
                // Without a bundle this type does nothing, while "video_flow" launches the same
                // list player with no book id.
                ListPlayActivity.launch(activity, bundle.getString("bookId"));
            }
            break;

            case "k": {
                activity.startActivity(new Intent(activity, VouchersListActivity.class));
            }
            break;

            case "h": {
                if (bundle != null) {
                    CouponActivity.launch(activity, bundle.getString("push_id"));
                } else {
                    CouponActivity.launch(activity);
                }
            }
            break;
            case "p":
            case "52": {
                openMyVip(activity);
            }
            break;

            // A null bundle opens nothing for this type, although getPageTypeName still returns a
            // title for it.
            case "12": {
                if (bundle != null) {
                    String tab = bundle.getString("tab");
                    String vipPushId = bundle.getString("push_id");
                    AppPrefs instance = AppPrefs.getInstance();
                    // When VIP purchase needs a login and no bound account is signed in, the login
                    // screen opens and a pending action is stored for after login: 15 when tab is
                    // "1", 8 otherwise. Otherwise the open-VIP screen receives tab and push_id.
                    if (instance.isVipPayNoLogin() && !instance.isBindAccountLoggedIn()) {
                        activity.startActivity(new Intent(activity, LoginActivity.class));
                        ActivityNavigator.showActivity(activity);
                        if ("1".equals(tab)) {
                            LoginWayUtils.getInstance().setPendingAction(15);
                        } else {
                            LoginWayUtils.getInstance().setPendingAction(8);
                        }
                    } else {
                        Intent openVipIntent = new Intent(activity, PersonOpenVIpActivity.class);
                        openVipIntent.putExtra("tab", tab);
                        openVipIntent.putExtra("push_id", vipPushId);
                        activity.startActivity(openVipIntent);
                        ActivityNavigator.showActivity(activity);
                    }

                }
            }
            break;

            case "fx": {
                // Without a bundle the task id stays empty; a bundle lacking taskId yields null
                // from getString instead.
                String activityId = "";
                if (bundle != null) {
                    activityId = bundle.getString("taskId");
                }
                // The signed-in user's nickname and picture are read from AppPrefs and passed with
                // the task id to the ad manager's startFx.
                String nickname = AppPrefs.getInstance().getNicknameForUser();
                String pic = AppPrefs.getInstance().getAccountPictureForUser();
                AdManagerImpl.getInstance().startFx(activity, activityId, nickname, pic);
            }
            break;

            default:
                break;
        }
    }

    /**
     * 推送跳转
     */
    public static void onPushAction(String type) {
        // Calling equals on the constant means a null or any other action is ignored; only the
        // push launch action clears pushes.
        if ("dz.action.launch.push".equals(type)) {
            PushHelper.getInstance().clearPush();
        }
    }

    /**
     * Opens the my-VIP web page in CenterDetailActivity, with its URL read from AppPrefs
     * initialized with this activity and the is.my.vip flag set; used by types "p" and "52".
     */
    public static void openMyVip(Activity activity) {
        Intent intent = new Intent(activity, CenterDetailActivity.class);
        intent.putExtra("url", AppPrefs.initWithContext(activity).getMyVipUrl());
        intent.putExtra("notiTitle", "我的VIP");
        intent.putExtra("is.my.vip", true);
        activity.startActivity(intent);
        ActivityNavigator.showActivity(activity);
    }

    /**
     * Accepts any Context, so it can be called outside an activity; it sends a push deep link with
     * the DeepLink label and an empty third argument.
     */
    public static void sendPushDeepLink(Context context) {
        ActionRouter.getInstance().sendDeepLink("push", "DeepLink", "", context);
    }
}
