/*
 * Runs the launch-screen data load. startLoad posts numbered tasks to TaskExecutor,
 * dispatchLoadType routes each task type to a loader, and the loaders make blocking ApiRepository
 * requests and copy the response beans into AppPrefs and AppState. Results for the launch screen
 * go out through sendLogoMessage as sticky bus messages carrying a result code from 0 to 3; these
 * codes are separate from the task types. A clipboard payload is parsed once into clipBookId and
 * clipChapterId, guarded by clipHandled, and loadLogoData waits on that parse before it loads the
 * clipboard book. An RxJava interval repeats the type-1 request until a book id lands in
 * AppState.shelfTitle.
 */
package app.shelf;

import com.liulishuo.filedownloader.BaseDownloadTask;
import io.reactivex.disposables.Disposable;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import io.reactivex.Observable;
import io.reactivex.Observer;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.dz.lib.utils.ALog;
import com.tormedex.AppContext;
import com.tormedex.bean.AwardAcountBeanInfo;
import com.tormedex.bean.LogoPictureBean;
import com.tormedex.bean.MakeUp230BeanInfo;
import com.tormedex.bean.OCPCBookBean;
import com.tormedex.bean.PublicBean;
import com.tormedex.bean.RegisterBean;
import com.tormedex.bean.Store.TempletsInfo;
import com.tormedex.event.EventBusUtils;
import com.tormedex.pay.FreeAdManager;
import com.tormedex.pay.mapping.UtilDzpay;
import com.tormedex.service.NewInstallIntentService;
import com.iss.httpclient.core.HttpRequestException;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import ad2.AdManagerImpl;
import abtest.AbTestGate;
import app.api.ApiRepository;
import app.api.ApiUrls;
import app.base.AppState;
import app.common.AppFlags;
import app.common.AppPrefs;
import app.common.ChannelUtils;
import app.common.ClipboardUtils;
import app.common.DeviceUtils3;
import app.common.EventTracker;
import app.common.ExitManager;
import app.common.FileUtils;
import app.common.LoginHelper;
import app.common.NetworkUtils;
import app.analytics2.EventTracker2;
import app.analytics2.StatisticsManager;
import app.ui.ToastHelper;
import config.ConfigRequester;
import app.task.TaskExecutor;
import helper.ActivityExitHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * startLoad reaches its tasks through getInstance, so the mutable fields below are shared by every
 * task posted that way.
 */
public class LogoLoader {

    /**
     * Task type for dispatchLoadType that runs the main launch request. Its value 1 is shared with
     * LOGO_LOAD_ERROR_TYPE, but that constant is only ever passed to sendLogoMessage and never
     * used as a task type, so the two do not collide.
     */
    private static final int LOGO_LOAD_DATA_TYPE = 1;
    /**
     * Result code 1, sent on a splash cache hit, a download error, a request failure, when there
     * is no network, and by the 2-second fallback timer.
     */
    private static final int LOGO_LOAD_ERROR_TYPE = 1;
    /**
     * Result code 2, sent only after a new splash image finishes downloading.
     */
    private static final int LOGO_LOAD_RIGHT_TYPE = 2;
    /**
     * Result code 3, sent when applyLogoPictureData enables the ad splash and by startLoad's 100
     * ms timer for AB-enabled free users. As a task type, the same value 3 means LOGO_INIT_CONFIG.
     */
    private static final int LOGO_LOAD_TEST_TYPE = 3;
    /**
     * Task type that runs initAfterLogo.
     */
    private static final int LOGO_INIT_CONFIG = 3;
    /**
     * Task type that uploads the first stored push token.
     */
    private static final int LOGO_INIT_UMENG = 4;
    /**
     * Task types 5 and 6 map to loadChannelData(1) and loadChannelData(2).
     */
    private static final int LOGO_LOAD_BOY_TYPE = 5;
    private static final int LOGO_LOAD_GIRL_TYPE = 6;
    /**
     * Task type that starts the interval polling in startOcpcPolling.
     */
    private static final int LOGO_LOAD_OCPC_TYPE = 7;

    /**
     * Task type that only queues initClipData on the executor.
     */
    private static final int LOGO_LOAD_CLIP_TYPE = 8;
    /**
     * Delay in milliseconds before scheduleClipInit makes its delayed attempt.
     */
    private static final long CLIP_MILLIS = 500;

    /**
     * Fallback delay of 2000 ms. startLoad passes it to the executor as 2000 / 1000 = 2 seconds,
     * after which code 1 is sent whether or not the requests have finished.
     */
    private static final long LOGO_MILLIS = 2 * 1000;
    /**
     * Preference key under which the downloaded splash image's action string is saved when the
     * download completes.
     */
    private static final String ACTION_STRING = "actionString";
    private static LogoLoader instance;
    /**
     * Handle from the polling subscription. It is set in onSubscribe and disposed once a book id
     * is known or the sequence ends.
     */
    private Disposable ocpcDisposable;
    /**
     * Counts polling ticks and is passed into BuiltInBookLoader by loadMakeUpConfig. It is only
     * incremented in this class and never reset, so it keeps counting across polling runs.
     */
    private int ocpcPollCount = 0;

    /**
     * Set true only after a clipboard payload parses as JSON. An empty clipboard or a parse
     * failure leaves it false, so later calls try again.
     */
    private boolean clipHandled = false;
    /**
     * Book id from the last successful clipboard parse, read by loadLogoData after it has called
     * initClipData. It starts empty, so loadLogoData loads no clipboard book when nothing was
     * parsed.
     */
    private String clipBookId = "";
    private String clipChapterId = "";

    /**
     * getInstance
     *
     * @return instance
     */
    public static LogoLoader getInstance() {

        // Creates the instance on the first call. The lock is taken only while the field is still
        // null, and later calls return the stored instance without locking.
        if (instance == null) {
            synchronized (LogoLoader.class) {
                instance = new LogoLoader();
            }
        }
        return instance;
    }

    /**
     * 保存奖励相关的余额数据
     *
     * @param context   context
     * @param beanInfos 奖励账户信息
     */
    private void saveAwardInfo(Context context, AwardAcountBeanInfo beanInfos) {

        // A null bean writes nothing. The four amount strings are written as received, null
        // included. Each login award count is written only when it is 0 or more, so -1 keeps the
        // previous stored count while 0 stores 0.
        if (beanInfos != null) {

            String appraisal = beanInfos.appraisalAmount;
            String dzTicket = beanInfos.dzTicketAmount;
            String own = beanInfos.ownAmount;
            String doTask = beanInfos.doTaskAmount;
            AppPrefs.initWithContext(context).putString("dz.show.appraisal.amount", appraisal);
            AppPrefs.initWithContext(context).putString("dz.show.mobile.base.dzticket.amount", dzTicket);
            AppPrefs.initWithContext(context).putString("dz.show.own.amount", own);
            AppPrefs.initWithContext(context).putString("dz.do.task.share.amount", doTask);
            if (beanInfos.loginWxAward >= 0) {
                AppPrefs.initWithContext(context).putInt("dz.login.wx.award", beanInfos.loginWxAward);
            }
            if (beanInfos.loginQQAward >= 0) {
                AppPrefs.initWithContext(context).putInt("dz.login.qq.award", beanInfos.loginQQAward);
            }
            if (beanInfos.loginOppoAward >= 0) {
                AppPrefs.initWithContext(context).putInt("dz.login.oppo.award", beanInfos.loginOppoAward);
            }
            if (beanInfos.loginSinaAward >= 0) {
                AppPrefs.initWithContext(context).putInt("dz.login.sina.award", beanInfos.loginSinaAward);
            }
            if (beanInfos.loginPhoneAward >= 0) {
                AppPrefs.initWithContext(context).putInt("dz.login.phone.award", beanInfos.loginPhoneAward);
            }
            if (beanInfos.loginCmccAward >= 0) {
                AppPrefs.initWithContext(context).putInt("dz.login.cmcc.award", beanInfos.loginCmccAward);
            }
            if (beanInfos.loginXiaoMiAward >= 0) {
                AppPrefs.initWithContext(context).putInt("dz.login.xiaomi.award", beanInfos.loginXiaoMiAward);
            }
        }
    }


    /**
     * 保存启动页配置数据
     *
     * @param LogoPictureBean LogoPictureBean
     */
    private void applyLogoPictureData(Context context, LogoPictureBean LogoPictureBean) {

        // A null bean writes nothing, and this method then sends no launch result code.
        if (LogoPictureBean == null) {
            return;
        }

        // The tip, sign count and sign type texts replace the AppState values only when non-empty,
        // so an empty field keeps the last known text. The bind-phone URL and the page style and
        // VIP titles below are assigned as received, null included.
        if (!TextUtils.isEmpty(LogoPictureBean.unSignin_Tip)) {
            AppState.todaySignInText = LogoPictureBean.unSignin_Tip;
        }
        if (!TextUtils.isEmpty(LogoPictureBean.signin_Tip)) {
            AppState.taskRewardText = LogoPictureBean.signin_Tip;
        }
        if (!TextUtils.isEmpty(LogoPictureBean.signNum)) {
            AppState.signNum = LogoPictureBean.signNum;
        }
        if (!TextUtils.isEmpty(LogoPictureBean.signType)) {
            AppState.signType = LogoPictureBean.signType;
        }
        AppState.bindPhoneUrl = LogoPictureBean.bindPhoneUrl;
        AppPrefs.getInstance().setBindPhoneMaxCount(LogoPictureBean.maxCount);

        // True if either the message check or the coupon check reports true.
        AppState.hasMessageOrCoupon = LogoPictureBean.hasWdMsg() || LogoPictureBean.hasCoupon();
        AppState.pageStyle = LogoPictureBean.pageStyle;
        AppState.personVipTitle = LogoPictureBean.vipTitle;
        AppState.personVipSubTitle = LogoPictureBean.vipSubTitle;
        AppState.personVipActTitle = LogoPictureBean.vipActTitle;

        // The ad-free flag is stored before the splash branch below. sendLogoMessage returns early
        // for ad-free users, so that branch already sees this response's value.
        AppPrefs.initWithContext(context).setAdFreeUser(LogoPictureBean.adFreeUser);
        AppPrefs.initWithContext(context).setAdFreeUserCause(LogoPictureBean.cause);

        if (!TextUtils.isEmpty(LogoPictureBean.loginWayListStr)) {
            AppPrefs.initWithContext(context).putString("sp.login.ways.json.array", LogoPictureBean.loginWayListStr);
        }
        LoginHelper.syncLoginWays();

        // Only a null check guards the host, so an empty string is still stored and handed to
        // ApiUrls.setAvailableHost.
        if (LogoPictureBean.severIp != null) {
            AppPrefs.initWithContext(context).putString("available_ip_v1", LogoPictureBean.severIp);
            ApiUrls.setAvailableHost(context, LogoPictureBean.severIp);
        }
        // The recharge tip, level number, channel ids, level name and avatar below each keep their
        // stored value when the response field is empty.
        if (!TextUtils.isEmpty(LogoPictureBean.rechargetip)) {
            AppPrefs.initWithContext(context).putString("sp.dz.recharge.tip.info", LogoPictureBean.rechargetip);
        }

        // The server's shelf mode is taken once. When no earlier response set the server marker
        // and showType is non-zero, the mode is stored only if the app is not yet ready, but the
        // marker is set either way, so later responses never change it. A showType of 0 leaves the
        // marker unset and lets a later response try again.
        if (!AppPrefs.initWithContext(context).isShelfModeFromServer()) {
            if (LogoPictureBean.showType != 0) {

                if (!AppState.isReady()) {
                    AppPrefs.initWithContext(context).setShelfShowMode(LogoPictureBean.showType);
                }

                AppPrefs.initWithContext(context).setShelfFromServer();
            }
        }

        if (!TextUtils.isEmpty(LogoPictureBean.levelNo)) {
            AppPrefs.initWithContext(context).setLevelNoUser(LogoPictureBean.levelNo);
        }

        if (!TextUtils.isEmpty(LogoPictureBean.vipChannelId)) {
            AppPrefs.initWithContext(context).setVipChannelId(LogoPictureBean.vipChannelId);
        }
        if (!TextUtils.isEmpty(LogoPictureBean.singChannelId)) {
            AppPrefs.initWithContext(context).setSingChannelId(LogoPictureBean.singChannelId);
        }

        if (!TextUtils.isEmpty(LogoPictureBean.levelName)) {
            AppPrefs.initWithContext(context).setLevelNameUser(LogoPictureBean.levelName);
        }

        if (!TextUtils.isEmpty(LogoPictureBean.user_avater)) {
            AppPrefs.initWithContext(context).setAccountPictureForUser(LogoPictureBean.user_avater);
        }

        // Only is_pay_user == 1 counts as paying; 0, 2 or any other value stores false.
        int is_pay_user = LogoPictureBean.is_pay_user;
        boolean isProfile = is_pay_user == 1;
        AppPrefs.getInstance().setProfilePay(isProfile);


        if (!TextUtils.isEmpty(LogoPictureBean.life_cycle_tag)) {
            // The tag is assigned to AppState.shelfTag and saved in prefs in one expression, and
            // only when non-empty.
            AppPrefs.getInstance().setFirstMediaName(AppState.shelfTag = LogoPictureBean.life_cycle_tag);
        }

        String activityLastModify = LogoPictureBean.activityLastModify;
        String lastModifyLocal = AppPrefs.initWithContext(AppState.getAppContext()).getActivityLastModify();
        // Writes only when the server value is non-empty and differs from the saved one, so an
        // equal value causes no write.
        if (!TextUtils.isEmpty(activityLastModify) && !activityLastModify.equals(lastModifyLocal)) {
            AppPrefs.initWithContext(AppState.getAppContext()).setActivityLastModify(activityLastModify);
        }

        if (!TextUtils.isEmpty(LogoPictureBean.awardStatus)) {
            AppPrefs.initWithContext(AppState.getAppContext())
                    .putString("user.award.status", LogoPictureBean.awardStatus);
        }

        ALog.logInfo("setLoadingPictureData " + AbTestGate.isEnabled());

        // Three exclusive splash outcomes. When isSuperVipJson accepts the action and the AB gate
        // is on, the ad splash is enabled and code 3 is sent. Otherwise, if begin, end and URL are
        // all present, the image download starts. Otherwise code 0 is sent. The last two outcomes
        // both turn the ad splash off.
        if (AppPrefs.initWithContext(context).isSuperVipJson(LogoPictureBean.action) && AbTestGate.isEnabled()) {
            AppPrefs.initWithContext(context).setCanShowAdSplash(true);
            sendLogoMessage(LOGO_LOAD_TEST_TYPE, "加载三方广告");
        } else if (!TextUtils.isEmpty(LogoPictureBean.beginTime) && !TextUtils
                .isEmpty(LogoPictureBean.endTime) && !TextUtils.isEmpty(LogoPictureBean.url)) {
            // Begin and end must be decimal epoch-millisecond strings, because downloadLogoImage
            // compares them with System.currentTimeMillis. A non-numeric value throws
            // NumberFormatException, which ends this method before the remaining writes below; the
            // caller's catch then logs it.
            final long beginTime = Long.parseLong(LogoPictureBean.beginTime);
            final long endTime = Long.parseLong(LogoPictureBean.endTime);
            ALog.logInfo("setLoadingPictureData 有展示任务，去下载icon");
            downloadLogoImage(beginTime, endTime, LogoPictureBean.url, LogoPictureBean.action);
            // The flag is set as soon as downloadLogoImage returns. The download itself finishes
            // later, through its listener.
            AppPrefs.initWithContext(context).setCanShowAdSplash(false);
        } else {
            ALog.logInfo("setLoadingPictureData 没有展示任务，直接展示logo页面 a");
            sendLogoMessage(0, "任务空 a");
            AppPrefs.initWithContext(context).setCanShowAdSplash(false);
        }

        if (!TextUtils.isEmpty(LogoPictureBean.isOpenSign)) {
            AppPrefs.initWithContext(context)
                    .setSignOpen(LogoPictureBean.isOpenSign);
        }
        // A true today-sign value sets the VIP state to true; a false value does not clear it
        // here.
        if (LogoPictureBean.isTodaySign()) {
            DeviceUtils3.updateVipState(true);
        }

        ALog.logVerbose("接口响应的分类Url：" + LogoPictureBean.classifyUrl + "精选url：" + LogoPictureBean.featuredUrl
                + " 阅读偏好urls：" + LogoPictureBean.urls + " 信息流url：" + LogoPictureBean.infoFlowUrl);

        // The secret URL, agreement URL and the other flag strings down to the award center URL
        // are each written only when non-empty.
        if (!TextUtils.isEmpty(LogoPictureBean.secretUrl)) {

            // 保存 h5 地址
            AppPrefs.initWithContext(context)
                    .putString("dz.own.secret.url", LogoPictureBean.secretUrl);
        }

        if (!TextUtils.isEmpty(LogoPictureBean.agreementUrl)) {
            // 保存 h5 地址
            AppPrefs.initWithContext(context)
                    .putString("dz.own.agreement.url",
                            LogoPictureBean.agreementUrl);
        }

        if (!TextUtils.isEmpty(LogoPictureBean.isRechargeSucLogin)) {
            AppPrefs.initWithContext(context)
                    .putString("dz.own.is.recharge.success.login",
                            LogoPictureBean.isRechargeSucLogin);
        }

        if (!TextUtils.isEmpty(LogoPictureBean.isInitTinker)) {
            AppPrefs.initWithContext(context)
                    .putString("dz.is.init.tinker",
                            LogoPictureBean.isInitTinker);
        }
        if (!TextUtils.isEmpty(LogoPictureBean.comment_login)) {
            AppPrefs.initWithContext(context)
                    .putString("dz.comment.need.login", LogoPictureBean.comment_login);
        }


        if (!TextUtils.isEmpty(LogoPictureBean.awardCenterUrl)) {

            // 保存 奖励中心地址
            AppPrefs.initWithContext(context)
                    .putString("dz.award.url",
                            LogoPictureBean.awardCenterUrl);
        }

        // 保存成为vip的状态
        AppPrefs.initWithContext(context)
                .putInt("dz.sp.is.vip", LogoPictureBean.isVip);

        // 保存超级vip的状态
        AppPrefs.initWithContext(context)
                .putInt("dz.is.super.vip", LogoPictureBean.isSuperVip);

        // An isForceLogin of exactly 1 clears the no-login VIP pay flag; any other value, 0
        // included, sets it.
        if (LogoPictureBean.isForceLogin == 1) {
            AppPrefs.initWithContext(context).setVipPayNoLogin(false);
        } else {
            AppPrefs.initWithContext(context).setVipPayNoLogin(true);
        }

        // The comment count defaults to "0" when the server sends none, so this key is always
        // rewritten. The read count below, by contrast, keeps its old value when empty.
        String num = "0";
        if (!TextUtils.isEmpty(LogoPictureBean.commentSum)) {
            num = LogoPictureBean.commentSum;
        }
        AppPrefs.initWithContext(context).putString("dz.sp.book.comment.sum", num);


        if (!TextUtils.isEmpty(LogoPictureBean.myVipUrl)) {
            AppPrefs.initWithContext(context).putString("dz.sp.my.vip.url", LogoPictureBean.myVipUrl);
        }

        if (!TextUtils.isEmpty(LogoPictureBean.vipExpiredTime)) {
            AppPrefs.initWithContext(context)
                    .putString("dz.sp.vip.expired.time", LogoPictureBean.vipExpiredTime);
        }

        if (!TextUtils.isEmpty(LogoPictureBean.superVipExpiredTime)) {
            AppPrefs.initWithContext(context)
                    .putString("dz.sp.super_vip.expired.time",
                            LogoPictureBean.superVipExpiredTime);
        }

        if (!TextUtils.isEmpty(LogoPictureBean.readNum)) {
            AppPrefs.initWithContext(context).putString("dz.sp.book.read.sum", LogoPictureBean.readNum);
        }

        // The reading-recommend count and both sign-in URLs are stored as received, with no empty
        // check.
        AppPrefs.initWithContext(context).setReadingRecomNum(LogoPictureBean.readingRecomNum);

        AppPrefs.initWithContext(context)
                .setSigninUrl(LogoPictureBean.signin_url);
        AppPrefs.initWithContext(context).
                setVipSignInUrl(LogoPictureBean.signin_vipurl);

        // An empty exchange URL clears the stored one to "" rather than keeping the old value.
        if (!TextUtils.isEmpty(LogoPictureBean.scoreExchangeUrl)) {
            AppPrefs.initWithContext(context).setScoreExchangeUrl(LogoPictureBean.scoreExchangeUrl);
        } else {
            AppPrefs.initWithContext(context).setScoreExchangeUrl("");
        }


        //是否为新增用户
        if (LogoPictureBean.isNewUser()) {
            FreeAdManager.getInstance().setNewUser();
        }

        // The rules are replaced only when the bean carries a non-null rule.
        if (LogoPictureBean.rule != null) {
            FreeAdManager.getInstance().setRules(LogoPictureBean.rule);
        }

        if (!TextUtils.isEmpty(LogoPictureBean.exitAppUrl)) {
            ExitManager.getInstance().setRecommendParam(LogoPictureBean.exitAppUrl);
        }
        // The exit count is stored on every call, even when the recommend URL above was empty.
        AppPrefs.initWithContext(context).setExitTimeMax(LogoPictureBean.exitAppNumb);

        if (!TextUtils.isEmpty(LogoPictureBean.isLoadUseProtocol)) {
            AppPrefs.initWithContext(context)
                    .putString("dz.app.show.useprotocol", LogoPictureBean.isLoadUseProtocol);
        }

        // The free-user mark and source are stored on every response. Only a marked user who also
        // has a channel code gets the built-in book source set to "0", a reload of built-in info,
        // a channel change and the conversion event. The channel change also renames the cached
        // splash file, because getLogoCoverFileName is built from the channel name.
        AppPrefs.initWithContext(context).setFreeUserMark(LogoPictureBean.isFreeUserMark());
        AppPrefs.initWithContext(context).setFreeUserFrom(LogoPictureBean.freeUseFrom);
        if (LogoPictureBean.isFreeUserMark() && !TextUtils.isEmpty(LogoPictureBean.channel_code)) {
            AppPrefs.initWithContext(context).setInnerBookSource("0");
            BuiltInBookManager.getInstance().loadBuildInfo();
            //设置渠道
            DeviceUtils3.setChannel(context, LogoPictureBean.channel_code);
            HashMap<String, String> map = new HashMap<>();
            map.put("isFreeUser", LogoPictureBean.isFreeUser);
            map.put("freeUseFrom", LogoPictureBean.freeUseFrom);
            map.put("channel_code", LogoPictureBean.channel_code);
            StatisticsManager.getInstance().sendEvent("transform_free_user", map, "");
            EventTracker2.reportStat("1", LogoPictureBean.freeUseFrom);
        }

        // A return flag of 1 sets the losing-user flag. Any other value clears both that flag and
        // the dialog-shown flag, so a user who is flagged again later gets the dialog again.
        if (LogoPictureBean.is_return_flag == 1) {
            AppPrefs.initWithContext(context).setLosingUser(true);
        } else {
            AppPrefs.initWithContext(context).setLosingUser(false);
            AppPrefs.initWithContext(context).setLosingUserDialogShown(false);
        }

        AppPrefs.initWithContext(context).putInt("dz_vip_version", LogoPictureBean.vip_version);
    }

    /**
     * Copies the OCPC book bean into channel and shelf state; a null bean is ignored. Setting
     * AppState.shelfTitle from a non-empty bookId is what makes startOcpcPolling stop on its next
     * tick.
     */
    private void applyOcpcBook(OCPCBookBean data) {
        AppPrefs appPrefs = AppPrefs.getInstance();
        if (data != null) {
            // Unless change_channel_code is 1, the channel is switched to the bean's channel_id,
            // or to the saved clipboard channel code when that id is empty. For example, an empty
            // channel_id with a saved clipboard code "c1" switches to "c1", and if both are empty
            // the channel stays unchanged.
            if (data.change_channel_code != 1) {
                String channelId = "";
                if (!TextUtils.isEmpty(data.channel_id)) {
                    channelId = data.channel_id;
                } else {
                    channelId = AppPrefs.getInstance().getClipChannelCode();
                }
                if (!TextUtils.isEmpty(channelId)) {
                    // 设置了渠道
                    DeviceUtils3.setChannel(AppState.getAppContext(), channelId);
                }
            }
            if (!TextUtils.isEmpty(data.channel_id)) {
                appPrefs.setVariableChannelCode(data.channel_id);
            }
            if (!TextUtils.isEmpty(data.bookId)) {
                AppState.shelfTitle = data.bookId;
                appPrefs.setTfBid(data.bookId);
            }
            if (!TextUtils.isEmpty(data.chapterId)) {
                AppState.shelfSubtitle = data.chapterId;
            }

            // For new installs only, a non-empty user_id that differs from the stored one is
            // reported and broadcast with code 410013, with the id under "clipUid". loadLogoData
            // and loadChannelData apply register data before calling this method, so the
            // comparison uses the id saved on this launch.
            if (appPrefs.isInstallTypeNew()) {
                if (!TextUtils.isEmpty(data.user_id) && !TextUtils.equals(data.user_id, appPrefs.getUserId())) {
                    //切换用户。
                    ALog.d("剪切板匹配UID：：" + data.user_id + "原始ID：：" + appPrefs.getUserId());
                    EventTracker.reportUserChanged(AppState.getAppContext());
                    Bundle bundle = new Bundle();
                    bundle.putString("clipUid", data.user_id);
                    EventBusUtils.sendMessage(410013, "", bundle);
                }
            }

            // Uses initChannelOnce, unlike the setChannel above, and only for new installs with a
            // non-empty OCPC channel code.
            if (appPrefs.isInstallTypeNew() && !TextUtils.isEmpty(data.channel_code_ocpc)) {
                DeviceUtils3.initChannelOnce(AppState.getAppContext(), data.channel_code_ocpc);

                ALog.d("剪切板匹配渠道号：：" + data.channel_code_ocpc);
            }
        }
    }


    /**
     * 保存注册数据
     *
     * @param registerBean registerBean
     */
    private void applyRegisterData(Context context, RegisterBean registerBean, boolean isLoadAllData) {
        // isLoadAllData is true only when called from loadLogoData. loadChannelData passes false,
        // so the read time and the new-install service start are skipped on channel switches.
        if (registerBean == null) {
            return;
        }

        if (isLoadAllData) {
            AppState.readTime = registerBean.readTime;
            if (registerBean.isNewUser == 1) {
                NewInstallIntentService.start(context, 1);
            }
        }

        // An empty basicUrl is filled in on the bean itself with the portal URL, so later readers
        // of this bean see it set.
        if (TextUtils.isEmpty(registerBean.basicUrl)) {
            registerBean.basicUrl = ApiUrls.getPortalUrl();
        }

        AppPrefs.initWithContext(context);
        // Saving a non-empty user id also reports the user change; an empty id keeps the stored
        // one.
        if (!TextUtils.isEmpty(registerBean.userId)) {
            AppPrefs.initWithContext(context).saveUserId(registerBean.userId);
            EventTracker.reportUserChanged(context);
        }
        if (!TextUtils.isEmpty(registerBean.user_avater)) {
            AppPrefs.initWithContext(context).setAccountPictureForUser(registerBean.user_avater);
        }
        if (!TextUtils.isEmpty(registerBean.channelFee)) {
            AppPrefs.initWithContext(context).setChannelFee(registerBean.channelFee);
        }

        if (!TextUtils.isEmpty(registerBean.first_channel_code)) {
            AppPrefs.getInstance().setFirstChannelId(registerBean.first_channel_code);
        }

        if (!TextUtils.isEmpty(registerBean.phoneNum)) {
            AppPrefs.initWithContext(context).putString("user.bind.phone.num", registerBean.phoneNum);
        }

        // Only the strings "1" and "2" pass this check, so the parse that follows cannot fail on
        // them. Any other sex value leaves the stored preference unchanged.
        if ("1".equals(registerBean.user_sex) || "2".equals(registerBean.user_sex)) {
            try {
                AppPrefs.initWithContext(context).setPersonRead(Integer.parseInt(registerBean.user_sex));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!TextUtils.isEmpty(registerBean.inviteResult)) {
            AppState.inviteResult = registerBean.inviteResult;
        }

        // These two fields are overwritten on every call, null included.
        AppState.sexPageConfig = registerBean.sexPageConfig;
        AppState.oldUserSex = registerBean.oldUserSex;

    }

    /**
     * 上传push平台的客户端id到我们自己的服务器
     */
    private void uploadPushTokens() {

        // Reads five stored push tokens and reports only the first non-empty one, in the order the
        // checks below run, with type codes "5" down to "1". For example, when the first two
        // tokens are empty and the third is set, type "3" is sent with that token.
        String pushCid = null;
        String pushKey = AppPrefs.getInstance().getString("hms.push.token");

        String getxinCid = AppPrefs.getInstance().getString("gexin.client.id");

        String oppoToken = AppPrefs.getInstance().getString("oppo.push.token");
        String vivoToken = AppPrefs.getInstance().getString("vivo_push_token");
        String xiaomiToken = AppPrefs.getInstance().getString("mi_push_token");
        String type = null;

        if (!TextUtils.isEmpty(xiaomiToken)) {
            type = "5";
            pushCid = xiaomiToken;
        } else if (!TextUtils.isEmpty(vivoToken)) {
            type = "4";
            pushCid = vivoToken;
        } else if (!TextUtils.isEmpty(oppoToken)) {
            type = "3";
            pushCid = oppoToken;
        } else if (!TextUtils.isEmpty(pushKey)) {
            type = "2";
            pushCid = pushKey;
        } else if (!TextUtils.isEmpty(getxinCid)) {
            type = "1";
            pushCid = getxinCid;
        }


        // When no token is stored, nothing is sent.
        if (!TextUtils.isEmpty(pushCid) && !TextUtils.isEmpty(type)) {
            reportClientId(pushCid, type);
        }
    }

    /**
     * loadTempletsInfo
     * @param context context
     */
    private void loadTempletsInfo(Context context) {
        // Skipped when there is no network. The template is stored in AppContext only when the
        // response succeeds and contains a channel, so a failed or empty response keeps the
        // previous one. Exceptions are only logged.
        if (!NetworkUtils.isNetworkAvailable(AppState.getAppContext())) {
            return;
        }
        try {
            int personReadPref = AppPrefs.getInstance().getPersonReadPref();
            TempletsInfo bookCityBatchBeans = ApiRepository.getInstance(context)
                    .getBookCityHomeTemplets(context, "", personReadPref, "");
            if (bookCityBatchBeans != null && bookCityBatchBeans.isSuccess() && bookCityBatchBeans.isContainChannel()) {
                AppContext.setTempletsInfo(bookCityBatchBeans);
            }
        } catch (Exception e) {
            ALog.printException(e);
        }
    }


    /**
     * Synchronized, so a caller such as loadLogoData blocks until a parse already running on
     * another task ends, and then sees clipHandled and the parsed ids. An empty clipboard returns
     * without marking the payload handled.
     */
    public synchronized void initClipData() {
        if (clipHandled) {
            return;
        }
        AppPrefs appPrefs = AppPrefs.initWithContext(AppState.getAppContext());
        String clipStr = ClipboardUtils.readClipboardCode(AppState.getAppContext());
        ALog.logTag("initData", "clipStr:" + clipStr);
        if (TextUtils.isEmpty(clipStr)) {
            return;
        }
        //保存剪切板
        if (clipStr.startsWith("DZ_")) {
            appPrefs.setClipString(clipStr);
        } else {
            appPrefs.setClipString("");
        }

        // Only a "DZ_" prefix directly followed by "{" is stripped. For example,
        // "DZ_{"bookId":"7"}" becomes {"bookId":"7"}, while "DZ_abc" stays as is and fails the
        // JSON parse. Text without the prefix is still parsed, but the clip string saved for it is
        // "", which later skips loadLogoData's OCPC match report.
        if (clipStr.startsWith("DZ_{")) {
            clipStr = clipStr.substring("DZ_".length());
        }

        // The clipboard is cleared before parsing, whether or not the parse then succeeds, so a
        // retry after a failed parse finds it empty and returns early.
        ClipboardUtils.clearClipboard(AppState.getAppContext());
        if (!TextUtils.isEmpty(clipStr)) {
            try {
                // Drops a leading byte-order mark, which JSONObject would otherwise reject as not
                // starting with a brace.
                if (clipStr != null && clipStr.startsWith("\ufeff")) {
                    clipStr = clipStr.substring(1);
                }
                JSONObject jsonObject = new JSONObject(clipStr);
                // optString returns "" for missing keys, so an absent bookId leaves clipBookId
                // empty and no clipboard book is loaded.
                clipBookId = jsonObject.optString("bookId");
                clipChapterId = jsonObject.optString("chapterId");
                String name = jsonObject.optString("bookName");
                String channelCode = jsonObject.optString("channelCode");
                String key = jsonObject.optString("dzSearchKey");
                String hero = jsonObject.optString("bookHero");
                String acCode = jsonObject.optString("acCode");
                // The acCode and the channel code replace the stored values only when present.
                if (!TextUtils.isEmpty(acCode)) {
                    AppState.acCode = acCode;
                }
                if (!TextUtils.isEmpty(channelCode)) {
                    AppPrefs.getInstance().setClipChannelCode(channelCode);
                }
                appPrefs.putString("dz.sp.clip.bookid", clipBookId);

                EventTracker2.reportNotice("剪切板下发");

                appPrefs.putString("dz.sp.clip.chapterId", clipChapterId);
                appPrefs.putString("dz.sp.clip.name", name);
                appPrefs.putString("dz.sp.clip.searchKey", key);
                appPrefs.putString("dz.sp.clip.bookHero", hero);

                HashMap<String, String> omgMap = new HashMap<>();
                omgMap.put("bid", clipBookId);
                omgMap.put("name", name);
                omgMap.put("cid", clipChapterId);
                omgMap.put("searchKey", key);
                omgMap.put("bookHero", hero);
                omgMap.put("clipContent", clipStr);
                StatisticsManager.getInstance().sendEvent("event_download_info", omgMap, "");
                // Marked handled last, after all prefs and the stats event are written.
                clipHandled = true;
            } catch (JSONException e) {
                e.printStackTrace();
                appPrefs.putString("dz.sp.clip.searchKey", "");
                appPrefs.putString("dz.sp.clip.bookHero", "");
                HashMap<String, String> omgMap = new HashMap<>();
                omgMap.put("clipContent", clipStr);
                omgMap.put("type", "2");
                StatisticsManager.getInstance().sendEvent("clip_error", omgMap, "");
            }
        } else {
            appPrefs.putString("dz.sp.clip.searchKey", "");
            appPrefs.putString("dz.sp.clip.bookHero", "");
        }
    }

    /**
     * Schedules one attempt 500 ms later. The flag is checked now and again when the task runs,
     * because another path may finish the parse in between.
     */
    public void scheduleClipInit() {
        if (clipHandled) {
            return;
        }
        TaskExecutor.executeDelayed(new Runnable() {
            @Override
            public void run() {
                if (!clipHandled) {
                    initClipData();
                }
            }
        }, CLIP_MILLIS);
    }

    /**
     * 上传push的id
     *
     * @param clientid 客户端id
     * @param type     推送平台类型
     */
    private void reportClientId(String clientid, String type) {
        // A blocking network call. Its result only feeds the log and any exception is logged, so a
        // failed upload is not retried here.
        if (!TextUtils.isEmpty(clientid)) {

            try {
                PublicBean result = ApiRepository.getDefaultInstance().getGeXinResult(clientid, type);

                boolean isSuc = false;

                if (result != null && result.isSuccess()) {
                    isSuc = true;
                }
                ALog.logVerbose("GexinSdkDemo: Got ClientID::" + clientid + " isSuccess=" + isSuc);
            } catch (Exception e) {
                ALog.printException(e);
            }
        }
    }

    /**
     * Runs through postLoadTask. Types without a branch here, such as 2, do nothing.
     */
    private void dispatchLoadType(int type) {

        // Queues the clipboard parse, then runs the main request on this thread. loadLogoData
        // later calls initClipData itself and waits for that queued parse if it is still running.
        if (type == LOGO_LOAD_DATA_TYPE) {
            ALog.logTag("initData", "LOGO_LOAD_DATA_TYPE");
            try {
                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        initClipData();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                ALog.logTag("initData", "Exception");
            }
            // 加载注册接口
            loadLogoData();

            // Templates are fetched only after the main request, and only for an app already
            // initialized whose reading preference is not -1.
            boolean needLoad = AppPrefs.getInstance().getBoolean("isAppInitialized")
                    && AppPrefs.getInstance().getPersonReadPref() != -1;
            if (needLoad) {
                loadTempletsInfo(AppState.getAppContext());
            }

            //配置入口接口
            ConfigRequester.loadAll();
        } else if (type == LOGO_INIT_CONFIG) {
            initAfterLogo();
        } else if (type == LOGO_INIT_UMENG) {
            uploadPushTokens();
        } else if (type == LOGO_LOAD_BOY_TYPE) {
            loadChannelData(1);
        } else if (type == LOGO_LOAD_GIRL_TYPE) {
            loadChannelData(2);
        } else if (type == LOGO_LOAD_OCPC_TYPE) { //ocpc
            startOcpcPolling();
        } else if (type == LOGO_LOAD_CLIP_TYPE) {
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    initClipData();
                }
            });
        }
    }

    /**
     * Fetches the splash image into a file named after the channel. When the saved window equals
     * the new one and the file exists, code 1 is sent and nothing is downloaded.
     */
    private void downloadLogoImage(final long beginTime, final long endTime, String url, final String action) {
        //保存的开始时间，和结束时间
        final long oldStart = AppPrefs.initWithContext(AppState.getAppContext())
                .getLong("sp.logo.time.start", -1);
        final long oldEnd = AppPrefs.initWithContext(AppState.getAppContext()).getLong("sp.logo.time.end", -1);
        String cacheFileName = getLogoCoverDir() + getLogoCoverFileName();

        File cacheFile = new File(cacheFileName);
        if (beginTime == oldStart && endTime == oldEnd && cacheFile.exists()) {
            ALog.logInfo("getLogoImage 有等时间缓存，跳过");
            sendLogoMessage(LOGO_LOAD_ERROR_TYPE, "有等时间缓存");
            return;
        }
        long currentTime = System.currentTimeMillis();
        // A download runs only while the current time is strictly inside the window and ads are
        // allowed. With begin 1000 and end 5000, a current time of 3000 downloads, while 1000 or
        // 5000 returns without a download and without sending any result code.
        if (currentTime > beginTime && currentTime < endTime) {
            if (AppFlags.isAdAllowed()) {
                // The old file is removed first so the task writes a fresh one at the same path.
                // The saved window is updated only in completed, so an interrupted download leaves
                // the old window with no file, and the next call downloads again.
                if (FileUtils.exists(cacheFileName)) {
                    FileUtils.delete(cacheFileName);
                }

                String temp_file = cacheFileName;
                final BaseDownloadTask downloadTask = FileDownloader.getImpl().create(url);
                // false makes the path a file path rather than a directory. Progress callbacks
                // come at most every 500 ms, and a failed transfer is retried up to 3 times.
                downloadTask.setPath(temp_file, false);
                downloadTask.setCallbackProgressMinInterval(500);
                downloadTask.setAutoRetryTimes(3);

                downloadTask.setTag(url);

                downloadTask.setListener(new FileDownloadListener() {


                    @Override
                    public void error(BaseDownloadTask task, Throwable e) {
                        ALog.logTrace("**********************下载中error:**********************" + e.getMessage());
                        // A failed download sends code 1, the same code as the 2-second fallback.
                        sendLogoMessage(LOGO_LOAD_ERROR_TYPE, "下载icon失败");
                    }

                    @Override
                    public void warn(BaseDownloadTask task) {

                    }

                    @Override
                    public void completed(BaseDownloadTask task) {
                        // The window and action are saved only on success, which is what lets the
                        // next launch skip an identical window.
                        AppPrefs.getInstance().putLong("sp.logo.time.start", beginTime);
                        AppPrefs.getInstance().putLong("sp.logo.time.end", endTime);
                        if (!TextUtils.isEmpty(action)) {
                            AppPrefs.getInstance().putString(ACTION_STRING, action);
                        }
                        sendLogoMessage(LOGO_LOAD_RIGHT_TYPE, "新下载");
                    }

                    @Override
                    public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        ALog.logTrace("**********************下载中paused:**********************");
                    }

                    @Override
                    public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // Integer percentage; for example, 512 of 2048 bytes logs 25.
                        ALog.logTrace("**********************下载中progress:**********************" + (soFarBytes * 100) / totalBytes);

                    }

                    @Override
                    public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        ALog.logTrace("**********************启动下载pending:**********************");
                    }
                });
                downloadTask.start();
            }

        }
    }


    /**
     * The file name follows the current channel name. After a channel change the cached file looks
     * missing, and the same window triggers a new download.
     */
    private String getLogoCoverFileName() {
        return DeviceUtils3.getChannelName(AppState.getAppContext()) + ".cover";
    }

    private String getLogoCoverDir() {
        return FileUtils.getBaseDir() + "cover/";
    }

    /**
     * 加载ocpc书籍配置
     */
    private void loadMakeUpConfig() {
        // Called on each polling tick. It requests type 1 and, when the OCPC bean succeeds,
        // applies it; if the bean carries build JSON, that JSON is stored and the built-in books
        // are loaded with the current tick count. Without build JSON, a stored shelf value of "1"
        // is kept and anything else becomes "-1".
        try {

            MakeUp230BeanInfo makeUp230BeanInfo = ApiRepository.getInstance(AppState.getAppContext())
                    .getMakeUp230ForType(1);
            boolean isFlag = false;
            if (makeUp230BeanInfo != null && makeUp230BeanInfo.isSuccess()) {
                if (makeUp230BeanInfo.mOCPCBookBean != null && makeUp230BeanInfo.mOCPCBookBean.isSuccess()) {
                    applyOcpcBook(makeUp230BeanInfo.mOCPCBookBean);
                    if (makeUp230BeanInfo.mOCPCBookBean.buildInfoBeanInfo != null) {
                        if (makeUp230BeanInfo.mOCPCBookBean.buildInfoBeanInfo.isDefaultJsonNoNull()) {
                            //设置了内置书籍数据
                            AppPrefs.initWithContext(AppState.getAppContext())
                                    .setShelfBookJson(makeUp230BeanInfo.mOCPCBookBean.buildInfoBeanInfo.buildJson);

                            BuiltInBookLoader builtInBookLoader = new BuiltInBookLoader(AppState.getAppContext(),
                                    AppPrefs.getInstance().getPersonReadPref(), 10000L, false, ocpcPollCount);
                            builtInBookLoader.run();
                            isFlag = true;
                        }
                    }
                }
            }

            if (!isFlag) {
                //没设置内置数据
                if (TextUtils.equals(AppPrefs.initWithContext(AppState.getAppContext()).getShelfBookJson(), "1")) {
                } else {
                    AppPrefs.initWithContext(AppState.getAppContext()).setShelfBookJson("-1");
                }
            }

        } catch (HttpRequestException e) {
            // A request failure runs the shared failure handler and sends code 1. JSON and other
            // errors are only logged. Either way the tick returns normally, so polling continues
            // on the next tick.
            ActivityExitHelper.handleRequestFailure(AppState.getAppContext());
            ALog.printException(e);
            sendLogoMessage(LOGO_LOAD_ERROR_TYPE, "接口230失败");
        } catch (JSONException e) {
            ALog.printException(e);
        } catch (Exception e) {
            ALog.printException(e);
        }
    }

    /**
     * postLoadTask
     *
     * @param logoLoadType type
     */
    public void postLoadTask(final int logoLoadType) {
        // Hands the type to TaskExecutor.submit, so the blocking requests in dispatchLoadType run
        // through the executor instead of on the caller's stack.
        TaskExecutor.submit(new Runnable() {
            @Override
            public void run() {
                dispatchLoadType(logoLoadType);
            }
        });
    }

    /**
     * 启动页初始化加载
     */
    public void startLoad() {
        // Entry point for the launch screen. With network, it records the start time for new
        // installs, posts the config task and then the main data task, applies the ad configs, and
        // arms a timer that sends a result code whatever the requests do. That timer sends code 3
        // after 100 ms for an AB-enabled free user, and code 1 after 2 seconds otherwise. Any
        // exception in this block is swallowed.
        ALog.logTag("initData", "enter");
        /**如果有网络再加载**/
        if (NetworkUtils.isNetworkAvailable(AppState.getAppContext())) {
            AppPrefs appPrefs = AppPrefs.getInstance();
            if (appPrefs.isInstallTypeNew()) {
                appPrefs.putLong("dz_init_time", System.currentTimeMillis());
            }
            try {
                ALog.logTag("initData", "LOGO_INIT_CONFIG");
                // 初始化配置
                getInstance().postLoadTask(LOGO_INIT_CONFIG);
                // 主要数据
                getInstance().postLoadTask(LOGO_LOAD_DATA_TYPE);
                // 初始化广告配置
                AbTestGate.applyConfig(AppPrefs.getInstance().getFreeAdConfig());
                AdManagerImpl.getInstance().setAdSdkConfig(AppPrefs.getInstance().getAdSdkConfig());
                if (AbTestGate.isEnabled() && AppPrefs.getInstance().isFreeUserMark()) {
                    TaskExecutor.executeDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendLogoMessage(LOGO_LOAD_TEST_TYPE, "加载三方广告");
                        }
                    }, 100);

                } else {
                    TaskExecutor.executeDelayedWithUnit(new Runnable() {
                        @Override
                        public void run() {
                            sendLogoMessage(LOGO_LOAD_ERROR_TYPE, "超时用缓存");
                        }
                        //2s后进入app
                    }, LOGO_MILLIS / 1000, TimeUnit.SECONDS);
                }
            } catch (Exception e) {
            }
        } else {

            // Offline, a never-initialized app gets shelf JSON "-1", code 1 is sent at once, and a
            // built-in book check is scheduled. No task is posted, so no request runs on this
            // launch.
            if (!AppPrefs.initWithContext(AppState.getAppContext()).getBoolean("isAppInitialized")) {
                AppPrefs.initWithContext(AppState.getAppContext()).setShelfBookJson("-1");
            }

            sendLogoMessage(LOGO_LOAD_ERROR_TYPE, "无网");
            BuiltInBookManager.getInstance().scheduleCheck();
        }


    }

    /**
     * 启动初始化
     */
    private void initAfterLogo() {
        // 设置dzPay公共请求参数
        UtilDzpay.getDefault().setRequestPubParams(AppState.getAppContext(),
                ApiRepository.getInstance(AppState.getAppContext()).getHeaders());
        //渠道初始化
        ChannelUtils.init(AppState.getAppContext());

        // Runs as task LOGO_INIT_CONFIG after the pay library's public parameters are set from
        // ApiRepository's headers and the channel is initialized. The SDK mode and feature flags
        // are reset to the same fixed values on every launch.
        AppPrefs.initWithContext(AppState.getAppContext())
                .setSdkMode(false);
        AppPrefs.initWithContext(AppState.getAppContext())
                .setSdkFeatureEnable(true);

        AppPrefs.initWithContext(AppState.getAppContext())
                .markRecommendDot("sp.main.recommend.dot.boolean");


        AppState.initTestMode();
        ToastUtil.show(AppState.getAppContext(), null);
    }

    /**
     * loadLogoData
     */
    private void loadLogoData() {

        // Main launch request. The two flags record whether register data arrived and whether
        // built-in books were set; they decide the "-1" fallback and the register event at the
        // end.
        boolean isRegister = false, isSuccessLoad = false;//数据是否加载成功
        try {
            ALog.logTag("initData", "loadLogoData");

            AppPrefs pref = AppPrefs.initWithContext(AppState.getAppContext());
            boolean isBookJson = TextUtils.equals(AppPrefs.initWithContext(AppState.getAppContext()).getShelfBookJson(), "1");
            // isBookJson is true only when the stored shelf value is "1" and "is.book.init" is
            // true, and the request then gets false as its first flag. isFirstInit is true when no
            // user id is saved yet.
            if (!isBookJson || !pref.getBoolean("is.book.init")) {
                isBookJson = false;
            } else {
                isBookJson = true;
            }

            boolean isFirstInit = TextUtils.isEmpty(pref.getUserId());


            MakeUp230BeanInfo makeUp230BeanInfo = ApiRepository.getInstance(AppState.getAppContext())
                    .getMakeUp230ByFlags(!isBookJson, isFirstInit);
            // A null or failed response skips all processing but still reaches the "-1" fallback
            // and the register check below.
            if (makeUp230BeanInfo != null && makeUp230BeanInfo.isSuccess()) {
                try {
                    // Register data is applied first, so the user id is saved before applyOcpcBook
                    // compares against it.
                    if (makeUp230BeanInfo.registerBean != null) {
                        applyRegisterData(AppState.getAppContext(), makeUp230BeanInfo.registerBean, true);
                        isRegister = true;
                    }

                    if (makeUp230BeanInfo.logoPictureBean != null) {
                        applyLogoPictureData(AppState.getAppContext(), makeUp230BeanInfo.logoPictureBean);
                    }

                    // Built-in books from the main response are used only when the stored value is
                    // not already "1". Both the primary and the backup JSON are stored.
                    if (!TextUtils.equals(AppPrefs.initWithContext(AppState.getAppContext()).getShelfBookJson(), "1")
                            && makeUp230BeanInfo.buildInfoBeanInfo != null) {
                        //设置了内置书籍数据
                        if (makeUp230BeanInfo.buildInfoBeanInfo.isDefaultJsonNoNull()) {
                            ALog.logInfo("loading页面设置内置书籍数据");
                            AppPrefs.initWithContext(AppState.getAppContext())
                                    .setShelfBookJson(makeUp230BeanInfo.buildInfoBeanInfo.buildJson);
                            AppPrefs.initWithContext(AppState.getAppContext())
                                    .setShelfBookJsonBk(makeUp230BeanInfo.buildInfoBeanInfo.buildJson);
                            isSuccessLoad = true;

                            // With search data, key type 2 reports the stored hero with from "4",
                            // and any other key type reports the stored search key with from "3".
                            // Both values are the ones initClipData saved.
                            if (makeUp230BeanInfo.buildInfoBeanInfo.isContainSearchData()) {
                                String searchFrom = "3", searchKey = pref.getString("dz.sp.clip.searchKey");
                                if (makeUp230BeanInfo.buildInfoBeanInfo.getKeyType() == 2) {
                                    searchFrom = "4";
                                    searchKey = pref.getString("dz.sp.clip.bookHero");
                                }

                                reportClipMatch("", searchFrom, searchKey);
                            } else {
                                reportSearchKeys();
                            }

                        }
                    }

                    // Flushes queued stats events after the register, picture and built-in book
                    // data were applied.
                    EventTracker2.flushQueue();

                    // When a clip string was saved, a match report with from "2" is added and the
                    // loader gets hasDownload true. The OCPC build JSON is used only if the main
                    // response set no built-in books.
                    if (makeUp230BeanInfo.mOCPCBookBean != null && makeUp230BeanInfo.mOCPCBookBean.isSuccess()) {

                        applyOcpcBook(makeUp230BeanInfo.mOCPCBookBean);
                        boolean hasDownload = false;
                        if (!TextUtils.isEmpty(pref.getClipString())) {
                            reportClipMatch(makeUp230BeanInfo.mOCPCBookBean.bookId, "2", "");
                            hasDownload = true;
                        }

                        if (!isSuccessLoad) {
                            //没设置内置书籍才走以下流程
                            if (makeUp230BeanInfo.mOCPCBookBean.buildInfoBeanInfo != null) {
                                if (makeUp230BeanInfo.mOCPCBookBean.buildInfoBeanInfo.isDefaultJsonNoNull()) {
                                    //设置了内置书籍数据
                                    AppPrefs.initWithContext(AppState.getAppContext())
                                            .setShelfBookJson(makeUp230BeanInfo.mOCPCBookBean.buildInfoBeanInfo.buildJson);

                                    BuiltInBookLoader builtInBookLoader = new BuiltInBookLoader(AppState.getAppContext(),
                                            AppPrefs.getInstance().getPersonReadPref(), 10000L, hasDownload);
                                    builtInBookLoader.run();
                                    isSuccessLoad = true;
                                }
                            }
                        }
                    }

                    // clipBookId is filled by initClipData, which dispatchLoadType queues on
                    // another task just before it calls loadLogoData. Calling it here waits for
                    // that parse, or runs it now if it has not started yet.
                    initClipData();
                    // Loads the clipboard book with its chapter even when built-in books were
                    // already set above, then reports the match with from "1".
                    if (!TextUtils.isEmpty(clipBookId)) {
                        //从剪切板去加载书籍。
                        BuiltInBookLoader builtInBookLoader = new BuiltInBookLoader(AppState.getAppContext(),
                                AppPrefs.getInstance().getPersonReadPref(), 10000L, clipBookId, clipChapterId, true);
                        builtInBookLoader.run();
                        reportClipMatch(clipBookId, "1", "");
                    }

                    // The update bean is stored as received, null included.
                    AppPrefs.initWithContext(AppState.getAppContext()).setAppVersionUpdate(makeUp230BeanInfo.updateAppBean);

                    if (makeUp230BeanInfo.awardAcountBeanInfo != null) {
                        saveAwardInfo(AppState.getAppContext(), makeUp230BeanInfo.awardAcountBeanInfo);
                    }

                    AppPrefs.initWithContext(AppState.getAppContext()).putInt("sp.reader.listener",
                            makeUp230BeanInfo.isListening);

                    // Tab and read-label JSON are written only when present; otherwise the last
                    // stored values stay.
                    if (makeUp230BeanInfo.mainTabBeanInfo != null && !TextUtils.isEmpty(makeUp230BeanInfo.mainTabBeanInfo.tabJson)) {
                        AppPrefs.initWithContext(AppState.getAppContext()).putString("dz.key_main_tab_json", makeUp230BeanInfo.mainTabBeanInfo.tabJson);
                    }

                    if (makeUp230BeanInfo.readLabelBeanInfo != null && !TextUtils.isEmpty(makeUp230BeanInfo.readLabelBeanInfo.readLabeJson)) {
                        AppPrefs.initWithContext(AppState.getAppContext()).putString("dz.key.guide.read.labe", makeUp230BeanInfo.readLabelBeanInfo.readLabeJson);
                    }

                    // The top sign bean is taken only while AppState.shelfFlag is false.
                    if (!AppState.shelfFlag) {
                        AppState.shelfTopSign = makeUp230BeanInfo.shelfTopSignBean;
                    }
                } catch (Exception e) {
                    ALog.printException(e);
                }
            }
            // When no built-in books were set this time, a stored "1" is kept and anything else
            // becomes "-1". For example, an old build JSON string is replaced by "-1".
            if (!isSuccessLoad) {
                if (TextUtils.equals(AppPrefs.initWithContext(AppState.getAppContext()).getShelfBookJson(), "1")) {
                } else {
                    AppPrefs.initWithContext(AppState.getAppContext()).setShelfBookJson("-1");
                }
            }

            boolean isAppInitialized = AppPrefs.initWithContext(AppState.getAppContext()).getBoolean("isAppInitialized");
            ALog.e("是否有注册信息 isRegister：" + isRegister + "  是否已初始化 isAppInitialized：" + isAppInitialized);
            // The sticky register event goes out only when register data was applied and the app
            // has not been initialized.
            if (isRegister && !isAppInitialized) {
                sendRegisterEvent();//发送注册信息
            }
        } catch (HttpRequestException e) {
            ActivityExitHelper.handleRequestFailure(AppState.getAppContext());
            ALog.printException(e);
            sendLogoMessage(LOGO_LOAD_ERROR_TYPE, "接口230失败");
            BuiltInBookManager.getInstance().requestRefresh();
        } catch (JSONException e) {
            ALog.printException(e);
        } catch (Exception e) {
            ALog.printException(e);
        }
    }

    /**
     * @param type 请求类型
     */
    private void loadChannelData(int type) {
        // Runs for task types 5 and 6 with request type 1 or 2. Register data is applied with
        // isLoadAllData false. OCPC build JSON, when present, is stored, loaded with hasDownload
        // true and reported with from "2". The logo picture data is applied after that.
        MakeUp230BeanInfo makeUp230BeanInfo = null;
        boolean isFlag = false;
        try {

            makeUp230BeanInfo = ApiRepository.getInstance(AppState.getAppContext()).getMakeUp230ForType(type);
            if (makeUp230BeanInfo != null && makeUp230BeanInfo.isSuccess()) {
                try {
                    if (makeUp230BeanInfo.registerBean != null) {
                        applyRegisterData(AppState.getAppContext(), makeUp230BeanInfo.registerBean, false);
                    }

                    if (makeUp230BeanInfo.mOCPCBookBean != null && makeUp230BeanInfo.mOCPCBookBean.isSuccess()) {
                        applyOcpcBook(makeUp230BeanInfo.mOCPCBookBean);
                        if (makeUp230BeanInfo.mOCPCBookBean.buildInfoBeanInfo != null) {
                            if (makeUp230BeanInfo.mOCPCBookBean.buildInfoBeanInfo.isDefaultJsonNoNull()) {
                                //设置了内置书籍数据
                                AppPrefs.initWithContext(AppState.getAppContext())
                                        .setShelfBookJson(makeUp230BeanInfo.mOCPCBookBean.buildInfoBeanInfo.buildJson);

                                BuiltInBookLoader builtInBookLoader = new BuiltInBookLoader(AppState.getAppContext(),
                                        AppPrefs.getInstance().getPersonReadPref(), 10000L, true);
                                builtInBookLoader.run();
                                isFlag = true;
                                reportClipMatch(makeUp230BeanInfo.mOCPCBookBean.bookId, "2", "");
                            }
                        }
                    }

                    if (makeUp230BeanInfo.logoPictureBean != null) {
                        applyLogoPictureData(AppState.getAppContext(), makeUp230BeanInfo.logoPictureBean);
                    }

                    EventTracker2.flushQueue();
                } catch (Exception e) {
                    ALog.printException(e);
                }
            }

            if (!isFlag) {
                if (TextUtils.equals(AppPrefs.initWithContext(AppState.getAppContext()).getShelfBookJson(), "1")) {
                } else {
                    AppPrefs.initWithContext(AppState.getAppContext()).setShelfBookJson("-1");
                }
            }

            // Type 2 shows the success toast whenever no exception escaped, even if the response
            // was null or unsuccessful.
            if (type == 2) {
                ToastHelper.showShortToast("恭喜您，切换成功！");
            }
        } catch (HttpRequestException e) {
            ActivityExitHelper.handleRequestFailure(AppState.getAppContext());
            ALog.printException(e);
            sendLogoMessage(LOGO_LOAD_ERROR_TYPE, "接口230失败");
        } catch (JSONException e) {
            ALog.printException(e);
        } catch (Exception e) {
            ALog.printException(e);
        }
    }


    /**
     * @param bid       书籍id
     * @param type      来源类型
     * @param searchKey 搜索关键词
     */
    private void reportClipMatch(String bid, String type, String searchKey) {
        // Only new installs report. Callers pass from "1" for the clipboard book, "2" for the OCPC
        // book, and "3" or "4" for the search key or hero.
        if (!AppPrefs.initWithContext(AppState.getAppContext()).isInstallTypeNew()) {
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("bid", bid);
        hashMap.put("from", type);
        hashMap.put("search_key", searchKey);

        StatisticsManager.getInstance().sendEvent("clipyh", hashMap, null);
    }

    /**
     * New installs only. Joins hero and key with a comma, so hero "A" and an empty key give "A,",
     * and nothing is sent when both are empty.
     */
    private void reportSearchKeys() {
        AppPrefs appPrefs = AppPrefs.initWithContext(AppState.getAppContext());
        if (!appPrefs.isInstallTypeNew()) {
            return;
        }
        String key = appPrefs.getString("dz.sp.clip.searchKey");
        String hero = appPrefs.getString("dz.sp.clip.bookHero");

        if (!TextUtils.isEmpty(hero) || !TextUtils.isEmpty(key)) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("key", hero + "," + key);
            StatisticsManager.getInstance().sendEvent("xzznzssb", hashMap, null);
        }
    }


    private void startOcpcPolling() {

        // interval(0, 4, SECONDS).take(15) fires at once and then every 4 seconds, at most 15
        // times, so ticks fall between 0 and 56 seconds. Without a scheduler argument, RxJava 2
        // emits on its computation scheduler, so each loadMakeUpConfig request runs there.
        Observable.interval(0L, 4L, TimeUnit.SECONDS)
                .take(15L)
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        ocpcDisposable = d;
                        ALog.d("ocpc轮询：onSubscribe");
                    }

                    @Override
                    public void onNext(Long aLong) {
                        ocpcPollCount++;
                        // Polls while no book id has reached AppState.shelfTitle. Once
                        // applyOcpcBook sets it, the next tick disposes the subscription and no
                        // further ticks arrive; the tick counter is still incremented on that
                        // final tick.
                        if (TextUtils.isEmpty(AppState.shelfTitle) || ocpcDisposable == null) {
                            loadMakeUpConfig();
                        } else {
                            ocpcDisposable.dispose();
                        }
                        ALog.d("ocpc轮询：onNext::: " + aLong);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ALog.d("ocpc轮询：onError");
                        if (ocpcDisposable != null) {
                            ocpcDisposable.dispose();
                        }
                    }

                    @Override
                    public void onComplete() {
                        ALog.d("ocpc轮询：onComplete");
                        if (ocpcDisposable != null) {
                            ocpcDisposable.dispose();
                        }
                    }
                });
    }

    /**
     * Sends a sticky bus message with code 500003 to "LogoActivity", carrying the result code and
     * a text label. For ad-free users every call here returns before sending.
     */
    private void sendLogoMessage(int what, String type) {

        if (AppPrefs.getInstance().isAdFreeUser()) {
            return;
        }

        Bundle data = new Bundle();
        data.putInt("logo_image_data_type", what);
        data.putString("logo_image_des", type);
        EventBusUtils.sendMessageSticky(500003, "LogoActivity", data);
    }

    /**
     * Sticky message with code 500009 and no payload; sent only from loadLogoData.
     */
    private void sendRegisterEvent() {
        ALog.e("EventConstant.CODE_GET_REGISTER_DATA sentRegisterEvent");
        EventBusUtils.sendMessageSticky(500009, "LogoActivity", null);
    }
}
