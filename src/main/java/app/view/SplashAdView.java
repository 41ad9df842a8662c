/*
 * Splash ad screen: loads the ad, sets countdown text and skip visibility, a logo from a URL and
 * its click action from JSON, and exposes its activity.
 */
package app.view;

import android.app.Activity;

import org.json.JSONObject;

import presenter.BaseView;

public interface SplashAdView extends BaseView {

    void loadAD();

    void setCountTime(String time, boolean showSkip);

    void setLogoFromUrl(String logo);

    void setLogoOnClickListener(String actiontype, JSONObject paramJsonObject, String type);

    void setAdInfo();

    Activity getActivityContext();
}
