/*
 * Shows a web page in a DzWebView that is added in code. The show overloads fill missing extras
 * with empty strings and false, and the last one ignores a null context or an empty url. initData
 * reads the extras, sets up WebManager with the page code, adds the DzJsBridge object and sends
 * link loads through WebLoadHelper before loading the url. Back walks the web history first, and
 * onDestroy releases the WebManager.
 */
package com.tormedex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dianzhong.dxks01.R;
import com.tormedex.net.WebManager;
import com.tormedex.sonic.DzWebView;
import com.tormedex.view.DianZhongCommonTitle;
import com.tormedex.web.jsinterface.DzJsBridge;

import java.util.HashMap;

import navigation.ActivityNavigator;
import web.WebLoadHelper;

/**
 * An H5 page of the app: the page at "url" with the title "notiTitle"; "web" is the page code the
 * statistics report. The page reaches the app through the "DzJsBridge" object (nmRequest) and
 * WebManager's "DzWebManager"; its app links go to the app's router.
 */
public class CenterDetailActivity extends ActivityNavigator {

    private DianZhongCommonTitle commonTitle;
    private WebView webView;
    private WebManager webManager;

    public static void show(Context context, String url) {
        // show(ctx, url) ends up as show(ctx, url, "", "", false, "", "").
        show(context, url, "", "");
    }

    public static void show(Context context, String url, String web) {
        show(context, url, "", web);
    }

    public static void show(Context context, String url, String title, String web) {
        show(context, url, title, web, false);
    }

    public static void show(Context context, String url, String title, String web, boolean isReload) {
        show(context, url, title, web, isReload, "", "");
    }

    public static void show(Context context, String url, String title, String web, boolean isReload,
                            String operateFrom, String partFrom) {
        // Nothing starts in that case, and the caller is not told.
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, CenterDetailActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("notiTitle", title);
        intent.putExtra("web", web);
        intent.putExtra("isReload", isReload);
        intent.putExtra("operatefrom", operateFrom);
        intent.putExtra("partfrom", partFrom);
        context.startActivity(intent);
        ActivityNavigator.showActivity(context);
    }

    /**
     * Tells the page that a task of it was done (e.g. 21: the birthday was set), through its
     * script function taskCallback.
     */
    public void taskCallback(int taskId) {
        if (webView != null) {
            // The id goes in as a number literal, so 21 gives javascript:taskCallback(21). Nothing
            // is sent before initView has built the view.
            webView.loadUrl("javascript:taskCallback(" + taskId + ")");
        }
    }

    /** Opens the page with extra parameters for it ("priMap"). */
    public static void showWithPriMap(Context context, String url, HashMap<String, String> priMap) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, CenterDetailActivity.class);
        intent.putExtra("url", url);
        // Only url and priMap are passed, so initData reads null for the title and the page code.
        intent.putExtra("priMap", priMap);
        context.startActivity(intent);
        ActivityNavigator.showActivity(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_center_detail);
    }

    @Override
    public void initView() {
        commonTitle = findViewById(R.id.commontitle);
        // The web view exists only after this runs, so initData, back and taskCallback depend on
        // initView having run.
        webView = new DzWebView(this);
        ((ViewGroup) findViewById(R.id.web_container)).addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        commonTitle.setTitle(intent.getStringExtra("notiTitle"));
        final String web = intent.getStringExtra("web");
        webManager = new WebManager(this, webView, web);
        webManager.init();
        webView.addJavascriptInterface(new DzJsBridge(this, webView), "DzJsBridge");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A true result means the app took the link and the WebView doesn't load it; false
                // lets the WebView load it. The page code is captured for the statistics.
                return WebLoadHelper.handleUrl(CenterDetailActivity.this, false, view, url, web);
            }
        });
        String url = intent.getStringExtra("url");
        // With an empty url the page stays blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void setListener() {
        commonTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title's back arrow acts like the system back, including stepping back
                // through the web history.
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // The guard covers a page destroyed before initData ran.
        if (webManager != null) {
            webManager.destory();
        }
        super.onDestroy();
    }

    @Override
    public String getTagName() {
        return "CenterDetailActivity";
    }
}
