/*
 * Persists app settings, user profile fields, counters and date-stamped flags in one private
 * SharedPreferences file, all reached through a single shared instance. initWithContext opens the
 * file lazily, once, and keeps the preferences and one shared editor in static fields that every
 * getter and setter uses. One of getInstance or initWithContext must therefore succeed with a
 * usable context before any other method runs. Most writes go through the put helpers, which apply
 * asynchronously; a few removals, clearAllPrefs and the user-id save commit synchronously. Many
 * keys are scoped by joining a base key with the current user id, a book id or today's yyyyMMdd
 * date, and a few values are also cached in instance fields after the first read.
 */
package app.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import abtest.AbTestGate;
import app.analytics2.EventTracker2;
import app.base.AppState;
import com.dz.lib.utils.ALog;
import com.tormedex.bean.UpdateAppBean;
import com.google.gson.Gson;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppPrefs {

    /**
     * Null until initWithContext finds a context. It is volatile so the double-checked lock in
     * initWithContext publishes it, and the editor written just before it, to other threads.
     */
    public static volatile SharedPreferences prefs;
    /**
     * A single editor is shared by every write in the class. Each apply or commit also flushes
     * whatever other edits are pending on it.
     */
    public static SharedPreferences.Editor prefsEditor;
    /**
     * Application context, overwritten on every initWithContext call that receives a non-null
     * context. VersionUtils, DeviceUtils3 and isGxbPaused read it later.
     */
    public static Context appContext;

    /**
     * Eager singleton. It is returned even when the preferences could not be opened, so holding it
     * does not mean the storage is ready.
     */
    public static AppPrefs instance = new AppPrefs();

    public static AppPrefs getInstance() {
        // Goes through initWithContext with the context from AppState, so this overload also opens
        // the file on first use.
        return initWithContext(AppState.getAppContext());
    }

    public static AppPrefs getInstance(Context context) {
        return initWithContext(context);
    }

    /**
     * Returns the shared instance. When both the argument and the stored appContext are null,
     * prefs stays null, and any getter or setter called afterwards throws NullPointerException.
     */
    public static AppPrefs initWithContext(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
        if (prefs == null) {
            // Double-checked locking: only the first caller that finds prefs null opens the file,
            // and later callers skip the lock.
            synchronized (AppPrefs.class) {
                if (prefs == null) {
                    Context ctx = appContext;
                    if (ctx != null) {
                        // The file name is concatenated from fixed parts. MODE_PRIVATE keeps the
                        // file readable only by this app.
                        SharedPreferences sharedPreferences = ctx.getSharedPreferences("ishugui" + "." + "shareInfo", Context.MODE_PRIVATE);
                        prefsEditor = sharedPreferences.edit();
                        // Assigned after the editor on purpose. A thread that sees a non-null
                        // volatile prefs is then guaranteed to also see prefsEditor.
                        prefs = sharedPreferences;
                    }
                }
            }
        }
        return instance;
    }

    public void setSdkMode(boolean sdkMode) {
        putBool("dz.sdk.mode", sdkMode);
    }

    public boolean isSdkMode() {
        return getBoolean("dz.sdk.mode", false);
    }

    public void setSdkFeatureEnable(boolean enable) {
        putBool("dz.sdk.feature.enable", enable);
    }

    public boolean isEnabled() {
        return true;
    }


    /**
     * Stores the raw JSON text without parsing it; getAdSdkConfig returns "" when nothing has been
     * saved.
     */
    public void setAdSdkConfig(String json) {
        putString("dz.ad.sdk.config", json);
    }

    public String getAdSdkConfig() {
        return getStringOr("dz.ad.sdk.config", "");
    }

    /**
     * In-memory copy of the stored remain price. A value of 0 or less means "not loaded", so
     * getRechargeRemainPrice reads storage again.
     */
    public int rechargeRemainPrice;
    public String rechargeUnit;


    /**
     * In-memory copy of the stored voucher value, refilled by getVoucherValue whenever it is 0 or
     * less.
     */
    public int voucherValue;
    public String voucherUnit;

    /**
     * Key used by setUserAction and getUserAction. Because it is an instance field rather than a
     * constant, it could be reassigned at runtime.
     */
    public String userActionKey = "user_action";

    @Deprecated
    public String getAccountPicture() {
        return getString("account.login.success.user.picture");
    }

    @Deprecated
    public void setAccountPicture(String account) {
        putString("account.login.success.user.picture", account);
    }

    /**
     * The key is the base key followed by getUserId(). With no user id stored the suffix is "", so
     * the key equals the one used by the deprecated getAccountPicture.
     */
    public String getAccountPictureForUser() {
        return getString("account.login.success.user.picture" + getUserId());
    }

    public void setAccountPictureForUser(String account) {
        putString("account.login.success.user.picture" + getUserId(), account);
    }

    @Deprecated
    public String getNickname() {
        return getString("account.login.success.user.nickname");
    }

    @Deprecated
    public void setNickname(String nickname) {
        putString("account.login.success.user.nickname", nickname);
    }

    /**
     * Per-user variant of the nickname. When the user id is empty it reads the same key as
     * getNickname.
     */
    public String getNicknameForUser() {
        return getString("account.login.success.user.nickname" + getUserId());
    }

    public void setNicknameForUser(String nickname) {
        putString("account.login.success.user.nickname" + getUserId(), nickname);
    }


    /**
     * LevelName
     */
    @Deprecated
    public String getLevelName() {
        return getStringOr("levelName", "");
    }

    @Deprecated
    public void setLevelName(String levelName) {
        putString("levelName", levelName);
    }

    @Deprecated
    public String getLevelNo() {
        return getStringOr("levelNo", "");
    }

    @Deprecated
    public void setLevelNo(String levelNo) {
        putString("levelNo", levelNo);
    }

    /**
     * Per-user level name; returns "" when unset. With no user id it falls back to the deprecated
     * global key.
     */
    public String getLevelNameForUser() {
        return getStringOr("levelName" + getUserId(), "");
    }

    public void setLevelNameUser(String levelName) {
        putString("levelName" + getUserId(), levelName);
    }

    public String getLevelNoForUser() {
        return getStringOr("levelNo" + getUserId(), "");
    }

    public void setLevelNoUser(String levelNo) {
        putString("levelNo" + getUserId(), levelNo);
    }

    /**
     * The typed getters delegate straight to prefs. Reading a key stored under a different type
     * throws ClassCastException, so each key must always be written with the same put method.
     */
    public float getFloat(String key, float defValue) {
        return prefs.getFloat(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public long getLong(String key, long val) {
        return prefs.getLong(key, val);
    }

    /**
     * Same as getInt with a default of 0.
     */
    public int getIntSafe(String key) {
        return prefs.getInt(key, 0);
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    /**
     * Returns "" rather than null for a missing key, which lets callers compare with TextUtils
     * without a null check.
     */
    public String getString(String key) {
        return prefs.getString(key, "");
    }

    /**
     * apply updates the in-memory map at once and writes to disk in the background; no failure is
     * reported to the caller.
     */
    public void putLong(String key, long value) {
        prefsEditor.putLong(key, value).apply();
    }

    public void putFloat(String key, float value) {
        prefsEditor.putFloat(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefsEditor.putInt(key, value).apply();
    }

    /**
     * A null value removes the key, following the SharedPreferences.Editor contract, so the
     * matching getter then returns its default.
     */
    public void putString(String key, String value) {
        prefsEditor.putString(key, value).apply();
    }

    public void putBool(String key, boolean value) {
        prefsEditor.putBoolean(key, value).apply();
    }

    /**
     * 来源
     */
    public String getFirstMediaName() {
        return getStringOr("sp.log.first.media.name", "");
    }

    public void setFirstMediaName(String firstMediaName) {
        putString("sp.log.first.media.name", firstMediaName);
    }

    /**
     * 渠道
     */
    public String getFirstChannelId() {
        return getStringOr("sp.log.first_channel_id", "");
    }

    public void setFirstChannelId(String firstMediaName) {
        putString("sp.log.first_channel_id", firstMediaName);
    }

    /**
     * 第一次打开书籍ID
     */
    public String getFirstOpenBookId() {
        return getStringOr("sp.log.read.first.open.bid", "");
    }

    public void setFirstOpenBookId(String firstMediaName) {
        putString("sp.log.read.first.open.bid", firstMediaName);
    }

    /**
     * 第一次打开书籍name
     */
    public String getFirstOpenBookName() {
        return getStringOr("sp.log.read.first.open.bname", "");
    }

    public void setFirstOpenBookName(String firstMediaName) {
        putString("sp.log.read.first.open.bname", firstMediaName);
    }

    /**
     * 最近一次打开的书籍ID
     */
    public String getLogOpenBookId() {
        return getStringOr("sp.log.read.open.bid", "");
    }

    public void setOpenBookId(String firstMediaName) {
        putString("sp.log.read.open.bid", firstMediaName);
    }

    /**
     * 书籍状态
     */
    public boolean isQdnzsStatus(String bookId) {
        // Per-book flag whose key is the prefix joined with the book id; it defaults to false.
        return getBoolean("qdnzsstatus" + bookId, false);
    }

    /**
     * vip操作时间
     */
    public boolean isVipOperTimeExpired() {
        // True when no date has been recorded, or when the recorded yyyyMMdd string differs from
        // today's date in the device's default time zone. setVipOperTime writes the string in the
        // same format.
        String dateStr = getString("vipopertime");
        if (TextUtils.isEmpty(dateStr)) {
            return true;
        }
        Date now = new Date();
        SimpleDateFormat dateFormatNow = new SimpleDateFormat("yyyyMMdd");
        String todayStr = dateFormatNow.format(now);
        return !todayStr.equals(dateStr);
    }

    public void setVipOperTime() {
        Date now = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        putString("vipopertime", format.format(now));
    }

    /**
     * Stores a deadline of now plus 72,000,000 ms (20 hours) under the book id followed by
     * "nexttime". An empty or null book id stores nothing.
     */
    public void setNextTime(String bookId) {
        if (!TextUtils.isEmpty(bookId)) {
            putLong(bookId + "nexttime", System.currentTimeMillis() + 72000000L);
        }
    }

    /**
     * An empty id gives false. A book with no stored deadline reads 0, so it counts as reached;
     * the comparison is strict, so the exact deadline millisecond still gives false.
     */
    public boolean isNextTimeReached(String bookId) {
        if (TextUtils.isEmpty(bookId)) {
            return false;
        }
        Long mCurrentTime = System.currentTimeMillis();
        Long bookTime = getLong(bookId + "nexttime", 0);
        return mCurrentTime > bookTime;

    }

    public void removeTime(String bookId) {
        // Removes the key and commits synchronously, which also writes out any edits still pending
        // on the shared editor.
        prefsEditor.remove(bookId + "time");
        prefsEditor.commit();
    }

    public void removeState(String bookId) {
        prefsEditor.remove(bookId + "state");
        prefsEditor.commit();
    }

    /**
     * Clears every key in this file and commits it. It then hands the app's whole shared_prefs
     * directory to WebViewCacheUtils.deleteRecursively, a directory that holds the package's other
     * preference files as well.
     */
    public void clearAllPrefs() {
        prefsEditor.clear();
        prefsEditor.commit();
        // The directory path is built from the package name of the AppState context, not from
        // appContext.
        String p = "/data/data/" + AppState.getAppContext().getPackageName() + "/shared_prefs";
        WebViewCacheUtils.deleteRecursively(new File(p));
    }

    public String getNewNaturalDay() {
        return getStringOr("newnaturalday", "");
    }

    public void setNewNaturalDay(String newNaturalDay) {
        putString("newnaturalday", newNaturalDay);
    }

    public String getNewNaturalDay2() {
        return getStringOr("newnaturalday2", "");
    }

    public void setNewNaturalDay2(String newNaturalDay) {
        putString("newnaturalday2", newNaturalDay);
    }

    //处理阅读时长
    public long getReadingTime() {
        // The key is prefixed with the user id, so each account keeps its own reading total, and
        // the total defaults to 0.
        return getLong(getUserId() + "sp.reading.time", 0L);
    }

    public void setReadingTime(long readingTime) {
        putLong(getUserId() + "sp.reading.time", readingTime);
    }

    /**
     * The literal strings "null" and "NULL" count as no user and give "". Any other stored text,
     * including other casings, is returned unchanged.
     */
    public String getUserId() {
        String strId = prefs.getString("sp.user.id", "");
        if (!"null".equals(strId) && !"NULL".equals(strId)) {
            return strId;
        } else {
            return "";
        }
    }

    /**
     * Commits the id synchronously, then reports the id read back through getInstance(). It
     * returns the commit result even though the report runs either way.
     */
    public boolean saveUserId(String userId) {
        boolean success = saveUserIdWithSuffix(userId, "");
        EventTracker2.reportSimple(getInstance().getUserId());
        return success;
    }

    /**
     * The suffix selects an alternate slot; saveUserId passes "". commit returns false when the
     * write to disk fails.
     */
    public boolean saveUserIdWithSuffix(String userId, String suffix) {
        prefsEditor.putString("sp.user.id" + suffix, userId);
        return prefsEditor.commit();
    }

    public void setUserAction(String action) {
        putString(userActionKey, action);
    }

    public String getUserAction() {
        return getString(userActionKey);
    }

    public void setReadTime(long readTime) {
        putLong("readTime", readTime);
    }

    public long getReadTime() {
        return getLong("readTime", 0);
    }

    public void setIntAdHours(int hours) {
        putInt("dz_int_ad_hours", hours);
    }

    public int getIntAdHours() {
        // Defaults to 24 hours when no value has been configured.
        return getInt("dz_int_ad_hours", 24);
    }

    /**
     * True once the whole hours since install, using integer division, reach the configured hours.
     * Example: 90,000,000 ms elapsed is 25 hours, which meets the default of 24. When the install
     * time is unknown the elapsed time is 0, so the check passes only for a configured value of 0
     * or less.
     */
    public boolean canInitAd() {
        int adHours = getIntAdHours();
        ALog.debug("canInitAd", "configHours:" + adHours);
        long s = getElapsedSinceInstall();
        ALog.debug("canInitAd", "installHours:" + s / 3600000L);
        if (s / 3600000L >= adHours) {
            ALog.debug("canInitAd", "true");
            return true;
        } else {
            ALog.debug("canInitAd", "false");
            return false;
        }
    }

    /**
     * Prefers StyleConfig's first-install seconds converted to milliseconds and falls back to the
     * stored dz.app.install.ms. It returns 0 when neither source is positive, and also 0 when the
     * clock reads earlier than the install time.
     */
    public long getElapsedSinceInstall() {
        long millis = 0;
        long realMills = StyleConfig.getFirstInstallSeconds() * 1000L;
        if (realMills <= 0) {
            realMills = getLong("dz.app.install.ms", -1);
        }

        if (realMills <= 0) {
            return millis;
        }

        ALog.debug("canInitAd", "firstInstallTime:" + realMills);
        ALog.debug("canInitAd", "current:" + System.currentTimeMillis());
        millis = System.currentTimeMillis() - realMills;
        ALog.debug("canInitAd", "diffMills:" + millis);
        if (millis < 0L) {
            millis = 0;
        }
        return millis;
    }

    /**
     * 账号登录状况
     */
    public Boolean isBindAccountLoggedIn() {
        // Returns a boxed Boolean. getLoginType unboxes it, and the value is never null because
        // the stored default is false.
        return getBoolean("sp.bind.account.login.status", false);
    }

    public void setBindAccountLoginStatus(boolean loginStatus) {
        putBool("sp.bind.account.login.status", loginStatus);
    }

    /**
     * Gives "-1" whenever the bound account is not logged in, whatever login type is still stored.
     */
    public String getLoginType() {
        if (!isBindAccountLoggedIn()) {
            return "-1";
        }
        return getStringOr("sp.bind.account.login.type", "-1");
    }

    public int getBindPhoneCount() {
        // The count is kept per user, while the max count at getBindPhoneMaxCount is shared by all
        // users; both default to 0.
        return getIntSafe(getUserId() + "sp.bind.phone.count");
    }

    public void setBindPhoneCount(int count) {
        putInt(getUserId() + "sp.bind.phone.count", count);
    }

    public int getBindPhoneMaxCount() {
        return getIntSafe("sp.bind.phone.max.count");
    }

    public void setBindPhoneMaxCount(int count) {
        putInt("sp.bind.phone.max.count", count);
    }

    //是否安装
    public boolean isInstallChanged() {
        // installType codes are 1 for a new install, 2 for an update and 3 for no change. This is
        // true for 1 or 2, and until initInstallType runs the field holds 3, so every check
        // reports no change.
        return installType != 3;
    }

    //是否新安装
    public boolean isInstallTypeNew() {
        return installType == 1;
    }

    // 是否更新安装
    public boolean isInstallTypeUpdate() {
        return installType == 2;

    }

    /**
     * Same test as isInstallTypeUpdate.
     */
    public boolean isInstallUpdated() {
        return installType == 2;
    }

    /**
     * Runs once per instance because of installChecked. An empty stored version gives 1, a version
     * name different from VersionUtils' gives 2, and both cases save the current name; a matching
     * name gives 3.
     */
    public void initInstallType() {
        if (installChecked) {
            return;
        }
        installChecked = true;
        String lastVersionName = getStringOr("dz.app.install.last.version", "");
        String currentName = VersionUtils.getVersionName(appContext);
        if (TextUtils.isEmpty(lastVersionName)) {
            installType = 1;
            putString("dz.app.install.last.version", currentName);
        } else {
            if (!TextUtils.equals(currentName, lastVersionName)) {
                installType = 2;
                putString("dz.app.install.last.version", currentName);
            } else {
                installType = 3;
            }
        }
    }

    /**
     * Guards initInstallType. It lives only in memory, so the check runs again after each process
     * start.
     */
    public boolean installChecked = false;

    // 1 新安装  2 更新安装 3 非安装
    public int installType = 3;

    /**
     * Uses the stored install time when it lies between 0 and now. A missing or future value goes
     * through resolveInstallMillis, which may write a repaired time.
     */
    public long getInstallMillis() {
        long now = System.currentTimeMillis();
        long installMs = getLong("dz.app.install.ms", -1);
        return installMs < 0 || installMs > now ? resolveInstallMillis(now) : installMs;
    }

    /**
     * Same resolution as getInstallMillis, truncated to whole seconds.
     */
    public long getInstallSeconds() {
        long now = System.currentTimeMillis();
        long installMs = getLong("dz.app.install.ms", -1);
        return (installMs < 0 || installMs > now ? resolveInstallMillis(now) : installMs) / 1000;
    }

    /**
     * Returns whole hours, not milliseconds: the current hour minus the stored install hour.
     * Example: install hour 1000 and current hour 1010 give 10. A missing or future hour is
     * resolved first, and when that records now the result is 0.
     */
    public long getInstallMillisDelta() {
        long now = System.currentTimeMillis();
        long nowHour = now / 3600000L;
        long installHour = getLong("dz.app.install.hour", -1);
        long hourDelta = installHour < 0 || installHour > nowHour ? (resolveInstallMillis(now) / 3600000L) : installHour;
        return nowHour - hourDelta;
    }

    // 读取安装时间，缺失或晚于当前时间时重新记录
    public long resolveInstallMillis(long now) {
        long installHour;
        long nowHour = now / 3600000L;
        installHour = getLong("dz.app.install.hour", -1);
        if (installHour < 0 || installHour > nowHour) {
            putLong("dz.app.install.hour", nowHour);
            putLong("dz.app.install.ms", now);
        } else {
            long installMs = getLong("dz.app.install.ms", -1);
            if (installMs < 0 || installMs > now) {
                installMs = installHour * 3600000L;
                putLong("dz.app.install.ms", installMs);
            }
            return installMs;
        }
        return now;
    }


    /**
     * 书架显示的模式
     */
    public void setShelfShowMode(int mode) {
        putInt("dz.sp.book.shelf.show.mode", mode);
    }

    public int getBookShelfShowMode() {
        // Defaults to mode 1 when nothing has been saved.
        return getInt("dz.sp.book.shelf.show.mode", 1);
    }


    /****
     * 更新书籍数量
     */
    public void setUpdateBookNum(int num) {
        putInt("key_update_book_num", num);
    }

    public int getUpdateBookNum() {
        return getInt("key_update_book_num", 0);
    }

    public String getVariableChannelCode() {
        return getStringOr("sp.variable.channel.code", "");
    }

    public void setVariableChannelCode(String variableChannelCode) {
        putString("sp.variable.channel.code", variableChannelCode);
    }

    /**
     * Lazily filled: an empty stored value is replaced by DeviceUtils3's channel name for
     * appContext and saved, so later calls read it from storage. If that name is also empty, the
     * lookup repeats on every call.
     */
    public String getChannelFee() {
        String channelFee = getStringOr("sp.channel.fee", "");
        if (TextUtils.isEmpty(channelFee)) {
            channelFee = DeviceUtils3.getChannelName(appContext);
            setChannelFee(channelFee);
        }
        return channelFee;
    }

    public void setChannelFee(String channelFee) {
        putString("sp.channel.fee", channelFee);
    }


    /**
     * 出现了意外错误，记录下时间
     */
    public long getUncaughtExceptionTime() {
        // -1 means no uncaught exception time has been recorded.
        return getLong("key_uncaught_exception_time", -1);
    }

    public void setUncaughtExceptionTime(long time) {
        putLong("key_uncaught_exception_time", time);
    }


    /**
     * 定向城市
     */
    public void setCityInfo(String appId, String city) {
        // The key starts with the appId, so city values are kept apart for each appId.
        putString(appId + "sp.dz.client.city.info", city);
    }

    public String getClientCityInfo(String appId) {
        return getString(appId + "sp.dz.client.city.info");
    }

    public void setProvinceInfo(String appId, String city) {
        putString(appId + "sp.dz.client.province.info", city);
    }

    /**
     * 定向省份
     */
    public String getClientProvinceInfo(String appId) {
        return getString(appId + "sp.dz.client.province.info");
    }

    /**
     * Sets the next location check to now plus 600,000 ms (10 minutes).
     */
    public void setNextLocationCheckTime() {
        long mCurrentTime = System.currentTimeMillis() + (1000 * 60 * 10);
        putLong("sp.dz.get.location.info.time", mCurrentTime);
        ALog.info("province-》:setNexCheckTime:" + mCurrentTime);
    }

    /**
     * True when no check time is stored (0) or the stored time has passed. The last log line is
     * reached only when the difference is not positive, so its ternary always prints false.
     */
    public boolean isReachTime() {
        long bookTime = getLong("sp.dz.get.location.info.time", 0);

        if (bookTime == 0) {
            ALog.info("province-》isReachTime:time==0,return true;");
            return true;
        }

        if (System.currentTimeMillis() - bookTime > 0) {
            ALog.info("province-》isReachTime:time_div==" + (System.currentTimeMillis() - bookTime) + ",return true");
            return true;
        }

        ALog.info("province-》isReachTime:time_div==" + (System.currentTimeMillis() - bookTime) + ",return " + (System.currentTimeMillis() - bookTime > 0 ? "true" : "false"));
        return false;
    }

    public String get231Data() {
        return getStringOr("231_data", "");
    }

    /**
     * Null or empty input stores "" rather than removing the key, so get231Data then returns "".
     */
    public void setDataPayload(String data) {
        if (!TextUtils.isEmpty(data)) {
            putString("231_data", data);
        } else {
            putString("231_data", "");
        }

    }

    /**
     * 每次启动的数据统计
     */
    public boolean isLogRead() {
        return getBoolean("sp.log.read.is.read", false);
    }

    public void setLogRead(boolean logRead) {
        putBool("sp.log.read.is.read", logRead);
    }

    public boolean isLogReadQuit() {
        return getBoolean("sp.log.read.is.quit", false);
    }

    /**
     * 退出状态
     */
    public void setLogQuit(boolean logQuit) {
        putBool("sp.log.read.is.quit", logQuit);
    }

    public boolean isLogProfilePay() {
        return getBoolean("sp.log.profile.is.pay", false);
    }

    /**
     * 详情页是否付费
     */
    public void setProfilePay(boolean logProfilePay) {
        putBool("sp.log.profile.is.pay", logProfilePay);
    }

    public boolean isRechargeBatchOrder() {
        return getBoolean("sp.log.recharge.batch.order", false);
    }

    /**
     * 充值订阅
     */
    public void setRechargeBatch(boolean isBatchOrder) {
        putBool("sp.log.recharge.batch.order", isBatchOrder);
    }

    public String getRechargeButtonName() {
        return getStringOr("sp.log.recharge.button.name", "");
    }

    /**
     * 充值按钮
     */
    public void setRechargeButtonName(String buttonName) {
        putString("sp.log.recharge.button.name", buttonName);
    }

    public String getRechargeDiscount() {
        return getStringOr("sp.log.recharge.discount", "");
    }

    public void setRechargeDiscount(String discount) {
        putString("sp.log.recharge.discount", discount);
    }

    public int getRechargeSuccessCount() {
        return getInt("is_success_recharge", 0);
    }

    /**
     * Starts from 0 when the key is missing, so the first call stores 1. The read and the write
     * are separate steps.
     */
    public void increaseRechargeSuccess() {
        putInt("is_success_recharge", getInt("is_success_recharge", 0) + 1);
    }

    public void increaseOpenRechargeList() {
        putInt("is_open_rechargelist", getInt("is_open_rechargelist", 0) + 1);
    }

    public String getLastPayWayId() {
        return getString("dz_recharge_last_payway_id");
    }

    public void setRechargePayWayId(String payWayId) {
        putString("dz_recharge_last_payway_id", payWayId);
    }

    public boolean isChannelRetset() {
        return getBoolean("dz.app.channel.retset", false);
    }

    public void setChannelRetset(boolean reset) {
        putBool("dz.app.channel.retset", reset);
    }

    /**
     * Serializes the bean with Gson. A null bean stores "", which getAppVersionUpdate turns back
     * into null.
     */
    public void setAppVersionUpdate(UpdateAppBean bean) {
        if (bean != null) {
            Gson gson = new Gson();
            String s = gson.toJson(bean);
            putString("dz_app_version_update", s);
        } else {
            putString("dz_app_version_update", "");
        }
    }

    /**
     * Returns null for an empty or missing value. Malformed stored JSON makes Gson's fromJson
     * throw, and that exception is not caught here.
     */
    public UpdateAppBean getAppVersionUpdate() {
        String s = getString("dz_app_version_update");
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        Gson gson = new Gson();
        return gson.fromJson(s, UpdateAppBean.class);
    }

    public void setPersonRead(int value) {
        putInt("key_person_read_pref", value);
    }

    public int getPersonReadPref() {
        // -1 means no preference has been recorded yet.
        return getInt("key_person_read_pref", -1);
    }

    public void setInfoFlowPersonRead(int value) {
        putInt("info_flow_key_person_read_pref", value);
    }

    public boolean isPersonReadExists() {
        return getBoolean("key_person_already_exists_read_pref", false);
    }

    public void setPersonReadPrefExists(boolean value) {
        putBool("key_person_already_exists_read_pref", value);
    }


    /**
     * 客服电话
     */

    public String getContactPhone() {
        return getStringOr("contactphone", "400-000-0000");
    }

    public void setContactPhone(String contactPhone) {
        putString("contactphone", contactPhone);
    }

    public String getContactPhoneQz() {
        return getStringOr("contactphoneqz", "客服电话");
    }

    public void setContactPhoneQz(String contactPhone) {
        putString("contactphoneqz", contactPhone);
    }


    //积分兑换
    public String getScoreExchangeUrl() {
        return getStringOr("score.exchange.url", "");
    }

    public void setScoreExchangeUrl(String scoreExchangeUrl) {
        putString("score.exchange.url", scoreExchangeUrl);
    }

    //今日领奖
    public String getSigninUrl() {
        return getStringOr("signinurl", "");
    }

    public void setSigninUrl(String signinUrl) {
        putString("signinurl", signinUrl);
    }

    //签到领奖
    public void setCurrentSignDate(String date) {
        putString("dz_currentsignin_date", date);
    }

    public String getCurrentSignDate() {
        return getStringOr("dz_currentsignin_date", "");
    }

    public void setDaysSign(int dayCount) {
        // Per-user day count; nothing in this class reads it back.
        putInt(getUserId() + "user.days.sign", dayCount);
    }

    public void setLastSignDate(String date) {
        putString("dz_lastsignin_date", date);
    }

    public String getLastSignDate() {
        return getStringOr("dz_lastsignin_date", "");
    }

    /**
     * Sign dates use yyyy-MM-dd, and because that format is fixed-width and zero-padded, string
     * comparison matches date order. When the stored current date is earlier than today it becomes
     * the last sign date and today becomes current. The per-user mark uses yyyyMMdd. Passing false
     * removes the per-user mark with a synchronous commit and leaves both sign dates as they are.
     */
    public void setTodaySign(boolean currentSign) {
        if (currentSign) {
            String currentSignDays = getCurrentSignDate();
            String todaySignDay = DateUtils.formatNow("yyyy-MM-dd");
            if (TextUtils.isEmpty(currentSignDays)) {
                setCurrentSignDate(todaySignDay);
            } else if (currentSignDays.compareTo(todaySignDay) < 0) {
                String lastSignDate = currentSignDays;
                setLastSignDate(lastSignDate);
                setCurrentSignDate(todaySignDay);
            }

            // Stamps today's yyyyMMdd under a per-user key, which isTodaySigned compares with the
            // current date.
            markToday(getUserId() + "user.today.sign");
        } else {
            prefsEditor.remove(getUserId() + "user.today.sign");
            prefsEditor.commit();
        }
    }

    public boolean isTodaySigned() {
        // True only on the day the mark was written; after midnight the stored date no longer
        // matches.
        return isDateToday(getUserId() + "user.today.sign");
    }

    public void markTodaySignCenter() {
        markToday(getUserId() + "user.today.sign.center.page");
    }

    public void setSignBackUser(String signBackUser) {
        putString("dz.sp.back.user", signBackUser);
    }

    public String getSignBackUser() {
        // Defaults to "0" when nothing has been stored.
        return getStringOr("dz.sp.back.user", "0");
    }


    public String getAcCode() {
        return getString("dz_ac_code");
    }

    public void setAcCode(String acCode) {
        putString("dz_ac_code", acCode);
    }


    public void setBookTurnZiyou(String bookId, int status) {
        putInt("book_turn_ziyou_status" + bookId, status);
    }

    public int getBookTurnZiyouStatus(String bookId) {
        return getIntSafe("book_turn_ziyou_status" + bookId);
    }

    public boolean isStoreSearchHidden() {
        // Hidden only when the store flag is exactly 1 and the shared hide window from
        // isSearchHidden is still open; the shelf and kind variants follow the same rule.
        return getIntSafe("dz_hide_store_search") == 1 && isSearchHidden();
    }

    public boolean isShelfSearchHidden() {
        return getIntSafe("dz_hide_shelf_search") == 1 && isSearchHidden();
    }

    public boolean isSearchHiddenKind() {
        return getIntSafe("dz_hide_kind_search") == 1 && isSearchHidden();
    }

    /**
     * An end time of 0, the default, means search is not hidden. Otherwise it stays hidden until
     * the current time reaches the end time.
     */
    public boolean isSearchHidden() {
        long searchEndTime = getLong("dz_hide_search_end_time", 0);
        if (searchEndTime == 0) {
            return false;
        }
        return System.currentTimeMillis() < searchEndTime;
    }

    public boolean isF002(String carouselType) {
        return "f002".equals(carouselType);
    }

    public boolean isRoot() {
        return getBoolean("dz.sp.root", false);
    }


    public void markRoot() {
        putBool("dz.sp.root", true);
    }


    public void markOcpcOpenBook() {
        putLong("ocpc_open_book", System.currentTimeMillis());
    }


    /**
     * 签约开关
     */
    public boolean isSignOpen() {
        return getBoolean("dz.sp.is.open.sign", true);
    }

    /**
     * "1" turns signing on and "2" turns it off. Any other value, null included, leaves the stored
     * flag unchanged, and the default is on.
     */
    public void setSignOpen(String type) {
        if (TextUtils.equals(type, "1")) {//打开
            putBool("dz.sp.is.open.sign", true);
        } else if (TextUtils.equals(type, "2")) { //关闭
            putBool("dz.sp.is.open.sign", false);
        }
    }

    public boolean isReceiveMsg() {
        return getBoolean("isReceiveMsg", true);
    }

    public void setReceiveMsg(boolean isReceiveMsg) {
        putBool("isReceiveMsg", isReceiveMsg);
    }


    public void setPersonalization(boolean flag) {
        putBool("dz.open.personalization", flag);
    }

    public boolean isPersonalizationOn() {
        return getBoolean("dz.open.personalization", true);
    }

    public void markShowStoreTab() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        putString("dz_last_show_store_tab_tip_date", format.format(new Date(System.currentTimeMillis())));
    }

    public String getLastStoreTabTipDate() {
        return getString("dz_last_show_store_tab_tip_date");
    }

    public void setClipString(String clipString) {
        putString("dz.sp.clip_str", clipString);
    }

    public String getClipString() {
        return getStringOr("dz.sp.clip_str", "");
    }

    public String getClipChannelCode() {
        return getString("dz_clip_channel_code");
    }

    public void setClipChannelCode(String channelCode) {
        putString("dz_clip_channel_code", channelCode);
    }

    public String getLastWriteClipboardDate() {
        return getString("dz_last_write_clipboard_date");
    }

    public void markWriteClipboard() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        putString("dz_last_write_clipboard_date", format.format(new Date(System.currentTimeMillis())));
    }


    public void setChapterEndRecommend(boolean isEndRecommend) {
        putBool("dz.chapter.end.recommend", isEndRecommend);
    }

    public boolean isChapterEndRecommend() {
        return getBoolean("dz.chapter.end.recommend", true);
    }

    public void setNumWeek(int numWeek) {
        putInt("dz.sp.num_week", numWeek);
    }

    public int getNumWeek() {
        return getInt("dz.sp.num_week", -1);
    }

    public boolean isShelfPreferenceSelected() {
        return getBoolean("dz.sp.book.shelf.preference.select", false);
    }

    public void setShelfPreferenceSelect(boolean isSelect) {
        putBool("dz.sp.book.shelf.preference.select", isSelect);
    }


    // 自动订阅
    public boolean isAutoOrderChapter() {
        return getBoolean("dz.auto.order.chapter", false);
    }

    public void setAutoOrderChapter(boolean autoOrderChapter) {
        putBool("dz.auto.order.chapter", autoOrderChapter);
    }

    public boolean isAutoOrderFor(String bookId) {
        return getBoolean("dz.change.auto.order." + bookId, false);
    }

    public void setAutoOrderFor(String bookId, boolean autoOrder) {
        putBool("dz.change.auto.order." + bookId, autoOrder);
    }

    public int getDzpayPreloadNum() {
        // Defaults to 3. The setter below ignores values of 0 or less, so a stored value is always
        // positive.
        return getInt("dz.sp.dzpay.preload.num", 3);
    }

    public void setDzpayPreloadNum(int preloadNum) {
        if (preloadNum > 0)
            putInt("dz.sp.dzpay.preload.num", preloadNum);
    }

    public boolean isReaderListenerOn() {
        // Only a stored 1, which is also the default, counts as on.
        return getInt("sp.reader.listener", 1) == 1;
    }

    public void setGetuiSexOn() {
        putInt("dz.is.use.getui.sex", 1);
    }

    public int getGetuiSex() {
        return getInt("dz.is.use.getui.sex", -1);
    }

    public long getDurationTime() {
        return getLong("duration_time", 0);
    }

    public void setDurationTime(long duration) {
        putLong("duration_time", duration);
    }

    public void resetTodayDuration() {
        putLong("today_duration_time", 0L);
    }

    public void addTodayDuration(long duration) {
        // Reads the stored total, adds the given duration and writes the sum; resetTodayDuration
        // sets it back to 0.
        putLong("today_duration_time", getTodayDuration() + duration);
    }

    public long getTodayDuration() {
        return getLong("today_duration_time", 0L);
    }

    /**
     * Updates the in-memory cache and the stored flag together, so isGxbPaused returns the new
     * value immediately.
     */
    public void setGxbNetPause(boolean isGbx) {
        gxbNetPause = isGbx;
        putBool("gxb.net.pause", gxbNetPause);
    }

    /**
     * Null means not computed yet. Once isGxbPaused fills it, only setGxbNetPause changes it for
     * the life of the instance.
     */
    public Boolean gxbNetPause = null;

    /**
     * Only the two listed channel names can pause, and for them the result is !autoJudge ||
     * stored. Example: a matching channel with gxbIsCheck at its default true and no stored flag
     * reads the default true, so the result is true. Any other channel always gives false.
     */
    public boolean isGxbPaused() {
        if (gxbNetPause == null) {
            final String chnName = DeviceUtils3.getChannelName(appContext);
            gxbNetPause = getBoolean("gxb.net.pause", ("K999999".equals(chnName) || "K101027".equals(chnName)));
            // initWithContext returns the same shared instance, so this reads from the same file
            // as the line above.
            boolean autoJudge = initWithContext(appContext).getBoolean("gxbIsCheck", true);
            gxbNetPause = (("K999999".equals(chnName) || "K101027".equals(chnName))) && (!autoJudge || gxbNetPause);
        }

        return gxbNetPause;
    }

    public String getStepcountDate() {
        return getStringOr("dz_stepcount_date", "");
    }

    public void setStepcountDate(String date) {
        putString("dz_stepcount_date", date);
    }

    public float getStepcountReal() {
        return getFloat("dz_stepcount_realnum", 0.0f);
    }

    public void setStepcountReal(float realnum) {
        putFloat("dz_stepcount_realnum", realnum);
    }

    public float getStepcountRefer() {
        return getFloat("dz_stepcount_refernum", 0.0f);
    }

    public void setStepcountRefer(float refernum) {
        putFloat("dz_stepcount_refernum", refernum);
    }

    public boolean isShelfModeFromServer() {
        return getBoolean("shelfmodefromserver", false);
    }

    public void setShelfFromServer() {
        putBool("shelfmodefromserver", true);
    }

    public boolean isAutoUpdate() {
        return getBoolean("isAutoUpdate", true);
    }

    public void setAutoUpdate(boolean isAutoUpdate) {
        putBool("isAutoUpdate", isAutoUpdate);
    }

    public String getKeyGuideLabel() {
        return getStringOr("dz.key.guide.read.labe", "");
    }

    public void setMainTab(int currentItem) {
        putInt("main2_tab", currentItem);
    }

    public int getMainTab() {
        return getInt("main2_tab", -1);
    }

    public boolean hasShelfGenderBooks() {
        // The default "0" is not empty, so with no stored value the JSONObject constructor throws
        // and the method returns false.
        String boysGirlsString = getStringOr("key_shelf_book_json_bk", "0");
        if (TextUtils.isEmpty(boysGirlsString)) {
            return false;
        }
        try {
            JSONObject boysGirlsJson = new JSONObject(boysGirlsString);
            JSONArray girlsOld = boysGirlsJson.optJSONArray("girls");
            JSONArray boysOld = boysGirlsJson.optJSONArray("boys");
            // True only when both the "girls" and "boys" arrays exist and each holds at least one
            // entry.
            return girlsOld != null && boysOld != null && girlsOld.length() != 0 && boysOld.length() != 0;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    public void setShelfBookJsonBk(String shelfBookJson) {
        putString("key_shelf_book_json_bk", shelfBookJson);
    }

    public String getShelfBookJsonBk() {
        return getStringOr("key_shelf_book_json_bk", "0");
    }

    public void setShelfBookJson(String shelfBookJson) {
        putString("key_shelf_book_json", shelfBookJson);
    }

    public String getShelfBookJson() {
        return getStringOr("key_shelf_book_json", "0");
    }

    public String getShelfRcmBookId() {
        return getStringOr("shelfrcmbookid", "");
    }

    /**
     * Only "0" or "1" are passed through; any other stored text is returned as "0".
     */
    public String getBooksSort() {
        String sort = getStringOr("books_sort", "0");
        return "0".equalsIgnoreCase(sort) || "1".equalsIgnoreCase(sort) ? sort : "0";
    }

    public String getTfBid() {
        return getStringOr("sp.tf.bid", "");
    }

    public void setTfBid(String bid) {
        putString("sp.tf.bid", bid);
    }

    public int getExitTimeMax() {
        return getInt("app.exit.time.max", 1);
    }

    public void setExitTimeMax(int time) {
        putInt("app.exit.time.max", time);
    }

    /**
     * The key starts with today's yyyyMMdd date, so the count starts again at 0 each day and
     * earlier days' keys are left in the file.
     */
    public int getTodayExitTime() {
        return getInt(DateUtils.formatNow("yyyyMMdd") + "app.exit.time", 0);
    }

    public void increaseExitTime() {
        // The read and the write both build today's date separately, so a call that crosses
        // midnight can read one day's key and write the next day's.
        int current = getTodayExitTime() + 1;
        putInt(DateUtils.formatNow("yyyyMMdd") + "app.exit.time", current);
    }

    public void setFreeTime(long time) {
        putLong("ad.free.time.v2", time);
    }

    public long getFreeTime() {
        return getLong("ad.free.time.v2", 0);
    }


    public int getAdFreeChapter() {
        return getInt("ad.free.chapter.v2", 0);
    }

    public void setAdFreeChapter(int chapterCount) {
        putInt("ad.free.chapter.v2", chapterCount);
    }


    public boolean isSuperVip() {
        // Only a stored 1 means super VIP; a missing key reads as 0.
        return getIntSafe("dz.is.super.vip") == 1;
    }

    public boolean isVip() {
        return getIntSafe("dz.sp.is.vip") == 1;
    }

    public boolean isDefaultFontSizeSet() {
        return getBoolean("sp.reader.set.default.font.size", false);
    }

    public void setDefaultFontSize(boolean isDefault) {
        putBool("sp.reader.set.default.font.size", isDefault);
    }

    public int getBookStartAdShown(String bookId) {
        return getInt("dz_book_has_show_start_ad_" + bookId, 0);
    }

    public void setBookStartAdShown(String bookId, int shown) {
        putInt("dz_book_has_show_start_ad_" + bookId, shown);
    }

    public boolean isWaitingOaid() {
        return getBoolean("dz_wait_fetch_oaid", false);
    }

    public void setWaitOaid(boolean wait) {
        putBool("dz_wait_fetch_oaid", wait);
    }

    public String getOaid() {
        return getStringOr("dz_oaid", "");
    }

    public String getAndroidId() {
        return getStringOr("dz_device_android_id", "");
    }

    public void setAndroidId(String id) {
        putString("dz_device_android_id", id);
    }


    public void setOaid(String oaid) {
        putString("dz_oaid", oaid);
    }

    public void setPermissionDenied(String permission) {
        // Only ever set to true here; the key holds one flag per permission name.
        putBool("dz_permission_denied_" + permission, true);
    }

    public boolean isPermissionDenied(String permission) {
        return getBoolean("dz_permission_denied_" + permission, false);
    }

    public boolean isFirstStart() {
        // The first-time flags default to true until their clear method stores false.
        return getBoolean("sp.global.first.start", true);
    }

    public void clearFirstStart() {
        putBool("sp.global.first.start", false);
    }

    public boolean isFirstBook() {
        return getBoolean("sp.global.first.book", true);
    }

    public void clearFirstBook() {
        putBool("sp.global.first.book", false);
    }

    public boolean isFirstBindAccount() {
        return getBoolean("sp.global.first.bind.account", true);
    }

    public void clearFirstBindAccount() {
        putBool("sp.global.first.bind.account", false);
    }

    public String getFirstPayChapterBookId() {
        return getStringOr("sp.global.first.pay.chapter.bid", "");
    }

    public void setFirstPayChapterBookId(String bookId) {
        putString("sp.global.first.pay.chapter.bid", bookId);
    }


    public String getStringOr(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    /**
     * 获取可领取金额
     */
    public int getRechargeRemainPrice() {
        // Treats 0 or less as not cached, so a stored 0 is read from storage again on every call.
        if (rechargeRemainPrice <= 0) {
            rechargeRemainPrice = getIntSafe("dz.recharge.user.remain.price.new");
        }
        return rechargeRemainPrice;
    }


    /**
     * 获取可领取金额单位
     */
    public String getRechargeUnit() {
        if (TextUtils.isEmpty(rechargeUnit)) {
            rechargeUnit = getStringOr("dz.recharge.user.remain.unit.new", "看点");
        }
        return rechargeUnit;
    }

    /**
     * 保存可领取金额
     */
    public void setRechargeRemain(int remainPrice, String unit) {
        // Ignores a negative price or an empty unit. A price of 0 is stored, but the getter will
        // keep re-reading it.
        if (remainPrice < 0 || TextUtils.isEmpty(unit)) {
            return;
        }
        rechargeRemainPrice = remainPrice;
        rechargeUnit = unit;
        putInt("dz.recharge.user.remain.price.new", remainPrice);
        putString("dz.recharge.user.remain.unit.new", unit);
    }

    /**
     * 获取赠点
     */
    public int getVoucherValue() {
        // Same caching rule as getRechargeRemainPrice: a value of 0 or less forces a re-read.
        if (voucherValue <= 0) {
            voucherValue = getIntSafe("sp.user.vouchers.value");
        }
        return voucherValue;
    }


    public String getVoucherUnit() {
        if (TextUtils.isEmpty(voucherUnit)) {
            voucherUnit = getStringOr("sp.user.vouchers.unit", "赠送看点");
        }
        return voucherUnit;
    }

    /**
     * 保存赠点
     */
    public void setVouchers(int vouchersValue, String unit) {

        // Ignores a negative value or an empty unit, updating neither the cache nor storage.
        if (vouchersValue < 0 || TextUtils.isEmpty(unit)) {
            return;
        }
        voucherValue = vouchersValue;
        voucherUnit = unit;

        putInt("sp.user.vouchers.value", vouchersValue);
        putString("sp.user.vouchers.unit", unit);
    }

    public String getDirectBookId() {
        return getStringOr("dz.direct.book.id", "");
    }

    public void setDirectBookId(String id) {
        putString("dz.direct.book.id", id);
    }

    /**
     * 推荐按钮显示
     */
    public void markRecommendDot(String key) {
        // Sets the given flag and records one shared timestamp, used by checkAndMarkRecommend for
        // every key.
        putBool(key, true);
        putLong("sp.main.recommend.dot.long", System.currentTimeMillis());
    }

    /**
     * 防止推荐按钮永远不消失
     */
    public boolean checkAndMarkRecommend(String key) {
        // True at once if the key is already set. Otherwise it measures time since the shared
        // timestamp, and when none is stored the default of now gives 0 and false. Over 14,400,000
        // ms (4 hours) it marks the key and returns true.
        if (getBoolean(key)) {
            return true;
        }
        long showPointTime = getLong("sp.main.recommend.dot.long", System.currentTimeMillis());
        long show = System.currentTimeMillis() - showPointTime;
        if (show > 4 * 60 * 60 * 1000) {
            markRecommendDot(key);
            return true;
        }
        return false;
    }

    public void setRunBackgroundStart(long startTime) {
        putLong("dz_run_background_start_time", startTime);
    }


    public Long getRunBackgroundStart() {
        return getLong("dz_run_background_start_time", -1);
    }

    /**
     * Compares the value stored under the key with today's yyyyMMdd; a missing key reads "" and
     * gives false.
     */
    public boolean isDateToday(String key) {
        return DateUtils.formatNow("yyyyMMdd").equals(getStringOr(key, ""));
    }

    public void markToday(String key) {
        putString(key, DateUtils.formatNow("yyyyMMdd"));
    }

    /**
     * 自有书城协议
     */

    public String getAgreementUrl() {
        return getStringOr("dz.own.agreement.url", "http://protocol.example/protocol/agreement.html");
    }

    public String getPrivacyUrl() {
        return getStringOr("dz.own.secret.url", "http://protocol.example/protocol/privacy_policy.html");
    }

    public String getVipAgreementUrl() {
        return getStringOr("dz.vip.agreement.url", "http://protocol.example/protocol/vip-agreement.html");
    }

    public void setAgreeProtocol(boolean isAgree) {
        putBool("is_agree_use_protocol", isAgree);
    }

    public boolean isAgreeProtocol() {
        return getBoolean("is_agree_use_protocol", false);
    }

    /**
     * When StyleConfig turns the protocol check off this is always false; otherwise it is true
     * until the user agrees. getInstance returns this same instance.
     */
    public boolean needsAgreementPrompt() {
        if (!StyleConfig.isProtocolCheckEnabled()) {
            return false;
        }
        return !AppPrefs.getInstance().isAgreeProtocol();
    }

    /**
     * The 230 answer stores "dz.app.show.useprotocol"; only "1" asks for the use protocol, and
     * requests then wait until the user has agreed. A fresh install has no value yet, so its
     * requests go out.
     */
    public boolean needShowUseProtocol() {
        return TextUtils.equals(getString("dz.app.show.useprotocol"), "1") && !isAgreeProtocol();
    }

    /**
     * 文本朗读语音模型
     */
    public String getTtsSpeechModel() {
        return getString("jd_tts_speech_model");
    }

    public void setTtsSpeechModel(String model) {
        putString("jd_tts_speech_model", model);
    }

    public String getSearchHistory() {
        return getString("key_search_history");
    }

    public void setSearchHistory(String history) {
        putString("key_search_history", history);
    }

    public void setAdFreeUser(int value) {
        putInt("ad_free_user", value);
    }

    public int getAdFreeUser() {
        return getInt("ad_free_user", 0);
    }

    public boolean isAdFreeUser() {
        return getAdFreeUser() == 1;
    }

    /**
     * The cause is always stored. Only "01", "02" and "03" also send an EventTracker event, each
     * with its own event name.
     */
    public void setAdFreeUserCause(String cause) {
        putString("ad_free_user_cause", cause);
        if (TextUtils.equals(cause, "01")) {
            EventTracker.onEvent(AppState.getAppContext(), "event_ad_client_free_type_1");
        } else if (TextUtils.equals(cause, "02")) {
            EventTracker.onEvent(AppState.getAppContext(), "event_ad_server_free_type_1");
        } else if (TextUtils.equals(cause, "03")) {
            EventTracker.onEvent(AppState.getAppContext(), "event_ad_server_free_type_2");
        }
    }

    public String getAdFreeCause() {
        return getStringOr("ad_free_user_cause", "");
    }

    public void markAdFreeTip() {
        putBool("ad_free_user_tip", true);
    }

    public boolean isAdFreeUserTip() {
        return getBoolean("ad_free_user_tip", false);
    }


    public void setAdHostKey(String key) {
        putString("dz_ad_host_key", key);
    }

    public String getAdHostKey() {
        return getString("dz_ad_host_key");
    }


    public void setAdWallHost(String host) {
        putString("dz_ad_wall_host", host);
    }

    public String getAdWallHost() {
        return getString("dz_ad_wall_host");
    }

    public boolean isLosingUser() {
        return getBoolean("dz_is_losing_user");
    }

    public void setLosingUser(boolean losingUser) {
        putBool("dz_is_losing_user", losingUser);
    }

    public boolean isLosingUserDialogShown() {
        return getBoolean("dz_showed_losing_user_dialog");
    }

    public void setLosingUserDialogShown(boolean shown) {
        putBool("dz_showed_losing_user_dialog", shown);
    }

    public void setFreeAdConfig(String freeAdConfig) {
        putString("dz_free_ad_config_v3", freeAdConfig);
    }

    public String getFreeAdConfig() {
        return getStringOr("dz_free_ad_config_v3", "");
    }

    public void setUnlockChapterLimit(String bookId, int limit) {
        putInt("ad.unlock.chapter.v2" + bookId, limit);
    }

    public int getUnlockChapterLimit(String bookId) {
        // Defaults to 20 for a book with no stored limit.
        return getInt("ad.unlock.chapter.v2" + bookId, 20);
    }

    public void setUnlockListenTime(long time) {
        putLong("dz_unlock_listen_time", time);
    }

    public Long getUnlockListenTime() {
        return getLong("dz_unlock_listen_time", 0L);
    }

    /**
     * A limit of 0 becomes 48 hours. The hour product is computed in int before the long is added,
     * so limit must stay at or below 596 to keep it positive; negative limits give a deadline in
     * the past.
     */
    public void setBookTurnLimit(String bookId, int limit) {
        if (limit == 0) {
            limit = 48;
        }
        putLong("book_turn_limit_time" + bookId, limit * 60 * 60 * 1000 + System.currentTimeMillis());
    }

    public long getBookTurnLimitTime(String bookId) {
        return getLong("book_turn_limit_time" + bookId, 0L);
    }

    public boolean isBookOpened(String bookId) {
        return getBoolean("book_opened_" + bookId, false);
    }

    public void markBookOpened(String bookId) {
        putBool("book_opened_" + bookId, true);
    }


    public void setOcpcLoading(boolean isLoading) {
        putBool("dz.ocpc_loadding", isLoading);
    }

    public boolean isOcpcLoading() {
        return getBoolean("dz.ocpc_loadding", false);
    }


    /**
     * Returns the current number, starting at 1, and stores the next. Example: the first call
     * returns 1 and leaves 2.
     */
    public int nextOcpcReqCount() {
        int count = getInt("ocpc_req_count", 1);
        putInt("ocpc_req_count", count + 1);
        return count;
    }


    public void setHwSubChid(String chid) {
        putString("hw_sub_chid", chid);
    }

    public String getHwSubChid() {
        return getStringOr("hw_sub_chid", "-1");
    }

    public void setActivityLastModify(String lastModify) {
        activityLastModify = lastModify;
        putString("activityLastModify", activityLastModify);
    }

    /**
     * Null until set or first read. getActivityLastModify reads storage again while it is empty.
     */
    public String activityLastModify;

    public String getActivityLastModify() {
        if (TextUtils.isEmpty(activityLastModify)) {
            activityLastModify = getString("activityLastModify");
        }
        return activityLastModify;
    }

    public void setFreeUserFrom(String freeAdFrom) {
        // Per-user value; getFreeUserFrom returns "-1" for a user with none stored.
        putString("dz_is_free_user_from" + getUserId(), freeAdFrom);
    }

    public String getFreeUserFrom() {
        return getStringOr("dz_is_free_user_from" + getUserId(), "-1");
    }

    public void setFreeUserMark(boolean hasMark) {
        putBool("dz_is_free_user_mark" + getUserId(), hasMark);
    }

    public boolean isFreeUserMark() {
        return getBoolean("dz_is_free_user_mark" + getUserId(), false);
    }

    public boolean isFreeUserGuideShown() {
        return getBoolean("dz_is_show_free_user_guide" + getUserId(), false);
    }

    public void setFreeUserGuide(boolean hasMark) {
        putBool("dz_is_show_free_user_guide" + getUserId(), hasMark);
    }

    public void setLastFreeAdTime(long adTime) {
        putLong("last_set_free_ad_time", adTime);
    }

    public long getLastFreeAdTime() {
        return getLong("last_set_free_ad_time", 0L);
    }

    public void setInnerBookSource(String source) {
        putString("inner_book_source", source);
    }

    public String getInnerBookSource() {
        return getStringOr("inner_book_source", "0");
    }

    public long getLastActiveTime() {
        // A missing key returns the current time, so an app never marked active looks active right
        // now.
        return getLong("dz_app_last_active_time", System.currentTimeMillis());
    }

    public void markActive() {
        putLong("dz_app_last_active_time", System.currentTimeMillis());
    }

    public int getAppCounter() {
        return getInt("app.counter", 0);
    }

    public void increaseAppCounter() {
        putInt("app.counter", getAppCounter() + 1);
    }

    public void setUnfinishTaskId(String taskId) {
        putDailyValue("un_finish_task_id", taskId);
    }

    public String getUnfinishTaskId() {
        return getDailyValue("un_finish_task_id", "");
    }

    // 按日期保存，只在当天有效
    public final void putDailyValue(String key, String value) {
        try {
            if (TextUtils.isEmpty(value)) {
                putString(key, "");
            } else {
                JSONObject object = new JSONObject();
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
                object.put("date", format.format(new Date(System.currentTimeMillis())));
                object.put("value", value);
                putString(key, object.toString());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns the stored value only when its date is today; otherwise, or when the text fails to
     * parse, it returns defValue. Example: a value written yesterday gives defValue, and a stored
     * object with no "value" field gives "".
     */
    public final String getDailyValue(String key, String defValue) {
        String json = getString(key);
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                String date = object.optString("date");
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
                String todayStr = format.format(new Date(System.currentTimeMillis()));
                if (TextUtils.equals(date, todayStr)) {
                    return object.optString("value");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return defValue;
    }

    public void markAdCloseGiftDay() {
        putLong("dz_ad_close_gift_show_day_time", System.currentTimeMillis());
    }

    public long getAdCloseGiftDayTime() {
        return getLong("dz_ad_close_gift_show_day_time", -1L);
    }

    public void setAdCloseGiftShow(int show) {
        putInt("dz_ad_close_gift_show", show);
    }

    public int getAdCloseGiftShow() {
        return getInt("dz_ad_close_gift_show", 0);
    }

    public boolean isReaderOpenTipShown() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        String todayStr = format.format(new Date(System.currentTimeMillis()));
        String lastDay = getString("dz_last_reader_open_tips_show_date");
        return TextUtils.equals(todayStr, lastDay);
    }

    public void markReaderOpenTipShown() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        putString("dz_last_reader_open_tips_show_date", format.format(new Date(System.currentTimeMillis())));
    }

    public void setMainShowedCells(String showedCells) {
        putDailyValue("dz_main_showed_cells", showedCells);
    }

    public String getMainShowedCells() {
        return getDailyValue("dz_main_showed_cells", "");
    }

    /**
     * 配置http是否全加密
     */
    public boolean isHttpEncrypt() {
        return getBoolean("dz_enable_http_encrypt", true);
    }

    public void setHttpEncrypt(boolean isEncrypt) {
        putBool("dz_enable_http_encrypt", isEncrypt);
    }

    /**
     * 是否充值登录
     */
    public boolean isRechargeSuccessLogin() {
        // Only the exact string "1" counts; a missing key reads "" and gives false.
        if (TextUtils.equals(getString("dz.own.is.recharge.success.login"), "1")) {
            return true;
        }
        return false;
    }

    /**
     * 是否登录后评论
     */
    public boolean needLoginForComment() {
        if (TextUtils.equals(getString("dz.comment.need.login"), "1")) {
            return true;
        }
        return false;
    }

    public void markTiktokGuide() {
        putBool("dz_show_tiktok_guide", true);
    }

    public boolean isTiktokGuideShown() {
        return getBoolean("dz_show_tiktok_guide", false);
    }

    public boolean isSexGuideShown() {
        return getBoolean("key_sex_guide_showed" + getUserId(), false);
    }

    public void setSexGuideShown(boolean shown) {
        putBool("key_sex_guide_showed" + getUserId(), shown);
    }

    public String getCalendaTitle() {
        return getString("dz_calenda_title");
    }

    public void setCalendaTitle(String value) {
        putString("dz_calenda_title", value);
    }

    public long getLastWriteCalendarDate() {
        return getLong("dz_last_write_calendar_date", 0L);
    }

    public void setCalendarDate(long oldDate) {
        putLong("dz_last_write_calendar_date", oldDate);
    }

    //赠点改造标识符显示
    public void markVoucherChangeShown() {
        putBool("dz_has_show_voucher_change", true);
    }

    public boolean hasShowVoucherChange() {
        return getBoolean("dz_has_show_voucher_change");
    }

    public void setDetailCopyright(boolean copyright) {
        putBool("detailcopyright", copyright);
    }

    public boolean isDetailCopyright() {
        return getBoolean("detailcopyright");
    }

    public void setNeedCheckPermission(boolean isNeed) {
        putBool("needCheckPermission", isNeed);
    }

    /**
     * From API 29 on this is always false, and it is also false once PermissionChecker reports
     * that READ_PHONE_STATE is held. Otherwise it returns the stored flag, which defaults to true.
     */
    public boolean needPhonePermissionCheck() {
        if (Build.VERSION.SDK_INT >= 29) {
            return false;
        }
        if ((new PermissionChecker()).checkPermissions("android.permission.READ_PHONE_STATE")) {
            return false;
        }
        return getBoolean("needCheckPermission", true);
    }


    public void setInitMarketingBooks(boolean initMarketingBooks) {
        putBool("initMarketingBooks", initMarketingBooks);
    }

    public void setPhoneExplainClicked(boolean isPhoneExplainClicked) {
        putBool("is_clicked_phone_explain", isPhoneExplainClicked);
    }

    public boolean isPhoneExplainClicked() {
        return getBoolean("is_clicked_phone_explain", false);
    }

    public boolean isScoreExchangeClicked() {
        return isDateToday(getUserId() + "score.exchange.url.click");
    }

    public void markScoreExchangeClicked() {
        markToday(getUserId() + "score.exchange.url.click");
    }

    public long getLastApplyShareBonusTime() {
        return getLong("dz_last_apply_share_bonus_time_mills", 0L);
    }

    public void setLastApplyShareBonusTime(long time) {
        putLong("dz_last_apply_share_bonus_time_mills", time);
    }

    public String getLastReadBookInfo() {
        return getString("dz_last_read_book_info");
    }

    public void setLastReadBookInfo(String info) {
        putString("dz_last_read_book_info", info);
    }

    /**
     * Text that is not an integer is logged, and the stored number stays unchanged.
     */
    public void setReadingRecomNum(String num) {
        try {
            putInt("dz_reading_recom_num", Integer.parseInt(num));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    // 记录最近30个已读章节id，新章节计入阅读章节数
    public void addReadChapterId(String chapterId) {
        String chapterIds = getStringOr("read_chapter_ids", "");
        if (TextUtils.isEmpty(chapterIds)) {
            // When nothing is stored yet, the first id is counted and saved on its own without any
            // joining.
            increaseReadChapterNum();
        } else {
            ArrayList<String> list = new ArrayList<>();
            if (chapterIds.contains("#")) {
                list.addAll(Arrays.asList(chapterIds.split("#")));
            } else {
                list.add(chapterIds);
            }
            // Only ids not already in the list add to the read-chapter count, so re-reading a
            // chapter does not inflate it.
            if (!list.contains(chapterId)) {
                list.add(chapterId);
                increaseReadChapterNum();
            }
            int position = 0;
            // Keeps the newest 30 entries. Example: 31 entries give position 1, so the oldest is
            // dropped.
            if (list.size() > 30) {
                position = list.size() - 30;
            }
            StringBuilder chapterIdsBuilder = new StringBuilder();
            String positionTstr = "";
            for (int i = position; i < list.size(); i++) {
                chapterIdsBuilder.append(positionTstr).append(list.get(i));
                positionTstr = "#";
            }
            // chapterId is reused to hold the joined list that is saved below.
            chapterId = chapterIdsBuilder.toString();
        }
        putString("read_chapter_ids", chapterId);
    }

    public void increaseReadChapterNum() {
        putLong("read_chapter_num", getReadChapterNum() + 1);
    }

    public long getReadChapterNum() {
        return getLong("read_chapter_num", 0L);
    }

    /**
     * The first call on a new day for an id resets its counter and returns "0"; later calls that
     * day return "1", "2" and so on. Each id keeps its own mark and counter.
     */
    public String nextTodayIndex(int id) {
        if (!isDateToday("dz_log_today_index_mark" + id)) {
            markToday("dz_log_today_index_mark" + id);
            putInt("dz_log_today_index" + id, 0);
            return "0";
        } else {
            int now = getInt("dz_log_today_index" + id, 0);
            putInt("dz_log_today_index" + id, now + 1);
            return String.valueOf(now + 1);
        }
    }

    public void setLastRewardFeedChapter(String bookId, int chapter) {
        putInt("dz_book_last_show_reward_feed_chapter_index" + bookId, chapter);
    }


    public int getLastRewardFeedChapter(String bookId) {
        return getInt("dz_book_last_show_reward_feed_chapter_index" + bookId, 0);
    }

    /**
     * The count lives in a daily value, so it starts from "0" each day. An unparsable stored count
     * resets it to 1.
     */
    public void increaseRewardFeedTimes() {
        String oldTimes = getDailyValue("dz_today_show_reward_feed_times", "0");
        try {
            int count = Integer.valueOf(oldTimes) + 1;
            putDailyValue("dz_today_show_reward_feed_times", count + "");
        } catch (Exception e) {
            putDailyValue("dz_today_show_reward_feed_times", "1");
        }
    }

    public int getTodayRewardFeedTimes() {
        // Returns 0 when no count was stored today or when the stored text is not a number.
        String oldTimes = getDailyValue("dz_today_show_reward_feed_times", "0");
        try {
            return Integer.valueOf(oldTimes);
        } catch (Exception e) {
            return 0;
        }
    }


    public void setShowLastBookTips(boolean value) {
        // Stored as the text "true" or "false" for the current day only, so the tip reads as not
        // shown on any later day.
        putDailyValue("dz_show_last_book_tips", value + "");
    }

    public boolean isLastBookTipsShown() {
        return TextUtils.equals("true", getDailyValue("dz_show_last_book_tips", "false"));
    }

    public void setVipSignInUrl(String url) {
        putString("vipsigninurl", url);
    }

    public String getVipSignInUrl() {
        return getStringOr("vipsigninurl", "");
    }

    public String getMyVipUrl() {
        return getStringOr("dz.sp.my.vip.url", "");
    }

    public void setSingChannelId(String singChannelId) {
        putString("sing_channel_id", singChannelId);
    }

    public String getSingChannelId() {
        return getStringOr("sing_channel_id", "");
    }

    public void setVipChannelId(String vipChannelId) {
        putString("vip_channel_id", vipChannelId);
    }

    public String getVipChannelId() {
        return getStringOr("vip_channel_id", "");
    }

    public void setVipPayNoLogin(boolean noLogin) {
        putBool("dz.vip.pay.no.login", noLogin);
    }

    public boolean isVipPayNoLogin() {
        // Defaults to true, so by default VIP payment does not require login.
        return getBoolean("dz.vip.pay.no.login", true);
    }

    public void setShowCancelVipOrder(int state) {
        putInt("SHOWCANCELVIPORDER", state);
    }

    public boolean isCancelVipOrderShown() {
        // Only a stored 1 counts as shown.
        return getInt("SHOWCANCELVIPORDER", 0) == 1;
    }

    public void setNoVipTip(String content) {
        putString("reader_no_vip_book_tip", content);
    }

    public String getReaderNoVipTip() {
        return getStringOr("reader_no_vip_book_tip", "您是VIP会员，本书可享8折订购");
    }

    public void setVipTip(String content) {
        putString("reader_vip_book_tip", content);
    }

    public String getReaderVipTip() {
        return getStringOr("reader_vip_book_tip", "您是VIP会员，本书可免费阅读");
    }

    public void setSuperVipTip(String content) {
        putString("reader_super_vip_book_tip", content);
    }

    public String getReaderSuperVipTip() {
        return getStringOr("reader_super_vip_book_tip", "您是超级VIP，本书可免费阅读");
    }

    public void setReaderToastSwitch(int state) {
        putInt("dz_9000_reader_toast_switch", state);
    }

    public int getReaderToastSwitch() {
        return getInt("dz_9000_reader_toast_switch", 0);
    }

    public void markToastShown(String bookId) {
        putBool("dz_read_book_is_show_toast" + bookId, true);
    }

    public boolean isReadBookToastShown(String bookId) {
        return getBoolean("dz_read_book_is_show_toast" + bookId, false);
    }

    public void setToastInVipBook(String bookId, boolean state) {
        putBool("reader_show_toast_in_vip_book" + bookId, state);
    }

    public boolean isVipBookToastShown(String bookId) {
        return getBoolean("reader_show_toast_in_vip_book" + bookId, false);
    }

    public void setCloudSelfCache(boolean open) {
        putBool("key_cloud_self_cache_213", open);
    }

    public boolean isCloudSelfCache() {
        return getBoolean("key_cloud_self_cache_213", true);
    }

    public void markUmengIntOn() {
        putBool("dz_umeng_int_status", true);
    }

    public boolean isUmengIntOn() {
        return getBoolean("dz_umeng_int_status", false);
    }


    public void increaseRechargeShowCount() {
        putInt("dz_order_recharge_show_count", getRechargeShowCount() + 1);
    }

    public int getRechargeShowCount() {
        return getInt("dz_order_recharge_show_count", 0);
    }

    public void increaseOrderShowCount() {
        putInt("dz_order_show_count", getOrderShowCount() + 1);
    }

    public int getOrderShowCount() {
        return getInt("dz_order_show_count", 0);
    }

    public void setCanShowAdSplash(boolean canShow) {
        putBool("dz_can_show_ad_splash", canShow);
    }

    public boolean canShowAdSplash() {
        return getBoolean("dz_can_show_ad_splash", false);
    }

    public void setDzpayComicPreloadNum(int preloadNum) {
        // Ignores values of 0 or less; the getter defaults to 1.
        if (preloadNum > 0)
            putInt("dz.sp.dzpay.comic.preload.num", preloadNum);
    }

    public int getDzpayComicPreloadNum() {
        return getInt("dz.sp.dzpay.comic.preload.num", 1);
    }

    /**
     * The key starts with today's yyyyMMdd date, so each day begins at 0.
     */
    public int getUnlikeReaderRecCount() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        String todayStr = format.format(new Date(System.currentTimeMillis()));
        return getInt(todayStr + "_unlike_reader_rec", 0);
    }

    public void setUnlikeReaderRec(int count) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        String todayStr = format.format(new Date(System.currentTimeMillis()));
        putInt(todayStr + "_unlike_reader_rec", count);
    }

    /**
     * True only when the JSON "type" is "11" and AbTestGate reports super VIP open. Text that is
     * not valid JSON is logged and gives false.
     */
    public boolean isSuperVipJson(String pageType) {
        try {
            JSONObject object = new JSONObject(pageType);
            String wxType = object.optString("type");
            if (!TextUtils.isEmpty(wxType) && "11".equals(wxType) && AbTestGate.isSuperVipOpen()) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 230 adds the f9 item once while this is set; ApiRepository clears it on reading.
     */
    public boolean isConvertPending() {
        return getBoolean("dz_convert_pending", false);
    }

    public void clearConvertPending() {
        putBool("dz_convert_pending", false);
    }

    public String getBidReqCount() {
        // Returns the stored counter as text, "0" when missing.
        return String.valueOf(getInt("dz_bid_req_count", 0));
    }

    /**
     * H5 dialog exposure: the tag, and whether the event waits until the page shows or is visible.
     */
    public String getExposureTag() {
        return getStringOr("dz_h5_exposure_tag", "");
    }

    public boolean isExposureOnShowEnabled() {
        return getBoolean("dz_h5_exposure_on_show", false);
    }

    public boolean isExposureOnVisibleEnabled() {
        return getBoolean("dz_h5_exposure_on_visible", false);
    }

    public String getMid() {
        return getStringOr("dz_mid", "");
    }

    public String getMchid() {
        return getStringOr("dz_mchid", "");
    }

    /**
     * The stored value of any type as text. A missing key gives "".
     */
    public String getPrefValue(String key) {
        // Reads the full map so that a value of any type can be read: a stored int 5 gives "5" and
        // a boolean gives "true".
        Object value = prefs.getAll().get(key);
        return value == null ? "" : String.valueOf(value);
    }

    public int getVersionCode() {
        return getInt("dz_version_code", 0);
    }

    /**
     * 听书累计时长（毫秒）
     */
    public long getVoiceReadTime() {
        return getLong("dz_voice_read_time", 0L);
    }

    public void setVoiceReadTime(long time) {
        putLong("dz_voice_read_time", time);
    }

    public boolean isClipCardHidden() {
        return getBoolean("dz_hide_clip_card", false);
    }

    public boolean isLiteMode() {
        return getBoolean("dz_lite_mode", false);
    }

    public boolean isMarkedBook(String bookId) {
        return getBoolean("dz_marked_book_" + bookId, false);
    }

    public boolean isNewInstallCheckOn() {
        return getBoolean("dz_new_install_check_on", false);
    }

    public boolean isReinstallReported() {
        return getBoolean("dz_reinstall_reported", false);
    }

    /**
     * VIP pages ask for login unless VIP payment without login is allowed.
     */
    public boolean isVipLoginRequired() {
        // The inverse of isVipPayNoLogin, whose default is true, so by default no login is
        // required.
        return !isVipPayNoLogin();
    }

    // 订购挽留倒计时暂停/继续
    public void pauseTimer() {
        // Only the stored flag changes here; reacting to it is left to code that reads it.
        putBool("dz_order_retain_timer_paused", true);
    }

    public void resumeTimer() {
        putBool("dz_order_retain_timer_paused", false);
    }

    public void saveWakeBookId(String bookId) {
        putString("dz_wake_book_id", bookId);
    }

    public void setClassifyUrlFlag(String flag) {
        putString("dz_classify_url_flag", flag);
    }

    public void setReaderActive(boolean active) {
        putBool("dz_reader_active", active);
    }

    public void setReaderForeground(boolean foreground) {
        putBool("dz_reader_foreground", foreground);
    }

    public void setReaderBookId(String bookId) {
        putString("dz_reader_book_id", bookId);
    }

    public void setShelfMaxNum(int maxNum) {
        putInt("dz_shelf_max_num", maxNum);
    }

    public void setSignPageFlag(boolean flag) {
        putBool("dz_sign_page_flag", flag);
    }

}
