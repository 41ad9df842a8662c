package web;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.router.SchemeRouter;

/**
 * What a link tapped in a tab's web page does: app links go to the app's router, web links open
 * in a page of their own when the tab asks for it, and load in place otherwise.
 */
public class WebLoadHelper {

    /**
     * Returns true when the link was handled here, false to let the WebView load it. from names
     * the page the link came from, for the opened page's reports.
     */
    public static boolean handleUrl(Activity activity, boolean openInNewPage, WebView webView, String url, String from) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            SchemeRouter.route(activity, url);
            return true;
        }
        if (openInNewPage) {
            CenterDetailActivity.show(activity, url, from);
            return true;
        }
        return false;
    }
}
