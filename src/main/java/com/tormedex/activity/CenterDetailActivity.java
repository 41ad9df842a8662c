package com.tormedex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dianzhong.dxks01.R;
import com.tormedex.view.DianZhongCommonTitle;

import java.util.HashMap;

import navigation.ActivityNavigator;

/**
 * An H5 page of the app: the page at "url" with the title "notiTitle"; "web" is the page code the
 * statistics report.
 */
public class CenterDetailActivity extends ActivityNavigator {

    private DianZhongCommonTitle commonTitle;
    private WebView webView;

    public static void show(Context context, String url) {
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
        webView = findViewById(R.id.webview);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        commonTitle.setTitle(intent.getStringExtra("notiTitle"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        String url = intent.getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void setListener() {
        commonTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public String getTagName() {
        return "CenterDetailActivity";
    }
}
