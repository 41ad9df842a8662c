/*
 * Hosts the audio player screen for a book. It shows the cover, title and author of the current
 * track over a blurred copy of the cover, plus a download button and a more menu that leads to the
 * book detail page or an error report. initView registers AudioPanel as a listener on the shared
 * AudioPlayer and must run before initData, which creates AudioPlayPresenter, hands it to the
 * panel and lets it process the launching intent. The presenter calls back through AudioPageView.
 * onAudioAttach fills in the cover and text, then a snapshot of the cover area goes to the
 * presenter, which returns the blurred image through setBlurImage.
 */
package com.tormedex.activity.audio;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dianzhong.dxks01.R;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.event.EventMessage;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.base.SwipeBackHelperActivity;

import app.common.BookDataStore;
import app.common.ImageLoader;
import app.common.StatusBarHelper;
import app.common.TrackDataHelper;

import app.presenter.AudioPlayPresenter;

import app.dialog.ErrorReportDialog;

import app.view.AudioPageView;

import org.json.JSONObject;

public class AudioActivity extends SwipeBackHelperActivity implements AudioPageView, View.OnClickListener {
    private final static String TAG = "AudioActivity";

    private ConstraintLayout layout_cover;
    /**
     * Created on the first showMore call and reused after that.
     */
    private PopupWindow popupWindow;
    private AudioTimeSyncView syncView;

    private ImageView viewBlur;
    private ImageView imageView_cover;
    private TextView textView_title;
    private TextView textView_author;
    private AudioPlayPresenter mPresenter;
    private ImageView imageView_more;
    private AudioPanel audioPanel;

    /**
     * Adds the book only when one is given. The current tracking JSON is attached as "from" only
     * for launches that do not come from home; the floating view launches with no book and
     * fromHome set to true.
     */
    public static void launch(Context context, BookInfo info, boolean fromHome) {
        Intent intent = new Intent(context, AudioActivity.class);
        if (info != null) {
            intent.putExtra("book", info);
        }
        JSONObject json = TrackDataHelper.currentTrackData;
        if (!fromHome && json != null) {
            String from = json.toString();
            if (!TextUtils.isEmpty(from)) {
                intent.putExtra("from", from);
            }
        }
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        // audioPanel comes from initView, so initView must have run first; the panel gets the
        // presenter before the intent is handled.
        mPresenter = new AudioPlayPresenter(this);
        audioPanel.setPresenter(mPresenter);
        mPresenter.handleIntent(getIntent());
    }

    @Override
    public void initView() {
        syncView = (AudioTimeSyncView) findViewById(R.id.time_sync);
        syncView.setImmersionBar(immersionBar);
        audioPanel = (AudioPanel) findViewById(R.id.audioPanel);
        // The player is a shared singleton, so the panel stays registered until onDestroy removes
        // it.
        AudioPlayer.getInstance().addAudioListener(audioPanel);
        layout_cover = (ConstraintLayout) findViewById(R.id.layout_cover);
        imageView_cover = (ImageView) findViewById(R.id.imageView_cover);
        viewBlur = (ImageView) findViewById(R.id.viewBlur);
        // The blurred background is drawn at 30% opacity.
        viewBlur.setAlpha(.3f);
        textView_title = (TextView) findViewById(R.id.textView_title);
        textView_author = (TextView) findViewById(R.id.textView_author);
        imageView_more = (ImageView) findViewById(R.id.imageView_more);

        AudioPlayer.getInstance().init(this);
    }

    @Override
    public boolean isPause() {
        // Returns false until initView has found the panel.
        if (audioPanel != null)
            return audioPanel.isPause();
        return false;
    }

    @Override
    public void onAudioAttach(AudioInfo audioInfo) {
        // Loads the cover, falling back to a default icon. The listener acts only after a
        // successful load, and it returns false so the image loader still sets the image into
        // imageView_cover.
        ImageLoader.getInstance().displayImageWithListener(this, imageView_cover,
                audioInfo.cover, R.drawable.aa_default_icon, new RequestListener<BitmapDrawable>() {

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<BitmapDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(BitmapDrawable resource, Object model, Target<BitmapDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Clears the previous track's blur before a new one is made.
                        viewBlur.setImageBitmap(null);
                        // The 20 ms delay lets the new cover be drawn before layout_cover is
                        // captured. The drawing cache is turned on only for this capture, and any
                        // failure is ignored, which leaves the background empty.
                        viewBlur.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    layout_cover.setDrawingCacheEnabled(true);
                                    Bitmap bitmap = Bitmap.createBitmap(layout_cover.getDrawingCache());
                                    if (mPresenter != null)
                                        mPresenter.setBlurBackground(bitmap);
                                    layout_cover.setDrawingCacheEnabled(false);
                                } catch (Exception e) {
                                }
                            }
                        }, 20);

                        return false;
                    }
                });
        textView_author.setText(audioInfo.author);
        textView_title.setText(audioInfo.title);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Handles the screen's own buttons and also the two rows of the more popup, which route
        // their clicks here.
        switch (v.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            case R.id.imageView_download:
                mPresenter.downloadCurrentChapter();
                break;
            case R.id.imageView_more:
                showMore();
                break;
            case R.id.layout_moreBookDetail:
                // Popup rows dismiss the popup before acting; popupWindow is set whenever these
                // rows are clicked, because they exist only inside it.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                // Uses the player's current track rather than the launch intent, and does nothing
                // when no track is loaded.
                AudioInfo audioInfo = AudioPlayer.getInstance().getAudioInfo();
                if (audioInfo == null) break;
                BookDetailActivity.launch(this, audioInfo.bookId);
                break;
            case R.id.layout_moreFeedback:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                showErrorReport();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AudioPlayer player = AudioPlayer.getInstance();
        player.removeAudioListener(audioPanel);
        // A pausing or idle player is reset when the screen is destroyed. A playing one keeps
        // going, and the floating view picks it up when it attaches elsewhere.
        if (player.isPausing() || player.isIdle()) {
            player.reset(null);
        }
    }

    @Override
    public void onEventMainThread(final EventMessage message) {
        // Only this request code opens the time sync view; other messages are ignored.
        if (message.getRequestCode() == 81111122) {
            showTimeSyncView();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // When an existing instance is relaunched, it resumes the panel and handles the new intent
        // with the same presenter.
        super.onNewIntent(intent);
        if (audioPanel != null) {
            audioPanel.onResume();
        }
        if (mPresenter != null) {
            mPresenter.handleIntent(intent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passes the paused state on to the panel, which reports it through isPause.
        if (audioPanel != null) {
            audioPanel.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (audioPanel != null) {
            audioPanel.onResume();
        }
    }

    @Override
    public void setBlurImage(Bitmap blurBitmap) {
        viewBlur.setImageBitmap(blurBitmap);

    }

    @Override
    public void setListener() {
        findViewById(R.id.imageView_back).setOnClickListener(this);
        imageView_more.setOnClickListener(this);
        findViewById(R.id.imageView_download).setOnClickListener(this);
    }


    /**
     * 反馈
     */
    public void showErrorReport() {
        // Needs both the book and the chapter in the local store; if either lookup fails, no
        // dialog is shown.
        AudioInfo audioInfo = AudioPlayer.getInstance().getAudioInfo();
        if (audioInfo == null) return;
        BookInfo bookInfo = BookDataStore.findBookByBookId(this, audioInfo.bookId);
        CatelogInfo catelogInfo = BookDataStore.findCatelogByCatelogId(this, audioInfo.bookId, audioInfo.chapterId);

        if (bookInfo == null || catelogInfo == null) return;
        // Confirmation text asking whether to report the error in the named book and chapter.
        String desc = "您确定反馈《 " + bookInfo.bookname + "》" + catelogInfo.catelogname + " 出现的错误吗？";
        ErrorReportDialog errorReportDialog = new ErrorReportDialog(this, bookInfo.bookid, catelogInfo.catelogid, desc, catelogInfo.catelogname, true);
        errorReportDialog.show();
    }

    /**
     * 更多
     */
    public void showMore() {
        // Built only once. The popup is focusable, with an empty background and outside touches
        // allowed, so tapping outside it dismisses it. Its two rows use this activity's onClick.
        if (popupWindow == null) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.popup_audio_more, null);
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setAnimationStyle(R.style.PopupReaderAnimation);
            view.findViewById(R.id.layout_moreBookDetail).setOnClickListener(this);
            view.findViewById(R.id.layout_moreFeedback).setOnClickListener(this);

        }
        popupWindow.showAsDropDown(imageView_more);
    }

    public void showTimeSyncView() {
        // Acts only while the view is hidden, so repeated events do not reapply the status bar.
        // The bar is switched to the overlay colour with light text.
        if (syncView != null && syncView.getVisibility() != View.VISIBLE) {
            if (immersionBar != null) {
                StatusBarHelper.setStatusBarColor(immersionBar, R.color.color_60_000000);
                StatusBarHelper.setStatusBarDarkFont(immersionBar, false);
            }
            syncView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public String getTagName() {
        return TAG;
    }


}
