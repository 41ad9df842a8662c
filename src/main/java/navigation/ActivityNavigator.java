package navigation;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.dianzhong.dxks01.R;
import com.gyf.barlibrary.ImmersionBar;
import com.tormedex.event.EventBusUtils;
import com.tormedex.event.EventMessage;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.analytics2.StatisticsManager;
import app.common.PagePathTracker;
import app.common.PermissionChecker;
import app.common.StatusBarHelper;
import app.dialog.LoadingDialog;
import app.dialog.WebViewDialog;
import app.ui.ToastHelper;
import presenter.BaseView;

/**
 * Base of the app's activities. A subclass sets its layout in onCreate; setContentView then runs
 * initView, initData and setListener in that order, so the views exist before data and listeners.
 * The page is registered on the event bus for its whole life (onEventMainThread), gets the status
 * bar set up through ImmersionBar when needImmersionBar() says so, and owns one loading dialog for
 * the BaseView calls.
 */
public abstract class ActivityNavigator extends FragmentActivity implements BaseView {

    /** The status-bar helper of this page; null when needImmersionBar() is false. */
    public ImmersionBar immersionBar;

    private LoadingDialog loadingDialog;

    private boolean isActivityDestroyed;

    private PermissionChecker.PermissionResultListener permissionResultListener;

    /**
     * Opening animation of a page that was just started from the given context.
     */
    public static void showActivity(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.anim_activityin, R.anim.ac_out_keep);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (needImmersionBar()) {
            try {
                immersionBar = StatusBarHelper.setupStatusBar(this, getStatusBarColor(), 0,
                        isStatusBarDarkFont(), isFitsSystemWindows());
            } catch (Exception e) {
                immersionBar = null;
            }
        }
        EventBusUtils.register(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initView();
        initData();
        setListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PagePathTracker.onPageEnter(getName());
        if (!isCustomPv()) {
            StatisticsManager.getInstance().logPv(this, null, null);
        }
    }

    /** Gets the results of the permission requests this page makes from now on. */
    public void setOnRequestPermissionsResultListener(PermissionChecker.PermissionResultListener listener) {
        permissionResultListener = listener;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionResultListener != null) {
            permissionResultListener.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onDestroy() {
        isActivityDestroyed = true;
        EventBusUtils.unregister(this);
        dissMissDialog();
        if (immersionBar != null) {
            immersionBar.destroy();
        }
        super.onDestroy();
    }

    /** Finds the views of the layout set by setContentView. */
    public void initView() {
    }

    /** Loads the page's data; runs after initView. */
    public void initData() {
    }

    /** Sets the listeners; runs after initData. */
    public void setListener() {
    }

    /**
     * Loads a chapter that is not readable yet behind the loading dialog, then opens the reader on
     * it; a failed load shows the loader's message.
     */
    public void loadChapter(final Activity activity, final com.tormedex.database.bean.CatelogInfo catalog,
                            final com.tormedex.database.bean.BookInfo book, final app.shelf.ChapterRequest request) {
        showDialog();
        io.reactivex.Observable.fromCallable(new java.util.concurrent.Callable<app.comic.ComicLoadResult>() {
            @Override
            public app.comic.ComicLoadResult call() {
                return app.comic.AppConfigManager.getInstance().loadChapterForActivity(activity, book, catalog, request);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<app.comic.ComicLoadResult>() {
                    @Override
                    public void accept(app.comic.ComicLoadResult result) {
                        dissMissDialog();
                        if (result.isSuccess() && result.catelog != null) {
                            com.tormedex.activity.reader.ReaderUtils.intoReader(activity, result.catelog, result.catelog.currentPos);
                        } else {
                            com.tormedex.activity.reader.ReaderUtils.dialogOrToast(activity, result.getMessage(activity), true, book.bookid);
                        }
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        dissMissDialog();
                    }
                });
    }

    @Override
    public abstract String getTagName();

    /**
     * Event bus messages posted through EventBusUtils; the base does nothing with them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage event) {
    }

    /** True when the page logs its page view itself, so onResume does not log one. */
    public boolean isCustomPv() {
        return false;
    }

    public boolean needImmersionBar() {
        return true;
    }

    /** Colour resource of the status bar. */
    public int getStatusBarColor() {
        return R.color.white;
    }

    public boolean isStatusBarDarkFont() {
        return true;
    }

    public boolean isFitsSystemWindows() {
        return true;
    }

    /** True for the pages a deep link may return to. */
    public boolean isTargetPage() {
        return false;
    }

    /** The largest number of instances of this page kept open; 0 means no limit. */
    public int getMaxSize() {
        return 0;
    }

    public ImmersionBar getImmersionBar() {
        return immersionBar;
    }

    /** The page name used by the path and page-view statistics. */
    public String getName() {
        return getClass().getSimpleName();
    }

    public String getPI() {
        return "";
    }

    public String getPS() {
        return "";
    }

    public String getWebId() {
        return "";
    }

    public String getWebInfo() {
        return "";
    }

    public String getWebType() {
        return "";
    }

    @Override
    public Context getContext() {
        return this;
    }

    public Activity getActivity() {
        return this;
    }

    public boolean isActivityDestroyed() {
        return isActivityDestroyed || isFinishing();
    }

    private LoadingDialog getLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        return loadingDialog;
    }

    @Override
    public void showDialog() {
        showDialogByType(0);
    }

    @Override
    public void showDialog(CharSequence msg) {
        showDialogByType(0, msg);
    }

    /** Type 1 shows the light loading dialog, any other type the dark one. */
    @Override
    public void showDialogByType(int type) {
        showDialogByType(type, "");
    }

    @Override
    public void showDialogByType(int type, CharSequence msg) {
        if (isActivityDestroyed()) {
            return;
        }
        LoadingDialog dialog = getLoadingDialog();
        dialog.setLoadingText(TextUtils.isEmpty(msg) ? getString(R.string.dialog_isLoading) : msg);
        if (type == 1) {
            dialog.showLightBackground();
        } else {
            dialog.showDarkBackground();
        }
    }

    @Override
    public void dissMissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showMessage(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastHelper.showShortToast(msg);
        }
    }

    @Override
    public void showMessage(@StringRes int resId) {
        ToastHelper.showShortResource(resId);
    }

    /** Closes the page with no closing animation. */
    public void finishNoAnim() {
        finish();
        overridePendingTransition(0, 0);
    }

    /** Closes the page without the system's closing animation. */
    public void finshNoSystemAnim() {
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Shows an H5 page in a dialog over this page. The title, code and open type are the page
     * type, title and exit title the dialog reports; the set, activity and group ids its tracking.
     */
    public void showDialogWebView(String url, boolean cancelable, String title, String code, String openType,
                                  DialogInterface.OnDismissListener dismissListener, String source,
                                  String setId, String actId, String groupId) {
        if (TextUtils.isEmpty(url) || isActivityDestroyed()) {
            return;
        }
        WebViewDialog dialog = new WebViewDialog(this, cancelable);
        dialog.setTrackInfo(actId, setId, groupId);
        if (dismissListener != null) {
            dialog.setOnDismissListener(dismissListener);
        }
        dialog.showUrl(url, title, code, openType, source);
    }
}
