/*
 * Contract for the app's ad manager: it takes ad id and SDK config as JSON strings, maps positions
 * to ad types and ids, reports support and availability, and forwards consent, device ids and an
 * image loader.
 */
package com.dz.lib.bridge.declare.ad;

import android.app.Activity;
import android.content.Context;

import com.dz.lib.bridge.declare.ad.listener.AdImageLoader;

public interface AdManagerApi {
    void setAdIdsConfig(String jsonData);

    String getAdTypeByPosition(String adPosition);

    String getAdPositionByAdId(String adId);

    String getAdIdByPosition(String adPosition, int position);

    String[] getSupportPlatformArr();

    boolean isSupportAd();

    boolean isSupportShareBonusAd();

    boolean isSupportAdByPosition(int adPosition);

    void startFx(Activity activity, String adId,String adPosition, String bookId);

    void setImei(String imei);

    void setAgreeUserProtocol(Context context, boolean agree);

    void setOaid(String oaid);

    void setAdImageLoader(AdImageLoader adImageLoader);

    void setAdSdkConfig(String jsonData);

    boolean isAdAvailableByPosition(int adPosition);

    /**
     * A call with only a position binds to the one-argument overload, because Java tries
     * non-varargs methods before varargs ones.
     */
    boolean isAdAvailableByPosition(int adPosition, String... zxrPlatform);

    void clearActivities();

    boolean hasInit();

    AdJsApi getAdJsApiImpl();
}
