package ad.reward;

import app.analytics2.StatisticsManager;

import com.dz.lib.bridge.declare.ad.listener.RewardVideoListener;

/**
 * Passes every callback straight to delegate, so delegate must be non-null or each callback
 * throws.
 */
public class RewardVideoForwarder implements RewardVideoListener {
    public RewardVideoListener delegate;
    public RewardVideoForwarder(RewardVideoListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onAdClose(String s) {
        delegate.onAdClose(s);
    }

    @Override
    public void onAdShow(String s) {
        delegate.onAdShow(s);
    }

    @Override
    public void onAdVideoBarClick(String s) {
        delegate.onAdVideoBarClick(s);
    }

    @Override
    public void onError(String s, String s1, String s2) {
        delegate.onError(s, s1, s2);
    }

    @Override
    public void onLoad(String s) {
        delegate.onLoad(s);
    }

    @Override
    public void onLoaded(String s) {
        delegate.onLoaded(s);
        // Logs only after the delegate has handled the load; if the delegate throws, nothing is
        // logged.
        StatisticsManager.getInstance().logAction("ad_pub", "9", s, "4");
    }

    @Override
    public void onReward(String s) {
        delegate.onReward(s);
    }

    @Override
    public void onVideoError(String s) {
        delegate.onVideoError(s);
    }
}
