package router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dianzhong.dxks01.R;
import com.dz.lib.utils.ALog;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.bean.VipQyInfo;
import com.tormedex.router.SchemeRouter;

import org.json.JSONObject;

import app.analytics2.EventTracker2;
import app.analytics2.StatisticsManager;
import app.api.ApiUrls;

/**
 * Opens the app's pages for the actions of its entries: web pages (in CenterDetailActivity),
 * app links (through SchemeRouter), the main tabs and the reader. "origin" and "originName" are
 * the code and name of the page the action starts from, as the statistics know them.
 */
public class ActionRouter {

    private static final ActionRouter INSTANCE = new ActionRouter();

    public static ActionRouter getInstance() {
        return INSTANCE;
    }

    private static boolean isWebUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    private static String from(Context context) {
        return context == null ? "" : context.getClass().getSimpleName();
    }

    private static String word(Context context, int id) {
        return context == null ? "" : context.getString(id);
    }

    /** A web page in the app's web screen; an app link goes to its page. */
    private void openLink(Context context, String url, String title, String from) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        if (isWebUrl(url)) {
            CenterDetailActivity.show(context, url, title == null ? "" : title, from == null ? "" : from);
        } else if (context instanceof Activity) {
            SchemeRouter.open((Activity) context, url);
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setPackage(context.getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                ALog.printStackTrace(e);
            }
        }
    }

    // ---------------------------------------------------------------- web pages

    public void openWebPage(Context context, String url, String title, String from) {
        openLink(context, url, title, from);
    }

    public void openPage(Context context, String url, String title) {
        openLink(context, url, title, from(context));
    }

    public void openPage(Context context, String url, String title, String from) {
        openLink(context, url, title, from);
    }

    /** Opens the url; the type says where the entry was (statistics only). */
    public void openUrl(Context context, int type, String url) {
        openLink(context, url, "", from(context));
    }

    /** The page behind a VIP right: its action url. */
    public void openQyVip(Context context, VipQyInfo info) {
        if (info != null) {
            openLink(context, info.actionUrl, info.title, from(context));
        }
    }

    public void showVipDescription(Activity activity) {
        openLink(activity, ApiUrls.getVipExplainUrl(), word(activity, R.string.vip_rights_title), from(activity));
    }

    public void openMessages(Context context) {
        openLink(context, ApiUrls.getNoticeIndexUrl(), word(context, R.string.messages_title), from(context));
    }

    public void openMessageCenter(Context context) {
        openMessages(context);
    }

    // reading time
    public void openReadTime(Context context) {
        openLink(context, ApiUrls.getReadTimeUrl(), word(context, R.string.read_time_title), from(context));
    }

    public void openReadTimePage(Context context) {
        openReadTime(context);
    }

    public void openReadTimeRecord(Context context) {
        openReadTime(context);
    }

    public void openReading(Context context) {
        openReadTime(context);
    }

    public void open(Context context) {
        openReadTime(context);
    }

    // sign-in
    public void openSignIn(String origin, String originName, Context context) {
        openLink(context, ApiUrls.getAdVideoUrl(), word(context, R.string.sign_in), from(context));
    }

    public void openSignPage(String origin, String originName, Context context) {
        openSignIn(origin, originName, context);
    }

    // ---------------------------------------------------------------- actions given as data

    /** The sign entry's action: its data is the link to open. */
    public void dispatch(String data, String extra, Context context) {
        openLink(context, data, extra, from(context));
    }

    /** The action of a search key: its id is the link to open. */
    public void handleAction(Context context, String actionId, String tags) {
        openLink(context, actionId, tags, from(context));
    }

    public void navigate(Context context, String target, String title) {
        openLink(context, target, title, from(context));
    }

    /**
     * The intent for an operation picture's action (JSON with its "url"): the web screen with the
     * url and title; null when the action has no url.
     */
    public Intent buildIntent(Activity activity, int type, String action, String title, String code) {
        if (activity == null || TextUtils.isEmpty(action)) {
            return null;
        }
        String url = action;
        try {
            JSONObject json = new JSONObject(action);
            url = json.optString("url");
        } catch (Exception ignored) {
            // the action is the url itself
        }
        if (!isWebUrl(url)) {
            return null;
        }
        Intent intent = new Intent(activity, CenterDetailActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("notiTitle", title == null ? "" : title);
        intent.putExtra("web", code);
        return intent;
    }

    // ---------------------------------------------------------------- app pages

    /** The main screen at the tab of the origin (the shelf for "sj"). */
    public void openTab(String origin, String originName, Context context) {
        if (context == null) {
            return;
        }
        int tab = "sj".equals(origin) ? 0 : 1;
        Main2Activity.launch(context, tab);
    }

    /** Back to the reader that is open below the current page. */
    public void route(String origin, String originName, String from, Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ReaderActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("origin", origin);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    /** Records that the app was opened through a deep link of the origin. */
    public void sendDeepLink(String origin, String originName, String extra, Context context) {
        EventTracker2.setSource(originName);
        StatisticsManager.getInstance().logEvent(origin, originName, extra, null, null);
    }
}
