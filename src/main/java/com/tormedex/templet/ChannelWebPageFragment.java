package com.tormedex.templet;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dianzhong.dxks01.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;
import com.tormedex.fragment.main.AbsFragment;

/**
 * A channel whose page is a web page: the URL comes in the "web_commen_url" argument. The page is
 * loaded once the view exists; when the pager instantiates the fragment before that, the load waits
 * for runDeferredInit.
 */
@SensorsDataFragmentTitle(title = "ChannelWebPageFragment")
public class ChannelWebPageFragment extends AbsFragment {

    /** True while the page still has to be loaded. */
    public boolean deferredInit = true;
    public WebView webView;

    @Override
    public String getTagName() {
        return "ChannelWebPageFragment";
    }

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_channel_web_page, container, false);
    }

    @Override
    public void initView(View view) {
        webView = view.findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void initData(View view) {
        runDeferredInit();
    }

    @Override
    public void setListener(View view) {
    }

    /** Loads the channel's page if the view exists; otherwise initData will. */
    public void runDeferredInit() {
        if (webView == null) {
            deferredInit = true;
            return;
        }
        String url = getArguments() != null ? getArguments().getString("web_commen_url") : null;
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        deferredInit = false;
    }

    /** The pager drops this page: the web page stops. */
    public void onPageDestroyed() {
        if (webView != null) {
            webView.stopLoading();
        }
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}
