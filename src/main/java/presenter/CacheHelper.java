package presenter;

import android.app.Activity;

import app.api.ApiUrls;

/**
 * Where the web pages of the main tabs live: each page is found by its page tag on the current
 * host.
 */
public class CacheHelper {
    public Activity activity;

    public CacheHelper(Activity activity) {
        this.activity = activity;
    }

    /** The URL of the page with the given tag ("MainFreeFragment" is the free tab's page). */
    public String getPageUrl(String tag) {
        return ApiUrls.buildUrl("/clientpage/" + tag + ".html");
    }
}
