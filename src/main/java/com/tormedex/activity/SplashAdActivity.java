package com.tormedex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.dz.lib.bridge.declare.ad.listener.SplashAdListener;
import com.dz.lib.utils.ALog;
import com.gyf.barlibrary.BarHide;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.concurrent.TimeUnit;

import app.base.AppState;
import navigation.ActivityNavigator;

import app.common.ChannelUtils;
import app.common.DeviceUtils3;
import app.common.ImageLoader;
import app.common.StyleConfig;
import app.common.VersionUtils;

import ad.splash.SplashAdHelper;

import app.analytics2.StatisticsManager;

import io.reactivex.Observable;
import io.reactivex.Observer;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.json.JSONObject;

import io.reactivex.disposables.Disposable;

public class SplashAdActivity extends ActivityNavigator implements View.OnClickListener {
    public static final String TAG = "SplashAdActivity";
    private FrameLayout adContainer;
    private ImageView mImageViewAd;
    private TextView mTextViewAd;
    private TextView mTextViewSkip;
    private TextView mTextViewCopyRight;
    /**
     * Time of the last accepted tap in milliseconds; the skip label and the image click listener
     * both compare against it, so a tap on either within 500 ms of the other is ignored.
     */
    private long lastClickTime = 0;

    /**
     * Set once the ad SDK reports the ad on screen; onPause reads it to decide whether coming back
     * to this screen should close it.
     */
    private boolean hasAdShow;
    private boolean needBackFinish;
    /**
     * Handle to the running countdown, kept so the tick handler and onDestroy can stop it.
     */
    private Disposable skipDisposable;


    /**
     * Counts down on the main thread from totalCountDownTime seconds and finishes the activity at
     * zero. interval emits 0, 1, 2 and so on, one second apart, so value + 1 is the number of
     * seconds elapsed. With 7, the label starts at 7s and reads 6s after the first second. On the
     * seventh tick (value 6) the subscription is disposed and finish runs.
     */
    private void countdownFinish(final long totalCountDownTime, final boolean showSkipTime) {
        setCountTime(totalCountDownTime + "s | 跳过", showSkipTime);

        Observable.interval(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored because interval never completes on its own; without disposing
                        // it, ticks would keep firing and calling finish.
                        skipDisposable = d;
                    }

                    @Override
                    public void onNext(Long value) {
                        ALog.v("onNext:value:" + value);
                        setCountTime((totalCountDownTime - (value + 1)) + "s | 跳过", showSkipTime);
                        if ((value + 1) >= totalCountDownTime) {
                            if (!skipDisposable.isDisposed()) {
                                skipDisposable.dispose();
                            }
                            SplashAdActivity.this.finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!skipDisposable.isDisposed()) {
                            skipDisposable.dispose();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    /**
     * Replaces the default exit transition; it is called right after super.finish so that the
     * animation applies to this closing screen.
     */
    private void finishActivity() {
        this.overridePendingTransition(R.anim.ac_out_keep, R.anim.anim_ac_out_alpha_scale);

    }

    /**
     * The countdown, the skip tap and the ad callbacks all close the screen through here, so they
     * share the same exit animation.
     */
    @Override
    public void finish() {
        super.finish();
        finishActivity();
    }


    /**
     * Starts the screen from the application context, which needs FLAG_ACTIVITY_NEW_TASK because
     * it is not an activity; nothing happens when no app context is available.
     */
    public static void launch() {
        Context context = AppState.getAppContext();
        if (context != null) {
            Intent intent = new Intent(context, SplashAdActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }


    @Override
    public void initData() {
        setCopyRightContent();
        loadAD();
        // Seven-second cap with the skip label visible. It starts alongside the ad load, so the
        // screen still closes if the SDK never calls back.
        countdownFinish(7, true);
    }

    @Override
    public void initView() {
        mImageViewAd = (ImageView) findViewById(R.id.imageview_imgLogo);
        mTextViewAd = (TextView) findViewById(R.id.logo_ad);
        mTextViewSkip = (TextView) findViewById(R.id.logo_turn);
        mTextViewCopyRight = (TextView) findViewById(R.id.copyright);
        adContainer = (FrameLayout) findViewById(R.id.adContainer);
        // Drops the window background so only the layout's own background is drawn.
        getWindow().setBackgroundDrawable(null);
        View reMain = findViewById(R.id.re_main);
        // The default splash drawable is used only when neither a style background nor a theme
        // background is configured.
        if (!StyleConfig.hasStyleBackground(this) && !StyleConfig.hasThemeBackground(this)) {
            reMain.setBackgroundResource(R.drawable.aa_loadding);

        }
    }

    public void loadAD() {

        startLoadAd();


    }


    private void startLoadAd() {
        // Passes the ad container and the logo view to the helper; the callbacks below log each
        // stage and close the screen on close, click and failure.
        new SplashAdHelper().loadSplashAd(adContainer, findViewById(R.id.logo), null, new SplashAdListener() {
            @Override
            public void onADClose(String adType, String adId) {
                ALog.d("adSdkType:" + adType + " onADClose");
                SplashAdActivity.this.finish();
            }

            @Override
            public void onADShow(String adType, String adId) {
                hasAdShow = true;
                ALog.d("adSdkType:" + adType + " onADShow");
                logAdEvent(adId, adType, "1");
            }


            @Override
            public void onADClick(String adType, String adId) {
                ALog.d("adSdkType:" + adType + " onADClick");
                // finish only schedules teardown, so the click is still logged after it.
                SplashAdActivity.this.finish();
                logAdEvent(adId, adType, "2");
            }

            @Override
            public void onLoad(String adId, String adType) {
                logAdEvent(adId, adType, "0");
            }

            @Override
            public void onLoaded(String adId, String adType) {
                logAdEvent(adId, adType, "9");
            }

            @Override
            public void onADFail(String msg, String adType, String adid) {
                ALog.d("adSdkType" + adType + "onADFailed:" + msg);
                logAdEvent(adid, adType, "5");
                SplashAdActivity.this.finish();
            }
        });
    }


    /**
     * Each stage is logged with its own action code: 0 on load, 9 when loaded, 1 on show, 2 on
     * click and 5 on failure. Only the action code and adId vary between calls; the other two
     * values are fixed.
     */
    public void logAdEvent(final String adId, final String adSdkType, final String action) {
        StatisticsManager.getInstance().logEvent("qdy", action, adId, "4");
    }

    @Override
    public boolean isCustomPv() {
        return true;
    }


    @Override
    public void setListener() {
        mTextViewSkip.setOnClickListener(this);

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Taps that come less than 500 ms after the previous accepted tap are dropped, but the
        // analytics tracking call below still runs for them.
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime > 500) {
            lastClickTime = currentTime;
            switch (view.getId()) {
                case R.id.logo_turn:
                    logoTurn();
                    break;
                default:
                    break;
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showActivity();
        setContentView(R.layout.ac_splash_ad);
        if (immersionBar != null) {
            // Hides the navigation bar for a full-screen ad when the base class provides the
            // immersion bar helper.
            immersionBar.hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).init();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so that no tick updates views or calls finish on a destroyed screen.
        // The handle is null only if the countdown never subscribed.
        if (skipDisposable != null) {
            skipDisposable.dispose();
        }
    }

    @Override
    public void onPause() {
        // Once an ad has shown, leaving the screen (for example when an ad click opens another
        // page) is marked, so that coming back closes it instead of showing the splash again.
        if (hasAdShow) {
            needBackFinish = true;
        }
        super.onPause();
    }

    @Override
    public void onRestart() {
        // Runs before the screen becomes visible again, so a return after a shown ad closes it
        // straight away.
        if (needBackFinish) {
            finish();
        }
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    public void setAdInfo() {
        mTextViewAd.setVisibility(View.VISIBLE);
        mTextViewAd.setText("广告");
    }

    /**
     * show can only turn the label on; passing false leaves its current visibility unchanged.
     */
    public void setCountTime(String time, boolean show) {
        if (show) {
            mTextViewSkip.setVisibility(View.VISIBLE);
        }
        mTextViewSkip.setText(time);
    }


    public void setLogoFromUrl(final String imageUrl) {
        // Screens wider than 500 px get a 9:16 image box; for example, width 1080 gives height
        // 1080 * 16 / 9 = 1920. Narrower screens keep the size from the layout.
        int windowswight = DeviceUtils3.getScreenWidth(AppState.getAppContext());
        if (windowswight > 500) {
            int windowsheight = windowswight * 16 / 9;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(windowswight, windowsheight);
            mImageViewAd.setLayoutParams(params);
        }
        ImageLoader.getInstance().displayUri(getActivity(), mImageViewAd, Uri.parse(imageUrl), 0, true);
        // One fade animation instance is shared by the image, the skip label and the ad label, so
        // the three appear together.
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.image_alpha);
        mImageViewAd.startAnimation(animation);
        mTextViewSkip.setOnClickListener(this);
        mTextViewSkip.startAnimation(animation);
        mTextViewAd.startAnimation(animation);

    }

    private void setCopyRightContent() {
        StringBuilder sb = new StringBuilder();
        sb.append("Copyright(©) 2021 ");
        String appChannel = ChannelUtils.getAppChannel(this);
        sb.append(appChannel);
        sb.append(" | V");
        String version = VersionUtils.getVersionName(this);
        sb.append(version);
        mTextViewCopyRight.setText(sb.toString());
    }

    public void setLogoOnClickListener(final String adId, final JSONObject adSummaryJSONObject, final String logoUrl) {
        mImageViewAd.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                // Shares lastClickTime with the skip label, so taps on the two views debounce each
                // other.
                if (currentTime - lastClickTime > 500) {
                    lastClickTime = currentTime;
                    doLogoAction(adId, adSummaryJSONObject, logoUrl);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    private void doLogoAction(String adId, JSONObject adSummaryJSONObject, String logoUrl) {


    }

    private void logoTurn() {
        finish();
    }


    public Activity getActivityContext() {
        return SplashAdActivity.this;
    }

    private void showActivity() {
        this.overridePendingTransition(R.anim.ac_out_keep, R.anim.ac_out_keep);

    }


    @Override
    public String getTagName() {
        return TAG;
    }
}
