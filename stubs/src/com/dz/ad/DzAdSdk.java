// Stand-in for the maker's ad SDK (com.dz.ad), which no registry serves. No ad network stands
// behind it: it has no ad to give, so every load fails at once, unless fill is set (a test alone
// sets it). With fill, a splash ad shows (a blank view in the container) and a rewarded video plays
// to its end at once: loaded, shown, rewarded, closed. Callbacks come on the main thread.
package com.dz.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public final class DzAdSdk {

    /** Whether the stand-in has ads to give; false, as without a network. */
    public static volatile boolean fill;

    private static volatile boolean initialized;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** What happens to an ad that was asked for. */
    public interface Callback {
        void onLoad(String adId);

        void onLoaded(String adId);

        void onShow(String adId);

        void onReward(String adId);

        void onClose(String adId);

        void onFail(String adId, String code, String msg);
    }

    private DzAdSdk() {
    }

    public static void init(Context context, String appId) {
        initialized = true;
    }

    public static boolean isInit() {
        return initialized;
    }

    /** Whether an ad can be had (for any slot). */
    public static boolean hasAd() {
        return fill;
    }

    public static void loadRewardVideo(Context context, final String adId, final Callback callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onLoad(adId);
                if (!fill) {
                    callback.onFail(adId, "-1", "no ad");
                    return;
                }
                callback.onLoaded(adId);
                callback.onShow(adId);
                callback.onReward(adId);
                callback.onClose(adId);
            }
        });
    }

    public static void loadSplash(final ViewGroup container, final String adId, final Callback callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onLoad(adId);
                if (!fill || container == null) {
                    callback.onFail(adId, "-1", "no ad");
                    return;
                }
                callback.onLoaded(adId);
                container.addView(new View(container.getContext()));
                callback.onShow(adId);
            }
        });
    }
}
