package com.tormedex.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.dianzhong.dxks01.R;
import com.dz.lib.utils.ALog;
import com.tormedex.functions.step.ui.StepActivity;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.base.AppState;
import jump.NativeJumpHelper;

/**
 * Opens the app's pages from links. A web link (http, https) opens the web page; an app link
 * names the page type NativeJumpHelper knows in its "page" parameter (or, without it, as its
 * host: app://reader?bookId=1) and gives the page's arguments as the other query parameters:
 * {@code <single_scheme>://app?page=3&bookId=1} opens the detail of book 1. The app's own links
 * name it in "action" and give the arguments as JSON in "param": dz://android?action=3&param={"bookId":"1"}.
 */
public class SchemeRouter {

    /** A link split into the page it opens and the arguments for that page. */
    public static class UriInfo {
        private final String appPage;
        private final Bundle extras;

        public UriInfo(String appPage, Bundle extras) {
            this.appPage = appPage;
            this.extras = extras;
        }

        public String getAppPage() {
            return appPage;
        }

        public Bundle getExtras() {
            return extras;
        }
    }

    private static boolean isWeb(Uri uri) {
        String scheme = uri.getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /** The query parameters of a hierarchical link; an empty bundle otherwise. */
    public static Bundle getParams(Uri uri) {
        Bundle bundle = new Bundle();
        if (uri == null || !uri.isHierarchical()) {
            return bundle;
        }
        for (String name : uri.getQueryParameterNames()) {
            bundle.putString(name, uri.getQueryParameter(name));
        }
        return bundle;
    }

    /** The page and arguments of a link; null for null. A web link is the page "web" with its url. */
    public static UriInfo parseUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        Bundle extras;
        String page;
        if (isWeb(uri)) {
            extras = new Bundle();
            extras.putString("url", uri.toString());
            page = "web";
        } else {
            extras = getParams(uri);
            page = extras.getString("page");
            if (TextUtils.isEmpty(page)) {
                // the app's own links name the page in "action": dz://android?action=14&param=...
                page = extras.getString("action");
            }
            if (TextUtils.isEmpty(page)) {
                page = uri.getHost();
            }
            extras.remove("page");
            // "param": the page's arguments as a JSON object (DeepLinkHelper, pushes, launch actions)
            try {
                JSONObject param = new JSONObject(extras.getString("param", ""));
                for (Iterator<String> keys = param.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    extras.putString(key, param.optString(key));
                }
            } catch (JSONException ignored) {
                // no arguments given that way
            }
        }
        return new UriInfo(page == null ? "" : page, extras);
    }

    public static void openUri(Activity activity, Uri uri) {
        UriInfo info = parseUri(uri);
        if (activity == null || info == null || TextUtils.isEmpty(info.getAppPage())) {
            return;
        }
        try {
            NativeJumpHelper.jumpToPage(activity, info.getAppPage(), info.getExtras());
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
    }

    public static void route(Activity activity, Uri uri) {
        openUri(activity, uri);
    }

    public static void open(Activity activity, String url) {
        if (!TextUtils.isEmpty(url)) {
            openUri(activity, Uri.parse(url.trim()));
        }
    }

    public static void openScheme(Activity activity, String url) {
        open(activity, url);
    }

    public static void route(Activity activity, String url) {
        open(activity, url);
    }

    /** The title of the page a link opens ("" when it names none). */
    public static String getTitleByUrl(Activity activity, String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        UriInfo info = parseUri(Uri.parse(url.trim()));
        if (info == null) {
            return "";
        }
        String title = info.getExtras().getString("title");
        if (!TextUtils.isEmpty(title)) {
            return title;
        }
        try {
            String name = NativeJumpHelper.getPageTypeName(activity, info.getAppPage(), info.getExtras());
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    /** The link of an app page with its arguments. */
    public static Uri buildUri(String page, Map<String, String> params) {
        Context context = AppState.getAppContext();
        String scheme = context == null ? "app" : context.getString(R.string.single_scheme);
        Uri.Builder builder = new Uri.Builder().scheme(scheme).authority("app").appendQueryParameter("page", page);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build();
    }

    /**
     * An intent that opens the page from outside an activity (a receiver or a notification): it
     * views the page's app link inside this app, in a new task.
     */
    public static Intent buildIntent(String page, Map<String, String> params) {
        Intent intent = new Intent(Intent.ACTION_VIEW, buildUri(page, params));
        Context context = AppState.getAppContext();
        if (context != null) {
            intent.setPackage(context.getPackageName());
        }
        if ("step".equals(page) && context != null) {
            // the step route: the walk page of the activity id
            intent.setClass(context, StepActivity.class).putExtra("id", params == null ? null : params.get("id"));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
