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
 * load, show, reward, close, or an error. The app's ad manager decides whether the position has
 * an ad; without one the listeners get an error at once, on the main thread.
 */
public class RewardVideoBuilder {

    private final List<RewardVideoListener> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public RewardVideoBuilder setListener(RewardVideoListener listener) {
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
     * Asks for the video of the ad position for the user.
     */
    public void load(Activity activity, final int position, String userId) {
        final String adId = String.valueOf(position);
        final boolean available = activity != null && !activity.isFinishing()
                && AdManagerImpl.getInstance().isAdAvailableByPosition(position);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (RewardVideoListener listener : new ArrayList<>(listeners)) {
                    listener.onLoad(adId);
                }
                if (!available) {
                    for (RewardVideoListener listener : new ArrayList<>(listeners)) {
                        listener.onError(adId, "-1", "no ad for this position");
                    }
                    return;
                }
                for (RewardVideoListener listener : new ArrayList<>(listeners)) {
                    listener.onLoaded(adId);
                }
            }
        });
    }
}
