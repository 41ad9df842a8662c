package useragent;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebSettings;

import app.base.AppState;

/**
 * The user agent of the system's WebView, or the http agent when there is no WebView.
 */
public class UserAgentProvider {

    public static String getUserAgent() {
        String agent = null;
        Context context = AppState.getAppContext();
        if (context != null) {
            try {
                agent = WebSettings.getDefaultUserAgent(context);
            } catch (Throwable ignored) {
            }
        }
        if (TextUtils.isEmpty(agent)) {
            agent = System.getProperty("http.agent");
        }
        return agent == null ? "" : agent;
    }
}
