/*
 * Passes every rewarded-video callback straight to the wrapped listener. On onLoaded it also logs
 * an "ad_pub" action carrying the ad id through the statistics singleton, after the delegate has
 * handled the event.
 */
package ad.reward;

import app.analytics2.StatisticsManager;

import com.dz.lib.bridge.declare.ad.listener.RewardVideoListener;

public class RewardVideoForwarder implements RewardVideoListener {
    /**
     * Must be non-null, because each callback dereferences it without a check.
     */
    public RewardVideoListener delegate;
    public RewardVideoForwarder(RewardVideoListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onAdClose(String adId) {
        delegate.onAdClose(adId);
    }

    @Override
    public void onAdShow(String adId) {
        delegate.onAdShow(adId);
    }

    @Override
    public void onAdVideoBarClick(String adId) {
        delegate.onAdVideoBarClick(adId);
    }

    @Override
    public void onError(String adId, String errorCode, String errorMsg) {
        delegate.onError(adId, errorCode, errorMsg);
    }

    @Override
    public void onLoad(String adId) {
        delegate.onLoad(adId);
    }

    @Override
    public void onLoaded(String adId) {
        delegate.onLoaded(adId);
        // The log runs only after the delegate returns, so an exception thrown by the delegate's
        // onLoaded skips it.
        StatisticsManager.getInstance().logAction("ad_pub", "9", adId, "4");
    }

    @Override
    public void onReward(String adId) {
        delegate.onReward(adId);
    }

    @Override
    public void onVideoError(String adId) {
        delegate.onVideoError(adId);
    }
}
