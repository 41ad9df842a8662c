package app.callback;

/**
 * Callback that AdManager gives an AdDialog for the reward video it offers.
 */
public interface AdCallback {

    /** The user asks for the video the dialog offers. */
    void onWatchVideo();
}
