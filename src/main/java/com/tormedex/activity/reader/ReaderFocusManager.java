package com.tormedex.activity.reader;

import android.content.Context;
import android.media.AudioManager;

import app.presenter.ReaderPresenter;

/**
 * Audio focus for reading aloud: asked for before the reader speaks, given back when it stops.
 * A short loss lowers the voice (duck) or pauses it until the focus comes back; a lasting loss
 * pauses reading and gives the focus up.
 */
public class ReaderFocusManager implements AudioManager.OnAudioFocusChangeListener {

    private final ReaderPresenter presenter;
    private final AudioManager audioManager;
    private boolean pausedByLoss;

    public ReaderFocusManager(ReaderPresenter presenter, Context context) {
        this.presenter = presenter;
        this.audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public boolean requestAudioFocus() {
        if (audioManager == null) {
            return true;
        }
        return audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
                == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public void abandonAudioFocus() {
        pausedByLoss = false;
        if (audioManager != null) {
            audioManager.abandonAudioFocus(this);
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                presenter.duckTtsVolume(false);
                if (pausedByLoss) {
                    pausedByLoss = false;
                    presenter.resumeTts(false);
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                presenter.duckTtsVolume(true);
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if (presenter.isSpeechMode()) {
                    pausedByLoss = true;
                    presenter.pauseTts(false);
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                presenter.pauseTts(true);
                break;
            default:
                break;
        }
    }
}
