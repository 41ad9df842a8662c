package ad2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.dz.lib.bridge.declare.ad.AdJsApi;
import com.dz.lib.bridge.declare.ad.AdManagerApi;
import com.dz.lib.bridge.declare.ad.listener.AdImageLoader;

/**
 * No-op ad manager: every query reports that ads are unavailable.
 */
public class AdManagerImpl implements AdManagerApi {
    public static AdManagerImpl instance;

    /**
     * Creates the instance on the first call and returns the stored one on later calls.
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

    /**
     * Returns an empty string, not null, for every slot, as getAdPositionByAdId does.
     */
    @Override
    public String getAdTypeByPosition(String slotId) {
        return "";
    }

    @Override
    public String getAdPositionByAdId(String adAdId) {
        return "";
    }

    public void init(Application application, int appId, int cpId, int channelId, String appKey, String secret, String deviceId, boolean debug) {
    }

    @Override
    public void setAdImageLoader(AdImageLoader adImageLoader) {
    }

    @Override
    public String[] getSupportPlatformArr() {
        // An empty array means no ad platform is supported.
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
        return false;
    }

    @Override
    public boolean isAdAvailableByPosition(int adPosition) {
        return false;
    }

    /**
     * Returns null, so callers must check it before using the JS bridge.
     */
    @Override
    public AdJsApi getAdJsApiImpl() {
        return null;
    }

    @Override
    public boolean isSupportAdByPosition(int position) {
        return false;
    }

    @Override
    public boolean isSupportShareBonusAd() {
        return false;
    }

    @Override
    public boolean isSupportAd() {
        return false;
    }

    @Override
    public void startFx(Activity activity, String appKey, String fxLicense, String fxScene) {
    }

    /**
     * Stays false even after init, because init stores nothing.
     */
    @Override
    public boolean hasInit() {
        return false;
    }

    /**
     * Returns null for every platform and position, unlike the lookups above that return "".
     */
    @Override
    public String getAdIdByPosition(String platform, int searchAdPosition) {
        return null;
    }
}
