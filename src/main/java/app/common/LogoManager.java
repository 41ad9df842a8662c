/*
 * Fetches a combined startup payload on a background task and spreads its sections into
 * preferences, static fields on AppState and other managers, then tells the logo screen over the
 * event bus whether a splash image is ready. refreshUserData is the entry for a full reload: it
 * wipes preferences except a fixed set of user values, then runs loadInitInfo, the config,
 * template and push-token loads in sequence. The free-user check marks the device, reloads through
 * that same path, and from then on suppresses every later logo-screen message. Download results
 * reach the logo screen only through sendLogoMessage.
 */
package app.common;

import io.reactivex.android.schedulers.AndroidSchedulers;
import com.liulishuo.filedownloader.BaseDownloadTask;
import io.reactivex.disposables.Disposable;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.schedulers.Schedulers;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.dz.lib.utils.ALog;
import com.tormedex.AppContext;
import com.tormedex.bean.AwardAcountBeanInfo;
import com.tormedex.bean.BuildInfoBeanInfo;
import com.tormedex.bean.FreeUserMarkBean;
import com.tormedex.bean.LogoPictureBean;
import com.tormedex.bean.MainTabBeanInfo;
import com.tormedex.bean.MakeUp230BeanInfo;
import com.tormedex.bean.OCPCBookBean;
import com.tormedex.bean.PublicBean;
import com.tormedex.bean.ReadLabelBeanInfo;
import com.tormedex.bean.RegisterBean;
import com.tormedex.bean.Store.TempletsInfo;
import com.tormedex.event.EventBusUtils;
import com.tormedex.pay.FreeAdManager;
import com.tormedex.service.NewInstallIntentService;
import com.iss.httpclient.core.HttpRequestException;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;

import abtest.AbTestGate;
import app.analytics2.EventTracker2;
import app.analytics2.StatisticsManager;
import app.api.ApiRepository;
import app.api.ApiUrls;
import app.base.AppState;
import helper.ActivityExitHelper;
import app.shelf.BuiltInBookLoader;
import app.task.TaskExecutor;
import config.ConfigRequester;

/**
 * Lazily created single instance; all state lives in preferences and AppState, not in fields here.
 */
public class LogoManager {
    /**
     * Set on the first getInstance call and reused afterwards.
     */
    private static LogoManager instance;

    /**
     * Creates the instance on first use and returns that same object on every later call.
     */
    public static LogoManager getInstance() {
        if (instance == null) {
            instance = new LogoManager();
        }
        return instance;
    }

    /**
     * Posts a message with what code 500003 to the "LogoActivity" receiver, but only while the
     * device is not marked as a free user, so once requestFreeUserMark sets that mark every later
     * call is dropped. The type values used here are 0 when no display window was sent, 1 when a
     * cached image is reused or a download or request failed, and 2 after a fresh download.
     */
    public void sendLogoMessage(int type, String des) {
        if (!AppPrefs.initWithContext(AppState.getAppContext()).isFreeUserMark()) {
            Bundle bundle = new Bundle();
            bundle.putInt("logo_image_data_type", type);
            bundle.putString("logo_image_des", des);
            EventBusUtils.sendMessage(500003, "LogoActivity", bundle);
        }
    }

    /**
     * Copies the logo-config section into AppState and preferences. Most string fields are guarded
     * by an empty check, so an empty value keeps the stored one. Fields written without a guard,
     * such as bindPhoneUrl and the VIP titles, are overwritten even when the server sends null.
     */
    private void saveLogoPictureData(final Context context, LogoPictureBean logoPictureBean) {
        if (logoPictureBean == null) {
            return;
        }
        AppPrefs appPrefs;

        if (!TextUtils.isEmpty(logoPictureBean.unSignin_Tip)) {
            AppState.todaySignInText = logoPictureBean.unSignin_Tip;
        }
        if (!TextUtils.isEmpty(logoPictureBean.signin_Tip)) {
            AppState.taskRewardText = logoPictureBean.signin_Tip;
        }
        if (!TextUtils.isEmpty(logoPictureBean.signNum)) {
            AppState.signNum = logoPictureBean.signNum;
        }
        if (!TextUtils.isEmpty(logoPictureBean.signType)) {
            AppState.signType = logoPictureBean.signType;
        }
        // These AppState fields and the bind-phone count are assigned unconditionally, unlike the
        // guarded strings around them.
        AppState.bindPhoneUrl = logoPictureBean.bindPhoneUrl;
        AppPrefs.getInstance().setBindPhoneMaxCount(logoPictureBean.maxCount);
        AppState.hasMessageOrCoupon = logoPictureBean.hasWdMsg() || logoPictureBean.hasCoupon();
        AppState.pageStyle = logoPictureBean.pageStyle;
        AppState.personVipTitle = logoPictureBean.vipTitle;
        AppState.personVipSubTitle = logoPictureBean.vipSubTitle;
        AppState.personVipActTitle = logoPictureBean.vipActTitle;
        appPrefs = AppPrefs.initWithContext(context);
        appPrefs.setAdFreeUser(logoPictureBean.adFreeUser);
        appPrefs.setAdFreeUserCause(logoPictureBean.cause);

        if (!TextUtils.isEmpty(logoPictureBean.loginWayListStr)) {
            appPrefs.putString("sp.login.ways.json.array", logoPictureBean.loginWayListStr);
        }
        // Runs after the login-ways string may have been stored just above, so it sees the new
        // list when one was sent.
        LoginHelper.syncLoginWays();
        // Only a null check here, so an empty address string is still stored and passed to
        // ApiUrls.
        if (null != logoPictureBean.severIp) {
            appPrefs.putString("available_ip_v1", logoPictureBean.severIp);
            ApiUrls.setAvailableHost(context, logoPictureBean.severIp);
        }

        if (!TextUtils.isEmpty(logoPictureBean.rechargetip)) {
            appPrefs.putString("sp.dz.recharge.tip.info", logoPictureBean.rechargetip);
        }

        // Applies the server shelf mode only once: setShelfFromServer records that it happened, so
        // later responses are ignored. A showType of 0 never changes the mode. refreshUserData
        // also sets that flag, which keeps the mode it restores.
        if (!appPrefs.isShelfModeFromServer() && logoPictureBean.showType != 0) {
            appPrefs.setShelfShowMode(logoPictureBean.showType);
            appPrefs.setShelfFromServer();
        }

        if (!TextUtils.isEmpty(logoPictureBean.levelNo)) {
            appPrefs.setLevelNoUser(logoPictureBean.levelNo);
        }

        if (!TextUtils.isEmpty(logoPictureBean.vipChannelId)) {
            //我的VIP专区channelid
            appPrefs.setVipChannelId(logoPictureBean.vipChannelId);
        }

        if (!TextUtils.isEmpty(logoPictureBean.singChannelId)) {
            //签到页 channelid
            appPrefs.setSingChannelId(logoPictureBean.singChannelId);
        }

        if (!TextUtils.isEmpty(logoPictureBean.levelName)) {
            appPrefs.setLevelNameUser(logoPictureBean.levelName);
        }


        if (!TextUtils.isEmpty(logoPictureBean.user_avater)) {
            appPrefs.setAccountPictureForUser(logoPictureBean.user_avater);
        }
        String activityLastModify = logoPictureBean.activityLastModify;
        // Writes the new timestamp only when it is non-empty and differs from the stored one.
        if (!TextUtils.isEmpty(activityLastModify) && !activityLastModify.equals(AppPrefs.initWithContext(AppState.getAppContext()).getActivityLastModify())) {
            AppPrefs.initWithContext(AppState.getAppContext()).setActivityLastModify(activityLastModify);
        }

        if (!TextUtils.isEmpty(logoPictureBean.awardStatus)) {
            AppPrefs.initWithContext(AppState.getAppContext()).putString("user.award.status", logoPictureBean.awardStatus);
        }

        ALog.d("setLoadingPictureData " + AbTestGate.getGroupName());
        // The window is applied only when both times and the URL are present. Both times are
        // parsed as longs, so a non-numeric value throws here. That exception skips every
        // remaining step of this method and the award save, and the caller in loadInitInfo only
        // logs it.
        if (!TextUtils.isEmpty(logoPictureBean.beginTime)
                && !TextUtils.isEmpty(logoPictureBean.endTime)
                && !TextUtils.isEmpty(logoPictureBean.url)) {
            long begin = Long.parseLong(logoPictureBean.beginTime);
            long end = Long.parseLong(logoPictureBean.endTime);
            ALog.d("setLoadingPictureData 有展示任务，去下载icon");
            // The times are compared against System.currentTimeMillis inside downloadLogoImage, so
            // they are epoch milliseconds.
            downloadLogoImage(begin, end, logoPictureBean.url, logoPictureBean.action);
        } else {
            ALog.d("setLoadingPictureData 没有展示任务，直接展示logo页面b");
            sendLogoMessage(0, "任务空 b");

        }
        if (!TextUtils.isEmpty(logoPictureBean.isOpenSign)) {
            appPrefs.setSignOpen(logoPictureBean.isOpenSign);
        }

        // Only the value 1 counts as a paying user; any other number stores false.
        boolean payUser = logoPictureBean.is_pay_user == 1;
        AppPrefs.getInstance().setProfilePay(payUser);

        if (!TextUtils.isEmpty(logoPictureBean.life_cycle_tag)) {
            AppPrefs.getInstance().setFirstMediaName(logoPictureBean.life_cycle_tag);
        }
        if (logoPictureBean.isTodaySign()) {
            DeviceUtils3.updateVipState(true);
        }
        ALog.v("接口响应的分类Url：" + logoPictureBean.classifyUrl
                + "精选url：" + logoPictureBean.featuredUrl
                + " 阅读偏好urls：" + logoPictureBean.urls
                + " 信息流url：" + logoPictureBean.infoFlowUrl);

        if (!TextUtils.isEmpty(logoPictureBean.secretUrl)) {
            appPrefs.putString("dz.own.secret.url", logoPictureBean.secretUrl);
        }
        if (!TextUtils.isEmpty(logoPictureBean.agreementUrl)) {
            appPrefs.putString("dz.own.agreement.url", logoPictureBean.agreementUrl);
        }
        if (!TextUtils.isEmpty(logoPictureBean.isRechargeSucLogin)) {
            appPrefs.putString("dz.own.is.recharge.success.login", logoPictureBean.isRechargeSucLogin);
        }
        if (!TextUtils.isEmpty(logoPictureBean.isInitTinker)) {
            appPrefs.putString("dz.is.init.tinker", logoPictureBean.isInitTinker);
        }

        if (!TextUtils.isEmpty(logoPictureBean.comment_login)) {//书籍评论是否前端需要登录标识
            appPrefs.putString("dz.comment.need.login", logoPictureBean.comment_login);

        }
        if (!TextUtils.isEmpty(logoPictureBean.awardCenterUrl)) {//奖励中心地址
            appPrefs.putString("dz.award.url", logoPictureBean.awardCenterUrl);

        }
        appPrefs.putInt("dz.sp.is.vip", logoPictureBean.isVip);
        appPrefs.putInt("dz.is.super.vip", logoPictureBean.isSuperVip);
        // A value of 1 turns off VIP payment without login; any other value, including 0, turns it
        // on.
        if (logoPictureBean.isForceLogin == 1) {
            appPrefs.setVipPayNoLogin(false);
        } else {
            appPrefs.setVipPayNoLogin(true);
        }

        // A missing comment count is stored as "0" rather than left at its previous value.
        appPrefs.putString("dz.sp.book.comment.sum", TextUtils.isEmpty(logoPictureBean.commentSum) ? "0" : logoPictureBean.commentSum);
        if (!TextUtils.isEmpty(logoPictureBean.myVipUrl)) {//我的vip页面的url
            appPrefs.putString("dz.sp.my.vip.url", logoPictureBean.myVipUrl);
        }
        if (!TextUtils.isEmpty(logoPictureBean.vipExpiredTime)) {//失效时间
            appPrefs.putString("dz.sp.vip.expired.time", logoPictureBean.vipExpiredTime);
        }
        if (!TextUtils.isEmpty(logoPictureBean.superVipExpiredTime)) {//失效时间
            appPrefs.putString("dz.sp.super_vip.expired.time", logoPictureBean.superVipExpiredTime);
        }
        if (!TextUtils.isEmpty(logoPictureBean.readNum)) {
            appPrefs.putString("dz.sp.book.read.sum", logoPictureBean.readNum);
        }

        //阅读意向召回数据
        appPrefs.setReadingRecomNum(logoPictureBean.readingRecomNum);
        appPrefs.setSigninUrl(logoPictureBean.signin_url);
        appPrefs.setVipSignInUrl(logoPictureBean.signin_vipurl);
        // An empty value stores "" so that a URL from an earlier response does not linger.
        if (!TextUtils.isEmpty(logoPictureBean.scoreExchangeUrl)) {
            appPrefs.setScoreExchangeUrl(logoPictureBean.scoreExchangeUrl);
        } else {
            appPrefs.setScoreExchangeUrl("");
        }
        if (logoPictureBean.isNewUser()) {
            FreeAdManager.getInstance().setNewUser();
        }
        if (logoPictureBean.rule != null) {
            FreeAdManager.getInstance().setRules(logoPictureBean.rule);
        }

        if (!TextUtils.isEmpty(logoPictureBean.exitAppUrl)) {
            ExitManager.getInstance().setRecommendParam(logoPictureBean.exitAppUrl);
        }
        // Stored whether or not the exit URL above was present.
        appPrefs.setExitTimeMax(logoPictureBean.exitAppNumb);


        if (!TextUtils.isEmpty(logoPictureBean.isLoadUseProtocol)) {
            appPrefs.putString("dz.app.show.useprotocol", logoPictureBean.isLoadUseProtocol);
        }

        // A value of 1 marks a returning lapsed user. Any other value clears that mark and also
        // resets the dialog-shown flag, so the flag starts over if the user is marked again later.
        if (logoPictureBean.is_return_flag == 1) {
            appPrefs.setLosingUser(true);
        } else {
            appPrefs.setLosingUser(false);
            appPrefs.setLosingUserDialogShown(false);
        }
        appPrefs.putInt("dz_vip_version", logoPictureBean.vip_version);
    }

    /**
     * Stores the award-account section. The four amount strings are written as received, even null
     * or empty. Each login award is stored only when it is zero or more, so a negative value keeps
     * the one stored earlier.
     */
    private void saveAwardAccount(Context context, AwardAcountBeanInfo awardAcountBeanInfo) {
        if (awardAcountBeanInfo == null) {
            return;
        }

        AppPrefs appPrefs = AppPrefs.initWithContext(context);
        String mAppraisalAmount = awardAcountBeanInfo.appraisalAmount;
        String mDzTicketAmount = awardAcountBeanInfo.dzTicketAmount;
        String mOwnAmount = awardAcountBeanInfo.ownAmount;
        String mDoTaskShareAmount = awardAcountBeanInfo.doTaskAmount;

        appPrefs.putString("dz.show.appraisal.amount", mAppraisalAmount);
        appPrefs.putString("dz.show.mobile.base.dzticket.amount", mDzTicketAmount);
        appPrefs.putString("dz.show.own.amount", mOwnAmount);
        appPrefs.putString("dz.do.task.share.amount", mDoTaskShareAmount);

        if (awardAcountBeanInfo.loginWxAward >= 0) {
            appPrefs.putInt("dz.login.wx.award", awardAcountBeanInfo.loginWxAward);
        }
        if (awardAcountBeanInfo.loginQQAward >= 0) {
            appPrefs.putInt("dz.login.qq.award", awardAcountBeanInfo.loginQQAward);
        }
        if (awardAcountBeanInfo.loginOppoAward >= 0) {
            appPrefs.putInt("dz.login.oppo.award", awardAcountBeanInfo.loginOppoAward);
        }
        if (awardAcountBeanInfo.loginSinaAward >= 0) {
            appPrefs.putInt("dz.login.sina.award", awardAcountBeanInfo.loginSinaAward);
        }
        if (awardAcountBeanInfo.loginPhoneAward >= 0) {
            appPrefs.putInt("dz.login.phone.award", awardAcountBeanInfo.loginPhoneAward);
        }
        if (awardAcountBeanInfo.loginCmccAward >= 0) {
            appPrefs.putInt("dz.login.cmcc.award", awardAcountBeanInfo.loginCmccAward);
        }

        if (awardAcountBeanInfo.loginXiaoMiAward >= 0) {
            appPrefs.putInt("dz.login.xiaomi.award", awardAcountBeanInfo.loginXiaoMiAward);
        }

    }


    /**
     * Stores the registration section. isFromLogo is true on the loadInitInfo path; only then are
     * the read time copied and the new-install service started, and the service starts only when
     * isNewUser is exactly 1.
     */
    private void saveRegisterInfo(Context context, RegisterBean registerBean, boolean isFromLogo) {

        if (registerBean == null) {
            return;
        }
        if (isFromLogo) {
            AppState.readTime = registerBean.readTime;
            int newUserNo = registerBean.isNewUser;
            if (newUserNo == 1) {
                NewInstallIntentService.start(context, 1);
            }
        }
        // Fills an empty basicUrl on the bean itself with the portal URL.
        if (TextUtils.isEmpty(registerBean.basicUrl)) {
            registerBean.basicUrl = ApiUrls.getPortalUrl();
        }
        AppPrefs.initWithContext(context);
        // A new user id is saved and then reported as a user change; an empty id leaves the stored
        // one and reports nothing.
        if (!TextUtils.isEmpty(registerBean.userId)) {
            AppPrefs.initWithContext(context).saveUserId(registerBean.userId);
            EventTracker.reportUserChange(context);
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

        // Only "1" or "2" reach the parse, so any other sex value leaves the stored reading
        // preference unchanged.
        if (TextUtils.equals("1", registerBean.user_sex) || TextUtils.equals("2", registerBean.user_sex)) {
            try {
                AppPrefs.initWithContext(context).setPersonRead(Integer.parseInt(registerBean.user_sex));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(registerBean.inviteResult)) {
            AppState.inviteResult = registerBean.inviteResult;
        }
        // Both are assigned even when null, unlike the guarded fields above.
        AppState.sexPageConfig = registerBean.sexPageConfig;
        AppState.oldUserSex = registerBean.oldUserSex;
    }

    /**
     * Downloads the splash image for a display window. Example: stored start 1000, stored end
     * 2000, and the cover file present; a new window of 1000..2000 reuses the file and posts type
     * 1. A different window is downloaded only when the current time falls strictly between begin
     * and end and AppFlags is enabled. Otherwise the method returns without posting any message.
     */
    private void downloadLogoImage(final long begin, final long end, final String url, final String action) {
        long beginSp = AppPrefs.initWithContext(AppState.getAppContext()).getLong("sp.logo.time.start", -1);
        long endSp = AppPrefs.initWithContext(AppState.getAppContext()).getLong("sp.logo.time.end", -1);

        // One cover file per channel name: the download dir, then "cover/", then the channel name
        // with ".cover".
        String coverPath = getCoverDir() + getCoverFileName();
        File file = new File(coverPath);

        // The cache counts only when both stored times match exactly and the file still exists.
        if (begin == beginSp && end == endSp && file.exists()) {
            ALog.d("getLogoImage 有等时间缓存，跳过");
            sendLogoMessage(1, "有等时间缓存");
            return;
        }

        // A time equal to begin or end is outside the window.
        long miscTaskTime = System.currentTimeMillis();
        if (miscTaskTime <= begin || miscTaskTime >= end) {
            return;
        }

        if (!AppFlags.isEnabled()) {
            return;
        }

        // Deletes the old image before downloading. Its window times stay stored until completed
        // overwrites them, but a failed download fails the file-exists check on the next start, so
        // the window is fetched again.
        if (FileUtils.isFileExists(coverPath)) {
            FileUtils.deleteFile(coverPath);
        }

        BaseDownloadTask downloadTask = FileDownloader.getImpl().create(url);
        // The false flag tells FileDownloader the path is the file itself, not a directory.
        downloadTask.setPath(coverPath, false);
        // Progress callbacks come at most every 500 ms, and the library retries up to three times
        // before error is called.
        downloadTask.setCallbackProgressMinInterval(500);
        downloadTask.setAutoRetryTimes(3);
        downloadTask.setTag(url);
        downloadTask.setListener(new FileDownloadListener() {
            @Override
            public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                ALog.v("**********************启动下载pending:**********************");
            }

            @Override
            public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                ALog.v("**********************下载中progress:**********************" + soFarBytes * 100 / totalBytes);


            }

            @Override
            public void completed(BaseDownloadTask task) {
                // The window times and action are stored only after a successful download, so an
                // interrupted download leaves the old times and action in place.
                AppPrefs.initWithContext(AppState.getAppContext()).putLong("sp.logo.time.start", begin);
                AppPrefs.initWithContext(AppState.getAppContext()).putLong("sp.logo.time.end", end);
                // An empty action keeps the one stored for an earlier image.
                if (!TextUtils.isEmpty(action)) {
                    AppPrefs.initWithContext(AppState.getAppContext()).putString("actionString", action);
                }
                sendLogoMessage(2, "新下载");

            }

            @Override
            public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                ALog.v("**********************下载中paused:**********************");
            }

            @Override
            public void error(BaseDownloadTask task, Throwable e) {
                ALog.v("**********************下载中error:**********************" + e.getMessage());
                // A failed download posts type 1, the same code as a cached hit.
                sendLogoMessage(1, "下载icon失败");
            }

            @Override
            public void warn(BaseDownloadTask task) {

            }

        });
        downloadTask.start();

    }

    /**
     * Builds the cover file name from the channel name, so a channel change points to a different
     * file.
     */
    private String getCoverFileName() {
        String channelName = DeviceUtils3.getChannelName(AppState.getAppContext());
        return channelName + ".cover";
    }

    private String getCoverDir() {
        // Keeps cover images in a "cover/" subfolder of the shared download dir.
        String dzDownloadDir = FileUtils.getDir();
        return dzDownloadDir + "cover/";
    }

    /**
     * Sends the free-user request only while the device is not yet marked, so a device that has
     * been marked is never asked again.
     */
    public void checkFreeUser(final Context context, final String micchannel, final String source) {
        if (!AppPrefs.initWithContext(context).isFreeUserMark()) {
            requestFreeUserMark(context, micchannel, source);
        }
    }

    /**
     * 更新数据
     */
    public void refreshUserData(final Context context) {
        // Snapshots the user values that must survive the wipe below: reading preference, shelf
        // mode, init flag, identity and level, bound-account data, free-user state and protocol
        // consent.
        AppPrefs appPrefs = AppPrefs.initWithContext(context);
        int sp = appPrefs.getPersonReadPref();
        int mModeIndex = appPrefs.getBookShelfShowMode();
        boolean isAppInitialized = appPrefs.getBoolean("isAppInitialized",false);

        String sp_name_user_userId = appPrefs.getUserId();
        //logo基本信息
        String levelNo = appPrefs.getLevelNoForUser();
        String levelName = appPrefs.getLevelNameForUser();
        String accountPicture = appPrefs.getAccountPictureForUser();
        String nickname = appPrefs.getNicknameForUser();

        //绑定账号的用户信息
        String bindJsonData = appPrefs.getString("sp.logined.bind.json.data");
        boolean isFreeUserMark = appPrefs.isFreeUserMark();
        boolean isBindAccountLoginSuccess = appPrefs.isBindAccountLoggedIn();
        String freeUserFrom = appPrefs.getFreeUserFrom();
        boolean isAgreeProtocol = appPrefs.isAgreeProtocol();

        //获取渠道号
        String channelName = DeviceUtils3.getChannelName(context);

        // Everything not restored below, such as login ways, award amounts and the built-in shelf
        // json, stays empty until loadInitInfo writes it again.
        appPrefs.clearAllPrefs();

        appPrefs.setPersonReadPrefExists(true);
        appPrefs.putBool("isAppInitialized",isAppInitialized);
        appPrefs.setPersonRead(sp);
        // Marks the shelf mode as server-set so the restored mode is not replaced by the next logo
        // config.
        appPrefs.setShelfFromServer();
        appPrefs.setShelfShowMode(mModeIndex);

        //如果绑定了账号，则在此保存绑定信息
        appPrefs.setBindAccountLoginStatus(isBindAccountLoginSuccess);
        appPrefs.saveUserId(sp_name_user_userId);
        appPrefs.setLevelNoUser(levelNo);
        appPrefs.setLevelNameUser(levelName);
        appPrefs.setAccountPictureForUser(accountPicture);
        appPrefs.setNicknameForUser(nickname);
        appPrefs.putString("sp.logined.bind.json.data", bindJsonData);
        // The mark read above was already set to true when called from requestFreeUserMark, so it
        // survives the wipe.
        appPrefs.setFreeUserMark(isFreeUserMark);
        appPrefs.setFreeUserFrom(freeUserFrom);
        appPrefs.setFreeUserGuide(false);
        appPrefs.setAgreeProtocol(isAgreeProtocol);
        DeviceUtils3.setChannel(context, channelName);

        // The four loads run one after another on a single background task, so loadInitInfo has
        // finished before the config, template and push-token requests start.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                loadInitInfo(context);
                ConfigRequester.loadAll();
                loadTempletsInfo(context);
                uploadPushToken(context);
            }
        });
    }


    /**
     * 请求是否是0元购用户
     */
    private void requestFreeUserMark(final Context context, final String micchannel, final String source) {
        // Calls the free-user API on an io thread and handles the result on the main thread. A
        // failed call is only printed: nothing is emitted, so onNext never runs and nothing
        // changes.
        Observable.create(new ObservableOnSubscribe<FreeUserMarkBean>() {
            @Override
            public void subscribe(ObservableEmitter<FreeUserMarkBean> e) {
                try {
                    FreeUserMarkBean freeUserMarkBean = ApiRepository.getInstance(AppState.getAppContext()).markFreeUser(source);
                    e.onNext(freeUserMarkBean);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FreeUserMarkBean>() {
                    @Override
                    public void onNext(FreeUserMarkBean freeUserMarkBean) {
                        if (freeUserMarkBean != null && freeUserMarkBean.isSuccess()) {
                            // Only "1" converts the device. The mark is set before refreshUserData
                            // so the wipe keeps it, and from then on sendLogoMessage stays silent.
                            if (TextUtils.equals("1", freeUserMarkBean.isFreeUser)) {
                                AppPrefs.initWithContext(context).setFreeUserMark(true);
                                AppPrefs.initWithContext(context).setFreeUserFrom(freeUserMarkBean.freeUseFrom);
                                //更新渠道号
                                if (!TextUtils.isEmpty(freeUserMarkBean.channel_code)) {
                                    DeviceUtils3.setChannel(context, freeUserMarkBean.channel_code);
                                }
                                refreshUserData(context);
                                //0元购统计
                                EventTracker2.reportStat(micchannel, freeUserMarkBean.freeUseFrom);

                                // The scene is the caller's source, the same value sent to
                                // markFreeUser.
                                HashMap<String, String> params = new HashMap<>();
                                params.put("isFreeUser", freeUserMarkBean.isFreeUser);
                                params.put("freeUseFrom", freeUserMarkBean.freeUseFrom);
                                params.put("channel_code", freeUserMarkBean.channel_code);
                                params.put("scene", source);
                                StatisticsManager.getInstance().reportEvent("transform_free_user", params, "");
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }

    /**
     * Requests the combined startup payload and dispatches its parts in order: registration,
     * built-in shelf books, OCPC book, update info, logo config, award account, tabs and labels.
     * flagBuildInfo records whether built-in books were already loaded so the OCPC branch does not
     * load them a second time.
     */
    private void loadInitInfo(Context context) {
        boolean flagBuildInfo = false;
        try {
            AppPrefs appPrefs = AppPrefs.initWithContext(AppState.getAppContext());

            //在书架上是否显示默认数据
            boolean isShowShelfDefaultData = !TextUtils.equals(appPrefs.getShelfBookJson(), "1") || !appPrefs.getBoolean("is.book.init");

            MakeUp230BeanInfo bookshelf230DataBeanInfo = ApiRepository.getInstance(AppState.getAppContext()).getMakeUp230ByFlags(isShowShelfDefaultData, TextUtils.isEmpty(appPrefs.getUserId()));
            if (bookshelf230DataBeanInfo != null && bookshelf230DataBeanInfo.isSuccess()) {
                // 处理响应时出错只记录日志，后续默认书架数据和事件照常执行
                try {
                    RegisterBean registerBean = bookshelf230DataBeanInfo.registerBean;
                    if (registerBean != null) {//注册数据不为空
                        //保存注册数据
                        saveRegisterInfo(context, registerBean, true);
                    }
                    BuildInfoBeanInfo buildInfoBeanInfo;
                    // Built-in books are applied only while the shelf json is "0". The json is
                    // stored both as current and as backup, and the loader then runs on this
                    // thread with the reading preference, 10000 and false.
                    if (TextUtils.equals("0", AppPrefs.initWithContext(AppState.getAppContext()).getShelfBookJson()) && (buildInfoBeanInfo = bookshelf230DataBeanInfo.buildInfoBeanInfo) != null) {
                        if (buildInfoBeanInfo.isDefaultJsonNoNull()) {//不为空，说明需要设置默认的内置数据
                            ALog.d("loading页面设置内置书籍数据");
                            AppPrefs.initWithContext(AppState.getAppContext()).setShelfBookJson(bookshelf230DataBeanInfo.buildInfoBeanInfo.buildJson);
                            AppPrefs.initWithContext(AppState.getAppContext()).setShelfBookJsonBk(bookshelf230DataBeanInfo.buildInfoBeanInfo.buildJson);
                            new BuiltInBookLoader(context, AppPrefs.initWithContext(context).getPersonReadPref(), 10000, false).run();
                            flagBuildInfo = true;
                            if (buildInfoBeanInfo.isContainSearchData()) {
                                String searchKey = appPrefs.getString("dz.sp.clip.searchKey");
                                String from = "3";
                                // Key type 2 reports the stored hero name with from "4"; any other
                                // type reports the stored search key with from "3".
                                if (buildInfoBeanInfo.getKeyType() == 2) {//主角名称
                                    from = "4";
                                    searchKey = appPrefs.getString("dz.sp.clip.bookHero");
                                }
                                reportClipEvent("", from, searchKey);
                            } else {
                                reportSearchKeys();
                            }

                        }
                    }

                    OCPCBookBean ocpcBookBean = bookshelf230DataBeanInfo.mOCPCBookBean;

                    boolean clipSuccess = false;
                    if (ocpcBookBean != null && ocpcBookBean.isSuccess()) {
                        saveOcpcBook(bookshelf230DataBeanInfo.mOCPCBookBean);//保存在接口下发OCPC Book
                        String clip_key = appPrefs.getClipString();
                        if (!TextUtils.isEmpty(clip_key)) {//剪切板匹配的
                            clipSuccess = true;
                            reportClipEvent(bookshelf230DataBeanInfo.mOCPCBookBean.bookId, "2", "");
                        }

                        // The OCPC shelf json is used only when the main built-in data did not
                        // load. Unlike the main path, it is not checked against "0", it writes no
                        // backup copy, and it passes the clip match to the loader.
                        if (!flagBuildInfo && ocpcBookBean.buildInfoBeanInfo != null && ocpcBookBean.buildInfoBeanInfo.isDefaultJsonNoNull()) {
                            //ocpc数据需要考虑内置，内置数据为空，则说明没有需要内置的数据
                            AppPrefs.initWithContext(AppState.getAppContext()).setShelfBookJson(bookshelf230DataBeanInfo.mOCPCBookBean.buildInfoBeanInfo.buildJson);
                            new BuiltInBookLoader(context, AppPrefs.initWithContext(context).getPersonReadPref(), 10000, clipSuccess).run();
                            flagBuildInfo = true;
                        }
                    }

                    //更新sp中版本信息
                    appPrefs.setAppVersionUpdate(bookshelf230DataBeanInfo.updateAppBean);
                    //保存Logo页面配置数据
                    LogoPictureBean logoPictureBean = bookshelf230DataBeanInfo.logoPictureBean;
                    if (logoPictureBean != null) {
                        saveLogoPictureData(context, logoPictureBean);
                    }
                    //保存奖金账户配置数据
                    AwardAcountBeanInfo awardAcountBeanInfo = bookshelf230DataBeanInfo.awardAcountBeanInfo;
                    if (awardAcountBeanInfo != null) {
                        saveAwardAccount(context, awardAcountBeanInfo);
                    }
                    appPrefs.putInt("sp.reader.listener", bookshelf230DataBeanInfo.isListening);
                    MainTabBeanInfo maintab = bookshelf230DataBeanInfo.mainTabBeanInfo;
                    if (maintab != null && !TextUtils.isEmpty(maintab.tabJson)) {
                        AppPrefs.initWithContext(AppState.getAppContext()).putString("dz.key_main_tab_json", bookshelf230DataBeanInfo.mainTabBeanInfo.tabJson);
                    }
                    ReadLabelBeanInfo readlabelBean = bookshelf230DataBeanInfo.readLabelBeanInfo;
                    if (readlabelBean != null && !TextUtils.isEmpty(readlabelBean.readLabeJson)) {
                        AppPrefs.initWithContext(AppState.getAppContext()).putString("dz.key.guide.read.labe", bookshelf230DataBeanInfo.readLabelBeanInfo.readLabeJson);
                    }

                    // The server top-sign value is applied only while AppState.shelfFlag is false.
                    if (!AppState.shelfFlag) {
                        AppState.shelfTopSign = bookshelf230DataBeanInfo.shelfTopSignBean;//是否置顶
                    }
                    // Reached only when every step above succeeded.
                    EventTracker2.flushQueue();
                } catch (Exception ex) {
                    ALog.printStackTrace(ex);
                }
            }

            // When no built-in data loaded and the json is not "1", it is set to "-1". This also
            // happens when the response was not a success.
            if (!flagBuildInfo && !TextUtils.equals(AppPrefs.initWithContext(AppState.getAppContext()).getShelfBookJson(), "1")) {
                AppPrefs.initWithContext(AppState.getAppContext()).setShelfBookJson("-1");
            }

            // Posted after any response that did not throw, whether it was a success or not.
            EventBusUtils.sendMessageSticky(81111126, "type_add_is_free_user_mark", null);
        } catch (HttpRequestException ex) {
            ActivityExitHelper.handleRequestError(context);
            ALog.printStackTrace(ex);
            sendLogoMessage(1, "接口230失败");

        } catch (JSONException e) {
            ALog.printStackTrace(e);
        } catch (Exception ex) {
            ALog.printStackTrace(ex);
        }
    }

    /**
     * Stores the OCPC book match. channel_id and then channel_code_ocpc, the latter only on a new
     * install, both go through initChannelOnce, which decides which value is kept.
     */
    private void saveOcpcBook(OCPCBookBean ocpcBookBean) {
        if (ocpcBookBean != null) {
            AppPrefs appPrefs = AppPrefs.initWithContext(AppState.getAppContext());

            if (!TextUtils.isEmpty(ocpcBookBean.channel_id)) {
                DeviceUtils3.initChannelOnce(AppState.getAppContext(), ocpcBookBean.channel_id);
                appPrefs.setVariableChannelCode(ocpcBookBean.channel_id);
            }

            if (!TextUtils.isEmpty(ocpcBookBean.bookId)) {
                // One assignment sets both AppState.shelfTitle and the stored book id.
                appPrefs.setTfBid(AppState.shelfTitle = ocpcBookBean.bookId);
            }

            if (!TextUtils.isEmpty(ocpcBookBean.chapterId)) {
                AppState.shelfSubtitle = ocpcBookBean.chapterId;
            }
            //是新用户时，触发登录流程
            if (appPrefs.isInstallTypeNew() && !TextUtils.isEmpty(ocpcBookBean.user_id) && !TextUtils.equals(ocpcBookBean.user_id, appPrefs.getUserId())) {
                ALog.d("剪切板匹配UID：：" + ocpcBookBean.user_id + "原始ID：：" + appPrefs.getUserId());
                EventTracker.reportUserChange(AppState.getAppContext());
                //静默登录接口
                Bundle bundle = new Bundle();
                bundle.putString("clipUid", ocpcBookBean.user_id);
                EventBusUtils.sendMessage(410013, "", bundle);
            }

            if (appPrefs.isInstallTypeNew() && !TextUtils.isEmpty(ocpcBookBean.channel_code_ocpc)) {
                DeviceUtils3.initChannelOnce(AppState.getAppContext(), ocpcBookBean.channel_code_ocpc);
                ALog.d("剪切板匹配渠道号：：" + ocpcBookBean.channel_code_ocpc);
            }
        }
    }

    /**
     * Reports the stored clip keys on new installs only, and skips when both are empty. Example:
     * hero "A" and an empty search key send "A,".
     */
    private void reportSearchKeys() {
        AppPrefs appPrefs = AppPrefs.initWithContext(AppState.getAppContext());
        if (!appPrefs.isInstallTypeNew()) {
            return;
        }
        String searchKey = appPrefs.getString("dz.sp.clip.searchKey");
        String bookHero = appPrefs.getString("dz.sp.clip.bookHero");
        if (TextUtils.isEmpty(bookHero) && TextUtils.isEmpty(searchKey)) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("key", bookHero + "," + searchKey);
        StatisticsManager.getInstance().reportEvent("xzznzssb", params, null);
    }


    /**
     * Reports a clip match on new installs only. The search path passes an empty bid, and the OCPC
     * path passes an empty search key.
     */
    private void reportClipEvent(String bookId, String from, String searchKey) {
        AppPrefs appPrefs = AppPrefs.initWithContext(AppState.getAppContext());
        if (!appPrefs.isInstallTypeNew()) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("bid", bookId);
        params.put("from", from);
        params.put("search_key", searchKey);
        StatisticsManager.getInstance().reportEvent("clipyh", params, null);
    }


    /**
     * Skipped when offline. The home templates replace the stored ones only on a success response
     * that contains a channel; a failure is logged and the previous templates stay.
     */
    private void loadTempletsInfo(Context context) {
        if (!NetworkUtils.isNetworkConnected(context)) {
            return;
        }
        try {
            // 请求模板接口
            AppPrefs pres = AppPrefs.initWithContext(context);
            int personReadPref = pres.getPersonReadPref();
            TempletsInfo templetsInfo = ApiRepository.getInstance(context).getBookCityHomeTemplets(context, "", personReadPref, "");
            if (templetsInfo != null && templetsInfo.isSuccess() && templetsInfo.isContainChannel()) {
                AppContext.setTempletsInfo(templetsInfo);
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
    }

    /**
     * At most one token is uploaded: the hms token, with type "2", takes priority over the gexin
     * id, with type "1".
     */
    private void uploadPushToken(Context context) {
        // 推送上传gexin_id
        String hms_token = AppPrefs.getInstance().getString("hms.push.token");
        String gexinId = AppPrefs.getInstance().getString("gexin.client.id");
        if (!TextUtils.isEmpty(hms_token)) {
            uploadClientId(context, hms_token, "2");//华为推送
        } else if (!TextUtils.isEmpty(gexinId)) {
            uploadClientId(context, gexinId, "1");//个推
        }
    }

    /**
     * The server reply is only logged, and an exception is logged and swallowed, so a failed
     * upload is not retried here.
     */
    private void uploadClientId(Context context, String clientid, String type) {
        if (!TextUtils.isEmpty(clientid)) {
            PublicBean bean;
            try {
                bean = ApiRepository.getInstance(context).getGeXinResult(clientid, type);
                ALog.v("GexinSdkDemo: Got ClientID::" + clientid + " isSuccess=" + (bean != null ? bean.isSuccess() : false));
            } catch (Exception e) {
                ALog.printStackTrace(e);
            }
        }
    }

}
