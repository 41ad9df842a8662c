package app.listener;

/**
 * Told by a channel page when its loading state changes: 1 loading, 2 server result shown, 0 after
 * a failure or a cached result.
 */
public interface PageChangeListener {
    void onPageStateChanged(String channelId, int state);
}
