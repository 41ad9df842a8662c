/*
 * Runs the splash screen from launch to the next screen. initSplash waits a short delay, longer
 * when OaidEnv reports it must wait and the value is not yet available. It then calls
 * startAppInit, which does its one-time work once per instance: it records the install mode, turns
 * the launch intent into navigation fields (bookId, chapterId, goWhere, goUrl, launchMode) and
 * reports launch statistics. For an install not yet marked initialized, it also schedules the move
 * to the guide or main screen. loadAdData fills the view with a cached cover and operator action,
 * or an ad, and starts a countdown. The countdown ending, a skip or a click moves on through
 * startMainActivity, which reads the navigation fields through tryOpenPendingBook, so intent
 * handling must come before any navigation.
 */
package app.presenter;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.dianzhong.dxks01.R;
import com.dz.lib.bridge.service.ApiFactory;
import com.dz.lib.utils.ALog;
import com.tormedex.AppContext;
import com.tormedex.activity.GuideActivity;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.activity.guide.GuideMarketingBooksHelper;
import com.tormedex.bean.CloudyNotication;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.event.EventBusUtils;
import com.tormedex.pay.mapping.UtilDzpay;
import com.tormedex.router.SchemeRouter;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import app.analytics2.EventTracker2;
import app.analytics2.StatisticsManager;
import app.analytics2.ParamBuilder;
import app.base.AppState;
import app.common.AppFlags;
import app.common.AppPrefs;
import app.common.BookDataStore;
import app.common.DateUtils;
import app.common.DeviceUtils3;
import app.common.EventTracker;
import app.common.FileUtils;
import app.common.RootChecker;
import app.common.StyleConfig;
import app.common.TrackDataHelper;
import app.common.WebViewCacheUtils;
import app.common.ClipboardUtils;
import common.OaidEnv;
import common.Preloader;
import app.comic.AppConfigManager;
import app.share.ShareUtil;
import app.shelf.BuiltInBookManager;
import app.shelf.LogoLoader;
import app.ui.DeepLinkBackPopup;
import app.ui.ToastHelper;
import app.view.SplashAdView;
import push.PushMessageHandler;
import tracker.LoadTracker;
import app.rx.DisposableContainer;
import router.ActionRouter;
import navigation.ActivityNavigator;
import app.task.TaskExecutor;
import app.recharge.RechargeManager;
import helper.ActivityExitHelper;

public class SplashPresenter {

    /**
     * Set in the constructor; recordExit subtracts it from the current time to report how long the
     * splash stayed open.
     */
    public long startTime;
    /**
     * One-shot guard so repeated startAppInit calls only preload and post the event, without
     * running install recording, intent handling or reporting again.
     */
    public boolean isLaunched;
    /**
     * groupId, setId and actId are filled only by reportLaunchSource2 from the cached action JSON
     * and are read back through the getters.
     */
    public String groupId;
    public String setId;
    public String actId;
    /**
     * 1 for a normal open, 4 for the first run after a fresh install, 3 for the first run after an
     * update (both from recordInstallMode), and 2 when handleDeepLink runs afterwards and
     * overrides it.
     */
    public int launchMode;
    /**
     * Holds the action id from loadLastAction, or the clicked item's id from handleAdClick;
     * recordExit reports it with the exit reason.
     */
    public String adId;
    /**
     * Set to a skip, click or natural-wait label by the navigation paths, then reported by
     * recordExit.
     */
    public String exitReason;
    /**
     * Makes loadAdData run its body at most once; it is set before any loading, so a later call
     * returns even if the first one went to the guide branch.
     */
    public boolean adSet = false;
    /**
     * Becomes true once toGuideOrMain has started navigating.
     */
    public boolean guideDone;
    public String callFrom = null;//来源
    public String bookId = null;
    public String chapterId = null;
    public String openFrom = "";
    /**
     * -1 means no position; handleDeepLink only sets a real value when a chapterId and a numeric
     * pos are both present.
     */
    public long chapterPos = -1;
    /**
     * Target chosen from the launch intent: -1 none, 1 reader, 2 default or book, 3 book detail, 4
     * web url from goUrl, 11 scheme forwarding. tryOpenPendingBook treats 1, 2 and 3 as
     * reader-type targets.
     */
    public int goWhere = -1;
    public String goUrl = null;
    /**
     * True only when a deep link carries callFrom=lstore; tryOpenPendingBook then hands the book
     * to ActivityExitHelper instead of Main2Activity.
     */
    public boolean fromLStore = false;
    /**
     * Timer for the one-second delay in delayToGuideOrMain; toGuideOrMain disposes it once
     * navigation has started.
     */
    public Disposable mainDisposable;
    /**
     * Subscription of the running countdown; assigned in onSubscribe, so it is only set after
     * startCountdown has subscribed.
     */
    public Disposable countdownDisposable;
    public SplashAdView view;

    /**
     * Holds the countdown under the key "countdownToMain" so recordExit can clear every registered
     * timer in one call.
     */
    public DisposableContainer pageTimer = new DisposableContainer();

    /**
     * Remembers the view that all navigation and UI calls go through, and stamps startTime for the
     * exit duration report.
     */
    public SplashPresenter(SplashAdView view) {
        this.view = view;
        isLaunched = false;
        startTime = System.currentTimeMillis();
    }

    public boolean isGuideDone() {
        return guideDone;
    }

    /**
     * 上报app启动
     *
     * @param tab 启动来源
     * @param src scheme
     */
    public static void reportAppLaunch(String tab, String src) {
        // Only the source is always reported; the scheme key is added only when src is non-empty,
        // so a launch without data sends just "source".
        HashMap<String, String> reportMap = new HashMap<>();
        reportMap.put("source", tab);
        if (!TextUtils.isEmpty(src)) {
            reportMap.put("scheme", src);
        }
        StatisticsManager.getInstance().logEvent("app_launch", reportMap, null);
    }

    /**
     * 加载广告数据
     *
     * @param countTime 加载来源类型，为 3 时直接加载广告
     * @param from      加载来源描述，随统计上报
     */
    public final void loadAdData(final int countTime, String from) {


        // Logged before the guards so that calls which return early still show up in the log.
        ALog.tagged("loadAdData3333 isSetAd:" + adSet, from + countTime);

        // A second call, for example from both loadAdDataAsync and a direct call, returns here
        // without touching the view.
        if (adSet) {
            return;
        }

        // Skips loading when the splash is already closing, so nothing is bound to a dying
        // activity.
        if (((Activity) view.getContext()).isFinishing()) {
            return;
        }
        // Set before branching, so every path below, including the early return for uninitialized
        // installs, counts as the single load.
        adSet = true;

        // countTime 3 skips the cover and countdown logic: it reads the cached action ids for
        // reporting and lets the view load the ad itself.
        if (countTime == 3) {
            reportLaunchSource2();
            view.loadAD();
            return;
        }

        // An install without the isAppInitialized flag is still on its first launch, and the guide
        // flow decides what comes next, so no cover or countdown is started.
        AppPrefs appPrefs = AppPrefs.initWithContext(AppState.getAppContext());
        //首次进如引导页，此处页面为全新页面，不做任何启动逻辑做
        if (!appPrefs.getBoolean("isAppInitialized")) {
            ALog.info("setLogo to guide");
            return;
        }


        // Clears the stored last ad id so that only an ad action in this launch's loadLastAction
        // can set it again.
        UtilDzpay.getDefault().setPrefString(AppState.getAppContext(), "last_id", "");

        // The cover is only shown inside the stored time window. With the default -1 for both
        // bounds, now < end is false, so no cover is shown until a window has been saved.
        long start = appPrefs.getLong("sp.logo.time.start", -1);
        long end = appPrefs.getLong("sp.logo.time.end", -1);
        long now = System.currentTimeMillis();
        // Countdown length in seconds; it stays 1 unless a cover is shown and its action gives a
        // positive count_down_time.
        int delay = 1;

        boolean isLogoFile = false;
        // countTime 0 never shows the cover, but it still reports the action and runs a one-second
        // countdown below.
        if (countTime != 0) {
            if ((now > start) && now < end) {
                if (AppFlags.isEnabled()) {
                    // Path is the base dir, then "cover/", then the channel name plus ".cover";
                    // for channel "abc" that ends in "cover/abc.cover".
                    String filePullName = getCoverDir() + getCoverName();
                    //加个判断，有这个文件才会走到这个逻辑
                    File bgFile = new File(filePullName);
                    if (bgFile.exists()) {
                        String imageUrl = "file:///" + bgFile.getAbsolutePath();
                        ALog.verbose("LogoActivity imageUri:" + imageUrl);
                        isLogoFile = true;
                        view.setLogoFromUrl(imageUrl);
                        //当这个图片显示了的时候，调用这个接口，才加载倒计时时间以及点击事件
                        delay = loadLastAction(countTime, from, appPrefs.getString("actionString"));
                        ALog.debug("turnTime:" + delay);
                        // Clamped so that a missing or zero count_down_time still gives a
                        // one-second countdown instead of none.
                        if (delay <= 0) {
                            delay = 1;
                        }
                    }
                }
            }
        }


        onLogoShown();


        ALog.info("imgView_imgLogo setFile=" + isLogoFile);
        // Without a cover, loadLastAction still runs with an empty action so the exposure
        // statistics are sent with blank fields; its return value is ignored, so delay stays 1.
        if (!isLogoFile) {
            loadLastAction(countTime, from, "");
        }
        if (delay <= 0) {
            toMainActivity();
        } else {
            //倒计时小于4s 不显示点击上去，超过4s才显示
            startCountdown(delay, delay >= 4);
        }
    }

    /*
     *  读取缓存的运营位动作，记录 set_id、group_id、act_id
     */
    public void reportLaunchSource2() {
        // Missing keys give empty strings through optString; on a parse error the fields keep
        // their earlier values.
        String json = AppPrefs.getInstance().getString("actionString");
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject js = new JSONObject(json);
                setId = js.optString("set_id");
                groupId = js.optString("group_id");
                actId = js.optString("act_id");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses the cached operator action, binds the click handler, reports exposure and returns
     * count_down_time in seconds. It returns 0 when actionString is empty or not valid JSON, and
     * loadAdData clamps that to 1.
     */
    public final int loadLastAction(int countTime, String from, String actionString) {
        ALog.info("loadLastAction from=" + countTime + " desc=" + from + " action=" + actionString);
        int turnTime = 0;  //倒计时时间多少s转向Main
        String type = "";  //动作类型
        String pType = "";
        String title = "";
        String flag = "";
        String id = "";     //广告跟踪id
        String set_id = "";
        String group_id = "";
        String act_id = "";

        if (!TextUtils.isEmpty(actionString)) {
            try {
                JSONObject js = new JSONObject(actionString);
                type = js.optString("type");
                pType = js.optString("p_type");
                // Defaults to 0 when the key is missing or not a number.
                turnTime = js.optInt("count_down_time", 0);  //count_down_time 倒计时时间
                id = js.optString("id");
                // Overwritten on every parsed action, even with an empty id, so recordExit reports
                // the id of the action last loaded.
                adId = id;
                title = js.optString("title");
                set_id = js.optString("set_id");
                group_id = js.optString("group_id");
                act_id = js.optString("act_id");
                js.optString("url");
                ALog.debug("count_down_time:" + turnTime);

                if (!TextUtils.isEmpty(type)) {

                    // Type "10" together with p_type "11" marks an ad; only with a non-empty id is
                    // last_id stored, the ad exposure event sent and the view told that an ad is
                    // shown.
                    if ("10".equals(type) && "11".equals(pType)) {
                        // 有广告id时记录 last_id 并上报广告信息
                        if (!TextUtils.isEmpty(id)) {
                            UtilDzpay.getDefault().setPrefString(AppState.getAppContext(), "last_id", id);
                            saveAdInfo(js);
                            HashMap<String, String> exposureData = new HashMap<>();
                            exposureData.put("adid", id);
                            exposureData.put("mode", "1");
                            exposureData.put("action", "1");
                            StatisticsManager.getInstance().logEvent("adinfo", exposureData, null);
                            view.setAdInfo();
                        }
                    }

                    // Maps the action type to the exposure flag: "1" gives "3", "2" gives "34",
                    // "3" and "10" give "1", any other type leaves it empty. handleAdClick uses
                    // the same mapping for clicks.
                    switch (type) {
                        case "1":
                            flag = "3";
                            break;
                        case "2":
                            flag = "34";
                            break;

                        case "3":
                        case "10":
                            flag = "1";
                            break;

                        default:
                            break;
                    }

                    //设置点击事件
                    view.setLogoOnClickListener(actionString, js, type);
                    EventTracker2.logLogoExposure(group_id, set_id, act_id,
                            "logo_expo",
                            "logo_expo",
                            "欢迎页",
                            "0",
                            "lgkp",
                            "欢迎页运营位",
                            "0",
                            id,
                            title,
                            "0",
                            flag);
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }

        }


        //icon广告图曝光统计
        HashMap<String, String> reportMap = new HashMap<>();
        reportMap.put("adid", id);
        reportMap.put("type", type);
        reportMap.put("p_type", pType);
        reportMap.put("from", String.valueOf(countTime));
        reportMap.put("desc", from);
        StatisticsManager.getInstance().logEvent("logoaction", reportMap, null);
        // The "1" in the second argument marks an exposure; handleAdClick sends the same event
        // with "2" for a click.
        StatisticsManager.getInstance().logExposure(
                "logo_expo",
                "1",
                "logo_expo",
                "欢迎页",
                "0",
                "lgkp",
                "欢迎页运营位",
                "0",
                id,
                title,
                "0",
                flag,
                DateUtils.nowCompact(),
                set_id,
                group_id);


        return turnTime;
    }

    public final void reportNewUserTimeout() {
        StatisticsManager.getInstance().logEvent("newuser_groupinformation_timeout", null, null);
        EventTracker2.logNewUserTimeout();
    }

    public void reportQdyEvent(String id, String appId) {
        StatisticsManager.getInstance().logAction("qdy", appId, id, "4");
    }

    /**
     * Runs when the cover is clicked. It stops the countdown, opens the target for the action
     * type, records the click as the exit reason and reports it. Type "1" opens book detail, "10"
     * routes through ActionRouter, and "99" skips to main and then opens the url as a scheme.
     */
    public void handleAdClick(String actionString, JSONObject jsonObject, String type) {

        Activity activity = view.getActivityContext();
        // Type "11" clicks are ignored, and so is a missing action or a gone activity; nothing is
        // reported for them.
        if (jsonObject == null || TextUtils.isEmpty(type) || activity == null || "11".equals(type)) {
            return;
        }

        EventTracker.onEvent(activity, "a002");
        // Stops the countdown first, so the timer cannot also send the user to the main screen
        // while the click target opens.
        if (!countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }

        String url = "";
        String logoFrom = "1";
        String bookId = "";
        String set_id = "";
        String group_id = "";
        String act_id = "";
        // Book detail is started on top of the splash without finishing it, unlike the type "10"
        // route.
        if ("1".equals(type)) {
            TrackDataHelper.report("splash_key", null, null);
            bookId = jsonObject.optString("id");
            Intent intent = new Intent(activity, BookDetailActivity.class);
            intent.putExtra("bookId", bookId);
            activity.startActivity(intent);
        }

        if ("10".equals(type)) {
            try {
                if (!TextUtils.isEmpty(actionString)) {
                    JSONObject js = new JSONObject(actionString);
                    String pType = js.optString("p_type");
                    bookId = js.optString("id");
                    // The ad-click event is only sent for p_type "11" with an id, matching the ad
                    // branch in loadLastAction.
                    if ("11".equals(pType)) {
                        if (!TextUtils.isEmpty(bookId)) {
                            HashMap<String, String> dataMap = new HashMap<>();
                            dataMap.put("adid", bookId);
                            EventTracker.onEventValue(activity, "guang_gao", dataMap, 1);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            Intent intent =
                    ActionRouter.getInstance().buildIntent(
                            activity,
                            2,
                            actionString,
                            jsonObject.optString("title"),
                            "51");
            // If the router builds no intent, the method returns before any click statistics are
            // sent or exitReason is set.
            if (intent == null) {
                return;
            }
            EventTracker2.setSource("开屏页运营图");
            TrackDataHelper.report("splash_key", ParamBuilder.build(null, intent.getStringExtra("url")), null);
            activity.startActivity(intent);
            // The splash finishes after the routed screen starts, so back navigation does not
            // return to it.
            activity.finish();
        }


        if ("99".equals(type)) {
            try {
                if (!TextUtils.isEmpty(actionString)) {
                    JSONObject js = new JSONObject(actionString);
                    url = js.optString("url");
                    if (!TextUtils.isEmpty(url)) {
                        // skipAd starts the main screen and finishes the splash before the scheme
                        // target is opened on top.
                        skipAd();
                        SchemeRouter.open(activity, url);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        switch (type) {
            case "1":
                logoFrom = "3";
                break;
            case "2":
                logoFrom = "34";
                break;

            case "3":
            case "10":
                logoFrom = "1";
                break;

            default:
                // Any other type, such as "99", reports an empty flag.
                logoFrom = "";
                break;
        }

        // For types "1" and "10" this is the action id read above; for other types it is still the
        // empty initial value.
        this.adId = bookId;
        if (!TextUtils.isEmpty(actionString)) {
            try {
                JSONObject js = new JSONObject(actionString);
                // set_id, group_id and act_id come from the bound jsonObject, while the reported
                // id is read from the actionString JSON.
                set_id = jsonObject.optString("set_id");
                group_id = jsonObject.optString("group_id");
                act_id = jsonObject.optString("act_id");
                bookId = js.optString("id");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //点击进入广告
        exitReason = "进入广告";

        // Click report: the same fields as the exposure in loadLastAction, with "2" as the event
        // kind.
        StatisticsManager.getInstance().logExposure(
                "logo_expo",
                "2",
                "logo_expo",
                "欢迎页",
                "0",
                "lgkp",
                "欢迎页运营位",
                "0",
                bookId,
                jsonObject.optString("title"),
                "0",
                logoFrom,
                DateUtils.nowCompact(),
                set_id,
                group_id);
        EventTracker2.logLogoClick(group_id, set_id, act_id);
    }

    /**
     * Bound to the skip label and used by the type "99" click. It cancels the countdown so it
     * cannot navigate a second time, then goes to the main screen.
     */
    public void skipAd() {
        if (!countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }

        exitReason = "跳过";

        toMainActivity();
    }

    /**
     * 处理启动初始化工作
     *
     * @param intent intent
     */
    public void initSplash(final Intent intent) {
        // Chooses when startAppInit runs. A first launch always waits: 600 ms while OaidEnv needs
        // a value that is not yet available, otherwise 300 ms. A later launch waits 300 ms only
        // when the value is missing and no wait has been flagged yet; otherwise it starts at once.
        EventTracker2.setChannelId(DeviceUtils3.getChannelName(AppState.getAppContext()));
        boolean isAppInit = AppPrefs.getInstance().getBoolean("isAppInitialized");
        if (!isAppInit) {
            //首次启动应用
            long waitTime;
            if (OaidEnv.needWait() && !OaidEnv.isAvailable()) {
                waitTime = 600;
            } else {
                waitTime = 300;
            }
            TaskExecutor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ALog.debug("requestGeTui-2");
                    ALog.print("splashInit oaid  :" + DeviceUtils3.getOaidCached());
                    startAppInit(intent);
                }
            }, waitTime);
        } else {
            //已经启动过应用
            if (OaidEnv.needWait() && !OaidEnv.isAvailable()) {
                // The waiting flag is kept in AppPrefs, so once it is set, a later pass with the
                // value still missing starts without a delay.
                if (!AppPrefs.getInstance().isWaitingOaid()) {
                    //如果没有已经在等oaid，则开始等待
                    AppPrefs.getInstance().setWaitOaid(true);
                    TaskExecutor.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ALog.print("splashInit wait oaid delay request");
                            startAppInit(intent);
                        }
                    }, 300);
                } else {
                    //已经开始等待Oaid了，直接开始进入Main
                    ALog.print("splashInit get oaid normal request");
                    startAppInit(intent);
                }
            } else {
                ALog.print("splashInit get oaid normal request");
                startAppInit(intent);
            }
        }
    }


    /**
     * 从push或者shortcut启动时，打开指定bookid的阅读器
     *
     * @param activity activity
     * @return boolean
     */
    public final boolean tryOpenPendingBook(Activity activity) {
        // Starts the navigation a launch intent asked for and returns true when the caller should
        // finish the splash without opening its own target. A book id with the lstore source goes
        // to ActivityExitHelper. Reader-type targets 1 to 3 go to Main2Activity with the book
        // extras. Target 11 forwards the scheme uri.
        boolean ret = false;
        //类型为阅读或者书籍详情时，打开
        if (!TextUtils.isEmpty(bookId)) {
            // Only these targets count as opening a book; target 4 is handled by startMainActivity
            // and target 11 below.
            boolean isGoReader = 1 == goWhere || 2 == goWhere || 3 == goWhere;
            if (fromLStore) {
                // If ActivityExitHelper does not open the book, control falls through to the
                // target 11 check instead of trying Main2Activity.
                if (ActivityExitHelper.openBook(activity, goWhere, 1011, bookId, chapterId, chapterPos, true)) {
                    return true;
                }
            } else if (isGoReader) {
                Intent intent = new Intent(activity, Main2Activity.class);
                intent.putExtra("goBookId", bookId);
                intent.putExtra("goWhere", goWhere);
                intent.putExtra("goChapterId", chapterId);
                intent.putExtra("goChapterPos", chapterPos);
                intent.putExtra("openFrom", openFrom);
                // goFrom is 5 for deep-link launches (launchMode 2) and 7 for all others.
                intent.putExtra("goFrom", launchMode == 2 ? 5 : 7);
                activity.startActivity(intent);
                ret = true;
            }
        }


        // Target 11 only navigates when getSchemeUri returns a non-empty uri; otherwise the result
        // from the book branch is returned.
        if (11 == goWhere) {
            //设置跳转状态
            Intent jumpIntent = new Intent(activity, Main2Activity.class);
            if (activity.getIntent() != null) {
                String scheme = getSchemeUri();
                int go = 11;
                if (!TextUtils.isEmpty(scheme)) {
                    jumpIntent.putExtra("schemeUri", scheme);
                    jumpIntent.putExtra("goWhere", go);
                    activity.startActivity(jumpIntent);
                    // The return value is the initialized flag rather than true, so on an
                    // uninitialized install the caller keeps going after Main2Activity has been
                    // started.
                    return AppPrefs.initWithContext(activity).getBoolean("isAppInitialized");
                }
            }
        }
        return ret;
    }

    /**
     * 处理自定义跳转(行事历应用中)
     *
     * @param intent intent
     * @return 是否继续执行外层方法
     */
    public final boolean handleCustomAppUri(Intent intent, Activity activity) {
        //处理行事历过来的scheme
        String customAppUrl = intent.getStringExtra("customAppUri");
        // Returns true whenever the customAppUri extra is non-empty, even if its scheme or host
        // does not match, so handleOpenIntent then stops. Only a uri with the app's single scheme,
        // host calander_web and a non-empty "u" parameter sets goWhere 4 and goUrl, which
        // startMainActivity passes on.
        ALog.debug("customAppUri:" + customAppUrl);
        if (!TextUtils.isEmpty(customAppUrl)) {
            Uri customAppUri = Uri.parse(customAppUrl);
            if (customAppUri != null &&
                    activity.getResources().getString(R.string.single_scheme).equals(customAppUri.getScheme())
                    && "calander_web".equals(customAppUri.getHost())) {
                String linkTo = customAppUri.getQueryParameter("u");
                if (!TextUtils.isEmpty(linkTo)) {
                    goWhere = 4;
                    goUrl = linkTo;
                }
            }
            //若经过行事历过来，则不能进行下面逻辑，直接将页面切到首页
            return true;
        }
        return false;
    }

    /**
     * 处理外部链接启动
     *
     * @param uri uri
     */
    public final void handleDeepLink(Uri uri, Activity activity) {
        // Turns an external uri into navigation fields, chosen by scheme: "books", the app's
        // single scheme, two open-book schemes, "dz", or else a local file path. Query parameters
        // acCode and resetChannelId are applied first for every scheme.
        ALog.tagged("launch deepLink uri:", uri.toString());

        /**
         *    以下为书籍的来源跳转
         */
        DeepLinkBackPopup.deepLinkUrl = uri.toString();
        // 来源跳转
        launchMode = 2;

        String schemeStr = uri.getScheme();
        String host = uri.getHost();      //action

        String uriStr = uri.toString();
        String path = uri.getPath();
        String encodedPath = uri.getEncodedPath();

        // Reset per link, so only a link that carries callFrom=lstore takes the ActivityExitHelper
        // path.
        fromLStore = false;

        /*渠道号使用方法*/
        String acCode = uri.getQueryParameter("acCode");
        if (!TextUtils.isEmpty(acCode)) {
            AppState.acCode = acCode;
        }
        /*初始化不同市场渠道号使用方法*/
        String resetChannelId = uri.getQueryParameter("resetChannelId");
        if (!TextUtils.isEmpty(resetChannelId)) {
            DeviceUtils3.setChannel(view.getActivityContext(), resetChannelId);
        }

        if ("books".equals(schemeStr) && !TextUtils.isEmpty(host)) {
            //打开书籍
            bookId = host;
            goWhere = 2;
        } else if (activity.getResources().getString(R.string.single_scheme).equals(schemeStr)
                && !TextUtils.isEmpty(host)
                && DeviceUtils3.getPackageNameSafe(activity).contains(activity.getResources().getString(R.string.single_scheme))) {
            //打开书籍
            ALog.trace("cmt---ishugui");
            final String openBookId = uri.getQueryParameter("bookId");
            if (!TextUtils.isEmpty(openBookId)) {
                // Marks the book with a per-book preference key before it is opened; the key is
                // the prefix followed by the book id.
                AppPrefs.initWithContext(AppState.getAppContext()).putBool("from.h5uri.book.will.open" + openBookId, true);

                // The name lookup runs off the calling thread. The label is the id followed by the
                // stored book name when one exists, for example "123" plus "Name" gives "123Name";
                // otherwise it is the id alone.
                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        BookInfo bookInfo = BookDataStore.findBookByBookId(AppState.getAppContext(), openBookId);
                        String bookName = openBookId;
                        if (bookInfo != null && !TextUtils.isEmpty(bookInfo.bookname)) {
                            bookName = openBookId + bookInfo.bookname;
                        }
                        EventTracker.onEventLabel(AppState.getAppContext(),"sb_01",bookName,1);
                    }
                });
            }
            // May be null when the link has no bookId parameter, and then tryOpenPendingBook opens
            // nothing.
            bookId = uri.getQueryParameter("bookId");
            chapterId = uri.getQueryParameter("chapterId");

            // Only host goto.reader sets a target here; any other host leaves goWhere as it was.
            if ("goto.reader".equalsIgnoreCase(host)) {
                goWhere = 1;
            }
        } else if ("qnj147i59681ip".equals(schemeStr) || ("openbook".equals(schemeStr)
                && !TextUtils.isEmpty(host))) {


            // Only the first of the two schemes sets the video launch view flag.
            if (TextUtils.equals("qnj147i59681ip", schemeStr)) {
                AppState.showVideoLaunchView = true;
            }

            EventBusUtils.sendMessage(400003, "type_add_book_from_h5", null);


            AppState.deepLinkUrl = uri.toString();

            callFrom = uri.getQueryParameter("callFrom");
            bookId = uri.getQueryParameter("bookId");
            chapterId = uri.getQueryParameter("chapterId");
            // A position is only kept together with a chapter. A missing or non-numeric pos makes
            // parseLong throw, and that falls back to -1.
            if (!TextUtils.isEmpty(chapterId)) {
                String pStr = uri.getQueryParameter("pos");
                try {
                    chapterPos = Long.parseLong(pStr);
                } catch (Exception e) {
                    chapterPos = -1;
                }
            } else {
                chapterPos = -1;
            }

            if ("lstore".equalsIgnoreCase(callFrom)) {
                fromLStore = true;
            }

            // Hosts action.reader and action.goto.reader open the reader (1), action.bookdetail
            // opens detail (3), and any other host falls back to 2.
            if ("action.reader".equalsIgnoreCase(host)) {
                goWhere = 1;
            } else if ("action.bookdetail".equalsIgnoreCase(host)) {
                goWhere = 3;
            } else if ("action.goto.reader".equalsIgnoreCase(host)) {
                goWhere = 1;
            } else {
                //默认首页处理
                goWhere = 2;
            }


            // Removes clipboard text starting with "dzClip=" once a book id has arrived by link,
            // so the same book is not offered again from the clipboard; clipboard errors are
            // ignored.
            if (!TextUtils.isEmpty(bookId)) {
                try {
                    //取出剪切板里的数据，判断是不是bookId，若是，清除
                    CharSequence cs = ClipboardUtils.getText(activity);
                    if (cs != null && cs.toString().startsWith("dzClip=")) {
                        ClipboardUtils.clear(activity);
                    }
                } catch (Throwable e) {
                }
            }
        } else if (TextUtils.equals("dz", schemeStr)) {
            // The "dz" scheme forwards to the main screen (target 11) only when the host is the
            // package name, "android" or "android.family".
            if (TextUtils.equals(DeviceUtils3.getPackageNameSafe(AppState.getAppContext()), host)
                    || TextUtils.equals("android", host)
                    || TextUtils.equals("android.family", host)) {
                goWhere = 11;
            }
        } else {
            //如果能匹配该路径，需要打开一本书
            File bookFile = new File(uriStr);
            File bookFile2 = new File(path);

            if (!bookFile.exists()) {
                if (bookFile2.exists()) {
                    bookFile = bookFile2;
                } else {
                    bookFile = new File(encodedPath);
                }
            }

            // Files inside the app's own data directory are never imported or opened from a link.
            if (bookFile.exists() && !isInsideAppData(activity, bookFile)) {

                String bookPath = bookFile.getPath();

                // The file path is used as the book id, so opening the same file again reuses the
                // stored entry instead of inserting a duplicate.
                BookInfo bookInfo = BookDataStore.findBookByBookId(AppState.getAppContext(), bookPath);
                if (bookInfo == null) {
                    //初始化一本书信息
                    bookInfo = new BookInfo();
                    bookInfo.bookid = bookPath;
                    bookInfo.time = "" + System.currentTimeMillis();
                    bookInfo.bookfrom = 2;
                    bookInfo.bookname = stripExtension(bookFile.getName());
                    bookInfo.coverurl = "drawable://2131230731";
                    bookInfo.format = 2;
                    bookInfo.isdefautbook = 1;
                    bookInfo.isAddBook = 2;
                    bookInfo.currentCatelogId = bookPath;
                    BookDataStore.insertBook(AppState.getAppContext(), bookInfo);

                    //初始化一个目录信息
                    CatelogInfo catelogInfo =
                            new CatelogInfo(bookPath, bookPath);
                    catelogInfo.path = bookPath;
                    catelogInfo.catelogname = "";
                    catelogInfo.isdownload = "0";
                    BookDataStore.insertCatelogIfAbsent(AppState.getAppContext(), catelogInfo);
                }
                bookId = bookPath;
                // Opens the imported file in the reader through tryOpenPendingBook.
                goWhere = 1;
            }
        }
    }


    /**
     * Compares canonical paths, which resolve ".." and symbolic links. With dataDir
     * /data/user/0/pkg, the file /data/user/0/pkg/files/a.txt gives true, while
     * /data/user/0/pkg2/a.txt gives false because the separator is appended before the prefix
     * test. A canonicalization failure counts as inside, so the file is rejected.
     */
    private static boolean isInsideAppData(Activity activity, File file) {
        try {
            String dataDir = new File(activity.getApplicationInfo().dataDir).getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.equals(dataDir) || target.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            return true;
        }
    }

    /**
     * Cuts at the last dot: "novel.txt" gives "novel", "a.b.txt" gives "a.b", ".txt" gives "" and
     * "readme" is unchanged. Null and empty strings are returned as they are.
     */
    public static String stripExtension(String filePath) {
        if ((filePath != null) && (filePath.length() > 0)) {
            int i = filePath.lastIndexOf('.');
            if ((i > -1) && (i < filePath.length())) {
                return filePath.substring(0, i);
            }
        }
        return filePath;
    }

    /**
     * Matches when openFrom equals the single_scheme string resource; it then always targets the
     * reader with the book and chapter extras.
     */
    public final boolean handleSingleScheme(Intent intent, Activity activity, String from) {
        boolean ret = false;
        if (activity.getResources().getString(R.string.single_scheme).equals(from)) {
            ret = true;
            goWhere = 1;
            bookId = intent.getStringExtra("goBookId");
            chapterId = intent.getStringExtra("goChapterId");
        }
        return ret;
    }

    /**
     * @param intent intent
     * @param from   from
     * @return boolean
     */
    public final boolean handleReaderLaunch(Intent intent, String from) {
        // Matches when openFrom is the ShareUtil class name; goWhere defaults to 1 when the extra
        // is absent.
        boolean ret = false;
        if (ShareUtil.class.getName().equals(from)) {
            ret = true;
            goWhere = intent.getIntExtra("goWhere", 1);
            bookId = intent.getStringExtra("goBookId");
            chapterId = intent.getStringExtra("goChapterId");
        }
        return ret;
    }

    public final boolean handleShortcut(Intent intent, String from) {
        // A launcher shortcut sets openFrom so that tryOpenPendingBook tags the Main2Activity
        // intent as a shortcut open.
        if (TextUtils.equals("shortcut", from)) {
            //来自桌面快捷方式
            goWhere = intent.getIntExtra("goWhere", 1);
            bookId = intent.getStringExtra("goBookId");
            openFrom = "launcherShortcut";
            return true;
        }
        return false;
    }

    /**
     * Handlers are checked in a fixed order and the first match wins: custom uri, single scheme,
     * reader launch, shortcut, then the data uri. An intent with none of these leaves every
     * navigation field at its default.
     */
    public void handleOpenIntent(Intent intent) {
        Activity activity = view.getActivityContext();
        if (intent != null && activity != null) {
            //先处理自定义跳转(行事历应用中)
            if (handleCustomAppUri(intent, activity)) {
                return;
            }

            Uri uri = intent.getData();
            String from = intent.getStringExtra("openFrom");
            try {
                if (handleSingleScheme(intent, activity, from)) {
                    return;
                }
                if (handleReaderLaunch(intent, from)) {
                    return;
                }
                if (handleShortcut(intent, from)) {
                    return;
                }
                if (uri == null) {
                    return;
                } else {
                    handleDeepLink(uri, activity);
                }
            } catch (Exception e) {
                // Exceptions from any handler are logged and swallowed, so a malformed link cannot
                // stop startAppInit.
                ALog.logThrowable(e);
            }
        }
    }


    /**
     * 记录安装模式及第 N 次安装(N=1,2,3,4,5,6,7....)
     */
    public void recordInstallMode() {
        // Compares the package's lastUpdateTime with the stored value to tell a normal launch (1)
        // from a first install (4) or an update (3). On a change it counts installs, appends "c"
        // to the mode string, stores the new time and reports it. If the package lookup fails,
        // launchMode stays 1.
        AppPrefs appPrefs = AppPrefs.initWithContext(view.getContext());
        PackageManager packageManager = view.getContext().getPackageManager();
        //默认是正常打开方式
        launchMode = 1;
        try {
            //上一次记录的更新时间
            long lastUpdateTime = appPrefs.getLong("dz.lastUpdateTime", 0);
            String packageName = DeviceUtils3.getPackageNameSafe(view.getContext());
            long now = packageManager.getPackageInfo(packageName, 0).lastUpdateTime;
            // 记录值与当前更新时间不一致，说明是首次安装或覆盖安装
            if (lastUpdateTime != now) {
                boolean isFirstInstall = false;
                String mode = "c";
                int times;
                // A stored value of 0 means none was ever saved: this is the first launch, times
                // becomes 1 and mode "c".
                if (0 == lastUpdateTime) {
                    ALog.trace("cmt---首次打开app");
                    times = 1;
                    appPrefs.putInt("dz.install.times", times);
                    appPrefs.putString("dz.install.mode", mode);
                    isFirstInstall = true;
                    launchMode = 4;
                } else {
                    ALog.trace("cmt---覆盖安装后首次打开app");
                    // After an update the count and mode grow: 1 and "c" become 2 and "cc".
                    times = appPrefs.getIntSafe("dz.install.times") + 1;
                    mode = appPrefs.getStringOr("dz.install.mode", "") + "c";
                    appPrefs.putInt("dz.install.times", times);
                    appPrefs.putString("dz.install.mode", mode);
                    launchMode = 3;
                }
                appPrefs.putLong("dz.lastUpdateTime", now);
                ALog.trace("cmt---lastUpdateTime:" + now);

                HashMap<String, String> dataMap = new HashMap<>();
                dataMap.put("installtimes", times + "");
                dataMap.put("install_mode", mode);
                EventTracker.onEventValue(view.getContext(), "app_install", dataMap, 1);

                DeviceUtils3.uploadInstallInfo(view.getContext(), isFirstInstall);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Published for other screens; reportLaunch publishes it again after handleDeepLink may
        // have changed it.
        AppState.launchMode = launchMode;
    }

    /**
     * Must run after handleOpenIntent, since it reports launchMode and goWhere as the intent left
     * them. The elapsed time is measured from AppContext.launchTime, and the activity is cast to
     * ActivityNavigator.
     */
    public void reportLaunch(Intent intent) {
        StatisticsManager.getInstance().setLaunchMode(launchMode);

        //统计打开书籍的情况
        EventTracker2.reportLaunch(intent, launchMode, goWhere);

        StatisticsManager.getInstance().trackActivity((ActivityNavigator) view.getActivityContext(), null, null);

        AppState.launchMode = launchMode;
        long startTime = AppContext.launchTime;
        long endTime = System.currentTimeMillis();
        // Milliseconds from process launch to this report, sent as the "astti" event.
        long totalTime = (endTime - startTime);
        HashMap<String, String> reportMap = new HashMap<>();
        reportMap.put("time", totalTime + "");
        StatisticsManager.getInstance().logEvent("astti", reportMap, "");


        HashMap<String, String> eventMap = new HashMap<>();
        NotificationManagerCompat manager = NotificationManagerCompat.from(view.getContext());
        // Reports whether notifications are enabled as "1" or "0", together with the OS tag and
        // the device maker and model.
        boolean state = manager.areNotificationsEnabled();
        if (state) {
            eventMap.put("open", "1");
        } else {
            eventMap.put("open", "0");
        }

        eventMap.put("osversion", DeviceUtils3.getAndroidVersionTag());
        eventMap.put("phone", DeviceUtils3.getManufacturer() + DeviceUtils3.getModel());
        StatisticsManager.getInstance().logEvent("opentz", eventMap, "");
    }

    /**
     * Encodes how the app was opened. 0 means no intent, or an intent with source bounds. 3 means
     * no data uri. 1 means a "dz" uri whose from value, read from the extra first and then the
     * query, is one of two listed values. 2 means any other uri. The uri string is reported as the
     * scheme.
     */
    public static void reportLaunchSource(Intent intent) {
        String json = null;
        int from = 0;
        if (intent != null) {
            if (intent.getSourceBounds() == null) {
                Uri uri = intent.getData();
                if (uri == null) {
                    from = 3;
                } else {
                    json = uri.toString();
                    // dz 链接中来自 hms、oppo 的记为 1，其余记为 2
                    if (TextUtils.equals("dz", uri.getScheme())) {
                        String temp = intent.getStringExtra("from");
                        if (TextUtils.isEmpty(temp)) {
                            temp = uri.getQueryParameter("from");
                        }
                        if (TextUtils.equals("hms", temp)
                                || TextUtils.equals("oppo", temp)) {
                            from = 1;
                        } else {
                            from = 2;
                        }
                    } else {
                        from = 2;
                    }
                }
            }
        }
        AppState.fromPage = from + "";
        reportAppLaunch(from + "", json);
    }


    //实时更新ttHume的sdk数据
    public void initTtHume() {
        // Splits the key at underscores: the first part becomes the channel, the second is stored
        // as a book id. For example "ch01_12345" sets channel "ch01" and stores "12345"; parts
        // after the second are ignored.
        try {
            String key = LoadTracker.getKey(view.getContext());
            ALog.tagged("ttHumeSdk", "tt key:" + key);
            if (!TextUtils.isEmpty(key)) {
                String[] keys = key.split("_");
                if (keys == null) {
                    return;
                }
                ALog.tagged("ttHumeSdk", "tt key length:" + keys.length);
                if (keys.length >= 1) {
                    key = keys[0];
                    ALog.tagged("ttHumeSdk", "channelId:" + key);
                    DeviceUtils3.setChannel(view.getContext(), key);
                }
                if (keys.length >= 2) {
                    key = keys[1];
                    ALog.tagged("ttHumeSdk", "bookId:" + key);
                    AppPrefs.getInstance().putString("dz.sp.tt.channel.bookId", key);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the guide only while the install is uninitialized or no reading preference is set
     * (-1); otherwise it only logs and starts no screen.
     */
    public void skipToGuide(Intent intent) {
        ALog.e("skipToGuideActivity");
        Activity activity = view.getActivityContext();
        if (activity == null) {
            return;
        }
        exitReason = "自然等待";

        boolean isAppInit = AppPrefs.initWithContext(activity).getBoolean("isAppInitialized");
        int sex = AppPrefs.initWithContext(activity).getPersonReadPref();
        if (!isAppInit || sex == -1) {
            toGuideActivity(intent);
        } else {
            ALog.e("isAppInitialized = " + isAppInit + "  readPref = " + sex);
        }
    }

    /**
     * Natural end of the splash: records the exit reason and goes to the main screen.
     */
    public void waitNaturally() {
        exitReason = "自然等待";
        toMainActivity();
    }


    /**
     * When the prefs call for it and this channel's status is not yet set, loads the channel's
     * book in the background if it is not stored yet. On success it saves the book, remembers its
     * id and reports it. Event 450001 is posted after every load attempt, whether it succeeded or
     * not.
     */
    public void initBookChannel() {
        AppPrefs appPrefs = AppPrefs.initWithContext(view.getContext());
        if (appPrefs.needPhonePermissionCheck()) {
            final String channelId = StyleConfig.getBookChannelId();
            if (!appPrefs.isQdnzsStatus(channelId)) {

                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        BookInfo bookInfo = BookDataStore.findBookByBookId(view.getContext(), channelId);
                        if (bookInfo == null) {
                            HashMap<String, String> readerPosition = new HashMap<>();
                            readerPosition.put("gh_pi", channelId);

                            TrackDataHelper.report("init_book_channale_des", readerPosition, null);
                            if (AppConfigManager.getInstance().loadBook(view.getContext(), channelId, "", true).isSuccess()) {
                                //加载成功，
                                bookInfo = new BookInfo();
                                bookInfo.bookid = channelId;
                                bookInfo.hasRead = 1;
                                if (TrackDataHelper.currentTrackData != null) {
                                    bookInfo.readerFrom = TrackDataHelper.currentTrackData.toString();
                                    EventTracker2.setReaderFrom(bookInfo.readerFrom);
                                }
                                BookDataStore.insertOrUpdateBook(view.getContext(), bookInfo);
                                ALog.note("loadResult isSuccess");
                                AppPrefs.initWithContext(view.getContext()).putString("dz.sp.sb.open.bid", bookInfo.bookid);
                                HashMap<String, String> qdnzsMap = new HashMap<>();
                                qdnzsMap.put("bookid", bookInfo.bookid);
                                qdnzsMap.put("directopen", StyleConfig.isDirectOpen() ? "1" : "0");
                                StatisticsManager.getInstance().logEvent("qdnzs", qdnzsMap, "");
                            } else {
                                ALog.note("loadResult fail");
                            }
                            EventBusUtils.sendMessage(450001, "", null);
                        }
                    }
                });
            }
        }
    }

    /**
     * Posts to the main thread because loadAdData changes the view and may start activities.
     */
    public void loadAdDataAsync(final int countTime, final String from) {
        TaskExecutor.runOnMain(new Runnable() {
            @Override
            public void run() {
                loadAdData(countTime, from);
            }
        });
    }

    /**
     * Preloading, the logo load and event 7000001 run on every call, while everything below runs
     * once. Order matters: recordInstallMode sets launchMode before handleOpenIntent may override
     * it, and reportLaunch and delayToGuideOrMain read the fields both have set.
     */
    public final void startAppInit(Intent intent) {
        Preloader.preload();
        LogoLoader.getInstance().startLoad();
        EventBusUtils.sendMessage(7000001);
        //应用被多次打开的时候，保证只执行一次
        if (!isLaunched) {
            isLaunched = true;
            AppPrefs appPrefs = AppPrefs.initWithContext(view.getContext());
            EventTracker2.syncBookInfo();
            // The tracker is initialized and the first-launch event "a001" sent only until the
            // preference marks it done.
            if (!appPrefs.isUmengIntOn()) {
                EventTracker.init(AppState.getAppContext());
                appPrefs.markUmengIntOn();
                ALog.d("友盟初始化：：首次执行，延迟处理");
                EventTracker.onEvent(view.getContext(), "a001");
            }
            //记录安装历史
            recordInstallMode();
            // After an update (launchMode 3) the WebView cache is cleared in the background.
            if (launchMode == 3) {
                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        WebViewCacheUtils.clearCache(AppState.getAppContext());
                    }
                });
            }
            //初始化喜马拉雅
            initXmly();
            initBookChannel();
            //初始化File文件夹名
            initCacheDir();
            //处理OpenIntent
            handleOpenIntent(intent);
            //启动统计
            reportLaunch(intent);
            // Only schedules navigation for uninitialized installs; initialized ones move on
            // through the countdown started by loadAdData.
            delayToGuideOrMain(intent);
            new PushMessageHandler().createNotificationChannels(view.getActivityContext());
            RootChecker.checkRootAndWarn(view.getActivityContext());


            createStorageDir();
            if (BuiltInBookManager.getInstance().isInitNeeded()) {
                BuiltInBookManager.getInstance().loadBuildInfo();
            }
        }
    }


    /**
     * Storage must be available, or the splash finishes with a toast. Push data in the intent is
     * passed to the guide. Otherwise a pending book may open directly, and if not, the guide opens
     * with the scheme uri and target.
     */
    public final void toGuideActivity(Intent intent) {
        ALog.e("toGuideActivity");
        Activity activity = view.getActivityContext();
        if (activity == null) {
            return;
        }
        if (!AppFlags.isEnabled()) {
            ToastHelper.showShortToast("存储卡不存在,请检查存储卡!");
            StatisticsManager.getInstance().logEvent("sdkbky", null, "");
            activity.finish();
            return;
        }

        CloudyNotication it = (CloudyNotication) intent.getSerializableExtra("notifyData");
        if (it != null) {
            Intent intentGuide = new Intent(activity, GuideActivity.class);
            intentGuide.putExtra("notifyData", it);
            activity.startActivity(intentGuide);
            ((ActivityNavigator) activity).finshNoSystemAnim();
            ALog.d("LogoActivity:: Push:: it != null" + it.toString());
            return;
        } else {
            ALog.d("LogoActivity:: Push:: it == null");
        }

        // A pending book or forwarded scheme opens instead of the guide.
        boolean needExit = tryOpenPendingBook(activity);
        if (needExit) {
            ((ActivityNavigator) activity).finshNoSystemAnim();
            return;
        }

        Intent intentGuide = new Intent(activity, GuideActivity.class);
        String schemeUri = getSchemeUri();
        if (!TextUtils.isEmpty(schemeUri)) {
            intentGuide.putExtra("schemeUri", schemeUri);
            intentGuide.putExtra("goWhere", goWhere);
        }
        activity.startActivity(intentGuide);
        ((ActivityNavigator) activity).finshNoSystemAnim();
    }

    /**
     * Skips the gender guide when an earlier choice (1 or 2) exists, which is also saved as the
     * reading preference, or when the config fixes it to 1 or 2. It then opens the main screen
     * directly, marks the guide done and cancels the pending delay timer.
     */
    public void toGuideOrMain(Intent intent) {
        ALog.e("toGuideOrMain()  AppConst.oldUserSex=" + AppState.oldUserSex + "  AppConst.genderConfig=" + AppState.sexPageConfig);
        boolean isShowSex = true;
        if (AppState.oldUserSex == 1 || AppState.oldUserSex == 2) {
            //设置选择的性别
            AppPrefs.getInstance().setPersonRead(AppState.oldUserSex);
            isShowSex = false;
        }
        if (AppState.sexPageConfig == 1 || AppState.sexPageConfig == 2) {
            isShowSex = false;
        }
        if (isShowSex) {
            skipToGuide(intent);
        } else {
            Intent i = createMainIntent();
            startMainActivity(i);
        }
        guideDone = true;
        if (mainDisposable != null && !mainDisposable.isDisposed()) {
            mainDisposable.dispose();
        }
    }

    /**
     * A null intent makes startMainActivity build a plain Main2Activity intent.
     */
    public final void toMainActivity() {
        ALog.e("toMainActivity intent null");
        startMainActivity(null);
    }


    /**
     * Builds the intent for the main screen. On an uninitialized install it first loads the
     * marketing and built-in books and marks the install initialized. Push data swaps in the push
     * intent, and the splash's extras are copied onto the result. With storage unavailable it
     * finishes the splash and returns null.
     */
    public final Intent createMainIntent() {
        EventTracker2.logEnterMain();
        Activity activity = view.getActivityContext();
        final Intent intent = activity.getIntent();
        Intent ret = null;
        if (AppFlags.isEnabled()) {
            ret = new Intent(view.getContext(), Main2Activity.class);

            if (!AppPrefs.initWithContext(view.getContext()).getBoolean("isAppInitialized", false)) {
                //初始化销售页信息
                GuideMarketingBooksHelper.getInstance().getMarketingBooks();

                //存入预制信息
                BuiltInBookManager.getInstance().initBooks(null);

                AppPrefs.initWithContext(view.getContext()).putBool("isAppInitialized", true);
                // Tells the main screen it was reached through the first-run flow.
                ret.putExtra("from", GuideActivity.class.getName());
            }
            if (intent != null) {
                CloudyNotication it = (CloudyNotication) intent.getSerializableExtra("notifyData");
                if (it != null) {
                    PushMessageHandler.PushPayload payload = PushMessageHandler.buildPushPayload(view.getContext(), it, true);
                    if (payload != null) {
                        Intent pushIntent = payload.intent;
                        if (pushIntent != null) {
                            ALog.d("GuideActivity::: finishGuideByType-->  it != null:: " + pushIntent.getStringExtra("from_msg") + "    " + pushIntent.getAction());
                            // A push payload replaces the main intent, so the extras copied below
                            // go onto the push intent.
                            ret = pushIntent;
                        }
                    }
                }
                ALog.d("GuideActivity::: finishGuideByType-->  it == null");
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    //透传消息
                    ret.putExtras(bundle);
                }
            }
            int tab = AppPrefs.getInstance().getMainTab();
            // Only tab 0 is passed on; the stored tab is then reset to -1, so it applies to this
            // launch only.
            if (tab == 0) {
                ret.putExtra("selectTab", tab);
            }
            AppPrefs.getInstance().setMainTab(-1);
        } else {
            ToastHelper.showShortToast("存储卡不存在,请检查存储卡!");
            ((Activity) view.getContext()).finish();
        }
        return ret;
    }

    /**
     * Checks storage, then lets tryOpenPendingBook take over when the launch asked for a book or
     * scheme. Otherwise it starts the given intent, or a plain Main2Activity one, adding a tab for
     * logout and the url for target 4.
     */
    public final void startMainActivity(Intent ret) {
        ALog.e("toMainActivity");
        Activity activity = view.getActivityContext();
        if (activity == null) {
            return;
        }
        if (!AppFlags.isEnabled()) {
            ToastHelper.showShortToast("存储卡不存在,请检查存储卡!");
            StatisticsManager.getInstance().logEvent("sdkbky", null, "");
            activity.finish();
            return;
        }

        boolean needExit = tryOpenPendingBook(activity);
        if (needExit) {
            ((ActivityNavigator) activity).finshNoSystemAnim();
            return;
        }

        String logoAction = activity.getIntent().getStringExtra("openFrom");
        if (ret == null) {
            ret = new Intent(activity, Main2Activity.class);
        }

        // Opening after a logout always selects tab 0.
        if ("logout".equals(logoAction)) {
            ret.putExtra("selectTab", 0);
        }

        // Target 4 comes from handleCustomAppUri and is only forwarded with a non-empty url.
        if (4 == goWhere && !TextUtils.isEmpty(goUrl)) {
            ret.putExtra("goWhere", goWhere);
            ret.putExtra("goUrl", goUrl);
        }

        activity.startActivity(ret);
        ((ActivityNavigator) activity).finshNoSystemAnim();
    }


    /**
     * 用于初始化缓存 文件
     */
    public void initCacheDir() {
        FileUtils.getInstance().initDir(".ishugui/");
    }

    /**
     * Emits 0, 1, 2 and so on each second on the main thread; the label shows seconds minus (value
     * + 1). For seconds 3 it shows 3s, then 2s, 1s and 0s, and at 0s it navigates. The
     * subscription is stored in pageTimer so recordExit can stop it.
     */
    public final void startCountdown(final long seconds, final boolean showSkip) {
        view.setCountTime(seconds + "s | 跳过", showSkip);
        Observable.interval(1L, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
            @Override
            public void onError(Throwable throwable) {
                if (!countdownDisposable.isDisposed()) {
                    countdownDisposable.dispose();
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                countdownDisposable = d;
                // Registered under a fixed key, so recordExit clearing pageTimer also stops a
                // countdown that is still running.
                pageTimer.put("countdownToMain", countdownDisposable);
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onNext(Long value) {
                ALog.print("onNext:value:" + value);
                view.setCountTime((seconds - (value + 1)) + "s | 跳过", showSkip);
                // Disposes before navigating so that no further tick can call toMainActivity
                // again.
                if (value + 1 >= seconds) {
                    if (!countdownDisposable.isDisposed()) {
                        countdownDisposable.dispose();
                    }
                    ALog.print("countdownToMain:value:" + value);
                    toMainActivity();
                }
            }
        });
    }

    public final void saveAdInfo(JSONObject js) {
    }


    /**
     * Only for uninitialized installs: after one second on an io timer, observed on the main
     * thread, it calls toGuideOrMain and reports the new-user timeout. Initialized installs return
     * at once.
     */
    public final void delayToGuideOrMain(final Intent intent) {
        boolean isAppInit = AppPrefs.initWithContext(AppState.getAppContext()).getBoolean("isAppInitialized");
        if (isAppInit) {
            ALog.e("已初始化 isAppInitialized：true");
            return;
        }

        ALog.e("delayToGuideOrMain");
        Observable.timer(1L, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
            @Override
            public void onError(Throwable throwable) {
                if (!mainDisposable.isDisposed()) {
                    mainDisposable.dispose();
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                mainDisposable = d;
            }

            @Override
            public void onComplete() {
                toGuideOrMain(intent);
                reportNewUserTimeout();
            }

            @Override
            public void onNext(Long value) {
            }
        });
    }

    /**
     * 用于生成sdcard 文件
     */
    public final void createStorageDir() {
        // Creates the hidden folder on external storage; initCacheDir passes the same relative
        // name to FileUtils.
        FileUtils.mkdirs(Environment.getExternalStorageDirectory() + File.separator + ".ishugui/");
    }

    /**
     * Called as the splash leaves; the reason, ad id and elapsed milliseconds since construction
     * are reported, then all registered timers are cleared.
     */
    public void recordExit() {
        long endTime = System.currentTimeMillis();
        long totalTime = (endTime - startTime);
        EventTracker2.logSplashExit(exitReason, adId, totalTime);
        pageTimer.clear();
    }

    public String getGroupId() {
        return groupId;
    }

    public String getSetId() {
        return setId;
    }

    public String getActId() {
        return actId;
    }

    public final void onLogoShown() {
    }


    /**
     * Channel name plus ".cover"; together with getCoverDir it gives the path loadAdData checks
     * before showing the cover.
     */
    public final String getCoverName() {
        return DeviceUtils3.getChannelName(AppState.getAppContext()) + ".cover";
    }

    public final String getCoverDir() {
        return FileUtils.getBaseDir() + "cover/";
    }

    public final String getSchemeUri() {
        String uri = null;
        try {
            Intent intent = view.getActivityContext().getIntent();
            Uri data = intent.getData();
            uri = data.toString();
            String from = intent.getStringExtra("from");
            ALog.tagged("onToken", "schemeUri:" + uri);
            if (TextUtils.isEmpty(from)) {
                from = data.getQueryParameter("from");
            }
            String param = null;
            CloudyNotication it = null;
            if (TextUtils.equals(from, "hms") || TextUtils.equals(from, "vivo")) {

                param = intent.getStringExtra("param");

                it = new CloudyNotication();
                it.parse(new JSONObject(param), true);
                // Uses "&" when the uri already has a query and "?" otherwise.
                uri = uri + (uri.contains("?") ? "&" : "?") + "action=" + it.getType() + "&param=" + it.getActionParam();

                PushMessageHandler.trackPush(view.getActivityContext(), it, true, from, data);
            } else if (TextUtils.equals(from, "oppo") || TextUtils.equals(from, "xiaomi")) {
                param = data.getQueryParameter("param");

                it = new CloudyNotication();
                it.parse(new JSONObject(param), true);
                uri = "dz://android" + "?action=" + it.getType() + "&param=" + it.getActionParam();

                PushMessageHandler.trackPush(view.getActivityContext(), it, true, from, data);
            }


        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return uri;
    }

    /**
     * RechargeManager is initialized, and the SDK only when the API reports support; any Throwable
     * is reported so it cannot abort startAppInit.
     */
    public void initXmly() {
        try {
            RechargeManager.getInstance().init((Activity) view.getContext());
            if (ApiFactory.getXmlyApi().isSupport()) {
                ApiFactory.getXmlyApi().initSdk();
            }
        } catch (Throwable e2) {
            EventTracker.reportError(e2);
        }
    }

}
