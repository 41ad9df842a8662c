package app.jsbridge;

import android.app.Activity;
import android.webkit.WebView;

/**
 * One group of the actions a page asks for through DzJsBridge ("Group.method"). The bridge makes a
 * new handler for each call, so a handler needs a public no-argument constructor.
 */
public interface JsApiHandler {

    /**
     * Runs the method with its params (a JSON string as the page sent it). Returns false for a
     * method the handler does not know, which the bridge reports as not found.
     */
    boolean handleJsInvoke(Activity activity, WebView webView, String method, String params);
}
