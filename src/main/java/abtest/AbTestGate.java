package abtest;

import android.text.TextUtils;

import com.dz.lib.utils.ALog;

import org.json.JSONObject;

/**
 * The ad and free-user A/B test settings. applyConfig reads the stored free-ad config (a JSON
 * object whose keys are the field names below, "group" for the group name and "enable" for the
 * test switch); UnlockChapterLoader copies the unlock and ad tuning values of the 9000 config
 * onto the AdConfig fields. Every value keeps its default until a config sets it.
 */
public class AbTestGate {

    // ---- free-ad test (applyConfig)
    private static String groupName = "";
    private static boolean enabled = false;
    private static boolean superVipOpen = false;
    private static boolean bannerAdEnabled = false;
    private static boolean rewardVideoEnabled = true;
    private static boolean readFeedAvailable = true;
    private static boolean skipAdEnabled = false;

    /** Index in the store's templet list where the banner ad goes. */
    public static int bannerAdIndex = 3;
    /** Parameter given to the reader's ad view when it loads an ad. */
    public static String adLoadParam = "";
    /** Listening hours granted by one reward video (menu, unlock dialog, free listening). */
    public static int listenHours = 1;
    public static int rewardHours = 1;
    public static int freeListenHours = 1;
    /** Reward value of the ad-close gift, its ad-free minutes and how many a day. */
    public static int giftRewardValue = 30;
    public static int adFreeMinutes = 30;
    public static int dailyGiftLimit = 3;
    /** Chapters a reward video unlocks. */
    public static int unlockChapterCount = 10;
    /** 1 when the reader menu shows the listen entry for free users. */
    public static int ttsMode = 1;

    // ---- unlock and ad tuning (UnlockChapterLoader, same meaning and defaults as app.model.AdConfig)
    public static int intervalNumber;
    public static int unlockChapterNumber;
    public static int freeAdNumber;
    public static int freeAdTime;
    public static int freeAdType;
    public static boolean isFull = true;
    public static double mistakePercent = 0;
    public static int insertStoreLine = 3;
    public static int intervalLarge = 3;
    public static int insertShelfPos = 2;
    public static int bannerPeriodSecond = 60;
    public static int unlockListenHour = 1;
    public static int freeUserShowTts = 1;
    public static int showOaidSettingPeriod = 1;
    public static int showOaidSetting = 0;
    public static int adGiftUpper = 0;
    public static int adGiftKd;
    public static int bookOpenAdEnable = 0;

    /**
     * Applies the free-ad config; an empty or unreadable text leaves every value as it is.
     */
    public static void applyConfig(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject o = new JSONObject(json);
            groupName = o.optString("group", groupName);
            enabled = flag(o, "enable", enabled);
            superVipOpen = flag(o, "superVipOpen", superVipOpen);
            bannerAdEnabled = flag(o, "bannerAdEnabled", bannerAdEnabled);
            rewardVideoEnabled = flag(o, "rewardVideoEnabled", rewardVideoEnabled);
            readFeedAvailable = flag(o, "readFeedAvailable", readFeedAvailable);
            skipAdEnabled = flag(o, "skipAdEnabled", skipAdEnabled);
            bannerAdIndex = o.optInt("bannerAdIndex", bannerAdIndex);
            adLoadParam = o.optString("adLoadParam", adLoadParam);
            listenHours = o.optInt("listenHours", listenHours);
            rewardHours = o.optInt("rewardHours", rewardHours);
            freeListenHours = o.optInt("freeListenHours", freeListenHours);
            giftRewardValue = o.optInt("giftRewardValue", giftRewardValue);
            adFreeMinutes = o.optInt("adFreeMinutes", adFreeMinutes);
            dailyGiftLimit = o.optInt("dailyGiftLimit", dailyGiftLimit);
            unlockChapterCount = o.optInt("unlockChapterCount", unlockChapterCount);
            ttsMode = o.optInt("ttsMode", ttsMode);
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
    }

    /** A boolean, or 1/0, under the key; the old value when absent. */
    private static boolean flag(JSONObject o, String key, boolean old) {
        Object value = o.opt(key);
        if (value == null) {
            return old;
        }
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return "1".equals(String.valueOf(value)) || "true".equalsIgnoreCase(String.valueOf(value));
    }

    /** Whether this user is in the free-ad test. */
    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isAbEnabled() {
        return enabled;
    }

    public static String getGroupName() {
        return groupName;
    }

    public static boolean isSuperVipOpen() {
        return superVipOpen;
    }

    public static boolean isBannerAdEnabled() {
        return bannerAdEnabled;
    }

    public static boolean isRewardVideoEnabled() {
        return rewardVideoEnabled;
    }

    public static boolean isAvailableReadFeed() {
        return readFeedAvailable;
    }

    public static boolean isSkipAdEnabled() {
        return skipAdEnabled;
    }
}
