package com.tormedex.activity.audio;

import android.content.Context;

/**
 * Told by AudioPlayer what the player does: a chapter attached, prepared, playing, paused, the
 * play and buffer progress (seconds).
 */
public interface AudioListener {

    void onAudioAttach(AudioInfo audioInfo, Runnable callback);

    void onAudioPrepare();

    void onPlayProgress(int progress, int duration);

    void onAudioPause();

    void onAudioPlay();

    void onBufferProgress(int percent);

    /** True while the listener's page is paused (not shown). */
    boolean isPause();

    Context getContext();
}
