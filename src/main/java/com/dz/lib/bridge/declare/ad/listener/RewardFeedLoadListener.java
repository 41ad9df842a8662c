/*
 * Load-side callbacks for a reward feed ad. Start gets the config. Success gets the result, the
 * lifecycle hook and the elapsed time. Later callbacks report item show, LpClose, click and error.
 * Start, success, click and error carry the RewardFeedAdConfig, so a handler can tie each event to
 * its request.
 */
package com.dz.lib.bridge.declare.ad.listener;

import com.dz.lib.bridge.declare.ad.bean.RewardFeedAdConfig;
import com.dz.lib.bridge.declare.ad.bean.RewardFeedResult;

public interface RewardFeedLoadListener {
    /**
     * 开始请求广告
     */
    void onLoadStart(String adId, RewardFeedAdConfig adConfig);

    /**
     * 广告加载成功
     *
     * @param duration          从开始到结束耗时
     */
    void onLoadSuccess(String adId, RewardFeedResult result, RewardFeedAdConfig adConfig, ActivityLifecycleListener lifecycleListener, long duration);

    /**
     * 开始展示广告
     */
    void onAdItemShow(String adId, String adPlatform);

    void onAdItemLpClose(String adId, String adPlatform);

    void onAdItemClick(String adId, String platform, RewardFeedAdConfig adConfig);

    void onError(String adId, String platform, RewardFeedAdConfig adConfig);
}
