/*
 * Overlay combining a web pop-up with two badge views, one at the right and one at the bottom, of
 * which markLocation selects one. setWebviewUrl builds the page address with JSON-encoded device
 * and user parameters, records its host and loads it; the web view client then loads only links on
 * that host, and page scripts reach this view through the "rrwl" bridge. Tapping a badge hides the
 * badges and shows the page, calling its showWebview script. finishWithCode hides the page and
 * brings a badge back, while hideAll hides everything. The context must be an Activity, since
 * several methods cast it.
 */
package com.tormedex.view.recharge.wlview;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import app.analytics2.EventTracker2;
import app.analytics2.StatisticsManager;
import app.api.ApiRequester;
import app.base.AppState;
import app.common.AppPrefs;
import app.common.DateUtils;
import app.common.LoginWayUtils;
import app.common.StatusBarHelper;
import app.common.WebViewJsExecutor;
import app.share3.ShareHelper;
import app.util.ChapterCache;
import app.util.ArrayUtils;
import user.JsBridge;
import user.UserManager;

import com.dianzhong.dxks01.R;
import com.dz.lib.utils.ALog;
import com.tormedex.event.EventBusUtils;
import com.tormedex.net.WebManager;
import com.gyf.barlibrary.ImmersionBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * RechargeWlView
 */
public class RechargeWlView extends RelativeLayout implements View.OnClickListener {
    /**
     * The Web manager.
     */
    public WebManager webManager;
    /**
     * The Mark one view.
     */
    public RechargeMarkOneView markOneView;
    /**
     * The Mark two view.
     */
    public RechargeMarkTwoView markTwoView;
    /**
     * The Web view.
     */
    public WebView webView;

    /**
     * Cast to Activity in initView, closeDialog and showWebView, so any other Context type fails
     * with a ClassCastException.
     */
    public Context context;
    /**
     * Time of the last accepted badge click, used by the 500 ms check in onClick.
     */
    public long lastClickTime;
    public HideWebViewListener listener;
    public int markLocation = 0;//标签位置 0：右侧 1：底部
    public String sourceName;//分配的渠道名称
    public String sourceCode;//分配的渠道code
    /**
     * When true, hideAll (unless its code is 1) and finishWithCode notify the listener.
     */
    public boolean exitPage = false;
    /**
     * Stays null until setWebviewUrl runs; shouldOverrideUrlLoading compares each link's host with
     * it.
     */
    public String pageHost;//the pop-up page's host

    public ImmersionBar immersionBar;
    /**
     * Read from the styled attribute with a default of true, but it stays false when no attributes
     * are passed; initView hands it to setHaStatus.
     */
    public boolean markTopAligned;

    /**
     * Instantiates a new Recharge wl view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public RechargeWlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        if (attrs != null) {
            TypedArray arr = context.obtainStyledAttributes(attrs, com.ishugui.R.styleable.RechargeWlView);
            markTopAligned = arr.getBoolean(0, true);//长屏顶部标签
            arr.recycle();
        }

        // Order matters: initView creates the web view, WebManager and badges that initData and
        // initListeners then use, and the attribute above is read first because initView consumes
        // it.
        initView();
        initData();
        initListeners();
    }

    /**
     * Gets source name.
     *
     * @param view the view
     * @return the source name
     */
    public static String getSourceName(RechargeWlView view) {
        // Static accessors let the anonymous WebManager listener read the stat fields at click
        // time, so values set later by setStatInfo are picked up.
        return view.sourceName;
    }

    /**
     * Gets source code.
     *
     * @param view the view
     * @return the source code
     */
    public static String getSourceCode(RechargeWlView view) {
        return view.sourceCode;
    }

    /**
     * Both badges get the same text whichever one is visible, so switching marks needs no text
     * update.
     */
    private void setDjsTextData(String djsTextData) {
        //设置到控件中
        markOneView.setTimeText(djsTextData);
        markTwoView.setTimeText(djsTextData);
    }

    /**
     * Builds a "json" query parameter from {"pub": common request params, "pri": user and device
     * flags}, serialised and URL-encoded, and then makes sure the URL has a scheme; null or empty
     * input returns "" without building anything.
     */
    public final String buildWebUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        Map<String, Object> rootMap = new HashMap<>();
        Map<String, String> pubMap = ApiRequester.buildCommonParams(AppState.getAppContext(), false);
        rootMap.put("pub", pubMap);

        Map<String, String> priMap = new HashMap<>();
        // Flags here use "1" for yes and "2" for no, except shareSupport, which is "2" when
        // sharing is enabled and "1" otherwise.
        priMap.put("shareSupport", ShareHelper.isWxShareEnabled(context) ? "2" : "1");
        boolean isLogin = AppPrefs.initWithContext(context).isBindAccountLoggedIn();
        priMap.put("isLogin", isLogin ? "1" : "2");
        boolean cj_vip = AppPrefs.getInstance().isVip();
        boolean xq_vip = AppPrefs.getInstance().isSuperVip();
        // Either VIP flag is enough to make isVip "1".
        if (cj_vip || xq_vip) {
            priMap.put("isVip", "1");
        } else {
            priMap.put("isVip", "2");
        }
        priMap.put("sex", AppPrefs.initWithContext(context).getPersonReadPref() + "");
        priMap.put("maxAward", LoginWayUtils.getInstance().getAwardMax() + "");
        // uId is added only for a logged-in user with a non-empty id.
        if (isLogin) {
            String uid = LoginWayUtils.getBindAccountId(context, isLogin);
            if (!TextUtils.isEmpty(uid)) {
                priMap.put("uId", uid);
            }
        }

        //判断通知权限是否开启
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(AppState.getAppContext());
        boolean isNotify = notificationManagerCompat.areNotificationsEnabled();
        if (isNotify) {
            priMap.put("isOpenNotify", "1");
        } else {
            priMap.put("isOpenNotify", "2");
        }

        priMap.put("app_scheme", getResources().getString(R.string.single_scheme));
        priMap.put("app_host", "calander_web");

        rootMap.put("pri", priMap);

        String dest = ChapterCache.toJsonString(rootMap);
        try {
            ALog.v("活动中心公共参数：jsonStr:" + dest);
            // Every Java platform must support UTF-8, so the catch should not run; if it did, the
            // raw JSON would be appended unencoded.
            dest = URLEncoder.encode(dest, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            ALog.printStackTrace(e);
        }
        url = ArrayUtils.appendParam(url, "json", dest);
        if (!TextUtils.isEmpty(url) && !url.startsWith("http://") && !url.startsWith("file:///") && !url.startsWith("https://") && !url.startsWith("svn://")) {
            url = "http://" + url;
        }

        return url;

    }

    /**
     * Close dialog.
     */
    public void closeDialog() {
        // Asks the loaded page to close itself by calling its window.closeDialog function.
        WebViewJsExecutor.executeJavascript((Activity) context, webView, "javascript:window.closeDialog()");
    }

    /**
     * 隐藏所有的弹窗
     *
     * @param code the code
     */
    public void hideAll(int code) {
        // Clears the shared dialog state and posts an event before hiding the page, both badges
        // and this overlay.
        UserManager.getInstance().setDialogShowing(false);
        UserManager.getInstance().reset();
        EventBusUtils.sendMessage(81111120);
        if (immersionBar != null) {
            StatusBarHelper.setStatusBarColor(immersionBar, R.color.color_100_ffffff);
            StatusBarHelper.setStatusBarDarkFont(immersionBar, true);
        }
        hideWebView();
        hideMarks();
        this.setVisibility(GONE);
        // Code 1 hides without notifying the listener; any other code notifies it when exitPage is
        // set.
        if (listener != null && exitPage && code != 1) {
            listener.onHideWebView();
        }
    }

    /**
     * Finish with code.
     *
     * @param reason the reason
     */
    public void finishWithCode(int reason) {
        // Unlike hideAll, this keeps the overlay visible: the page is hidden and the badge chosen
        // by markLocation comes back.
        if (immersionBar != null) {
            StatusBarHelper.setStatusBarColor(immersionBar, R.color.color_100_ffffff);
            StatusBarHelper.setStatusBarDarkFont(immersionBar, true);
        }
        hideWebView();
        switchMarks();

        // The reason is stored on UserManager before finishRecharge is called, and the event is
        // posted after that.
        UserManager.getInstance().setFinishCode(reason);
        UserManager.getInstance().finishRecharge();
        EventBusUtils.sendMessage(81111119);
        if (listener != null && exitPage) {
            listener.onHideWebView();
        }
    }

    /**
     * Hide marks.
     */
    public void hideMarks() {
        // Each badge is null-checked and changed only when it is not already gone, so repeated
        // calls change nothing.
        if (markOneView != null && markOneView.getVisibility() != GONE) {
            markOneView.setVisibility(GONE);
        }
        if (markTwoView != null && markTwoView.getVisibility() != GONE) {
            markTwoView.setVisibility(GONE);
        }
    }

    /**
     * Gets native view point.
     *
     * @return the native view point
     */
    public String getNativeViewPoint() {
        // Reports the active badge's position as strings, relative to its parent: markLocation 1
        // with the bottom badge at left 0 and top 1800 gives {"type":"1","x":"0","y":"1800"}; any
        // exception returns "0".
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", markLocation + "");//0：右侧，1：底部
            int valueTop;
            int valueLeft;
            // Any value other than 0 selects the bottom badge.
            if (markLocation == 0) {
                valueTop = markOneView.getTop();
                valueLeft = markOneView.getLeft();
            } else {
                valueTop = markTwoView.getTop();
                valueLeft = markTwoView.getLeft();
            }
            ALog.v("getNativeViewPoint:top:" + valueTop + " left:" + valueLeft);
            jsonObject.put("x", valueLeft + "");
            jsonObject.put("y", valueTop + "");
            return jsonObject.toString();
        } catch (Exception e) {
            return "0";
        }
    }

    /**
     * 隐藏webview
     */
    public void hideWebView() {
        if (webView != null && webView.getVisibility() != View.GONE) {
            webView.setVisibility(View.GONE);
        }
    }

    /**
     * Is web view visible boolean.
     *
     * @return the boolean
     */
    public boolean isWebViewVisible() {
        // An INVISIBLE web view counts as not visible, and so does a missing one.
        return webView != null && webView.getVisibility() == View.VISIBLE;
    }

    public final void initData() {
        if (webView != null) {
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Always returns true, so the WebView never follows a link on its own; a
                    // matching link is loaded into the same view through the tracking helper, and
                    // any other link is dropped.
                    super.shouldOverrideUrlLoading(view, url);

                    // Only the pop-up page's own site loads beside the "rrwl" bridge.
                    if (TextUtils.equals(Uri.parse(url).getHost(), pageHost)) {
                        SensorsDataAutoTrackHelper.loadUrl(view, url);
                    }
                    return true;
                }
            });

            webView.setWebChromeClient(new WebChromeClient() {

            });
            // Clicks reported by WebManager send the same two analytics events as a badge tap in
            // onClick, but without reportDetail, and they read identifiers from UserManager at
            // click time.
            webManager.setOnViewClickListener(new WebManager.OnViewClickListener() {
                @Override
                public void onClick() {

                    //统计点击事件
                    StatisticsManager.getInstance().reportRechargeClick(RechargeWlView.getSourceName(RechargeWlView.this), "2", RechargeWlView.getSourceName(RechargeWlView.this), RechargeWlView.getSourceCode(RechargeWlView.this), "0",//KW资源位编号
                            "czwltcxfc",// KW标题
                            "style0", "0", UserManager.getInstance().getSourceId(), "充值挽留弹窗", UserManager.getInstance().getOrderId(), "1", DateUtils.nowCompact(), UserManager.getInstance().getProductId(), UserManager.getInstance().getPageId());

                    //上报数聚数据采集点击
                    EventTracker2.trackEvent("点击", "充值挽留弹窗", UserManager.getInstance().getChannel(), "充值挽留", "充值挽留", "", "", getSourceCode(RechargeWlView.this), UserManager.getInstance().getProductId(), UserManager.getInstance().getPageId());

                }
            });

        }
    }

    public final void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_recharge_wl, this);
        //初始化WebView
        webView = view.findViewById(R.id.webview);

        // The Activity and its class name go to WebManager, which is initialised before the bridge
        // is added.
        Activity activity = (Activity) context;

        String name = context.getClass().getName();
        webManager = new WebManager(activity, webView, name);
        webManager.init();
        webView.addJavascriptInterface(new JsBridge(this), "rrwl");

        //初始化标识View
        markOneView = view.findViewById(R.id.markright);
        // Runs during construction, once markTopAligned has been read, so the right badge's top
        // margin is set once here.
        markOneView.setHaStatus(markTopAligned);
        markTwoView = view.findViewById(R.id.markbottom);

    }

    public final void initListeners() {
        markOneView.setOnClickListener(this);
        markTwoView.setOnClickListener(this);
    }

    /**
     * Sets stat info.
     *
     * @param sourceName the source name
     * @param sourceCode the source code
     */
    public void setStatInfo(String sourceName, String sourceCode) {
        // Stored for the click reports in onClick and in the WebManager listener.
        this.sourceName = sourceName;
        this.sourceCode = sourceCode;
    }

    /**
     * 切换显示的标识
     */
    public void switchMarks() {
        // For location 0, the right badge is shown and its pulse started only if it was not
        // already visible, so a running pulse is not restarted. Otherwise the right badge is
        // hidden with its pulse stopped, and the bottom badge is shown.
        if (markLocation == 0) {
            if (markTwoView != null && markTwoView.getVisibility() != GONE) {
                markTwoView.setVisibility(GONE);
            }
            if (markOneView != null && markOneView.getVisibility() != VISIBLE) {
                markOneView.setVisibility(VISIBLE);
                markOneView.playScaleAnimation();
            }
        } else {
            if (markOneView != null && markOneView.getVisibility() != GONE) {
                markOneView.setVisibility(GONE);
                markOneView.stopScaleAnimation();
            }
            if (markTwoView != null && markTwoView.getVisibility() != VISIBLE) {
                markTwoView.setVisibility(VISIBLE);
            }

        }
    }

    /**
     * Show web view.
     *
     * @param isShow the is show
     */
    public void showWebView(boolean isShow) {
        // The page is made visible either way; only when isShow is true is its script called, so a
        // show time of 30 runs "javascript:window.showWebview(30)".
        if (webView != null && webView.getVisibility() != View.VISIBLE) {
            webView.setVisibility(View.VISIBLE);
        }

        if (isShow) {
            int time = UserManager.getInstance().getShowTime();
            ALog.v("showWebView***************time:" + time);
            WebViewJsExecutor.executeJavascript((Activity) context, webView, "javascript:window.showWebview(" + time + ")");
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        long clickTime = System.currentTimeMillis();
        // The check is strictly more than 500 ms, so a tap exactly 500 ms after the last one is
        // dropped here, while RechargeWlUrlView accepts it.
        if (clickTime - lastClickTime > 500) {
            lastClickTime = clickTime;
            switch (v.getId()) {
                case R.id.markright:
                case R.id.markbottom:

                    ALog.v("***************************top:" + markTwoView.getTop());
                    // Badges are hidden first. Then, when an ImmersionBar is set, the status bar
                    // switches to color_72_000000 with light text. Finally the page is shown and
                    // told its show time.
                    hideMarks();
                    if (immersionBar != null) {
                        StatusBarHelper.setStatusBarColor(immersionBar, R.color.color_72_000000);
                        StatusBarHelper.setStatusBarDarkFont(immersionBar, false);
                    }
                    showWebView(true);

                    //标记下：这里是点击展示出H5页面时上报神策数据的
                    UserManager ghInstance = UserManager.getInstance();
                    // sourceName fills both the first and the third fields, and the identifiers
                    // come from UserManager, not from this view.
                    StatisticsManager.getInstance().reportRechargeClick(sourceName, "2", sourceName, sourceCode, "0",//KW资源位编号
                            "czwltcxfc",// KW标题
                            "style0", "0", UserManager.getInstance().getSourceId(), "充值挽留弹窗", UserManager.getInstance().getOrderId(), "1", DateUtils.nowCompact(), ghInstance.getProductId(), ghInstance.getPageId());

                    //上报数聚数据采集
                    EventTracker2.reportDetail(ghInstance.getProductId(), ghInstance.getPageId(), ghInstance.getChannel());

                    //上报数聚数据采集-充值挽留弹窗 点击
                    EventTracker2.trackEvent("点击", "充值挽留弹窗", UserManager.getInstance().getChannel(), "充值挽留", "充值挽留", "", "", sourceCode, UserManager.getInstance().getProductId(), UserManager.getInstance().getPageId());

                    break;
                default:

                    break;
            }
        }
        // Runs for every click, including clicks dropped by the time check.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Sets exit page.
     *
     * @param exitPage the exit page
     */
    public void setExitPage(boolean exitPage) {
        this.exitPage = exitPage;
    }

    /**
     * Set image data.
     *
     * @param djsTextData djsTextData
     */
    public void setImageData(String djsTextData) {
        //设置到控件中
        setDjsTextData(djsTextData);
    }

    /**
     * Sets immersion bar.
     *
     * @param immersionBar the immersion bar
     */
    public void setImmersionBar(ImmersionBar immersionBar) {
        this.immersionBar = immersionBar;
    }


    /**
     * Sets listener.
     *
     * @param listener the listener
     */
    public void setListener(HideWebViewListener listener) {
        this.listener = listener;
    }


    /**
     * Sets mark location.
     *
     * @param mark_location 0：右侧 1：底部
     */
    public void setMark_location(int mark_location) {
        // This is only stored; it takes effect at the next switchMarks or getNativeViewPoint call.
        this.markLocation = mark_location;
    }


    /**
     * Sets webview url.
     *
     * @param dialogUrl dialogUrl
     */
    public void setWebviewUrl(String dialogUrl) {
        if (webView != null) {
            String url = buildWebUrl(dialogUrl);
            pageHost = Uri.parse(url).getHost();
            ALog.v("RechargeWlView:setWebviewUrl:finalUrl:" + url);
            SensorsDataAutoTrackHelper.loadUrl(webView, url);
        }
    }

    /**
     * The interface Hide web view listener.
     */
    public interface HideWebViewListener {
        /**
         * On hide web view.
         */
        void onHideWebView();
    }
}
