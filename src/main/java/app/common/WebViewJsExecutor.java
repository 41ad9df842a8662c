/*
 * Runs a script in a WebView on the main thread: calls from other threads are posted with
 * runOnUiThread. From API N it uses evaluateJavascript and ignores the returned value; below that
 * it passes the script to SensorsDataAutoTrackHelper.loadUrl.
 */
package app.common;

import android.app.Activity;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * WebView 执行Js的工具
 *
 */
public class WebViewJsExecutor {

    /**
     * 对于H5 已有方法，调用未知情况下，有可能导致崩溃，这里尝试捕获
     */
    public static void executeJavascript(final Activity activity, final WebView webView, final String script) {

        try {
            // A null activity or empty script does nothing.
            if (activity == null || TextUtils.isEmpty(script)) {
                return;
            }
            //如果在子线程调用js，切换到主线程执行
            if (Looper.myLooper() != activity.getMainLooper()) {
                // The posted Runnable runs later on the UI thread, outside this try block, so its
                // exceptions are not caught here.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            webView.evaluateJavascript(script, new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String s) {
                                }
                            });
                        } else {
                            SensorsDataAutoTrackHelper.loadUrl(webView, script);
                        }
                    }
                });

            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    webView.evaluateJavascript(script, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                        }
                    });
                } else {
                    SensorsDataAutoTrackHelper.loadUrl(webView, script);
                }
            }
        } catch (Throwable e) {
            // 处理异常crash
            e.printStackTrace();
        }

    }
}
