package app.common;

import android.os.SystemClock;

import abtest.AbTestGate;
import ad2.AdManagerImpl;

/**
 * Whether the reader shows ads now: not for an ad-free user, not while an ad-free time granted by
 * a reward runs (AppPrefs free time from the last free-ad start, on the elapsedRealtime clock),
 * and not for the ad-free chapters left.
 */
public class AdConfig {

    public static boolean isFreeAd() {
        AppPrefs prefs = AppPrefs.getInstance();
        if (prefs.isAdFreeUser()) {
            return true;
        }
        long start = prefs.getLastFreeAdTime();
        long duration = prefs.getFreeTime();
        if (start > 0 && duration > 0) {
            long elapsed = SystemClock.elapsedRealtime() - start;
            if (elapsed >= 0 && elapsed < duration) {
                return true;
            }
        }
        return prefs.getAdFreeChapter() > 0;
    }

    /** No ads: free-ad now, or the ad part is not supported. */
    public static boolean isAdDisabled() {
        return isFreeAd() || !AdManagerImpl.getInstance().isSupportAd();
    }

    /** A chapter was opened: one ad-free chapter is used up. */
    public static void onOpenBook() {
        AppPrefs prefs = AppPrefs.getInstance();
        int left = prefs.getAdFreeChapter();
        if (left > 0) {
            prefs.setAdFreeChapter(left - 1);
        }
    }

    /** Applies the stored free-ad config again. */
    public static void checkAdConfig() {
        AbTestGate.applyConfig(AppPrefs.getInstance().getFreeAdConfig());
    }
}
