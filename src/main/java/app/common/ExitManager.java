/*
 * Decides what an exit request does: show a preloaded recommendation web dialog, show a native
 * exit dialog, or fall through to a press-back-twice exit. All state lives on the shared INSTANCE.
 * setRecommendParam stores a URL, showExitRecommend builds dialog from it ahead of time, and
 * onExitRequest later shows it. hasShown becomes true after either dialog appears, so every later
 * request goes straight to handleDoubleTapExit, which times presses with lastBackPressTime.
 */
package app.common;

import android.app.Activity;
import android.text.TextUtils;

import com.dianzhong.dxks01.R;
import com.tormedex.dialog.DialogCommonWithButton;

import app.analytics2.StatisticsManager;
import app.base.AppState;
import app.dialog.WebViewDialog;
import helper.ActivityExitHelper;
import app.helper.ActivityHelper;
import app.ui.ToastHelper;

public class ExitManager {

    public static ExitManager INSTANCE = new ExitManager();
    public String recommendParam = "";
    public long lastBackPressTime = 0;
    public WebViewDialog dialog;
    public boolean hasShown;

    public static ExitManager getInstance() {
        return INSTANCE;
    }

    public void onExitRequest(Activity activity) {
        if (activity == null) {
            return;
        }

        AppPrefs appPrefs = AppPrefs.getInstance();
        appPrefs.increaseExitTime();

        // The counter is raised before this comparison, and once any dialog has been shown the
        // dialog paths are skipped from then on.
        if (appPrefs.getTodayExitTime() > appPrefs.getExitTimeMax() || hasShown) {
            handleDoubleTapExit(activity);
            return;
        }

        if (TextUtils.isEmpty(recommendParam)) {
            showExitDialog(activity);
        } else {
            // dialog exists only if showExitRecommend already ran with a non-empty recommendParam;
            // otherwise the native dialog is used instead.
            if (dialog != null) {
                dialog.callJs("immediateShow", getExitSource());
                dialog.show();
                hasShown = true;
            } else {
                showExitDialog(activity);
            }
        }
    }

    /**
     * Returns "1" when the date stored under the open-book key is not today, "2" when it is today
     * but today is not signed, and "" otherwise.
     */
    public final String getExitSource() {
        AppPrefs appPrefs = AppPrefs.getInstance();
        String source = "";
        if (!appPrefs.isDateToday("reader.is.open.book")) {
            source = "1";
        } else if (!appPrefs.isTodaySigned()) {
            source = "2";
        }
        return source;
    }

    public void showExitRecommend(Activity activity) {
        if (TextUtils.isEmpty(recommendParam)) {
            return;
        }
        // Built and loaded here, ahead of any exit request, so onExitRequest can show it at once.
        dialog = new WebViewDialog(activity, true, true);
        dialog.setDialogType(1);
        dialog.showUrl(recommendParam, "-1", "-1", "-1", "退出APP");
    }

    public void exitApp(Activity activity) {
        if (activity == null) {
            return;
        }

        ActivityHelper.finishActivity(activity);
        ActivityExitHelper.finishWithAnimation(activity, true);
    }

    public void setRecommendParam(String recommendParam) {
        this.recommendParam = recommendParam;
    }

    public final void showExitDialog(Activity activity) {
        // With a paid shelf book or an ad-free user nothing is shown and hasShown stays false, so
        // that exit request neither exits nor shows a dialog.
        if (!BookDataStore.hasPaidShelfBook(AppState.getAppContext()) && !AppPrefs.getInstance().isAdFreeUser()) {
            DialogCommonWithButton dialog = new DialogCommonWithButton(activity, 3);
            StatisticsManager.getTracker().trackEvent("sj", "1", "sj", "书架", "0", "apptctj", "app退出推荐"
                    , "0", "apptctj", "app退出推荐", "0", "2", DateUtils.nowCompact());
            dialog.show();
            hasShown = true;
        }
    }

    public final void handleDoubleTapExit(Activity activity) {
        if (activity == null) {
            return;
        }

        ActivityHelper.finishActivity(activity);
        // Example: lastBackPressTime 0 and a press at 10000 ms show the toast and store 10000; a
        // press at 11500 ms is within 2000 ms and exits.
        if ((System.currentTimeMillis() - lastBackPressTime) > 2 * 1000) {
            ToastHelper.showShortToast(ChannelUtils.formatText(activity, activity.getResources().getString(R.string.press_back_again)));
            lastBackPressTime = System.currentTimeMillis();
        } else {
            ActivityExitHelper.finishWithAnimation(activity, true);
        }
    }
}
