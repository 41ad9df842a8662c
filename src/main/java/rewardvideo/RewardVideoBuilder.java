/*
 * Fans out the events of one rewarded-video load to every registered RewardVideoListener.
 * Listeners are registered with setListener or addListener, and both return the builder for
 * chaining. load either gives the ad manager one forwarding listener that relays each callback to
 * the current listeners, or posts an onLoad and then an onError to the main thread. It takes the
 * second path when the activity is null or finishing, or when the position has no ad.
 */
package rewardvideo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.dz.lib.bridge.declare.ad.listener.RewardVideoListener;

import java.util.ArrayList;
import java.util.List;

import ad2.AdManagerImpl;

/**
 * Loads and shows a rewarded video for an ad position and tells the listeners what happens:
 * load, show, reward, close, or an error.
 */
public class RewardVideoBuilder {

    /**
     * Listeners are called in registration order; addListener keeps out nulls and duplicates,
     * compared by equals.
     */
    private final List<RewardVideoListener> listeners = new ArrayList<>();
    /**
     * Bound to the main looper, so the no-ad path reports on the main thread whatever thread load
     * is called on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public RewardVideoBuilder setListener(RewardVideoListener listener) {
        // Replaces every earlier listener; passing null leaves none registered.
        listeners.clear();
        if (listener != null) {
            listeners.add(listener);
        }
        return this;
    }

    public RewardVideoBuilder addListener(RewardVideoListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
        return this;
    }

    /**
     * Asks for the video of the ad position for the user: the ad manager plays it when the
     * position has an ad; without one the listeners get an error at once, on the main thread.
     */
    public void load(Activity activity, final int position, String userId) {
        // The ad id is the position in decimal, e.g. position 12 gives "12"; the no-ad reports
        // carry the same id.
        final String adId = String.valueOf(position);
        // The activity is checked first, so a null or finishing activity never reaches the ad
        // manager.
        if (activity != null && !activity.isFinishing()
                && AdManagerImpl.getInstance().isAdAvailableByPosition(position)) {
            AdManagerImpl.getInstance().loadRewardVideo(activity, adId, userId, new RewardVideoListener() {
                @Override
                public void onLoad(String id) {
                    // Each callback copies the list before looping, so a listener that adds or
                    // removes listeners while being notified does not break the loop, and
                    // listeners added after load still hear later events.
                    for (RewardVideoListener l : new ArrayList<>(listeners)) {
                        l.onLoad(id);
                    }
                }

                @Override
                public void onError(String id, String code, String msg) {
                    for (RewardVideoListener l : new ArrayList<>(listeners)) {
                        l.onError(id, code, msg);
                    }
                }

                @Override
                public void onLoaded(String id) {
                    for (RewardVideoListener l : new ArrayList<>(listeners)) {
                        l.onLoaded(id);
                    }
                }

                @Override
                public void onAdShow(String id) {
                    for (RewardVideoListener l : new ArrayList<>(listeners)) {
                        l.onAdShow(id);
                    }
                }

                @Override
                public void onAdVideoBarClick(String id) {
                    for (RewardVideoListener l : new ArrayList<>(listeners)) {
                        l.onAdVideoBarClick(id);
                    }
                }

                @Override
                public void onAdClose(String id) {
                    for (RewardVideoListener l : new ArrayList<>(listeners)) {
                        l.onAdClose(id);
                    }
                }

                @Override
                public void onVideoError(String id) {
                    for (RewardVideoListener l : new ArrayList<>(listeners)) {
                        l.onVideoError(id);
                    }
                }

                @Override
                public void onReward(String id) {
                    for (RewardVideoListener l : new ArrayList<>(listeners)) {
                        l.onReward(id);
                    }
                }
            });
            // Without this return, a load the ad manager accepted would also get the no-ad error
            // below.
            return;
        }
        // Posted rather than called directly, so the listeners learn of the failure only after
        // load has returned.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (RewardVideoListener listener : new ArrayList<>(listeners)) {
                    listener.onLoad(adId);
                }
                // Every listener gets onLoad before any of them gets onError, with the code "-1".
                for (RewardVideoListener listener : new ArrayList<>(listeners)) {
                    listener.onError(adId, "-1", "no ad for this position");
                }
            }
        });
    }
}
