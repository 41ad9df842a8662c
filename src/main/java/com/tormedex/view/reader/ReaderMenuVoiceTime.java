/*
 * Builds the sleep-timer picker for text-to-speech: five options with values 0 to 4, each saved in
 * ReaderSettings and passed to the presenter's setTtsSleepTimer. The chosen option is marked by
 * disabling it. Picking an option or tapping outside sets the activity's menu state to 3, and an
 * outside tap also hides the menu panel. animateIn slides the inner layout up and re-syncs the
 * selection; dismiss slides it down and runs a callback.
 */
package com.tormedex.view.reader;

import app.presenter.ReaderPresenter;

import android.animation.Animator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.reader.ReaderActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import menu.MenuListener;
import reader.core.ReaderSettings;

public class ReaderMenuVoiceTime extends FrameLayout implements View.OnClickListener, MenuListener {

    public ReaderSettings settings;
    public LinearLayout timeLayout;
    public TextView time1Text;
    public TextView time2Text;
    public TextView time3Text;
    public TextView time4Text;
    public TextView time0Text;

    public ReaderMenuVoiceTime(@NonNull Context context) {
        this(context, null);
    }

    public ReaderMenuVoiceTime(@NonNull Context context, @Nullable AttributeSet defStyle) {
        super(context, defStyle);

        initViews(context);
    }

    private ReaderActivity getActivity() {
        return (ReaderActivity) getContext();
    }

    public final void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_reader_menu_voice_time, this, true);

        timeLayout = (LinearLayout) findViewById(R.id.layout_voiceTime);
        time1Text = (TextView) findViewById(R.id.textView_time1);
        time2Text = (TextView) findViewById(R.id.textView_time2);
        time3Text = (TextView) findViewById(R.id.textView_time3);
        time4Text = (TextView) findViewById(R.id.textView_time4);
        time0Text = (TextView) findViewById(R.id.textView_time0);

        time1Text.setOnClickListener(this);
        time2Text.setOnClickListener(this);
        time3Text.setOnClickListener(this);
        time4Text.setOnClickListener(this);
        time0Text.setOnClickListener(this);

        // Taps on the frame outside the options set menu state 3 and then hide the menu panel.
        setOnClickListener(new OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                setVoiceMenuState();
                getActivity().hideMenuPanel(false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        settings = ReaderSettings.getInstance(context);
    }

    /**
     * Shared by option choice and outside taps, so both leave the activity in the same menu state.
     */
    public final void setVoiceMenuState() {
        getActivity().setMenuState(3);
    }

    /**
     * Marks the option, saves the value, sets menu state 3, then starts the presenter timer if
     * there is a presenter; the saved value and menu state change even without one.
     */
    public final void onTimeSelected(int time, View selectedTextView) {
        selectTimeView(selectedTextView);
        settings.setVoiceTime(time);
        setVoiceMenuState();
        ReaderPresenter readerPresenter = getActivity().getPresenter();
        if (readerPresenter != null) {
            readerPresenter.setTtsSleepTimer(time);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Each time label passes its own number 0 to 4; other ids are only sent to the click
        // tracker.
        int id = v.getId();

        if (id == R.id.textView_time0) {
            onTimeSelected(0, v);
        } else if (id == R.id.textView_time1) {
            onTimeSelected(1, v);
        } else if (id == R.id.textView_time2) {
            onTimeSelected(2, v);
        } else if (id == R.id.textView_time3) {
            onTimeSelected(3, v);
        } else if (id == R.id.textView_time4) {
            onTimeSelected(4, v);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Slides the layout down by its measured height and runs endAction, which must not be null, at
     * the end; the listener remains on the animator until animateIn clears it.
     */
    public final void animateOut(final Runnable endAction) {
        timeLayout.animate()
                .translationY(timeLayout.getMeasuredHeight())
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

    /**
     * The offset is reset to 0 so the slide starts from the fully shown position.
     */
    public void dismiss(final Runnable endAction) {
        timeLayout.setTranslationY(0);
        animateOut(endAction);
    }

    public void animateIn() {
        // Starts offset by its full height and slides to 0; the null listener keeps a dismiss
        // callback from running again at the end.
        timeLayout.setTranslationY(timeLayout.getMeasuredHeight());
        timeLayout.animate()
                .translationY(0)
                .setListener(null);

        refreshMenu();
    }

    /**
     * Selects the label for the saved value; values outside 0 to 4 leave every option as it was.
     */
    @Override
    public void refreshMenu() {
        int time = settings.getVoiceTime();
        switch (time) {
            case 1:
                selectTimeView(time1Text);
                break;
            case 2:
                selectTimeView(time2Text);
                break;
            case 3:
                selectTimeView(time3Text);
                break;
            case 4:
                selectTimeView(time4Text);
                break;
            case 0:
                selectTimeView(time0Text);
                break;
            default:
        }
    }

    /**
     * Enables all five options, then disables only the chosen one, which marks it and stops it
     * firing another click.
     */
    public final void selectTimeView(View selectedTextView) {
        time1Text.setEnabled(true);
        time2Text.setEnabled(true);
        time3Text.setEnabled(true);
        time4Text.setEnabled(true);
        time0Text.setEnabled(true);
        selectedTextView.setEnabled(false);
    }
}
