/*
 * Offers, inside the reader, to unlock further chapters of one book by watching a reward video.
 * showUnlock records the book id, applies the day or night colors and shows the view. A button
 * tap, debounced to one per second, starts the video through RechargeActionRouter. The ad
 * callbacks end in handleVideoSuccess or handleVideoFailure, which hide the view, add chapters to
 * the per-book limit in AppPrefs, toast the result and reopen the book through continueReading.
 */
package com.tormedex.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.dz.lib.bridge.declare.ad.listener.RewardVideoListener;
import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.database.bean.BookInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import reader.core.ReaderSettings;

import app.base.AppState;
import navigation.ActivityNavigator;

import abtest.AbTestGate;

import app.common.AppPrefs;
import app.common.BookDataStore;
import app.common.GradientDrawableUtils;
import app.common.DensityUtils;
import app.common.RechargeActionRouter;

import app.ui.ToastHelper;

import app.util.ResourceColorUtils;

import app.analytics2.EventTracker2;

public class UnlockChapterView extends RelativeLayout {

    public Button unlockButton;
    public ImageView unlockIcon;
    public TextView unlockText;
    /**
     * Empty until showUnlock accepts a non-empty id. While it is empty, startRewardVideo only
     * hides the view and grantChapters skips storing. When showUnlock rejects an id, the previous
     * one stays in place.
     */
    public String bookId = "";
    public RewardListener listener;
    /**
     * Time in ms of the last accepted tap. It starts at 0, so the first tap always passes.
     */
    public long lastClickTime = 0;

    public UnlockChapterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnlockChapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_unlock_chapter, this, true);

        unlockButton = (Button) findViewById(R.id.btnUnlock);
        unlockIcon = (ImageView) findViewById(R.id.ivUnlock);
        unlockText = (TextView) findViewById(R.id.tvUnlock);
        // The count is read once, at inflation, so a later change does not update this text, while
        // the amount granted on success reads the current value.
        unlockText.setText(String.format("观看视频可解锁后续 %d 章内容", AbTestGate.unlockChapterCount));

        // 点击解锁按钮观看视频
        unlockButton.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long nowTime = System.currentTimeMillis();
                // Taps within 1000 ms of the last accepted one are dropped without updating
                // lastClickTime. For example, a tap accepted at 0 ms is followed by one dropped at
                // 800 ms and one accepted at 1200 ms.
                if (nowTime - lastClickTime > 1000) {
                    lastClickTime = nowTime;
                    startRewardVideo();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 显示解锁视图
     *
     * @param show   是否显示
     * @param bookId 书籍ID
     */
    public void showUnlock(boolean show, String bookId) {
        // Hiding first means that a false flag or an empty id leaves the view gone.
        hide();

        if (!show || TextUtils.isEmpty(bookId)) {
            return;
        }

        this.bookId = bookId;

        updateTheme(ReaderSettings.getInstance(AppState.getAppContext()).isNightMode());

        setVisibility(View.VISIBLE);
    }

    public final void hide() {
        setVisibility(View.GONE);
    }

    public final void handleVideoSuccess() {
        hide();

        // Success grants the experiment's chapter count.
        grantChapters(true, AbTestGate.unlockChapterCount);
    }

    public final void handleVideoFailure() {
        hide();

        // Failure still grants a fixed 3 chapters, so the reader is not blocked.
        grantChapters(false, 3);
    }


    /**
     * 发放章节解锁奖励，并提示用户
     * <p>
     * 保存本地解锁章节数，并继续阅读流程。
     *
     * @param success        是否成功解锁
     * @param unlockedChapter 本次解锁的章节数
     */
    public final void grantChapters(boolean success, int unlockedChapter) {
        if (!TextUtils.isEmpty(bookId)) {
            AppPrefs instance = AppPrefs.getInstance();
            // The new limit is the stored limit plus this grant. For example, a stored 5 with a
            // failure grant of 3 becomes 8.
            int unlockChapterLimit = instance.getUnlockChapterLimit(bookId);
            instance.setUnlockChapterLimit(bookId, unlockChapterLimit + unlockedChapter);

            if (success){
                ToastHelper.showShortToast(String.format("成功解锁后续 %d 章内容", unlockedChapter));
            } else {
                ToastHelper.showShortToast(String.format("视频播放失败解锁后续 %d 章内容", unlockedChapter));
            }
        }

        // Reading resumes even when bookId is empty and nothing was saved.
        continueReading();
    }


    public final void startRewardVideo() {
        boolean isUseAd = AbTestGate.isRewardVideoEnabled();
        // With the video disabled or no book id, the view only hides: no chapters are granted and
        // reading is not resumed.
        if (!isUseAd || TextUtils.isEmpty(bookId)) {
            hide();
            return;
        }

        // The context must be an Activity here, and a ActivityNavigator for continueReading.
        RechargeActionRouter.loadRewardVideo(
                (Activity) getContext(),
                2,
                new RewardVideoListener() {

                    // Set by onReward and read in onAdClose, so closing the ad without a reward
                    // counts as failure.
                    public boolean isRewarded = false;

                    @Override
                    public void onAdShow(String s) {
                        if (listener != null) {
                            listener.onAdShow(s);
                        }
                    }

                    @Override
                    public void onLoaded(String s) {

                    }

                    @Override
                    public void onLoad(String s) {
                        if (listener != null) {
                            listener.onAdLoad(s);
                        }
                    }

                    @Override
                    public void onVideoError(String s) {
                        handleVideoFailure();
                    }

                    @Override
                    public void onReward(String s) {
                        isRewarded = true;
                    }

                    @Override
                    public void onAdClose(String s) {

                        // Only a rewarded close reaches listener.Complete, which receives the ad
                        // callback's string rather than bookId.
                        if (isRewarded) {
                            if (listener != null) {
                                listener.Complete(s);
                            }

                            handleVideoSuccess();
                        } else {
                            handleVideoFailure();
                        }

                    }

                    @Override
                    public void onAdVideoBarClick(String s) {
                        if (listener != null) {
                            listener.onAdVideoBarClick(s);
                        }
                    }

                    @Override
                    public void onError(String s, String s1, String s2) {
                        handleVideoFailure();
                        // Besides the fallback grant, the first and third error arguments are
                        // reported through EventTracker2.
                        EventTracker2.reportBookOpen(s, s2);
                    }
                }
        );
    }

    /**
     * 根据当前主题更新视图
     *
     * @param isNight 是否为夜间模式
     */
    public void updateTheme(boolean isNight) {
        applyTheme(isNight);
    }

    /**
     * 应用主题，根据夜间/日间模式设置颜色
     *
     * @param isNight 是否为夜间模式
     */
    public void applyTheme(boolean isNight) {
        // Night mode uses one color for icon, button and text, whatever the day color style is.
        if (isNight) {
            applyColors(R.color.color_ffd4a6, R.color.color_ffd4a6, R.color.color_ffd4a6);
            return;
        }
        // 根据阅读配色方案设置颜色
        final ReaderSettings mSettings = ReaderSettings.getInstance(AppState.getAppContext());
        final int color = mSettings.getColorStyle();
        // Day styles 0 to 3 each pick a palette, and only style 3 gives the text a color different
        // from the icon and button. Any other value leaves the current colors untouched.
        switch (color) {
            case 0:
                applyColors(R.color.color_ff32b799, R.color.color_ff32b799, R.color.color_ff32b799);
                break;
            case 1:
                applyColors(R.color.color_ff6a09, R.color.color_ff6a09, R.color.color_ff6a09);
                break;
            case 2:
                applyColors(R.color.color_ffd4a6, R.color.color_ffd4a6, R.color.color_ffd4a6);
                break;
            case 3:
                applyColors(R.color.color_a9808e, R.color.color_a9808e, R.color.color_824255);
                break;
            default:
                break;
        }
    }

    /**
     * 应用颜色到视图元素
     *
     * @param unlockColor 解锁相关颜色
     * @param bkColor     背景色或前景色
     * @param txtColor    文本颜色
     */
    public void applyColors(@ColorRes int unlockColor, @ColorRes int bkColor, @ColorRes int txtColor) {
        // 日间/夜间颜色配置
        int width;
        int content;
        // mutate() gives this view its own drawable state, so tinting does not alter other users
        // of the same resource.
        Drawable unlockDrawable = getResources().getDrawable(R.drawable.ic_unlock_chapter).mutate();
        ColorStateList colorBg = ColorStateList.valueOf(getResources().getColor(unlockColor));
        unlockDrawable = ResourceColorUtils.tintDrawable(unlockDrawable, colorBg);
        unlockIcon.setImageDrawable(unlockDrawable);

        // The values 24 dp and 1 dp are converted to pixels for the rounded button background,
        // which is filled with bkColor.
        width = DensityUtils.dip2px(AppState.getAppContext(), 24);
        content = DensityUtils.dip2px(AppState.getAppContext(), 1);
        Drawable btnBg = GradientDrawableUtils.createRoundedBackground(width, content, getResources().getColor(bkColor));
        unlockButton.setBackgroundDrawable(btnBg);
        unlockButton.setTextColor(getResources().getColor(txtColor));
    }

    public final void continueReading() {
        // 根据 bookId 获取 BookInfo 并继续阅读
        BookInfo info = BookDataStore.findBookByBookId(AppState.getAppContext(), bookId);
        // The context must be a ActivityNavigator or this cast fails.
        ReaderUtils.continueReadBook((ActivityNavigator) getContext(), info);
    }

    /**
     * 激励视频广告回调
     */
    public interface RewardListener {
        /**
         * Complete fires only after a rewarded close; the other three relay the load, show and
         * bar-click ad events. Each receives the string argument of the ad callback.
         */
        void Complete(String bookId);

        void onAdLoad(String bookId);

        void onAdShow(String bookId);

        void onAdVideoBarClick(String bookId);
    }

    /**
     * 设置广告观看结果监听
     * @param listener 监听
     */
    public void setListener(RewardListener listener) {
        // A null listener is allowed, because every callback checks for it before use.
        this.listener = listener;
    }
}
