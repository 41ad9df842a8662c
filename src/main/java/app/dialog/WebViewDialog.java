/*
 * Hosts an H5 page inside a dialog. showUrl adds common and account parameters to the address and
 * loads it on the main thread, and show displays the dialog, registers for event-bus messages and
 * records exposure. A WebManager created in initData connects page and app: it reports readiness,
 * refresh requests, page info and clicks, which drive reloads and analytics. initView must run
 * before initData, and initData before setListener or callJs. Non-cancelable dialogs are
 * rate-limited per URL through a next-show time that dismiss stores and canShow checks. An
 * optional hand-and-circle animation loops while the dialog is attached.
 */
package app.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dianzhong.dxks01.R;
import com.dz.lib.utils.ALog;
import com.tormedex.bean.ShelfNotificationBean;
import com.tormedex.event.EventBusUtils;
import com.tormedex.event.EventMessage;
import com.tormedex.net.WebManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import app.analytics2.EventTracker2;
import app.analytics2.StatisticsManager;
import app.api.ApiRepository;
import app.api.ApiRequester;
import app.api.ApiUrls;
import app.base.AppState;
import app.common.AnimationUtils2;
import app.common.AppPrefs;
import app.common.DateUtils;
import app.common.HtmlLogWriter;
import app.common.LoginWayUtils;
import app.common.ViewUtils2;
import app.share3.ShareHelper;
import app.ui.ToastHelper;
import app.core.BaseDialog;
import app.util.ArrayUtils;
import app.util.ChapterCache;
import app.task.TaskExecutor;

public class WebViewDialog extends BaseDialog {

    private AnimatorSet circleAnimator;
    private AnimatorSet handAnimator;
    private AnimatorSet loopAnimator;
    private AnimatorListenerAdapter circleListener;
    private AnimatorListenerAdapter handListener;
    /**
     * Holds the page address as passed to showUrl, before buildUrl adds parameters. It is also the
     * key for the per-URL next-show time.
     */
    private String url;
    private ReadyListener callback;

    /**
     * Forwards to the WebManager, so initData must have run first.
     */
    public void callJs(String jsName, String... params) {
        webManager.loadJS(jsName, params);
    }

    public static boolean enabled = false;

    public interface ReadyListener {
        void onReady();
    }

    private Activity activity;

    private WebView webView;

    /**
     * Reset to false by each show. Only the WebManager ready listener sets it to true, and that
     * listener is attached only when autoLoad is set.
     */
    private boolean ready = false;
    private WebManager webManager;

    private String title = "";

    private String pageType = "";
    private String exitTitle = "";
    private String pageId = "";
    private String setId = "";
    private String groupId = "";
    private boolean cancelable;
    private String pageName;
    /**
     * A value of 1 marks the exit-app variant. Exposure is then logged from page info instead of
     * on show, and click logs use the exit-app module.
     */
    private int dialogType;
    /**
     * Prevents overlapping loads in showUrl. It is cleared by page finish, load errors and reset,
     * or treated as stale after 30 seconds.
     */
    private boolean isLoading;
    private long lastLoadTime;
    private boolean autoLoad;
    private boolean closeOnBack = true;
    private View handView;
    private View circleView;
    private boolean autoStart;
    /**
     * Merged into the private parameter map last, so its keys replace fixed keys with the same
     * name.
     */
    private HashMap<String, String> extraParams;
    private String source;
    private Handler handler = new Handler(Looper.getMainLooper());

    public WebViewDialog(Activity context) {
        super(context, R.style.dialog_webview);

        activity = context;
        setContentView(R.layout.dialog_web_view);
        setProperty(1, 1);
    }

    public WebViewDialog(Activity activity, boolean cancelable) {
        this(activity, cancelable, false);
    }

    public WebViewDialog(Activity activity, boolean cancelable, boolean autoLoad) {
        super(activity, R.style.dialog_webview);
        this.cancelable = cancelable;
        this.autoLoad = autoLoad;
        this.activity = activity;
        setContentView(R.layout.dialog_web_view);
        setProperty(1, 1);
    }

    private void reset() {
        isLoading = false;
        if (webManager != null) {
            webManager.clear();
        }
    }

    /**
     * Returns "sj" when there is no context. The result is passed into the dialog analytics
     * events.
     */
    private String getContextName() {
        Context context = getContext();
        if (context != null) {
            return context.getClass().getSimpleName();
        }
        return "sj";
    }

    public String getPageName() {
        return pageName;
    }

    public void hideSystemUi(View decorView) {
        // SYSTEM_UI_FLAG_IMMERSIVE_STICKY exists from API 19, hence the check. With these flags
        // the layout extends under a hidden navigation bar, which reappears only temporarily after
        // a swipe.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * Creates each animator once. The listeners chain them into a cycle: when the hand ends, the
     * circle and loop animators start; when the circle starts, its view is shown, and when it
     * ends, the hand restarts and the circle view is hidden. attachAnimatorListeners attaches the
     * listeners later.
     */
    private void initAnimators() {
        if (circleAnimator == null) {
            circleAnimator = AnimationUtils2.createCircleAnimator(circleView);
            circleListener = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    circleView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    handAnimator.start();
                    circleView.setVisibility(View.GONE);
                }
            };
        }
        if (handAnimator == null) {
            handAnimator = AnimationUtils2.createHandAnimator(handView);
            handListener = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    circleAnimator.start();
                    loopAnimator.start();
                }
            };
        }

        if (loopAnimator == null) {
            loopAnimator = AnimationUtils2.createLoopAnimator(handView);
        }
    }

    public boolean isReady() {
        return ready;
    }

    private boolean isUrlEmpty() {
        return TextUtils.isEmpty(url);
    }

    /**
     * Returns with no change for a null or empty url. Otherwise it stores the page info and
     * schedules a main-thread load, which runs only when no load is in progress and canShow
     * passes. It does not show the dialog itself.
     */
    public void showUrl(String url, String pageType, String title, String exitTitle, String source) {

        if (TextUtils.isEmpty(url)) {
            return;
        }
        this.source = source;
        // A recharge page with no page type gets fixed page info, which replaces the passed title
        // and exitTitle.
        if (url != null && url.contains("rechargetwo") && TextUtils.isEmpty(pageType)) {
            pageType = "-1";
            title = "二充活动";
            exitTitle = "32";
        }
        ALog.markTag("DialogWebView");
        this.pageType = pageType;
        this.title = title;
        this.exitTitle = exitTitle;
        // pageName is the raw url, which recordPageName sends later.
        setPageName(url);
        this.url = url;
        TaskExecutor.runOnMain(new Runnable() {
            @Override
            public void run() {
                // lastLoadTime starts at 0, so the first call always sees a gap above 30000 ms. A
                // load still flagged after 30 s is treated as lost: if flagged at t=0 and never
                // finished, a call at t=31000 clears the flag and loads again.
                long lastUsedTime = System.currentTimeMillis() - lastLoadTime;
                if (lastUsedTime > 30000) {
                    isLoading = false;
                }
                if (!isLoading &&
                        canShow()) {
                    isLoading = true;
                    // Loads the address produced by buildUrl, not the raw url.
                    SensorsDataAutoTrackHelper.loadUrl(webView, buildUrl(WebViewDialog.this.url));
                    lastLoadTime = System.currentTimeMillis();
                }
            }
        });
    }



    /**
     * Exit-app dialogs (type 1) skip this step, because their exposure is logged when the page
     * reports its info.
     */
    private void trackExposure() {
        recordPageName();
        if (dialogType != 1) {
            StatisticsManager.getInstance().logDialogEvent(getContextName(), "1", "dialog_expo", "H5弹窗", "0", "h5_dialog", "H5弹窗", "0", pageType, title, "0", exitTitle, DateUtils.nowCompact(), setId, groupId);
            reportExposure();
        }
    }


    /**
     * Dismisses first, which stores the next-show time and clears WebManager state. It then
     * destroys the WebManager and drops the handler.
     */
    public void destroyWebView() {
        dismiss();
        if (webManager != null) {
            webManager.destory();
        }
        if (handler != null) {
            handler.removeCallbacks(null);
            handler = null;
        }
    }

    /**
     * Called on WebManager refresh requests. Unlike showUrl, it ignores isLoading and canShow.
     */
    private void reloadUrl() {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        TaskExecutor.runOnMain(new Runnable() {
            @Override
            public void run() {
                SensorsDataAutoTrackHelper.loadUrl(webView, buildUrl(url));
            }
        });
    }

    /**
     * Returns url plus a "json" query parameter holding URL-encoded JSON of the form {"pub":
     * common request parameters, "pri": page parameters}. shareSupport is "2" when
     * ShareHelper.isWxShareEnabled is true and "1" otherwise. isLogin is "1" for a bound logged-in
     * account and "2" otherwise. uId is added only when logged in and non-empty.
     */
    private String buildUrl(String url) {
        HashMap<String, Object> params = new HashMap<>();
        HashMap<String, String> p = new HashMap<>();
        params.put("pub", ApiRequester.buildCommonParams(AppState.getAppContext(), false));
        p.put("shareSupport", ShareHelper.isWxShareEnabled(AppState.getAppContext()) ? "2" : "1");
        boolean login = AppPrefs.getInstance(AppState.getAppContext()).isBindAccountLoggedIn();
        p.put("isLogin", login ? "1" : "2");
        p.put("sex", AppPrefs.getInstance(AppState.getAppContext()).getPersonReadPref() + "");
        p.put("maxAward", LoginWayUtils.getInstance().getAwardMax() + "");
        if (login) {
            String accountId = LoginWayUtils.getBindAccountId(AppState.getAppContext(), login);
            if (!TextUtils.isEmpty(accountId)) {
                p.put("uId", accountId);
            }

        }
        if (extraParams != null) {
            p.putAll(extraParams);
        }
        params.put("pri", p);
        String jsonStr = ChapterCache.toJson(params);
        try {
            ALog.logInfo("活动中心公共参数：jsonStr:" + jsonStr);
            // If encoding throws, the raw JSON string is appended instead.
            jsonStr = URLEncoder.encode(jsonStr, "UTF-8");

        } catch (UnsupportedEncodingException e) {
            ALog.printStackTrace(e);
        }
        if (!TextUtils.isEmpty(url)) {
            Uri data = Uri.parse(url);
            if (data != null) {
                String host = data.getHost();
                // A url without a host is treated as relative to the API root, so "/act/a.html"
                // becomes ApiUrls.getRootUrl() + "/act/a.html".
                if (TextUtils.isEmpty(host)) {
                    url = ApiUrls.getRootUrl() + url;
                }
            }
        }
        url = ArrayUtils.appendParam(url, "json", jsonStr);
        return url;
    }

    /**
     * Sends the H5 exposure event right away by default. When an exposure tag is stored and either
     * exposure flag is on, it is sent 600 ms after the web view becomes visible instead.
     */
    private void reportExposure() {
        AppPrefs prefs = AppPrefs.getInstance();
        if (!TextUtils.isEmpty(prefs.getExposureTag()) && (prefs.isExposureOnShowEnabled() || prefs.isExposureOnVisibleEnabled())) {
            // Report only once the web view actually becomes visible
            ViewUtils2.observeVisibility(webView, new ViewUtils2.VisibilityListener() {
                @Override
                public void onShow() {
                    // new Handler() binds to the looper of the thread that runs onShow.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EventTracker2.trackEvent("曝光", "H5弹窗", pageId, title, title, pageType, "", source, setId, groupId);
                        }
                    }, 600);
                }

                @Override
                public void onHide() {

                }
            });
        } else {
            EventTracker2.trackEvent("曝光", "H5弹窗", pageId, title, title, pageType, "", source, setId, groupId);
        }

    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    /**
     * getListeners() returns null only when no listener is attached, so repeated startAnimation
     * calls do not stack duplicate listeners. onDetachedFromWindow removes them, which lets the
     * next start add them again.
     */
    private void attachAnimatorListeners() {
        if (circleAnimator.getListeners() == null) {
            circleAnimator.addListener(circleListener);
        }
        if (handAnimator.getListeners() == null) {
            handAnimator.addListener(handListener);
        }
    }

    public void setTrackInfo(String pageId, String setId, String groupId) {
        this.pageId = pageId;
        this.setId = setId;
        this.groupId = groupId;
    }

    public void setCallback(ReadyListener callback) {
        this.callback = callback;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }


    /**
     * Cancelable dialogs only need to be hidden. Others must also have reached the next-show time
     * that dismiss stored for this url.
     */
    @Override
    public boolean canShow() {
        if (cancelable) {
            return !isShowing();
        }
        return !isShowing() && AppPrefs.getInstance(getContext()).isNextTimeReached(url);
    }

    @Override
    public void dismiss() {
        // Unregisters from the event bus joined in show, so onEventMainThread only gets messages
        // while the dialog is open.
        super.dismiss();
        EventBusUtils.unregister(this);
        // Stores the next allowed show time for this url, which canShow checks for non-cancelable
        // dialogs.
        AppPrefs.getInstance(AppState.getAppContext()).setNextTime(url);

        reset();
        // Broadcasts event code 10018 with no payload to announce the close.
        EventBusUtils.sendMessage(10018, null, null);
    }

    @Override
    public void initData() {
        // Needs webView from initView. setListener and callJs both rely on this WebManager.
        webManager = new WebManager(activity, webView, this, activity.getClass().getSimpleName());
        webManager.init();

        // Readiness is reported only for auto-load dialogs; for others, isReady stays false after
        // show.
        if (autoLoad) {
            webManager.setOnReadyListener(new WebManager.OnReadyListener() {
                @Override
                public void onReady() {
                    setReady(true);
                    if (callback != null) {
                        callback.onReady();
                    }
                }
            });
        }
        webManager.setOnRefreshListener(new WebManager.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadUrl();
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

            }

            @Override
            public void onReceivedTitle(WebView view, String title2) {
                super.onReceivedTitle(view, title2);
                // Titles over 20 characters keep their first 20, so a 25-character title loses its
                // last 5. Empty titles are stored as given.
                if (!TextUtils.isEmpty(title2) && title2.length() > 20) {
                    title = title2.substring(0, 20);
                } else {
                    title = title2;
                }
            }

        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                super.shouldOverrideUrlLoading(view, url);
                SensorsDataAutoTrackHelper.loadUrl(view, url);
                return true;
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);

            }

            @Override
            public void onPageFinished(final WebView view, String url) {
                super.onPageFinished(view, url);
                // Clears the load guard before the about:blank check, so blank pages also end the
                // loading state but get no page-finished script.
                isLoading = false;
                if (!TextUtils.isEmpty(url) && url.contains("about:blank")) {
                    return;
                }
                TaskExecutor.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        // Signals the finished page with a script URL built from HtmlLogWriter's
                        // prefix and call for "onPageFinished".
                        SensorsDataAutoTrackHelper.loadUrl(view, HtmlLogWriter.JS_PREFIX + HtmlLogWriter.buildJsCall("onPageFinished", ""));
                    }
                });
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Clearing isLoading lets the next showUrl retry the load.
                reset();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The default implementation cancels the load on certificate errors
                super.onReceivedSslError(view, handler, error);
            }
        });
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Consuming long clicks suppresses the WebView's default long-press behavior, such
                // as text selection.
                return true;
            }
        });
    }

    @Override
    public void initView() {
        webView = findViewById(R.id.webview);
        handView = findViewById(R.id.iv_anim_hand);
        circleView = findViewById(R.id.iv_anim_circle);
    }

    @Override
    public void onBackPressed() {
        if (closeOnBack) {
            super.onBackPressed();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Listeners are removed before cancel, because cancel fires onAnimationEnd, which would
        // otherwise start the next animator in the cycle.
        if (handAnimator != null) {
            handAnimator.removeAllListeners();
            handAnimator.cancel();
        }

        if (loopAnimator != null) {
            loopAnimator.cancel();
        }

        if (circleAnimator != null) {
            circleAnimator.removeAllListeners();
            circleAnimator.cancel();
        }
        handView.setVisibility(View.GONE);
        circleView.setVisibility(View.GONE);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final EventMessage message) {
        String type = message.getType();
        final int requestCode = message.getRequestCode();
        Bundle bundle = message.getBundle();
        // Request code 410018 with status "1" shows the message as a toast when it is non-empty
        // and calls the page's contractSuccessCallback script. Other statuses are ignored.
        if (requestCode == 410018 && bundle != null) {
            ALog.logDebug("VIP_AUTO_KF");
            String status = bundle.getString("status");
            String msg = bundle.getString("msg");
            if ("1".equals(status)) {
                if (!TextUtils.isEmpty(msg)) {
                    ToastHelper.showShortToast(msg);
                }
                webManager.loadJS("contractSuccessCallback");
            }
        }
    }

    @Override
    public void setListener() {
        webManager.setOnPageInfoListener(new WebManager.OnPageInfoListener() {
            @Override
            public void onPageInfo(String pageType2, String title2, String url2, String exitTitle2) {
                // Page info updates the fields only while the dialog is showing. Those fields feed
                // later exposure and click events.
                if (WebViewDialog.this.isShowing()) {
                    pageType = pageType2;
                    title = title2;
                    exitTitle = exitTitle2;
                    // Exit-app dialogs log their exposure here instead of in trackExposure.
                    if (dialogType == 1) {
                        StatisticsManager.getInstance().logDialogEvent(getContextName(), "1", "dialog_expo", "H5弹窗", "0", "exit_app", "退出APP", "0", pageType, title, "0", exitTitle, DateUtils.nowCompact(), setId, groupId);
                        EventTracker2.trackBasicEvent("曝光", "H5弹窗 退出APP", pageId, title, title, pageType, "", source);
                    }
                }
            }
        });
        webManager.setOnViewClickListener(new WebManager.OnViewClickListener() {
            @Override
            public void onClick() {
                // Click events use the exit-app module and id for type 1, and the H5 dialog ones
                // otherwise.
                String module_name = "H5弹窗";
                String id = "h5_dialog";
                if (dialogType == 1) {
                    module_name = "退出APP";
                    id = "exit_app";
                }
                StatisticsManager.getInstance().logDialogEvent(getContextName(), "2", "dialog_expo", "H5弹窗", "0", id, module_name, "0", pageType, title, "0", exitTitle, DateUtils.nowCompact(), setId, groupId);
                EventTracker2.trackEvent("点击", module_name, pageId, title, title, pageType, "", source, setId, groupId);
            }
        });
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    /**
     * Shows the hand view and enters the animation cycle through the hand animator.
     */
    private void startAnimation() {
        handView.setVisibility(View.VISIBLE);
        initAnimators();
        attachAnimatorListeners();
        handAnimator.start();
    }

    @Override
    public void show() {
        // Cleared before the checks, so a rejected show also leaves isReady false.
        setReady(false);
        if (canShow()) {
            // A dialog with no url is never shown, even when canShow passes.
            if (isUrlEmpty()) {
                return;
            }
            super.show();
            EventBusUtils.register(this);
            trackExposure();
            handler.removeCallbacks(null);
            hideSystemUi(getWindow().getDecorView());
            if (autoStart) {
                startAnimation();
            }
        }
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    /**
     * Sends the page name from a background task, and any exception is only logged.
     */
    private void recordPageName() {
        String pageName = getPageName();
        if (!TextUtils.isEmpty(pageName)) {
            TaskExecutor.runOnBackground(new Runnable() {
                @Override
                public void run() {
                    try {
                        ApiRepository.getInstance(AppState.getAppContext()).sendDeviceInfo(pageName);
                    } catch (Exception e) {
                        ALog.printStackTrace(e);
                    }
                }
            });
        }
    }

    // Not used by this dialog
    public void setShelfNotification(ShelfNotificationBean.ShelfNotification notification) {
    }
}
