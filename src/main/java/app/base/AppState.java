package app.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dz.lib.utils.ALog;
import com.tormedex.bean.LaunchActionBean;
import com.tormedex.bean.ShelfRcbBooks;
import com.tormedex.bean.ShelfTopSignBean;
import com.tormedex.bean.UserRuleBean;
import com.dzrecharge.utils.PayLog;

import app.api.ApiUrls;
import app.common.AppFlags;
import app.common.EventTracker;
import app.common.FileUtils;
import app.common.StyleConfig;
import app.tts.TtsLog;
import debug.DebugSwitch;
import reader.core.ReaderSettings;
import app.task.TaskExecutor;

import java.io.File;

import org.json.JSONObject;

/**
 * 全局状态及测试模式相关工具
 */
public class AppState {

    public static boolean freeDataDialogCanShow = true;
    public static boolean isAddCollecting = false;
    public static boolean isGetCartoonDataing = false;

    public static boolean isStartDragQueue = false;

    public static volatile boolean ready;

    public volatile static Context appContext;

    public static String currentOrientationLock = "";

    public static String currentReadFormat = "";

    public static boolean isNetDialogShowing = false;
    public static int lastPageNumber = 0;
    public static boolean isReadActivityRunning = false;

    public static String todaySignInText = "今日签到";

    public static String taskRewardText = "任务领好礼";


    public static boolean isDownloading = false;

    public static String lastReadBookId;


    public static String deviceToken;

    public static String userId;

    public static String channelCode = "";

    public static String sessionId;

    public static String lastAction;

    public static String signType;

    public static Context getAppContext() {

        return appContext;
    }

    public static int pendingActionType;

    public static LaunchActionBean launchAction;

    public static boolean launchReportedFlag;

    public static void setAppContext(Context context) {
        appContext = context;
    }

    public static String getTestDeviceFilePath() {
        String path = "";
        try {
            path = FileUtils.getStoragePath()
                    + "dz" + File.separator + "dzTestDevice.txt";
        } catch (Exception e) {
            path = "";
        }
        return path;

    }

    public static boolean hasTestDeviceFile() {
        if (!AppFlags.isStorageAvailable()) {
            return false;
        }
        return new File(getTestDeviceFilePath()).exists();
    }

    public static boolean hasTestDirectory() {
        if (!AppFlags.isStorageAvailable()) {
            return false;
        }
        String path = FileUtils.getStoragePath()
                + "dz";
        return new File(path).exists();
    }


    public static String getTestImei() {
        String imei = "";
        try {
            if (!hasTestDeviceFile()) {
                return "";
            }
            String deviceFile = FileUtils.readFileToString(getTestDeviceFilePath());
            JSONObject jsonObject = new JSONObject(deviceFile);
            imei = jsonObject.optString("imei");
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
        return imei;
    }

    public static String getTestImsi() {
        String imsi = "";
        try {
            if (!hasTestDeviceFile()) {
                return "";
            }
            String deviceFile = FileUtils.readFileToString(getTestDeviceFilePath());
            JSONObject jsonObject = new JSONObject(deviceFile);
            imsi = jsonObject.optString("imsi");
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
        return imsi;
    }

    public static void initTestMode() {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String testPath = FileUtils.getStoragePath() +
                        "dz";
                File file = new File(testPath);
                if (file.exists() || StyleConfig.getChannel().equals("dz_test")) {
                    //dz文件夹存在,取文件夹里的主机配置临时生效
                    loadHostFile(file);

                    //打点日志
                    EventTracker.setDebug(true);

                    //ALog日志
                    ALog.setDebug(true);

                    //开启支付日志
                    PayLog.setDebug(true);

                    //debug日志
                    DebugSwitch.setEnabled(true);

                    //tts日志
                    TtsLog.setDebug(true, 3);
                } else {
                    //关闭各类日志
                    EventTracker.setDebug(false);
                    ALog.setDebug(false);
                    PayLog.setDebug(false);
                    DebugSwitch.setEnabled(false);
                    TtsLog.setDebug(false, 3);
                }
            }
        });
    }

    /**
     * 放在异步中运行
     */
    public static void loadHostFile(final File dir) {
        applyHostFile(dir);
    }

    public static void applyHostFile(final File dir) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (null != dir && dir.exists()) {
                    try {
                        String hostFilePath = dir.getAbsolutePath() + File.separator
                                        + "host.txt";
                        String content = FileUtils.readFileToString(hostFilePath);
                        if (!TextUtils.isEmpty(content)) {
                            ApiUrls.setTestConfig(getAppContext(), content.trim(), true);
                            Log.d("tag_wz", "testUrlSet-->" + content);
                        }
                    } catch (Exception e) {
                        ALog.logException(e);
                    }
                }
            }
        });
    }



    public static boolean isAppReady() {
        return ready;
    }

    public static void setReady(boolean b) {
        ready = b;
    }

    public static boolean isGoToBookstore = false;
    public static boolean isVerCodeReceiver = false;

    public static String feedId;
    public static String feedVideoId;

    public static boolean autoDownload = true;

    public static int brightNessValue;

    public static boolean isExit = false;


    public static ShelfTopSignBean shelfTopSign = null;
    public static boolean isCloseAd = false;
    public static String recentBookId = "";
    public static String recentSourceType = "";


    public static String personVipActTitle;

    public static int pageStep = 1;

    public static long startTimeMillis = 0;
    public static ShelfRcbBooks shelfRcbBooks = null;
    public static int freeCount = 0;

    public static int pageStyle = 1;
    public static boolean isEyeMode() {
        return ReaderSettings.getInstance(appContext).isEyeMode();
    }


    public static String shelfTag;


    public static boolean isShowReadPurchaseDialog = false;
    public static int sexPageConfig;

    public static String launchBookId;

    public static int readTime = 0;

    public static String bindPhoneUrl;
    public static String acCode;

    public static String signNum = "15";


    public static UserRuleBean userRule;
    public static String defaultTabId = "0";
    public static String noTabId = "-1";
    public static String shelfTitle = "";
    public static String shelfSubtitle = "";


    public static String getAppName(Context context) {
        return context.getResources().getString(com.dzpay.R.string.app_name);
    }


    public static File getGlideCacheDir(Context context) {
        return context.getDir("glide_cache", Context.MODE_PRIVATE);
    }

    public static int landscapeSignTipCount = 0;

    public static Context getContext() {
        return appContext;
    }

    public static boolean isReady() {
        return ready;
    }

    /** Test mode: the "dz" test folder exists or the channel is the test channel (see initTestMode). */
    public static boolean isTestModeFlag() {
        return hasTestDirectory() || "dz_test".equals(StyleConfig.getChannel());
    }

    /** Launch mode of the current start, as SplashPresenter reports it. */
    public static int launchMode;
    /** Page the app was started from. */
    public static String fromPage = "";
    /** The gender a returning user chose before (1 or 2), from the register answer. */
    public static int oldUserSex;
    /** Invite result text of the register answer. */
    public static String inviteResult;
    /** The deep link the app was opened with. */
    public static String deepLinkUrl;
    /** The app was opened through a deep link (the launch video view may show). */
    public static boolean showVideoLaunchView = false;
    /** A deep link switched the host (pull-new jump). */
    public static boolean hostChanged = false;
    /** The deep link asks to go into the video stream. */
    public static boolean intoVideoStream = false;
    /** Whether the shelf tab has a message or coupon to show. */
    public static boolean hasMessageOrCoupon = false;
    /** While true, the shelf top-sign value from the config is not taken. */
    public static boolean shelfFlag = false;
    /** The permission explain dialog is shown before the system request (config). */
    public static boolean showPermissionDialog = false;
    /** Clipboard reading is enabled (config). */
    public static boolean clipEnabled = false;
    /** Times the re-grant dialog is shown (config). */
    public static int showRegrantDialog = 0;
    /** VIP title and subtitle shown in the person center. */
    public static String personVipTitle = "";
    public static String personVipSubTitle = "";
    /** VIP page texts and style from the user info answer. */
    public static int vipPageStyle;
    public static String vipTitle = "";
    public static String vipSubTitle = "";
    public static String vipActTitle = "";
    /** Book open in the reader. */
    public static String currentBookId = "";
    /** The reader was opened in this process. */
    public static boolean readerOpened = false;
    /** The new-install service was started in this process, or has run its job. */
    public static boolean newInstallServiceStarted = false;
    public static boolean newInstallDone = false;
    /** The recharge list started the new-install service. */
    public static boolean installDialogShown = false;
    /** The recharge list may start the new-install service when it hides its loading. */
    public static boolean yFlag = false;
    /** While true, MenuHandler does not start the new-install service. */
    public static boolean loadingFlag = false;
    /** The list-play screen is enabled, and its opening is pending (ReaderPresenter.checkListPlay). */
    public static boolean listPlayEnabled = false;
    public static boolean pendingListPlay = false;
    /** The step page is enabled. */
    public static boolean stepEnabled = true;
    /** Tip text for an ad-free device; the string resource is used while it is empty. */
    public static String adFreeUserTip = "";
    /** Channel position that the store does not count as a picked channel. */
    public static int shelfLimit = 0;
    /** Shelf recommendation config (the recommended book id). */
    public static ShelfRcbBooks shelfRcbConfig = null;

}
