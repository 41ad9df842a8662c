package com.tormedex;

import app.comic.ComicPreloader;
import app.comic.download.ComicDownloadManager;
import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.dz.lib.utils.ALog;
import com.tormedex.bean.Store.TempletsInfo;

import java.io.File;

import ad2.AdManagerImpl;
import app.analytics2.EventTracker;
import app.analytics2.EventTracker2;
import app.base.AppLifecycleTracker;
import app.base.AppState;
import app.common.AppPrefs;
import app.common.FileUtils;
import app.model.DeviceIdProvider;
import config.ConfigRequester;

/**
 * The application: on create it makes itself the app's context (AppState), notes the launch
 * time and follows the activities (AppLifecycleTracker, which also keeps isBackground). Its
 * static state is shared by the pages: the store templets fetched at start, whether the app is in
 * the background, the avatar file, and small UI flags.
 */
public class AppContext extends Application {

    /** When the process started (epoch millis). */
    public static long launchTime = System.currentTimeMillis();

    /** True while no activity of the app is started. */
    public static volatile boolean isBackground = false;

    /** Where the user's avatar picture is kept. */
    public static String avatarPath = FileUtils.getStorageRoot() + ".ishugui" + File.separator + "avatar.jpg";

    /** The free-user guide dialog is showing. */
    public static boolean freeGuideDialogShowing = false;

    /** Which default search key the search box shows next. */
    public static int searchEditKeyIndex = 0;

    private static TempletsInfo cachedTempletsInfo;

    private static boolean configLoaded;

    @Override
    public void onCreate() {
        super.onCreate();
        launchTime = System.currentTimeMillis();
        AppState.setAppContext(this);
        registerActivityLifecycleCallbacks(AppLifecycleTracker.getInstance());
        ComicPreloader.init(this);
        ComicDownloadManager.init(this);
        // analytics in every process (one a push opens too) once the use agreement is recorded; on
        // a first start SplashPresenter.startAppInit starts them after the agreement
        if (AppPrefs.getInstance().isAgreeProtocol()) {
            EventTracker2.syncBookInfo();
        }
    }

    /** The store's home templets fetched at start, for the first store page. */
    public static void setTempletsInfo(TempletsInfo templetsInfo) {
        cachedTempletsInfo = templetsInfo;
    }

    public static TempletsInfo getCachedTempletsInfo() {
        return cachedTempletsInfo;
    }

    /** Starts the ad part once. */
    public static void initAd() {
        Context context = AppState.getAppContext();
        if (context == null || AdManagerImpl.getInstance().hasInit()) {
            return;
        }
        try {
            AdManagerImpl.getInstance().init((Application) context.getApplicationContext(), 0, 0, 0, "", "",
                    DeviceIdProvider.getDeviceId(context), ALog.isDebugMode());
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
    }

    /** Loads the server configs once per process. */
    public static synchronized void initConfig() {
        if (configLoaded) {
            return;
        }
        configLoaded = true;
        ConfigRequester.loadAll();
    }

    /** A bound account logged in: the analytics follow the new user. */
    public static void onAccountLogin(Activity activity) {
        EventTracker.getInstance().loginUser(AppPrefs.getInstance().getUserId());
        EventTracker.getInstance().updateUserProfile();
    }
}
