// Stand-in for the Sensors Analytics SDK's auto-track helper: records the clicks it is handed in
// SensorsDataAPI's memory, and passes the web-view loads on to the web view.
package com.sensorsdata.analytics.android.sdk;

import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

public class SensorsDataAutoTrackHelper {

    /**
     * The click goes to the clicks list, not in as an event, so getEvents never shows it. The
     * Sensors SDK tracks such a click as an $AppClick event.
     */
    public static void trackViewOnClick(View view) {
        if (view == null) {
            return;
        }
        SensorsDataAPI.sharedInstance().recordClick(new SensorsDataAPI.Click("view",
                view.getClass().getName(), view.getId(), textOf(view), -1));
    }

    public static void trackListView(AdapterView<?> parent, View view, int position) {
        View target = view != null ? view : parent;
        SensorsDataAPI.sharedInstance().recordClick(new SensorsDataAPI.Click("list",
                target != null ? target.getClass().getName() : null,
                parent != null ? parent.getId() : View.NO_ID, textOf(view), position));
    }

    public static void trackDialog(DialogInterface dialog, int which) {
        String text = null;
        if (dialog instanceof android.app.AlertDialog) {
            android.widget.Button button = ((android.app.AlertDialog) dialog).getButton(which);
            text = textOf(button);
        }
        SensorsDataAPI.sharedInstance().recordClick(new SensorsDataAPI.Click("dialog",
                dialog != null ? dialog.getClass().getName() : null, which, text, -1));
    }

    public static void loadUrl(WebView webView, String url) {
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    public static void loadDataWithBaseURL(WebView webView, String baseUrl, String data, String mimeType,
                                           String encoding, String historyUrl) {
        if (webView != null) {
            webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        }
    }

    private static String textOf(View view) {
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            return text != null ? text.toString() : null;
        }
        return null;
    }
}
