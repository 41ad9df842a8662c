package ad.request;

import com.dz.lib.bridge.declare.ad.listener.RewardVideoListener;

import rewardvideo.RewardVideoBuilder;

/**
 * A rewarded-video request that several forwarders listen to.
 */
public class AdRequestBuilder extends RewardVideoBuilder {

    public AdRequestBuilder addForwarder(RewardVideoListener forwarder) {
        addListener(forwarder);
        return this;
    }
}
