/*
 * Combines the load-side and page-side reward feed callbacks into one listener type.
 */
package com.dz.lib.bridge.declare.ad.listener;

public interface RewardFeedListener extends RewardFeedLoadListener, RewardFeedPageListener {
}
