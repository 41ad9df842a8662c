/*
 * A reader-page ad block that builds its ad layout and keeps the native express ad view, a skip
 * button, a back view and a tips label. It loads a fresh ad each time a page opens. The
 * constructor inflates the layout first, then sets the skip button from the A/B gate and binds its
 * click, because both steps use views that exist only after inflation. openNewPage either releases
 * and hides everything when ads are disabled, or passes book and chapter to the ad view and loads
 * with a type chosen from fullPage. setFullPage must therefore run before openNewPage for the load
 * type to match. The skip button requests a reward video through the stored listener, at most once
 * per second.
 */
package com.tormedex.view;

import abtest.AbTestGate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.dz.ad.view.ad.FreeVipSkipAdView;
import com.dz.ad.view.ad.base.NativeExpressAdView;
import com.dz.lib.bridge.declare.ad.listener.RewardVideoListener;
import com.dz.lib.utils.ALog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import reader.core.ReaderSettings;

import app.base.AppState;

import app.common.AdConfig;
import app.common.DeviceUtils3;
import app.common.DensityUtils;
import app.common.RechargeActionRouter;

import navigation.ActivityNavigator;

import ad.AdListener;

import ad2.AdManagerImpl;

public class ADReaderView extends RelativeLayout {
    public NativeExpressAdView adView;
    public FreeVipSkipAdView skipAdView;
    public ActivityNavigator host;
    public View backView;

    public long lastClickTime = 0L;

    public View rootView;
    public TextView tipsView;
    public boolean fullPage;
    public RewardVideoListener videoListener;

    /**
     * Passes host as the Context with null attributes. The host field is set only after the whole
     * constructor chain has run. The skip listener reads host when a click happens, so it still
     * sees the value.
     */
    public ADReaderView(ActivityNavigator host) {
        this(host, null);
        this.host = host;
    }

    public ADReaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ADReaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(false);
        // Must come first, because updateSkipViewVisibility and bindSkipClick use skipAdView,
        // which is null until the layout is inflated.
        initViews();
        updateSkipViewVisibility();
        bindSkipClick();
    }

    public void onBlockChanged(boolean isCover) {

    }

    public void updateAdVisibility(boolean isCover) {
        backView.setVisibility(isCover ? VISIBLE : GONE);
        // Colour style 2 forces the ad into night mode even when isCover is false. The back view
        // has already been set from the caller's original flag, so the override does not reach it.
        if (ReaderSettings.getInstance(AppState.getAppContext()).getColorStyle() == 2) {
            isCover = true;
        }
        if (adView != null) {
            adView.setNightMode(isCover);
        }
    }

    public boolean isAdReady() {
        return adView != null && adView.isAdLoaded();
    }

    public final void updateSkipViewVisibility() {
        skipAdView.setVisibility(AbTestGate.isSkipAdEnabled() ? View.VISIBLE : View.GONE);
    }

    public final void bindSkipClick() {
        skipAdView.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long clickTime = System.currentTimeMillis();
                // Clicks within 1000 ms of the last accepted one are ignored, and only accepted
                // clicks move lastClickTime. For example, with an accepted click at t, a click at
                // t+800 is dropped and one at t+1200 goes through.
                if (clickTime - lastClickTime > 1000) {
                    RechargeActionRouter.loadRewardVideo(host, 3, videoListener);
                    lastClickTime = clickTime;
                }
                // Analytics tracking runs on every click, including dropped ones.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @SuppressLint("DefaultLocale")
    public final void initViews() {
        // Inflating with this view as the root attaches the children here, so rootView is this
        // layout itself.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.activity_show_ad, this);
        adView = (NativeExpressAdView) rootView.findViewById(R.id.nativeExpressAdView);
        adView.setContainerView(this);

        skipAdView = (FreeVipSkipAdView) rootView.findViewById(R.id.skipAdView);
        backView = rootView.findViewById(R.id.backView);
        tipsView = (TextView) rootView.findViewById(R.id.tv_tips);
        skipAdView.init();
    }

    public int getAdBlockHeight() {
        if (!fullPage) {
            // Takes the screen width minus dip2px(-32) and scales it by 12/16. For example, with a
            // width of 1080 and dip2px returning -96, (1080 + 96) * 12 / 16 = 882. Full page
            // returns MATCH_PARENT, which is a layout flag, not a pixel height.
            return (DeviceUtils3.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), -32)) * 12 / 16;
        }
        return LayoutParams.MATCH_PARENT;
    }

    /**
     * 通知广告展示
     **/
    public void onBlockShow() {
        ALog.logWithTag("AdReaderView", "onBlockViewShow");
        if (adView != null) {
            adView.notifyShow();
        }
    }

    /**
     * 释放广告
     **/
    public void releaseAd() {
        if (adView == null) {
            return;
        }
        adView.release();
    }

    public void openNewPage(String bookId, String chapterId) {
        if (adView == null) {
            return;
        }
        ALog.log("AdReaderView openNewPage");
        // Here the back view follows the reader's night mode setting, unlike updateAdVisibility,
        // which uses the caller's flag.
        backView.setVisibility(ReaderSettings.getInstance(AppState.getAppContext()).isNightMode() ? View.VISIBLE : View.GONE);
        // When ads are disabled, the whole block is hidden. Nothing in this class makes the block
        // visible again, so a later enabled page relies on the caller to show it.
        if (AdConfig.isAdDisabled()) {
            adView.release();
            setVisibility(View.GONE);
            skipAdView.setVisibility(View.GONE);
        } else {
            // The gate is read again for each page, replacing any visibility that setFullPage left
            // behind.
            skipAdView.setVisibility(AbTestGate.isSkipAdEnabled() ? View.VISIBLE : View.GONE);
            adView.setBookId(bookId);
            adView.setChapterId(chapterId);
            // 全屏和非全屏传入不同的类型
            int type = fullPage ? 26 : 22;
            adView.loadAd(type, AbTestGate.adLoadParam);
        }

    }

    public void setAdListener(AdListener adListener) {
        adView.setOnAdListener(adListener);
    }

    public void setFullPage(boolean isFullPage) {
        this.fullPage = isFullPage;
        // In full page, the skip button is shown only when the ad manager supports position 3;
        // otherwise its visibility stays as it was. Non-full page hides both the skip button and
        // the tips.
        if (isFullPage) {
            if (AdManagerImpl.getInstance().isSupportAdByPosition(3)) {
                skipAdView.setVisibility(View.VISIBLE);
            }
            tipsView.setVisibility(View.VISIBLE);
        } else {
            skipAdView.setVisibility(View.GONE);
            tipsView.setVisibility(View.GONE);
        }
    }

    public void setVideoListener(RewardVideoListener listener) {
        // The skip click reads this field each time, so the listener can be set after
        // bindSkipClick has run.
        videoListener = listener;
    }

}
