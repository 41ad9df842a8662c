/*
 * Adapts the app's ad-manager interface onto the static DzAdSdk calls. Every availability and
 * support check answers with DzAdSdk.hasAd(), ignoring position, source or platform, and hasInit
 * mirrors DzAdSdk.isInit(), so init must run first for either to reflect a live SDK. The two
 * loaders wrap the caller's listener in a DzAdSdk.Callback that forwards each SDK event to the
 * matching listener method. One shared instance is reached through getInstance.
 */
package ad2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import android.view.View;
import android.view.ViewGroup;

import com.dz.ad.DzAdSdk;
import com.dz.lib.bridge.declare.ad.AdJsApi;
import com.dz.lib.bridge.declare.ad.AdManagerApi;
import com.dz.lib.bridge.declare.ad.listener.AdImageLoader;
import com.dz.lib.bridge.declare.ad.listener.RewardVideoListener;
import com.dz.lib.bridge.declare.ad.listener.SplashAdListener;

/**
 * The ad manager over the ad SDK (com.dz.ad): a slot has an ad when the SDK has one to give.
 */
public class AdManagerImpl implements AdManagerApi {
    /**
     * Shared instance, created lazily by getInstance; it is public, so it can also be assigned
     * directly.
     */
    public static AdManagerImpl instance;

    /**
     * Returns the shared instance, constructing it on the first call that finds the field null;
     * later calls return that same object.
     */
    public static AdManagerImpl getInstance() {
        if (instance == null) {
            synchronized (AdManagerImpl.class) {
                instance = new AdManagerImpl();
            }
        }
        return instance;
    }

    @Override
    public void setAdSdkConfig(String configJson) {
    }

    @Override
    public void setAgreeUserProtocol(Context context, boolean userAgree) {
    }

    @Override
    public void setImei(String imei) {
    }

    @Override
    public void setOaid(String oaid) {
    }

    @Override
    public String getAdTypeByPosition(String slotId) {
        return "";
    }

    @Override
    public String getAdPositionByAdId(String adAdId) {
        return "";
    }

    /**
     * Only the application and appId reach the SDK, with appId passed as its decimal string, so
     * 1024 becomes "1024"; the remaining arguments are not used here.
     */
    public void init(Application application, int appId, int cpId, int channelId, String appKey, String secret, String deviceId, boolean debug) {
        DzAdSdk.init(application, String.valueOf(appId));
    }

    @Override
    public void setAdImageLoader(AdImageLoader adImageLoader) {
    }

    @Override
    public String[] getSupportPlatformArr() {
        return new String[0];
    }

    @Override
    public void setAdIdsConfig(String adConfigJson) {
    }

    @Override
    public void clearActivities() {
    }

    @Override
    public boolean isAdAvailableByPosition(int adPosition, String... source) {
        return DzAdSdk.hasAd();
    }

    @Override
    public boolean isAdAvailableByPosition(int adPosition) {
        return DzAdSdk.hasAd();
    }

    @Override
    public AdJsApi getAdJsApiImpl() {
        return null;
    }

    @Override
    public boolean isSupportAdByPosition(int position) {
        return DzAdSdk.hasAd();
    }

    @Override
    public boolean isSupportShareBonusAd() {
        return DzAdSdk.hasAd();
    }

    @Override
    public boolean isSupportAd() {
        return DzAdSdk.hasAd();
    }

    @Override
    public void startFx(Activity activity, String appKey, String fxLicense, String fxScene) {
    }

    @Override
    public boolean hasInit() {
        return DzAdSdk.isInit();
    }

    /**
     * The ad id of the platform's slot; null when there is no ad, unlike the lookups above that
     * return "".
     */
    @Override
    public String getAdIdByPosition(String platform, int searchAdPosition) {
        // Joins platform and position with an underscore, so platform "p" and position 3 give
        // "p_3".
        return DzAdSdk.hasAd() ? platform + "_" + searchAdPosition : null;
    }

    /** Loads and plays the rewarded video of the ad id; the listener hears how it goes. */
    public void loadRewardVideo(Context context, String adId, String from, final RewardVideoListener listener) {
        // The listener is called without a null check, so it must be non-null; each SDK event is
        // renamed on the way, e.g. onShow goes to onAdShow and onFail to onError with code and
        // message intact. The from argument is not forwarded.
        DzAdSdk.loadRewardVideo(context, adId, new DzAdSdk.Callback() {
            @Override
            public void onLoad(String id) {
                listener.onLoad(id);
            }

            @Override
            public void onLoaded(String id) {
                listener.onLoaded(id);
            }

            @Override
            public void onShow(String id) {
                listener.onAdShow(id);
            }

            @Override
            public void onReward(String id) {
                listener.onReward(id);
            }

            @Override
            public void onClose(String id) {
                listener.onAdClose(id);
            }

            @Override
            public void onFail(String id, String code, String msg) {
                listener.onError(id, code, msg);
            }
        });
    }

    /** Loads the splash ad into the container; the listener hears how it goes. */
    public void loadSplashAd(ViewGroup container, View logoContainer, Class<? extends Activity> clazz, final String id, final SplashAdListener listener) {
        // Every splash event is forwarded with the fixed platform label "DZJH" as its second
        // argument; logoContainer and clazz are not passed to the SDK.
        DzAdSdk.loadSplash(container, id, new DzAdSdk.Callback() {
            @Override
            public void onLoad(String adId) {
                listener.onLoad(adId, "DZJH");
            }

            @Override
            public void onLoaded(String adId) {
                listener.onLoaded(adId, "DZJH");
            }

            @Override
            public void onShow(String adId) {
                listener.onADShow(adId, "DZJH");
            }

            // Reward events from the splash load are not forwarded to the listener.
            @Override
            public void onReward(String adId) {
            }

            @Override
            public void onClose(String adId) {
                listener.onADClose(adId, "DZJH");
            }

            // Only the message is forwarded; the SDK's error code is dropped.
            @Override
            public void onFail(String adId, String code, String msg) {
                listener.onADFail(adId, "DZJH", msg);
            }
        });
    }
}
