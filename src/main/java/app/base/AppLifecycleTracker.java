/*
 * Tracks whether the app is in the foreground by counting started activities through the activity
 * lifecycle callbacks. When the count goes from 0 to 1, onAppForeground may open the splash ad,
 * depending on how long the app was in the background. When the count drops back to 0,
 * onAppBackground stores the background start time in prefs, which shouldShowSplashAd later reads.
 * The first resume after a start from zero, or after a return from the background, reports the
 * launch channel. A weak reference to the latest activity backs getCurrentActivity.
 */
package app.base;

import android.app.Activity;

import app.helper.ActivityHelper;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.dz.lib.utils.ALog;
import com.tormedex.AppContext;
import com.tormedex.activity.LogoActivity;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.SplashAdActivity;
import com.tormedex.bean.Interface9000BeanInfo;
import com.tormedex.bean.jk9000.CommonConfig;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

import abtest.AbTestGate;
import ad2.AdManagerImpl;
import app.analytics2.EventTracker2;
import app.common.AppPrefs;
import app.common.DeviceUtils3;
import app.task.TaskExecutor;

/**
 * 应用前后台切换监听
 */
public class AppLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Set true when the start count reaches zero. It is cleared after the next qualifying resume
     * has reported, and it is passed to reportBookState as the came-from-background flag.
     */
    public boolean wasInBackground = false;
    /**
     * Incremented in onActivityStarted and decremented in onActivityStopped, so zero means no
     * started activity; being static, the value is shared by every instance.
     */
    public static int activityStartCount = 0;
    /**
     * Held weakly so the tracker does not keep a finished activity alive. It is replaced on
     * create, replaced on start of a different activity, and cleared when the held activity is
     * destroyed.
     */
    public Reference<Activity> currentActivity = null;

    /**
     * Drops any previously held activity and then holds the new one before passing it on to
     * ActivityHelper.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        ALog.trace("onActivityCreated", "==" + activity.getClass().getSimpleName() + " referrer:" + getReferrer(activity));
        if (null != currentActivity) {
            if (null != currentActivity.get()) {
                currentActivity.clear();
                currentActivity = null;
            }
        }
        currentActivity = new WeakReference<>(activity);
        ActivityHelper.onActivityCreated(activity);
    }


    /**
     * The foreground check runs before the increment, so it fires only on the 0 to 1 change. For
     * example, when A opens B, B starts (count 2) before A stops (count 1), so no
     * background/foreground pair fires.
     */
    @Override
    public void onActivityStarted(Activity activity) {
        ALog.trace("onActivityStarted", "==" + activity.getClass().getSimpleName());
        if (activityStartCount == 0) {
            ALog.info("AppLifeCycle", "应用前台 activity = " + activity.getClass().getSimpleName());
            //前台
            onAppForeground(activity);
        }
        activityStartCount++;
        // A different held activity is released so that the activity just started becomes the
        // current one.
        if (null != currentActivity) {
            if (null != currentActivity.get() && !currentActivity.get().equals(activity)) {
                currentActivity.clear();
                currentActivity = null;
            }
        }

        if (null == currentActivity || null == currentActivity.get()) {
            currentActivity = new WeakReference<>(activity);
        }
    }

    /**
     * Reports whenever exactly one activity is started, or after a return from the background. So
     * a lone started activity that is resumed again after only a pause reports again.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        ALog.trace("onActivityResumed", "==" + activity.getClass().getSimpleName());
        //应用启动或者从后台返回时 activity onResume
        if (activityStartCount == 1 || wasInBackground) {
            reportLaunchChannel(activity);
            wasInBackground = false;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        ALog.trace("onActivityPaused", "==" + activity.getClass().getSimpleName());

    }

    /**
     * Reaching zero marks the app as backgrounded and sets wasInBackground, so the next resume
     * reports the launch channel.
     */
    @Override
    public void onActivityStopped(Activity activity) {
        ALog.trace("onActivityStopped", "==" + activity.getClass().getSimpleName());
        activityStartCount--;
        //应用后台
        if (activityStartCount == 0) {
            onAppBackground(activity);
            wasInBackground = true;
            ALog.info("AppLifeCycle", "应用后台=");
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {


    }

    /**
     * The reference is cleared only if it points at the destroyed activity, so a newer activity's
     * reference survives the old one's destruction.
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
        ALog.trace("onActivityDestroyed", "==" + activity.getClass().getSimpleName());

        boolean isMainActivity = activity instanceof Main2Activity;
        ActivityHelper.onActivityDestroyed(activity);
        if (null != currentActivity && null != currentActivity.get()) {
            if (currentActivity.get().equals(activity)) {
                currentActivity.clear();
                currentActivity = null;
            }
        }


    }


    /**
     * 是否允许展示开屏
     */
    public final boolean isSplashAllowed() {
        if (AppPrefs.getInstance().isFreeUserMark() || AppPrefs.getInstance().canShowAdSplash()) {
            return true;

        }
        return false;
    }


    /**
     * Reads Activity's hidden mReferrer field by reflection; only the creation log uses it. Any
     * failure to find or read the field is printed and yields "No referrer". A field that is null
     * is returned as null.
     */
    public final String getReferrer(Activity activity) {
        try {
            Class<?> activityClass = Class.forName("android.app.Activity");
            Field refererField = activityClass.getDeclaredField("mReferrer");
            refererField.setAccessible(true);
            String referer = (String) refererField.get(activity);
            return referer;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "No referrer";
    }

    /**
     * Returns false while the agreement prompt is pending, or when no interval is configured (no
     * common config means 0). As a side effect, it starts the ad SDK if allowed and not yet
     * started. Example: with an interval of 30 and a background start 40 s ago, 40000 > 30000
     * gives true.
     */
    public final boolean shouldShowSplashAd() {
        // 需要协议弹窗时不显示开屏
        if (AppPrefs.getInstance().needsAgreementPrompt()) {
            return false;
        }
        int interval = 0;
        CommonConfig commonConfig = Interface9000BeanInfo.commonConfig;
        if (commonConfig != null) {
            interval = commonConfig.splashAdIntervalSeconds;
            if (AppPrefs.getInstance().canInitAd() && !AdManagerImpl.getInstance().hasInit()) {
                AppContext.initAd();
            }
            ALog.debug("canInitAd","hasInit:"+AdManagerImpl.getInstance().hasInit());
        }
        ALog.debug("splashAdActivity", "intervalTime:" + interval);
        // 未配置间隔时间时不打开开屏
        if (interval <= 0) {
            return false;
        }
        AppPrefs prefs = AppPrefs.initWithContext(AppState.getAppContext());
        Long runBackgroundStartTime = prefs.getRunBackgroundStart();
        ALog.debug("splashAdActivity", "runBackgroundStartTime:" + runBackgroundStartTime);
        // onAppForeground stores -1 after each check, so only a time recorded by onAppBackground
        // counts.
        if (runBackgroundStartTime > 0) {
            long lastTime = System.currentTimeMillis() - runBackgroundStartTime;
            if (lastTime > interval * 1000) {
                return true;
            }
        }
        return false;
    }

    /**
     * noLink is true only for LogoActivity opened with a data URI whose "from" value, taken from
     * the extra or else from the URI query, is one of the four listed store names. Reporting
     * clears the first-start mark, so later calls pass false.
     */
    public void reportLaunchChannel(Activity activity) {
        if (AppPrefs.getInstance().needsAgreementPrompt()) {
            return;
        }
        boolean noLink = false;
        if (activity instanceof LogoActivity) {
            Intent intent = activity.getIntent();
            if (null != intent) {
                Uri uri = intent.getData();

                if (null != uri) {
                    String from = intent.getStringExtra("from");
                    if (TextUtils.isEmpty(from)) {
                        from = uri.getQueryParameter("from");
                    }

                    if (TextUtils.equals(from, "hms") || TextUtils.equals(from, "vivo") || TextUtils.equals(from,
                            "oppo") || TextUtils.equals(from, "xiaomi")) {
                        noLink = true;
                    }
                }
            }
        }
        EventTracker2.reportBookState(AppPrefs.getInstance().isFirstStart(), wasInBackground,
                activity.getPackageName(), activity.getClass().getSimpleName(), noLink);
        // 已经上报第一次打开APP数据，数据已经不是第一次打开了
        AppPrefs.getInstance().clearFirstStart();
    }

    public AppLifecycleTracker() {
    }

    /**
     * The holder class creates the instance on the first getInstance call, and JVM class
     * initialization makes that creation happen once.
     */
    public static class SingletonHolder {
        public static final AppLifecycleTracker instance = new AppLifecycleTracker();
    }

    public static AppLifecycleTracker getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Returns null when nothing is held or the held activity has been collected.
     */
    public static Activity getCurrentActivity() {
        if (null != getInstance().currentActivity) {
            Activity activity = getInstance().currentActivity.get();
            if (null != activity) {
                return activity;
            }
        }
        return null;
    }
    /**
     * 应用运行在前台
     */
    public final void onAppForeground(Activity activity) {
        AppContext.isBackground = false;
        EventTracker2.reportPageEnter(activity.getClass().getName());
        try { // 根据在后台时长决定是否打开开屏广告
            ALog.debug("splashAdActivity", "onForeground");
            if (AppState.isAppReady()) {
                TaskExecutor.executeDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DeviceUtils3.initOaid();
                    }
                }, 500);
            }
            if (shouldShowSplashAd() && isSplashAllowed()) {
                openSplashAdPage();
            }
            AppPrefs prefs = AppPrefs.initWithContext(AppState.getAppContext());
            prefs.setRunBackgroundStart(-1L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 应用运行在后台
     */
    public final void onAppBackground(Activity activity) {
        AppContext.isBackground = true;
        EventTracker2.reportDeviceEvent(activity.getClass().getName());
        try {
            AppPrefs prefs = AppPrefs.initWithContext(AppState.getAppContext());
            prefs.setRunBackgroundStart(System.currentTimeMillis());
            ALog.debug("splashAdActivity", "onRunBackground:" + System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks isSplashAllowed again, together with the A/B gate and ad support, before launching
     * the splash screen.
     */
    public final void openSplashAdPage() {
        ALog.debug("splashAdActivity", "openSplashAdPage:");
        if (AbTestGate.isEnabled() && isSplashAllowed() && AdManagerImpl.getInstance().isSupportAd()) {
            SplashAdActivity.launch();
        }
    }
}
