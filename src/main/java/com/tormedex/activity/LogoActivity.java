package com.tormedex.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.dz.lib.bridge.declare.ad.listener.SplashAdListener;
import com.dz.lib.utils.ALog;
import com.tormedex.event.EventMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import ad.splash.SplashAdHelper;
import app.analytics2.StatisticsManager;
import app.common.AppPrefs;
import app.common.ChannelUtils;
import app.common.ImageLoader;
import app.common.VersionUtils;
import app.dialog.AgreementGrantDialog;
import app.presenter.SplashPresenter;
import app.view.SplashAdView;
import navigation.ActivityNavigator;

/**
 * The launcher page. SplashPresenter drives it: on the first start it goes on to the guide; on a
 * later start the start's data (LogoLoader) tells it how to go on: the operation picture with its
 * countdown and skip, or the splash ad slot, then the main page.
 */
public class LogoActivity extends ActivityNavigator implements SplashAdView, View.OnClickListener {

    public static final String TAG = "LogoActivity";

    /** Without word from the start's data in this time, the page goes on with what it has. */
    private static final long FALLBACK_MILLIS = 4000;

    private SplashPresenter presenter;
    private ImageView imageLogo;
    private TextView textAd;
    private TextView textSkip;
    private TextView textCopyright;
    private FrameLayout adContainer;
    private long lastClickTime;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable fallback = new Runnable() {
        @Override
        public void run() {
            if (!isFinishing() && presenter != null) {
                presenter.loadAdData(1, "timeout");
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new SplashPresenter(this);
        setContentView(R.layout.ac_logo);
    }

    @Override
    public void initView() {
        imageLogo = findViewById(R.id.imageview_imgLogo);
        textAd = findViewById(R.id.logo_ad);
        textSkip = findViewById(R.id.logo_turn);
        textCopyright = findViewById(R.id.copyright);
        adContainer = findViewById(R.id.adContainer);
    }

    @Override
    public void initData() {
        textCopyright.setText("Copyright(©) " + ChannelUtils.getAppChannel(this) + " | V"
                + VersionUtils.getVersionName(this));
        if (AppPrefs.getInstance().needsAgreementPrompt()) {
            // the start waits for the use agreement; refusing it closes the app
            new AgreementGrantDialog(this, new Runnable() {
                @Override
                public void run() {
                    startSplash();
                }
            }).show();
        } else {
            startSplash();
        }
    }

    private void startSplash() {
        SplashPresenter.reportLaunchSource(getIntent());
        presenter.initSplash(getIntent());
        handler.postDelayed(fallback, FALLBACK_MILLIS);
    }

    @Override
    public void setListener() {
        textSkip.setOnClickListener(this);
    }

    @Override
    public boolean needImmersionBar() {
        return false;
    }

    @Override
    public boolean isCustomPv() {
        return true;
    }

    /**
     * The start's data tells how to go on (500003: 1 cached/failed, 2 fresh, 3 the ad test); the
     * message is sticky, so one sent before this page was ready still arrives.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(EventMessage event) {
        if (event == null || event.getRequestCode() != 500003 || !TAG.equals(event.getType())) {
            return;
        }
        EventBus.getDefault().removeStickyEvent(event);
        Bundle data = event.getBundle();
        final int type = data == null ? 1 : data.getInt("logo_image_data_type", 1);
        final String des = data == null ? "" : data.getString("logo_image_des");
        handler.removeCallbacks(fallback);
        // one kept from before arrives as the page registers, before its views are set: it is
        // handled once the page is made
        handler.post(new Runnable() {
            @Override
            public void run() {
                presenter.loadAdData(type, des);
            }
        });
    }

    @Override
    public void onClick(View view) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime > 500) {
            lastClickTime = now;
            if (view.getId() == R.id.logo_turn) {
                presenter.skipAd();
            }
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // back from the page the operation picture opened (SplashPresenter.handleAdClick): the start goes on
        if ("进入广告".equals(presenter.exitReason)) {
            presenter.toMainActivity();
        }
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(fallback);
        presenter.recordExit();
        super.onDestroy();
    }

    // ---- SplashAdView

    /** The splash ad slot: whatever the ad does (the stand-in shows none), the start goes on. */
    @Override
    public void loadAD() {
        new SplashAdHelper().notifyAdFail(adContainer, findViewById(R.id.logo), Main2Activity.class, new SplashAdListener() {
            @Override
            public void onLoad(String adId, String adPlatForm) {
                StatisticsManager.getInstance().logEvent("qdy", "0", adId, "4");
            }

            @Override
            public void onLoaded(String adId, String adPlatForm) {
                StatisticsManager.getInstance().logEvent("qdy", "9", adId, "4");
            }

            @Override
            public void onADClose(String adId, String adPlatForm) {
                presenter.waitNaturally();
            }

            @Override
            public void onADFail(String adId, String adPlatForm, String adFailMsg) {
                ALog.debug(TAG, "splash ad failed: " + adFailMsg);
                presenter.waitNaturally();
            }

            @Override
            public void onADShow(String adId, String adPlatForm) {
                setAdInfo();
            }

            @Override
            public void onADClick(String adId, String adPlatForm) {
                presenter.waitNaturally();
            }
        });
    }

    @Override
    public void setCountTime(String time, boolean showSkip) {
        if (showSkip) {
            textSkip.setVisibility(View.VISIBLE);
        }
        textSkip.setText(time);
    }

    @Override
    public void setLogoFromUrl(String logo) {
        ImageLoader.getInstance().displayUri(this, imageLogo, Uri.parse(logo), 0, true);
    }

    @Override
    public void setLogoOnClickListener(final String actiontype, final JSONObject paramJsonObject, final String type) {
        imageLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long now = System.currentTimeMillis();
                if (now - lastClickTime > 500) {
                    lastClickTime = now;
                    presenter.handleAdClick(actiontype, paramJsonObject, type);
                }
            }
        });
    }

    @Override
    public void setAdInfo() {
        textAd.setVisibility(View.VISIBLE);
    }

    @Override
    public Activity getActivityContext() {
        return this;
    }

    @Override
    public String getTagName() {
        return TAG;
    }
}
