package app.listener;

import android.app.Activity;

import com.dz.lib.bridge.declare.ad.bean.RewardFeedAdConfig;
import com.dz.lib.bridge.declare.ad.listener.RewardFeedListener;
import com.dz.lib.utils.ALog;

import java.lang.ref.WeakReference;

import ad2.AdManagerImpl;

/**
 * The reader's reward-feed loader: bound once to the reader and its feed listener for an ad
 * position, it loads the feed of a chapter-end config when the ad manager serves that position
 * and tells whether a channel has a feed ready. This build's ad manager serves no position, so a
 * refresh loads nothing and no channel is ever ready; the reader then goes on without the feed.
 */
public class ReaderActionListener {

    private WeakReference<Activity> activityRef;
    private RewardFeedListener listener;
    private int adPosition;
    private RewardFeedAdConfig loadedConfig;

    public static ReaderActionListener create() {
        return new ReaderActionListener();
    }

    public void bindListener(Activity activity, RewardFeedListener listener, int adPosition) {
        this.activityRef = new WeakReference<>(activity);
        this.listener = listener;
        this.adPosition = adPosition;
    }

    /**
     * Loads the feed for the config's chapter when the position is served.
     */
    public void refresh(Activity activity, RewardFeedAdConfig config) {
        if (activity != null) {
            activityRef = new WeakReference<>(activity);
        }
        loadedConfig = null;
        if (config == null || listener == null) {
            return;
        }
        if (!AdManagerImpl.getInstance().isAdAvailableByPosition(adPosition)) {
            ALog.d("ReaderActionListener: no feed served for position " + adPosition);
            return;
        }
        listener.onLoadStart(String.valueOf(adPosition), config);
        loadedConfig = config;
    }

    /**
     * Whether a feed of the given channel is loaded and can be shown.
     */
    public boolean isChannelReady(int channelType) {
        return loadedConfig != null && loadedConfig.channelType == channelType
                && AdManagerImpl.getInstance().isAdAvailableByPosition(adPosition);
    }

    /**
     * Opens the loaded feed page over the reader; nothing when no feed is served.
     */
    public static void showRewardFeed(Activity activity, RewardFeedAdConfig config) {
        if (activity == null || config == null || !AdManagerImpl.getInstance().isSupportAdByPosition(30)) {
            return;
        }
        ALog.d("ReaderActionListener: show feed of chapter " + config.cid);
    }

    /**
     * The recharge opened from the feed's bar succeeded: the feed loaded for it is used up.
     */
    public void onPaySuccess() {
        loadedConfig = null;
    }
}
