/*
 * Routes a recharge or promotion cell to the screen chosen by its numeric type, and reports the
 * cell's exposure and clicks to the two analytics trackers. handleCellClick is the usual entry: it
 * reports the click, then the detail event, and then calls jumpByType, whose switch hands each
 * type to a launcher here or to another screen's own launch method. getTypeTitle and
 * getTypeReportCode turn the same type numbers into a label and a report code.
 * buildCommonParamsUrl adds the common parameters to web targets. notifyCellRecharge fetches a
 * chapter's cell off the main thread and posts type 13 cells on the event bus. Every member is
 * static, and the class holds no state of its own.
 */
package app.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.dianzhong.dxks01.R;
import com.dz.lib.bridge.declare.ad.listener.RewardVideoListener;
import com.dz.lib.utils.ALog;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.LoginActivity;
import com.tormedex.activity.MainTypeActivity;
import com.tormedex.activity.RankTopActivity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.activity.pay.PaySuccessActivity;
import com.tormedex.activity.person.PersonOpenVIpActivity;
import com.tormedex.activity.person.UserRightsActivity;
import com.tormedex.activity.search.SearchActivity;
import com.tormedex.activity.store.CommonStorePageActivity;
import com.tormedex.activity.store.CommonTwoLevelActivity;
import com.tormedex.activity.video.listplay.ListPlayActivity;
import com.tormedex.bean.CellRechargeBean;
import com.tormedex.bean.CellRechargeInfo;
import com.tormedex.bean.ShelfNotificationBean;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.event.EventBusUtils;
import com.tormedex.functions.bonus.ui.ShareBonusActivity;
import com.tormedex.functions.step.ui.StepActivity;
import com.tormedex.net.WebManager;
import com.tormedex.recharge.ui.RechargeListActivity;
import com.tormedex.router.SchemeRouter;

import abtest.AbTestGate;
import ad.reward.RewardVideoForwarder;
import app.analytics2.EventTracker2;
import app.analytics2.StatisticsManager;
import app.api.ApiRepository;
import app.api.ApiRequester;
import app.api.ApiUrls;
import app.base.AppState;
import app.dialog.LoadingDialog;
import app.dialog.WebViewDialog;
import app.share3.ShareHelper;
import app.ui.ToastHelper;
import rewardvideo.RewardVideoBuilder;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import router.ActionRouter;
import navigation.ActivityNavigator;
import app.util.ArrayUtils;
import app.util.ChapterCache;
import helper.ActivityExitHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class RechargeActionRouter {

    /**
     * Does nothing for an empty book id or a book stored as local; a book id with no database
     * record still goes to the server.
     */
    public static void notifyCellRecharge(final String bookId, final String chapterId, final String fromType) {
        if (TextUtils.isEmpty(bookId)) return;
        BookInfo bookInfo = BookDataStore.findBookByBookId(AppState.getAppContext(), bookId);
        if (bookInfo == null || !bookInfo.isLocalBook()) {
            Single.create(new SingleOnSubscribe<CellRechargeInfo>() {
                @Override
                public void subscribe(SingleEmitter<CellRechargeInfo> emitter) throws Exception {
                    // Runs on the io scheduler. The chapter record supplies the ids used to count
                    // distinct catalogue entries, and that count is sent with the request. Any
                    // exception thrown here reaches onError, which ignores it.
                    CatelogInfo catelogInfo = BookDataStore.findCatelogByBookAndId(AppState.getAppContext(), bookId, chapterId);
                    int catelogCount = BookDataStore.countDistinctCatelogs(AppState.getAppContext(), catelogInfo.bookid, catelogInfo.id);
                    CellRechargeInfo cellRechargeInfo = ApiRepository.getInstance(AppState.getAppContext()).getCellRecharge(bookId, chapterId, fromType, catelogCount);
                    emitter.onSuccess(cellRechargeInfo);
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<CellRechargeInfo>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onSuccess(CellRechargeInfo cellRechargeInfo) {
                    if (cellRechargeInfo != null) {
                        if (cellRechargeInfo.cellRecharge != null) {
                            // Only type 13 cells are published, as event 410017 with the bean
                            // under "CellRechargeBean". Any other type, or a null result, is
                            // dropped.
                            if (13 == cellRechargeInfo.cellRecharge.getType()) {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("CellRechargeBean", cellRechargeInfo.cellRecharge);
                                EventBusUtils.sendMessage(410017, "", bundle);
                            }
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                }
            });
        }
    }

    /**
     * Does nothing when the context or the notification is null. The notice type maps to a report
     * type: "1" gives "3"; "3", "5", "6", "7" or "8" give "1" only when a URL is set; and because
     * && binds tighter than ||, "10" gives "1" with or without a URL. Any other type gives "".
     */
    public static void reportShelfNotification(Context context, ShelfNotificationBean.ShelfNotification notification, String bookId, String cid, String recomId, String sessId, String actId) {
        if (context != null) {
            if (notification != null) {
                String type = "";
                String notiType = "";
                if (!TextUtils.isEmpty(notification.noticeType)) {
                    notiType = notification.noticeType;
                }
                if (!TextUtils.isEmpty(notiType)) {
                    if ("1".equals(notiType)) {
                        type = "3";
                    } else if (("3".equals(notiType) || "5".equals(notiType) || "6".equals(notiType) || "7".equals(notiType)
                            || "8".equals(notiType)) && !TextUtils.isEmpty(notification.url) || "10".equals(notiType)) {
                        type = "1";
                    }
                }
                // The string id and string title win when present, and the plain id and title
                // serve as fallbacks.
                String id = notification.strId;
                if (TextUtils.isEmpty(id)) {
                    id = notification.id;
                }
                String ctxt = notification.strTitle;
                if (TextUtils.isEmpty(ctxt)) {
                    ctxt = notification.title;
                }
                StatisticsManager.getInstance().reportShelfNoticeClick(cid, bookId, cid, sessId, "0", recomId, actId, "0", id, ctxt, "0", type, DateUtils.nowCompact());
            }
        }
    }

    /**
     * Reports an exposure (action "1"). Type 13 cells skip the StatisticsManager report but are
     * still sent to EventTracker2.reportPayment, which every non-null cell reaches.
     */
    public static void reportCellExposure(Context context, String bookId, String cid, String recomId, String sessId, CellRechargeBean cellRechargeBean) {
        if (context != null) {
            if (cellRechargeBean != null) {
                if (cellRechargeBean.getType() != 13) {
                    StatisticsManager.getInstance().reportRechargeClick(bookId, "1", bookId, cid, "0", recomId, sessId, "0",
                            cellRechargeBean.getTopicId(), cellRechargeBean.getTitle(), "0", getTypeReportCode(cellRechargeBean.getType())
                            + "", DateUtils.nowCompact(), cellRechargeBean.getSetId(), cellRechargeBean.getGroupId());
                }
                EventTracker2.reportPayment(cellRechargeBean.getSetId(), cellRechargeBean.getGroupId(), cellRechargeBean.getTopicId(), bookId, bookId, cid, "0", recomId, sessId, "0", cellRechargeBean.getTopicId(), cellRechargeBean.getTitle(), "0", getTypeReportCode(cellRechargeBean.getType())
                        + "");
            }
        }
    }

    /**
     * Reports a click as action "2". Nothing is reported for type 13 cells or for a null activity.
     */
    public static void reportCellClick(Activity activity, String bookId, String cid, String recomId, String sessId, CellRechargeBean cellRechargeBean) {
        if (activity != null) {
            if (cellRechargeBean != null) {
                if (cellRechargeBean.getType() != 13) {
                    StatisticsManager.getInstance().reportRechargeClick(bookId, "2", bookId, cid, "0", recomId, sessId, "0",
                            cellRechargeBean.getTopicId(), cellRechargeBean.getTitle(), "0", getTypeReportCode(cellRechargeBean.getType())
                            + "", DateUtils.nowCompact(), cellRechargeBean.getSetId(), cellRechargeBean.getGroupId());
                }
            }
        }
    }

    /**
     * The order is report click, then detail event, then navigation. sessId is passed on as
     * jumpByType's recomId argument, so that is what types 1 and 35 put into the tracker source.
     */
    public static void handleCellClick(Activity activity, String bookId, String cid, String recomId, String sessId, CellRechargeBean cellRechargeBean) {
        if (cellRechargeBean != null) {
            reportCellClick(activity, bookId, cid, recomId, sessId, cellRechargeBean);
            EventTracker2.reportDetail(cellRechargeBean.getGroupId(),cellRechargeBean.getSetId(),cellRechargeBean.getTopicId());
            jumpByType(activity, cellRechargeBean, cid, sessId);
        }
    }

    /**
     * The caller's listener is wrapped in a RewardVideoForwarder, and the current user id is
     * passed to the load.
     */
    public static void loadRewardVideo(Activity activity, int orientation, final RewardVideoListener listener) {
        RewardVideoBuilder builder = new RewardVideoBuilder();
        builder.setListener(new RewardVideoForwarder(listener));
        builder.load(activity, orientation, AppPrefs.getInstance().getUserId());
    }

    /**
     * Returns a display label for the cell type, or "" for a null bean or an unlisted type. Type
     * 99 asks SchemeRouter for a title based on the cell's URL.
     */
    public static String getTypeTitle(Activity activity, CellRechargeBean cellRechargeBean) {
        String title = "";
        if (cellRechargeBean != null) {
            switch (cellRechargeBean.getType()) {
                case 1:
                    title = "H5活动页";//h5页
                    break;
                case 2:
                    title = "专题";
                    break;
                case 3:
                    title = "书籍详情";
                    break;
                case 6:
                    title = "排行榜";
                    break;
                case 10:
                    title = "充值中心";
                    break;
                case 11:
                    title = "搜索页";
                    break;
                case 12:
                    title = "开通VIP页";
                    break;
                case 13://H5充值弹窗
                    title = "H5充值弹窗";
                    break;
                case 14:
                    title = "阅读器";
                    break;
                case 16:
                    title = "CommonStorePageActivity";
                    break;
                case 17:
                    title = "专题";
                    break;
                case 18:
                    title = "H5活动";
                    break;
                case 19:
                    title = "走路领券";
                    break;
                case 20:
                    title = "抢红包";
                    break;
                case 21:
                    title = "视频流剧集";
                    break;
                case 30://激励视频
                    title = "激励视频";
                    break;
                case 31://api激励视频
                    title = "api激励视频";
                    break;
                case 32://直接拉起充值
                    title = "直接拉起充值";
                    break;
                case 33://VIP签约
                    title = "VIP签约";
                    break;
                case 34://分类
                    title = "分类";
                    break;
                case 35://签到
                    title = "签到";
                    break;
                case 99:
                    title = SchemeRouter.getTitleByUrl(activity, cellRechargeBean.getUrl());
                    break;
            }
        }
        return title;
    }

    /**
     * Several types share a code: 13, 18 and 35 report "1"; 10, 32 and 33 report "10"; 16, 17, 19,
     * 20 and 34 report "4 " including its trailing space. Type 21 and any unlisted type give "".
     */
    public static String getTypeReportCode(int type) {
        String title = "";
        switch (type) {
            case 1:
                title = "1";//h5
                break;
            case 2:
                title = "34";
                break;
            case 3:
                title = "3";
                break;
            case 6:
                title = "8";
                break;
            case 10:
                title = "10";//充值中心
                break;
            case 11:
                title = "11";//搜索页
                break;
            case 12:
                title = "12";//开通vip页
                break;
            case 13://H5充值弹窗
                title = "1";
                break;
            case 14:
                title = "14";//阅读器
                break;
            case 30://激励视频
                title = "30";
                break;
            case 31://api激励视频
                title = "31";
                break;
            case 32://直接拉起充值
                title = "10";
                break;
            case 33://VIP签约
                title = "10";
                break;
            case 34://分类
                title = "4 ";
                break;
            case 35://签到
                title = "1";
                break;
            case 99:
                title = "DeepLink";
                break;
            case 19:
            case 20:
            case 16:
            case 17:
                title = "4 ";
                break;
            case 18:
                title = "1";
                break;
            default:
                break;
        }
        return title;
    }

    /**
     * Types that are not listed, such as 4 or 5, do nothing. Types 10, 12, 13 and 99 use the
     * cell's tag, the cell itself or its URL; most of the others pass the action id on as the page
     * or group id.
     */
    public static void jumpByType(Activity activity, final CellRechargeBean cellRechargeBean, String cid, String recomId) {
        if (cellRechargeBean != null) {
            switch (cellRechargeBean.getType()) {
                case 10:
                    openRechargeList(activity);
                    break;
                case 12:
                    openVipPage(activity, cellRechargeBean.getTag());
                    break;
                case 13://H5充值弹窗
                    openH5Recharge(activity, cellRechargeBean, cid);
                    break;
                case 99://Deeplink
                    SchemeRouter.openScheme(activity, cellRechargeBean.getUrl());
                    break;
                case 14:
                    openAdPage(activity, cellRechargeBean.getActionId());
                    break;
                case 30://激励视频
                    showRewardVideo(activity);
                    break;
                case 31://api激励视频
                    openVideoPage(activity, cellRechargeBean.getUrl());
                    break;
                case 32://直接拉起充值
                    openAmountRecharge(activity, cellRechargeBean.getUrl());
                    break;
                case 33://VIP签约
                    openCustomerService(activity, cellRechargeBean.getUrl());
                    break;
                case 34://点击进入分类
                    MainTypeActivity.launch(activity);
                    break;
                case 35://点击签到
                    // For sign-in and H5 cells, the analytics source is set to cid and recomId
                    // separated by a space before the page opens.
                    EventTracker2.setSource(cid + " " + recomId);
                    openSignPage(activity);
                    break;
                case 1:
                    EventTracker2.setSource(cid + " " + recomId);
                    openCenterPage(activity, cellRechargeBean.getUrl(), cellRechargeBean.getTitle());
                    break;
                case 2://专题
                    openTwoLevelPage(activity, cellRechargeBean.getActionId(), cellRechargeBean.getTitle());
                    break;
                case 3://书籍详情
                    openBookDetail(activity, cellRechargeBean.getActionId());
                    break;
                case 6:
                    openRankList(activity, cellRechargeBean.getActionId());
                    break;
                case 11:
                    openSearch(activity, cellRechargeBean.getActionId());
                    break;
                case 16:
                    CommonStorePageActivity.launch(activity, "", cellRechargeBean.getActionId(), cellRechargeBean.getTitle());
                    break;
                case 17:
                    CommonTwoLevelActivity.launch(activity, cellRechargeBean.getTitle(), cellRechargeBean.getActionId());
                    break;
                case 18:
                    ActionRouter.getInstance().openPage(activity, cellRechargeBean.getUrl(),cellRechargeBean.getTitle());
                    break;
                case 19:
                    StepActivity.launch(activity, cellRechargeBean.getActionId());
                    break;
                case 20:
                    ShareBonusActivity.launch(activity);
                    break;
                case 21:
                    ListPlayActivity.launch(activity);
                    break;
            }
        }
    }

    /**
     * Always opens the centre page with the fixed value "1024" and the URL as given, without any
     * common parameters.
     */
    public static void openCenterPage(Activity activity, String targetUrl, String title) {
        CenterDetailActivity.show(activity, targetUrl, "1024");
    }

    /**
     * Only http or https URLs open a page; anything else, including null, shows the "no video
     * available" toast. For a URL u the page loads u?webParams=<request params>&position=5.
     */
    public static void openVideoPage(Activity activity, String targetUrl) {
        if (URLUtil.isNetworkUrl(targetUrl)) {
            StringBuilder urlBuffer = new StringBuilder();
            urlBuffer.append(targetUrl);
            urlBuffer.append("?webParams=");
            urlBuffer.append(WebManager.getRequestWebParams(activity));
            urlBuffer.append("&position=5");
            String centerUrl = urlBuffer.toString();
            Intent intent = new Intent(activity, CenterDetailActivity.class);
            intent.putExtra("url", centerUrl);
            activity.startActivity(intent);
            ActivityNavigator.showActivity(activity);
        } else {
            ToastHelper.showShortToast("抱歉，暂无可观看的视频");
        }
    }

    public static void openBookDetail(Activity activity, String targetUrl) {
        BookDetailActivity.launch(activity, targetUrl);
    }

    /**
     * The context is cast to Activity, so any caller passing another kind of Context gets a
     * ClassCastException.
     */
    public static void openCustomerService(Context context, String sourceId) {
        WebManager webManager = new WebManager((Activity) context, null);
        webManager.autoKf(sourceId);
    }

    /**
     * Also requires an Activity. The URL and a fixed success message go to the web manager's
     * amount recharge flow.
     */
    public static void openAmountRecharge(Context context, String targetUrl) {
        WebManager webManager = new WebManager((Activity) context, null);
        webManager.toAmountRecharge(targetUrl, "恭喜您成功参与活动");
    }

    /**
     * Plays only when the A/B gate is on, and otherwise shows the "no video available" toast. The
     * loading dialog stays up until the ad shows or an error arrives. Event codes are "0" for
     * load, "1" for show, "2" for bar click and "4" for reward, all under position "sj_v1".
     */
    public static void showRewardVideo(final Activity activity) {
        final LoadingDialog dialog = new LoadingDialog(activity);
        if (AbTestGate.isAbEnabled()) {
            dialog.show();
            loadRewardVideo(activity, 0, new RewardVideoListener() {
                @Override
                public void onLoad(String tag) {
                    reportRewardEvent(tag, "0", "sj_v1");
                }

                @Override
                public void onLoaded(String s) {

                }

                @Override
                public void onReward(String tag) {
                    // Remembers that the reward condition was met, so that onAdClose can decide
                    // between claiming the reward and showing the retry toast.
                    isReward = true;
                    reportRewardEvent(tag, "4", "sj_v1");
                }

                @Override
                public void onVideoError(String s) {

                }

                @Override
                public void onAdVideoBarClick(String tag) {
                    reportRewardEvent(tag, "2", "sj_v1");
                }

                @Override
                public void onAdClose(String tag) {
                    // Closing the ad after a reward requests the video reward with type 3; closing
                    // it earlier only shows a toast.
                    if (isReward) {
                        ApiRepository.getInstance(activity).loadJlVideoReward("", "", 3);
                    } else {
                        ToastHelper.showShortToast("视频播放未完成，无法获取奖励，请重试");
                    }
                }

                @Override
                public void onAdShow(String tag) {
                    dialog.dismiss();
                    reportRewardEvent(tag, "1", "sj_v1");
                }

                @Override
                public void onError(String slptid, String code, String msg) {
                    dialog.dismiss();
                    // The error path dismisses the dialog and passes the slot id and the message
                    // to the tracker.
                    EventTracker2.reportBookOpen(slptid, msg);
                }

                // Held on this listener instance, so each call of showRewardVideo starts at false.
                public boolean isReward = false;
            });

        } else {
            ToastHelper.showShortToast("抱歉，暂无可观看的视频");
        }
    }

    /**
     * When VIP payment requires a bound account and none is logged in, the login screen opens
     * instead, pending action 8 is stored for after login, and tabIndex is not used; otherwise the
     * VIP page opens on the given tab.
     */
    public static void openVipPage(Context context, int tabIndex) {
        AppPrefs prefs = AppPrefs.getInstance();
        if (prefs.isVipPayNoLogin() && !prefs.isBindAccountLoggedIn()) {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
            ActivityNavigator.showActivity(context);
            LoginWayUtils.getInstance().setPendingAction(8);
        } else {
            Intent intent = new Intent(context, PersonOpenVIpActivity.class);
            intent.putExtra("tab", tabIndex);
            context.startActivity(intent);
            ActivityNavigator.showActivity(context);
        }
    }

    /**
     * Requires an Activity. The web page opens with source 1, first class -1, no title, a 0L value
     * and a false flag.
     */
    public static void openAdPage(Context context, String targetUrl) {
        Activity callActivity = (Activity) context;
        String callAdsTitle = null;
        int callSource = 1;
        int callFirstClass = -1;
        String callTargetUrl = targetUrl;
        ActivityExitHelper.openWebPage(callActivity, callSource, callFirstClass, callTargetUrl, callAdsTitle, 0L, false);
    }

    /**
     * Needs a non-empty URL. The topic id serves as both the page id and the report id; the third
     * argument, which jumpByType fills with cid, is passed on as the last value.
     */
    public static void openH5Recharge(Activity activity, CellRechargeBean cellRechargeBean, String bookId) {
        if (cellRechargeBean != null && !TextUtils.isEmpty(cellRechargeBean.getUrl())) {
            WebViewDialog webViewDialog = new WebViewDialog(activity, true);
            webViewDialog.setPageId(cellRechargeBean.getTopicId());
            webViewDialog.showUrl(buildCommonParamsUrl(cellRechargeBean.getUrl()), cellRechargeBean.getTopicId(), cellRechargeBean.getTitle(), cellRechargeBean.getType() + "", bookId);
        }
    }

    /**
     * Builds a JSON object whose "pub" key holds the request common parameters and whose "pri" key
     * holds page-specific values. The JSON is URL-encoded as UTF-8 and appended as "json" after
     * "v=1".
     */
    public static String buildCommonParamsUrl(String url) {
        //添加公参
        HashMap<String, Object> sendContent = new HashMap<>();
        sendContent.put("pub", ApiRequester.buildCommonParams(AppState.getAppContext(), false));
        HashMap<String, Object> pri = new HashMap<>();
        boolean supportShare = ShareHelper.isWxShareEnabled(AppState.getAppContext());
        // The flags use "2" and "1" in opposite senses: shareSupport is "2" when WeChat sharing is
        // enabled, while isLogin is "1" when logged in.
        pri.put("shareSupport", supportShare ? "2" : "1");
        boolean isLogin = AppPrefs.initWithContext(AppState.getAppContext()).isBindAccountLoggedIn();
        pri.put("isLogin", isLogin ? "1" : "2");
        pri.put("maxAward", LoginWayUtils.getInstance().getAwardMax() + "");
        AppPrefs appPrefs = AppPrefs.initWithContext(AppState.getAppContext());
        pri.put("sex", appPrefs.getPersonReadPref() + "");

        // uId is sent only for a logged-in user with a non-empty bound account id.
        if (isLogin) {
            String idReadAloud = LoginWayUtils.getBindAccountId(AppState.getAppContext(), isLogin);
            if (!TextUtils.isEmpty(idReadAloud)) {
                pri.put("uId", idReadAloud);
            }
        }
        pri.put("app_scheme", AppState.getAppContext().getResources().getString(R.string.single_scheme));
        pri.put("app_host", "calander_web");

        sendContent.put("pri", pri);
        String jsonStr = ChapterCache.toJson(sendContent);
        try {
            ALog.v("活动中心公共参数：jsonStr:" + jsonStr);
            // UTF-8 is a charset every Java platform must support, so the catch branch is not
            // expected to run.
            jsonStr = URLEncoder.encode(jsonStr, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            ALog.printStackTrace(e);
        }
        url = ArrayUtils.appendParam(url, "v", "1");
        url = ArrayUtils.appendParam(url, "json", jsonStr);
        if (!url.startsWith("http://") && !url.startsWith("file:///") && !url.startsWith("https://") && !url.startsWith("svn://")) {
            url = "http://" + url;
        }
        return url;
    }

    /**
     * Returns null for an empty URL. Otherwise it shows a dialog for the URL with its common
     * parameters and no topic id, title or type, and returns that dialog to the caller.
     */
    public static WebViewDialog buildWebPage(Activity activity, String url, String isscroll) {
        if (!TextUtils.isEmpty(url)) {
            WebViewDialog webViewDialog = new WebViewDialog(activity, true);
            webViewDialog.showUrl(buildCommonParamsUrl(url), "", "", "", isscroll);
            return webViewDialog;
        } else {
            return null;
        }
    }

    public static void openRechargeList(Activity activity) {
        RechargeListActivity.launch(activity);
    }

    /**
     * Opens search with actionId as the search argument and a fixed "4" as the source value.
     */
    public static void openSearch(Context context, String actionId) {
        SearchActivity.toSearch(context, actionId, "4");
    }

    public static void openRankList(Activity activity, String groupId) {
        RankTopActivity.lauch(activity, groupId, "");
    }

    /**
     * Opens the sign-in page with the ad video URL, title "签到", no reload and web id "1041". A
     * "phoneNum" entry goes in priMap.
     */
    public static void openSignPage(Activity activity) {
        Intent intent = new Intent(activity, CenterDetailActivity.class);
        intent.putExtra("url", ApiUrls.getAdVideoUrl());
        intent.putExtra("notiTitle", "签到");
        intent.putExtra("isReload", false);
        intent.putExtra("isSignPage", true);
        intent.putExtra("web", "1041");
        HashMap<String, String> map = new HashMap<>();
        map.put("phoneNum", DeviceUtils3.getEmptyString(activity));
        intent.putExtra("priMap", map);
        activity.startActivity(intent);
        ActivityNavigator.showActivity(activity);
    }

    public static void openTwoLevelPage(Activity activity, String actionId, String title) {
        CommonTwoLevelActivity.launch(activity, title, actionId);
    }

    /**
     * The argument order is shuffled when forwarding: positionSign comes first, then the event
     * code (tag), then the ad tag (s), then a fixed "4".
     */
    public static void reportRewardEvent(String s, String tag, String positionSign) {
        StatisticsManager.getInstance().reportEvent(positionSign, tag, s, "4");
    }

    /**
     * Ignores a null context, and otherwise opens store page "6" with the VIP store title from
     * resources.
     */
    public static void launchVipStore(Context context) {
        if (context != null) {
            CommonStorePageActivity.launch(context, "6", "", context.getString(R.string.str_vipstore));
        }
    }

    public static void openPaySuccess(Context context, String orderId) {
        PaySuccessActivity.launch(context, orderId);
    }

    public static void openUserRights(Context context) {
        UserRightsActivity.launch(context);
    }

    /**
     * Uses the same login gate as openVipPage but goes through the screens' launch methods and
     * picks no tab.
     */
    public static void openVipCenter(Context context) {
        AppPrefs prefs = AppPrefs.getInstance();
        if (prefs.isVipPayNoLogin() && !prefs.isBindAccountLoggedIn()) {
            LoginActivity.launch(context);
            LoginWayUtils.getInstance().setPendingAction(8);
        } else {
            PersonOpenVIpActivity.launch(context);
        }
    }
}
