/*
 * Plays one book's video full screen in a layout built entirely in code, with the book's name and
 * a read button pinned to the bottom. launch packs a VideoInfo and an autoPlay flag into the
 * Intent. onCreate reads them back and closes at once when there is no video URL. Otherwise it
 * builds the views, sets the listeners and hands the URL to the VideoView. Once the player is
 * prepared the video loops and starts by itself only when autoPlay is set; taps toggle between
 * play and pause. onPause pauses playback and onDestroy stops it.
 */
package com.tormedex.activity.video.tiktok;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.tormedex.bean.BookDetailInfoResBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;

import app.common.DensityUtils;
import helper.ActivityExitHelper;
import navigation.ActivityNavigator;

/**
 * Full-screen player of a book's promotion video, with the book's name and a button that opens
 * the book. Tapping the video pauses or resumes it; the video starts by itself when launched with
 * autoPlay.
 */
public class TikTokPlayActivity extends ActivityNavigator {

    /**
     * These keys are shared by launch, which writes the extras, and onCreate, which reads them.
     */
    public static final String KEY_VIDEO_INFO = "videoInfo";
    public static final String KEY_AUTO_PLAY = "autoPlay";

    /** The video to play and the book it belongs to. */
    public static class VideoInfo implements Serializable {
        /**
         * Serializable lets launch put the whole object into the Intent as one extra; bookId is
         * what the read button passes to ActivityExitHelper.openBook.
         */
        public String bookId;
        public String bookName;
        public String introduction;
        /**
         * Must be non-empty, or onCreate finishes before showing anything.
         */
        public String videoUrl;
        /**
         * Filled by generateVideoInfo from the book's coverVideoUrl; nothing in this class reads
         * it.
         */
        public String coverUrl;
    }

    public VideoView videoView;
    public VideoInfo videoInfo;
    /**
     * Taken from the Intent, and true when the extra is missing.
     */
    public boolean autoPlay;

    /**
     * Copies five fields from the book. A null book gives a VideoInfo whose fields are all null,
     * which onCreate rejects because videoUrl is empty.
     */
    public static VideoInfo generateVideoInfo(BookDetailInfoResBean bookDetail) {
        VideoInfo info = new VideoInfo();
        if (bookDetail != null) {
            info.bookId = bookDetail.bookId;
            info.bookName = bookDetail.bookName;
            info.introduction = bookDetail.introduction;
            info.videoUrl = bookDetail.videoUrl;
            info.coverUrl = bookDetail.coverVideoUrl;
        }
        return info;
    }

    public static void launch(Context context, VideoInfo videoInfo, boolean autoPlay) {
        Intent intent = new Intent(context, TikTokPlayActivity.class);
        intent.putExtra(KEY_VIDEO_INFO, videoInfo);
        intent.putExtra(KEY_AUTO_PLAY, autoPlay);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        showActivity(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // With no Intent, videoInfo stays null and the check below closes the page.
        if (intent != null) {
            videoInfo = (VideoInfo) intent.getSerializableExtra(KEY_VIDEO_INFO);
            autoPlay = intent.getBooleanExtra(KEY_AUTO_PLAY, true);
        }
        // Returning before any view is made leaves videoView null, which is why onPause and
        // onDestroy check it.
        if (videoInfo == null || TextUtils.isEmpty(videoInfo.videoUrl)) {
            finish();
            return;
        }

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        videoView = new VideoView(this);
        FrameLayout.LayoutParams videoParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        videoParams.gravity = Gravity.CENTER;
        root.addView(videoView, videoParams);

        // The bottom panel holds the name and then the read button; it is added after the video,
        // so it sits over the video's lower edge.
        LinearLayout bottom = new LinearLayout(this);
        bottom.setOrientation(LinearLayout.VERTICAL);
        // 16dp of padding; the button's vertical padding and top margin use half of it, 8dp.
        int pad = DensityUtils.dip2px(this, 16);
        bottom.setPadding(pad, pad, pad, pad);
        TextView nameView = new TextView(this);
        nameView.setTextColor(Color.WHITE);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        nameView.setText(videoInfo.bookName);
        bottom.addView(nameView);
        TextView readView = new TextView(this);
        readView.setTextColor(Color.WHITE);
        readView.setBackgroundColor(Color.parseColor("#FF8512"));
        readView.setGravity(Gravity.CENTER);
        readView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        readView.setText("立即阅读");
        readView.setPadding(0, pad / 2, 0, pad / 2);
        LinearLayout.LayoutParams readParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        readParams.topMargin = pad / 2;
        bottom.addView(readView, readParams);
        FrameLayout.LayoutParams bottomParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomParams.gravity = Gravity.BOTTOM;
        root.addView(bottom, bottomParams);
        setContentView(root);

        readView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ActivityExitHelper.openBook(TikTokPlayActivity.this, 1, -1, videoInfo.bookId, null, 0, false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A tap pauses a playing video and otherwise starts it, whether it is paused or
                // was never started because autoPlay was false.
                if (videoView.isPlaying()) {
                    videoView.pause();
                } else {
                    videoView.start();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Called once the URI set below is ready; with autoPlay false, the video waits for a tap.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
                if (autoPlay) {
                    videoView.start();
                }
            }
        });
        // Set last, so the prepared listener is already in place when loading begins.
        videoView.setVideoURI(Uri.parse(videoInfo.videoUrl));
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        if (videoView != null) {
            // The player is stopped before super.onDestroy.
            videoView.stopPlayback();
        }
        super.onDestroy();
    }

    @Override
    public String getTagName() {
        return "TikTokPlayActivity";
    }
}
