/*
 * Builds the text-to-speech control panel: speed slider, sleep-timer entry, voice settings link
 * and stop button, each forwarding to the host ReaderActivity or its presenter. Speed is saved in
 * ReaderSettings when the slider is released and passed to the presenter divided by ten.
 * showVoicePanel slides the inner layout up from below and refreshes the slider and voice name;
 * hideWithAnimation slides it down and runs a callback. Taps on the frame itself hide the menu
 * panel.
 */
package com.tormedex.view.reader;

import app.presenter.ReaderPresenter;

import android.animation.Animator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.bean.PluginSpeechModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import reader.core.ReaderSettings;

public class ReaderMenuVoice extends FrameLayout implements View.OnClickListener {

    public ReaderSettings settings;
    public LinearLayout voiceLayout;
    public SeekBar speedSeekBar;
    public TextView currentVoiceText;

    public ReaderMenuVoice(Context context) {
        this(context, null);
    }

    public ReaderMenuVoice(Context context, AttributeSet defStyle) {
        super(context, defStyle);

        initViews(context);
    }

    private ReaderActivity getActivity() {
        return (ReaderActivity) getContext();
    }

    public final void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_reader_menu_voice, this, true);

        voiceLayout = (LinearLayout) findViewById(R.id.layout_voice);
        speedSeekBar = (SeekBar) findViewById(R.id.seekBar_voiceSpeed);
        currentVoiceText = (TextView) findViewById(R.id.textView_ttsCurrent);

        final View voiceTimeLayout = findViewById(R.id.layout_voiceTime);
        final View finishVoiceLayout = findViewById(R.id.layout_finishVoice);
        final View ttsMoreText = findViewById(R.id.textView_ttsMore);
        voiceTimeLayout.setOnClickListener(this);
        finishVoiceLayout.setOnClickListener(this);
        ttsMoreText.setOnClickListener(this);

        speedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            @SensorsDataInstrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                int speed = seekBar.getProgress();
                setVoiceSpeed(speed);
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });

        // Taps that fall on the frame rather than on a child control hide the menu panel through
        // the activity.
        setOnClickListener(new OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                getActivity().hideMenuPanel(false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Assigned last in initViews; the listeners above read it only on user events, after
        // construction has finished.
        settings = ReaderSettings.getInstance(context);
    }

    /**
     * The raw progress is saved, while the presenter gets a tenth of it as text, e.g. 75 saves 75
     * and restarts speech with "7" after integer division; without a presenter only the saved
     * value changes.
     */
    public final void setVoiceSpeed(int speed) {
        settings.setVoiceSpeed(speed);
        int newSpeed = speed / 10;
        ReaderPresenter readerPresenter = getActivity().getPresenter();
        if (readerPresenter != null) {
            readerPresenter.restartTts("" + newSpeed);
        }
    }

    /**
     * Sets menu state 7 on the activity before asking it to show the menu panel.
     */
    public final void openVoiceTimeMenu() {
        ReaderActivity readerActivity = getActivity();
        readerActivity.setMenuState(7);
        readerActivity.showMenuPanel();
    }

    public final void openTtsSettings() {
        ReaderPresenter readerPresenter = getActivity().getPresenter();
        if (readerPresenter != null) {
            readerPresenter.openAudioPart();
        }
    }

    /**
     * Stops reading through the presenter with mode 1; does nothing when there is no presenter.
     */
    public final void stopVoice() {
        ReaderPresenter readerPresenter = getActivity().getPresenter();
        if (readerPresenter != null) {
            readerPresenter.stopReadingMode(1);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Ids outside the three controls do nothing here but are still passed to the click
        // tracker.
        int id = v.getId();

        if (id == R.id.layout_finishVoice) {
            stopVoice();
        } else if (id == R.id.layout_voiceTime) {
            openVoiceTimeMenu();
        } else if (id == R.id.textView_ttsMore) {
            openTtsSettings();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Resets the offset to 0 and slides the layout down by its height, running endAction, which
     * must be non-null, at the end; the listener stays on the animator until replaced.
     */
    public void hideWithAnimation(final Runnable endAction) {
        voiceLayout.setTranslationY(0);
        voiceLayout.animate()
                .translationY(voiceLayout.getMeasuredHeight())
                .setListener(
                        new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                endAction.run();
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
    }

    public void showVoicePanel() {
        // Starts fully below by its measured height and slides to 0; setting the listener to null
        // removes the one left by hideWithAnimation, so the old endAction does not run when this
        // slide ends.
        voiceLayout.setTranslationY(voiceLayout.getMeasuredHeight());
        voiceLayout.animate()
                .translationY(0)
                .setListener(null);
        updateCurrentVoiceText();
    }

    /**
     * The slider is synced before the presenter check, so it updates even without a presenter; in
     * that case the voice label keeps its previous text.
     */
    public void updateCurrentVoiceText() {
        int speed = settings.getVoiceSpeed();
        speedSeekBar.setMax(100);
        speedSeekBar.setProgress(speed);

        String text = "";
        ReaderPresenter readerPresenter = getActivity().getPresenter();
        if (readerPresenter == null) {
            return;
        }
        PluginSpeechModel voiceModel = readerPresenter.getSpeechModel();
        if (voiceModel != null) {
            // Builds title plus subtitle in full-width brackets, e.g. title A and subtitle B give
            // "A（B）"; an empty subtitle gives just the title, and no speech model clears the
            // label.
            StringBuilder voiceSbuilder = new StringBuilder();
            voiceSbuilder.append(voiceModel.title);
            if (!TextUtils.isEmpty(voiceModel.subtitle)) {
                voiceSbuilder.append("（");
                voiceSbuilder.append(voiceModel.subtitle);
                voiceSbuilder.append("）");
            }

            text = voiceSbuilder.toString();
        }
        currentVoiceText.setText(text);
    }
}
