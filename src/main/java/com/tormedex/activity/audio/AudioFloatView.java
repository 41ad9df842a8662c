/*
 * Shows a floating round cover badge that appears and spins while audio plays, hides when playback
 * pauses, and opens AudioActivity when tapped. On attach it registers with the shared AudioPlayer
 * and catches up with a track that is already playing; on detach it unregisters and stops the
 * spin. A ViewDragHelper lets the user drag the badge anywhere vertically, but horizontally only
 * to the right of its laid-out left edge. On release the badge slides back to that edge at the
 * height where it was dropped.
 */
package com.tormedex.activity.audio;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dianzhong.dxks01.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.ImageLoader;

import android.support.v4.widget.ViewDragHelper;

public class AudioFloatView extends RelativeLayout implements AudioListener {
    private ImageView imageView_audioCover;
    private AudioShadowLayout audioShadowLayout;
    private ObjectAnimator loadingAnimator;
    private ViewDragHelper dragHelper;
    /**
     * Left edge of the badge from the last layout; the horizontal clamp and the release target
     * both use it.
     */
    private int backX;
    /**
     * Result of the last intercept check; onTouchEvent feeds the drag helper only when it is set.
     */
    private boolean interceptEvent;
    /**
     * Set by the host page through onPause and onResume, and reported to the player through
     * isPause.
     */
    private boolean isPause;

    public AudioFloatView(@NonNull Context context) {
        this(context, null);
    }

    public AudioFloatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_audio_float, this, true);
        imageView_audioCover = (ImageView) findViewById(R.id.imageView_audioCover);
        audioShadowLayout = (AudioShadowLayout) findViewById(R.id.audioShadowLayout);
        audioShadowLayout.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Launches with no book and fromHome set to true, so no tracking data is added.
                AudioActivity.launch(getContext(), null, true);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Stays hidden until onAudioPlay.
        setVisibility(View.INVISIBLE);
        // One full turn every 3.5 s at constant speed, repeating until ended.
        loadingAnimator = ObjectAnimator.ofFloat(imageView_audioCover, "rotation", 0f, 360f);
        loadingAnimator.setDuration(3500);
        loadingAnimator.setInterpolator(new LinearInterpolator());
        loadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
        loadingAnimator.setRepeatMode(ValueAnimator.RESTART);
        // Sensitivity 1.5 makes the helper start a drag slightly sooner than the default of 1.0.
        dragHelper = ViewDragHelper.create(this, 1.5f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the badge can be dragged.
                return child == audioShadowLayout;
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                final int topBound = getPaddingTop();
                // Keeps the badge inside the padded height; for example, height 1920 with bottom
                // padding 0 and a 160 px badge allows tops from the top padding up to 1760.
                final int bottomBound = getHeight() - getPaddingBottom() - audioShadowLayout.getHeight();
                return Math.min(Math.max(top, topBound), bottomBound);
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // The left edge can't move left of backX; for example, backX 40, width 1080 and a
                // 160 px badge clamp a left of 0 to 40 and a left of 1000 to 920.
                final int leftBound = backX;
                final int rightBound = getWidth() - audioShadowLayout.getWidth();
                return Math.min(Math.max(left, leftBound), rightBound);
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return getMeasuredWidth() - child.getMeasuredWidth();
            }

            @Override
            public int getViewVerticalDragRange(View child) {
                return getMeasuredHeight() - child.getMeasuredHeight();
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                if (releasedChild == audioShadowLayout) {
                    // Slides back horizontally to backX while keeping the release height;
                    // computeScroll drives the motion.
                    dragHelper.settleCapturedViewAt(backX, releasedChild
                            .getTop());
                    invalidate();
                }
            }
        });
    }


    @Override
    public void computeScroll() {
        super.computeScroll();
        // Advances the settle by one frame and redraws while the badge is still moving.
        if (dragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    @Override
    public boolean isPause() {
        return isPause;
    }

    @Override
    public void onAudioAttach(AudioInfo audioInfo, Runnable callback) {
        ImageLoader.getInstance().displayImage(getContext(), imageView_audioCover,
                audioInfo.cover, R.drawable.aa_default_icon);
    }

    @Override
    public void onAudioPrepare() {
    }

    @Override
    public void onPlayProgress(int progress, int duration) {
    }

    @Override
    public void onAudioPause() {
        setVisibility(INVISIBLE);
        loadingAnimator.end();
    }

    @Override
    public void onAudioPlay() {
        setVisibility(VISIBLE);
        loadingAnimator.start();
    }

    @Override
    public void onBufferProgress(int percent) {

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Taps that don't turn into drags are not intercepted, so the badge's click listener still
        // receives them.
        interceptEvent = dragHelper.shouldInterceptTouchEvent(event);
        return interceptEvent || super.onInterceptTouchEvent(event);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (audioShadowLayout != null) {
            // Recorded on every layout, so a relayout resets the return position to wherever the
            // layout places the badge.
            backX = audioShadowLayout.getLeft();
        }
    }

    public void onPause() {
        isPause = true;
    }

    public void onResume() {
        isPause = false;
    }

    /** Placed on a page (the main page's layout): it listens to the player while the page lives. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AudioPlayer.getInstance().addAudioListener(this);
        // Listener callbacks sent before attach were missed, so a track that is already playing is
        // shown and spun straight away.
        AudioInfo info = AudioPlayer.getInstance().getAudioInfo();
        if (info != null && AudioPlayer.getInstance().isPlaying()) {
            onAudioAttach(info, null);
            onAudioPlay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The player is a singleton; unregistering stops it from calling back into a detached
        // view.
        AudioPlayer.getInstance().removeAudioListener(this);
        loadingAnimator.end();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (interceptEvent) {
            dragHelper.processTouchEvent(event);
        }
        return interceptEvent || super.onTouchEvent(event);
    }
}
