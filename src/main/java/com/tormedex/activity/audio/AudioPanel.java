/*
 * Builds the audio page's controls in code and keeps them in step with the AudioPlayer singleton.
 * Button taps and seek-bar releases go straight to the player, and the timer label opens
 * AudioTimeActivity. The player's AudioListener callbacks update the title, seek bar, time text
 * and button label. The host page must call onResume and onPause so that isPause reports whether
 * the page is hidden. It should call setPresenter before loading chapters if loading is to go
 * through the presenter. The seek bar counts in seconds, because onPlayProgress sets its maximum
 * to the duration.
 */
package com.tormedex.activity.audio;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

import app.presenter.AudioPlayPresenter;

/**
 * The controls of the audio page: the chapter title, a seek bar with the played and total time,
 * and the play/pause button. It listens to AudioPlayer while its page is shown.
 */
public class AudioPanel extends LinearLayout implements AudioListener {

    private final TextView titleView;
    private final SeekBar seekBar;
    private final TextView timeView;
    private final TextView playView;
    private final TextView timerView;
    private AudioPlayPresenter presenter;
    private boolean pause;
    /**
     * Last duration in seconds from onPlayProgress, kept so onBufferProgress can turn a percentage
     * into seek-bar seconds; it stays zero until the first progress call.
     */
    private int duration;

    public AudioPanel(Context context) {
        this(context, null);
    }

    public AudioPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTextColor(0xff333333);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        seekBar = new SeekBar(context);
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        timeView = new TextView(context);
        timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        timeView.setTextColor(0xff999999);
        addView(timeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        playView = new TextView(context);
        playView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        playView.setText("播放");
        // Twelve density-independent pixels turned into pixels: for example, a density of 3.0
        // gives 36 px of padding on each side of the play and timer labels.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        playView.setPadding(pad, pad, pad, pad);
        addView(playView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        timerView = new TextView(context);
        timerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        timerView.setText("定时");
        timerView.setPadding(pad, pad, pad, pad);
        addView(timerView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        playView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AudioPlayer.getInstance().toggle();
            }
        });
        timerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AudioTimeActivity.launch(getContext());
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // Seeks only when the finger lifts, not on each progress change. It passes both
                // the position and the bar's maximum, which onPlayProgress keeps equal to the
                // duration in seconds (at least 1).
                AudioPlayer.getInstance().seekTo(bar.getProgress(), bar.getMax());
            }
        });
    }

    public void setPresenter(AudioPlayPresenter presenter) {
        this.presenter = presenter;
    }

    /** The page is shown again: the panel listens to the player. */
    public void onResume() {
        // Cleared before registering, so isPause already reports false if the player calls back
        // during addAudioListener.
        pause = false;
        AudioPlayer.getInstance().addAudioListener(this);
        // a page opened on a book already playing shows the pause button
        playView.setText(AudioPlayer.getInstance().isPlaying() ? "暂停" : "播放");
        // Restores the title when the page comes back with a chapter already attached; with none
        // attached, the previous text stays.
        AudioInfo info = AudioPlayer.getInstance().getAudioInfo();
        if (info != null) {
            titleView.setText(info.title);
        }
    }

    /** The page is hidden. */
    public void onPause() {
        pause = true;
    }

    /** Plays the chapter, loading it first through the page's presenter when it is not loaded yet. */
    public void checkAndLoadAudio(AudioInfo audioInfo) {
        // With a presenter set, it decides whether to load or play, even for a chapter that is
        // already available. Without one, a null or unloaded chapter is ignored without notice.
        if (presenter != null) {
            presenter.playOrLoad(audioInfo, true);
        } else if (audioInfo != null && audioInfo.isAvailable()) {
            AudioPlayer.getInstance().play(audioInfo, true);
        }
    }

    @Override
    public void onAudioAttach(AudioInfo audioInfo, Runnable callback) {
        if (audioInfo != null) {
            titleView.setText(audioInfo.title);
            // the page shows the book's cover, title and author and checks its catalog
            if (presenter != null) {
                presenter.attachAudio(audioInfo);
            }
        }
        // A newly attached chapter starts from an empty seek bar and time text until the first
        // onPlayProgress; the callback runs only after this reset.
        seekBar.setProgress(0);
        timeView.setText("");
        if (callback != null) {
            callback.run();
        }
    }

    @Override
    public void onAudioPrepare() {
        playView.setText("加载中");
    }

    @Override
    public void onPlayProgress(int progress, int duration) {
        this.duration = duration;
        // The maximum is kept at least 1, so a duration of zero still gives the bar a non-empty
        // range.
        seekBar.setMax(Math.max(duration, 1));
        seekBar.setProgress(progress);
        timeView.setText(format(progress) + " / " + format(duration));
    }

    private static String format(int seconds) {
        // Minutes are not wrapped into hours, so 3725 seconds shows as 62:05. Locale.US keeps the
        // digits ASCII whatever the device language.
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public void onAudioPause() {
        playView.setText("播放");
    }

    @Override
    public void onAudioPlay() {
        playView.setText("暂停");
    }

    @Override
    public void onBufferProgress(int percent) {
        // Percent of the duration in seconds, multiplied before dividing so integer division keeps
        // precision: a duration of 300 at 40 percent gives 300*40/100 = 120.
        seekBar.setSecondaryProgress(Math.max(duration, 1) * percent / 100);
    }

    @Override
    public boolean isPause() {
        return pause;
    }
}
