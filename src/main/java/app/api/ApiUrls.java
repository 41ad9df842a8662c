/*
 * Builds every server URL the app calls from one current host and a protocol chosen per host.
 * getCurrentHost picks the host from static state: backupHost while mainCheckTime is under two
 * hours old, then activeHost while backupCheckTime is, then an unexpired test host, else
 * defaultHost. resolveAvailableHost fills activeHost and stamps backupCheckTime, setTestConfig and
 * loadTestConfig keep test state in AppPrefs, and setAvailableHost persists a default host that
 * getServerUrl reloads. All state is plain static fields with no synchronization.
 */
package app.api;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.dz.lib.utils.ALog;

import java.util.Arrays;

import ad2.AdManagerImpl;
import app.base.AppState;
import app.common.AppPrefs;
import app.util.HostResolver;
import app.util.ArrayUtils;

/**
 * 负责管理 host与对应的 url
 */
public class ApiUrls {

    // 使用 https 的域名列表
    public static final String[] hostList = new String[]{
            "api.reader-one.example",
            "apibak.reader-two.example"
    };

    /**
     * Fallback host when no other branch of getCurrentHost applies; setHost and setAvailableHost
     * overwrite it.
     */
    public static String defaultHost = "api.reader-one.example";
    /**
     * Set by resolveAvailableHost; it starts null and is used only while backupCheckTime is under
     * two hours old.
     */
    public static String activeHost;
    /**
     * Checked first by getCurrentHost, but only while mainCheckTime is recent; with mainCheckTime
     * at its starting 0 that check fails.
     */
    public static String backupHost = "apibak.reader-two.example";
    /**
     * Carries a port and is not in the https list, so it is always reached over http.
     */
    public static String testHost = "203.0.113.10:3080";

    /**
     * Starts true, but testExpireTime starts at 0, so the test host stays unused until a future
     * expiry is loaded or set.
     */
    public static boolean testMode = true;
    public static long testExpireTime;

    // 切换域名的时间，2 小时内有效
    public static long backupCheckTime;
    /**
     * Freshness stamp read by isMainHostFresh, guarding the backupHost branch of getCurrentHost.
     */
    public static long mainCheckTime;


    /**
     * Empty or null hosts are ignored, so defaultHost never becomes empty through this call.
     */
    public static void setHost(String host) {
        if (!TextUtils.isEmpty(host))
            defaultHost = host;
    }

    /**
     * Also saves the host under "available_ip_v1", the key getServerUrl reads back, so it survives
     * a restart; a null context updates memory only.
     */
    public static void setAvailableHost(Context context, String host) {
        if (!TextUtils.isEmpty(host)) {
            defaultHost = host;
            if (context != null) {
                AppPrefs.initWithContext(context).putString("available_ip_v1", host);
            }
        }
    }

    /**
     * Seconds until the test host expires, negative once expired, and -1 when test mode is off;
     * e.g. 90,000 ms left gives 90.
     */
    public static Long getTestRemainingTime() {
        if (ApiUrls.testMode) {
            return (ApiUrls.testExpireTime - System.currentTimeMillis()) / 1000;
        }
        return -1L;
    }

    public static String getCurrentHostName(){
        String host = getCurrentHost();
        int index = host.indexOf(":");
        if (index >= 0 && index < host.length()-1){
            return host.substring(0,index);
        }else{
            return host;
        }
    }

    // 优先使用 2 小时内切换过的域名，其次是未过期的测试域名
    public static String getCurrentHost() {
        // Each branch needs a non-empty host and a fresh stamp; mainCheckTime guards backupHost
        // and backupCheckTime guards activeHost.
        if (!TextUtils.isEmpty(backupHost) && isMainHostFresh()) {
            return backupHost;
        }

        if (!TextUtils.isEmpty(activeHost) && isBackupHostFresh()) {
            return activeHost;
        }

        // Applies only in test mode with a future expiry, since getTestRemainingTime returns -1
        // when test mode is off.
        if (getTestRemainingTime() > 0) {
            return testHost;
        }
        return defaultHost;
    }

    /**
     * True while the stamp is under 7,200,000 ms old; a stamp of 0 is never fresh.
     */
    public static boolean isMainHostFresh() {
        return System.currentTimeMillis() - mainCheckTime < 2 * 60 * 60 * 1000;
    }

    public static boolean isBackupHostFresh() {
        return System.currentTimeMillis() - backupCheckTime < 2 * 60 * 60 * 1000;
    }

    /**
     * Reads what setTestConfig saved; absent values give test mode off, expiry 0 and the built-in
     * test host.
     */
    public static void loadTestConfig(Context context) {
        testMode = AppPrefs.initWithContext(context).getBoolean("url.test.sw", false);
        testExpireTime = AppPrefs.initWithContext(context).getLong("url.test.outtime", 0);
        testHost = AppPrefs.initWithContext(context).getStringOr("url.test.action", "203.0.113.10:3080");
    }

    /**
     * Protocol plus host with no trailing slash, so each appended path must start with "/".
     */
    public static String getBaseUrl() {
        String host = getCurrentHost();
        String protocol = getProtocol(host);
        return protocol + host;
    }

    public static String getRootUrl() {
        return getBaseUrl();
    }

    public static String getPortalUrl() {
        return getBaseUrl() + "/asg/portal.do";
    }

    public static String getReadTimeUrl() {
        return getBaseUrl() + "/php/user/readtime";
    }

    public static String getSignRuleUrl() {
        return getBaseUrl() + "/php/sign/rule";
    }

    public static String getGrowthUrl() {
        return getBaseUrl() + "/php/growth";
    }

    public static String getDailyRedEnvelopeUrl() {
        return getBaseUrl() + "/clientvue/daily_red_envelopes";
    }

    public static String getNoticeIndexUrl() {
        return getBaseUrl() + "/php/user/noticeindex";
    }

    public static String getVipExplainUrl() {
        return getBaseUrl() + "/php/vip/vip_explain";
    }

    /**
     * Uses the VIP sign-in path for VIP or super VIP users when it is set, then adds
     * is_support_ad_video: "1" if position 19 has an ad, "0" if ads are otherwise supported, else
     * "-1".
     */
    public static String getAdVideoUrl() {
        AppPrefs prefs = AppPrefs.getInstance();
        String signInPath = prefs.getSigninUrl();
        String vipSignInPath = prefs.getVipSignInUrl();
        if ((prefs.isSuperVip() || prefs.isVip()) && !TextUtils.isEmpty(vipSignInPath)) {
            signInPath = vipSignInPath;
        }
        String isSupportAdVideoKey = "is_support_ad_video";
        String isSupportAdVideo = "-1" ;
        if (AdManagerImpl.getInstance().isAdAvailableByPosition(19)) {
            isSupportAdVideo = "1";
        } else if (AdManagerImpl.getInstance().isSupportAd()) {
            isSupportAdVideo = "0";
        }

        signInPath = ArrayUtils.appendParam(signInPath, isSupportAdVideoKey, isSupportAdVideo);

        return getBaseUrl() + signInPath;

    }

    public static String getProtocol(String host) {
        if (isHttpsHost(host)) {
            return "https://";
        }
        return "http://";
    }

    // 调试模式下一律使用 http
    public static boolean isHttpsHost(String host) {
        if (ALog.isDebug) {
            return false;
        }
        // Exact string match, so a listed host with a port appended gets http.
        return (Arrays.asList(new String[]{"api.reader-one.example", "apibak.reader-two.example"}).contains(host));
    }

    public static String buildUrl(String endPoint) {
        return getBaseUrl() + endPoint;
    }

    /**
     * Relative paths get the current base url prefixed; http and https urls pass through; a null
     * url throws NullPointerException.
     */
    public static String resolveUrl(String url) {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            return getBaseUrl() + url;
        }
        return url;
    }

    public static String getPortalUrlForHost(String host) {
        return getProtocol(host) + host + "/asg/portal.do";
    }

    /**
     * The portal that every api request is posted to, on the current host. A host saved under
     * "available_ip_v1" (setAvailableHost) stands in for the built-in default, so a host set
     * that way holds after a restart; an unexpired test host still comes first.
     */
    public static String getServerUrl() {
        if (AppState.getAppContext() != null) {
            // An empty saved value leaves defaultHost unchanged, since setHost skips empty
            // strings.
            setHost(AppPrefs.getInstance().getString("available_ip_v1"));
        }
        String host = getCurrentHost();
        return getProtocol(host) + host + "/asg/portal.do";
    }

    /**
     * The portal on the host (and port) of the given url; the current portal when the url names
     * no host.
     */
    public static String getSourceIpUrl(String url) {
        String host = TextUtils.isEmpty(url) ? null : Uri.parse(url).getEncodedAuthority();
        if (TextUtils.isEmpty(host)) {
            return getServerUrl();
        }
        return getProtocol(host) + host + "/asg/portal.do";
    }

    /**
     * The url a direct GET goes to. The app holds no cipher for urls, so it is the url itself.
     */
    public static String encryptUrl(String url) {
        return url;
    }

    public static String getPortalUrlForHttp(String host) {
        return "http://" + host + "/asg/portal.do";
    }

    public static String getFeedbackUrl() {
        return getBaseUrl() + "/clientpage/feedBack.html";
    }

    public static String getCallbackTestUrl() {
        return "http://203.0.113.20/app/test/callbacktest.html";
    }

    public static String getCommentListUrl() {
        return getBaseUrl() + "/asg/portal/comment/list.do";
    }

    /**
     * A stored value without "http" is treated as a path on the base url, a full url is returned
     * as is, and an empty or null value gives "".
     */
    public static String getConfiguredUrl() {
        AppPrefs prefs = AppPrefs.getInstance();
        String url = prefs.getScoreExchangeUrl();
        if (!TextUtils.isEmpty(url)) {
            if (!url.contains("http") && !url.contains("https")) {
                return getBaseUrl() + url;
            }
            return url;
        }
        return "";
    }

    /**
     * Reports whether a fallback host exists, reusing activeHost or asking HostResolver for one
     * based on the current host.
     */
    public static boolean resolveAvailableHost(){
        ALog.log("netException","changeToTp");
        // This local shadows the static backupHost, so only activeHost and backupCheckTime change
        // here.
        String backupHost = activeHost;
        if(TextUtils.isEmpty(backupHost)){
            backupHost = HostResolver.getInstance().getBackupHost(ApiUrls.getCurrentHost());
            if(!TextUtils.isEmpty(backupHost)){
                ApiUrls.activeHost = backupHost;
            }
        }

        if(!TextUtils.isEmpty(backupHost)){
            // The new stamp makes getCurrentHost prefer activeHost for the next two hours.
            ApiUrls.backupCheckTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }
    /**
     * Turning on sets a five-hour expiry (now + 18,000,000 ms) and, for a non-empty action, a new
     * test host; turning off only stores the flag, since getTestRemainingTime ignores the expiry
     * while testMode is false.
     */
    public static void setTestConfig(Context context, String action, boolean sw) {
        testMode = sw;

        AppPrefs.initWithContext(context).putBool("url.test.sw", testMode);

        if (sw) {
            testExpireTime = System.currentTimeMillis() + 1000 * 60 * 60 * 5;
            AppPrefs.initWithContext(context).putLong("url.test.outtime", testExpireTime);
            if (!TextUtils.isEmpty(action)) {
                AppPrefs.initWithContext(context).putString("url.test.action", action);
                testHost = action;
            }
        }
    }
}
