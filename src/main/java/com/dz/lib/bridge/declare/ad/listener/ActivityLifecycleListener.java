/*
 * Lets an ad follow its host's pause, resume and destroy; RewardFeedLoadListener.onLoadSuccess
 * hands one over.
 */
package com.dz.lib.bridge.declare.ad.listener;

public interface ActivityLifecycleListener {
    void onPause();

    void onResume();

    void onDestroy();
}
