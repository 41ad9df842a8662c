/*
 * Contract for the DZJH ad SDK bridge. initSdk takes app, channel and platform ids plus a config
 * URL. Splash, feed and reward video ads then load into the given containers or contexts and
 * report through their listeners. It also takes consent, OAID and an image loader, and it keeps
 * resource ids for the slogan, app name and icon.
 */
package com.dz.lib.bridge.declare.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dz.lib.bridge.declare.ad.listener.AdImageLoader;
import com.dz.lib.bridge.declare.ad.listener.FeedAdLoadListener;
import com.dz.lib.bridge.declare.ad.listener.RewardVideoListener;
import com.dz.lib.bridge.declare.ad.listener.SplashAdListener;

public interface DzJhApi extends AdSdkApi
{

    void initSdk(Application application, int appId, int channelId,
                 int hostPlatformId, String adConfigUrl, String productSign, String channel, boolean isInit);

    void startFx(Activity activity, String bookId, String adPosition, String chapterId);

    void setAgreeUserProtocol(Context context, boolean agree);

    void setOaid(String oaid);

    void loadSplashAd(ViewGroup container, View logoContainer, Class<? extends Activity> clazz, String id, SplashAdListener listener);

    void loadFeedAd(ViewGroup container, View anchor, int width, int height, int num, int bgType, String adIds, String pageId,
                    String jgdMode, FeedAdLoadListener listener);

    void loadRewardVideo(Context context, String adId, String from, RewardVideoListener listener);

    void setAdImageLoader(AdImageLoader loader);

    /**
     * Each resource id is stored by its setter and read back by the matching getter; any int is
     * accepted.
     */
    void setSloganResId(int resId);

    int getSloganResId();

    void setAppNameResId(int resId);

    int getAppNameResId();

    void setAppIconResId(int resId);

    int getAppIconResId();

}
