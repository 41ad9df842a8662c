/*
 * Drives the launch screen for a MainPageView. It adds a launcher shortcut when the launcher2
 * favorites provider shows none, moves the pager forward, and routes the user into Main2Activity.
 * enterApp chooses between going straight to goToMain and delayedGotoMain, which may hold the user
 * back with an RxJava timer. goToMain builds the main intent: a one-time first-run setup, a
 * possible swap to a push-notification intent taken from the guide intent, tab selection and
 * copied extras. It then gives the intent to the view and posts message 1 to the view's handler
 * after 500 ms. The interface callbacks map to these steps: showLoading creates the shortcut,
 * setRefreshEnabled enters the app, and hideLoading moves to the next page.
 */
package app.presenter;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import com.dz.lib.utils.ALog;
import com.tormedex.activity.GuideActivity;
import com.tormedex.activity.LogoActivity;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.guide.GuideMarketingBooksHelper;
import com.tormedex.bean.CloudyNotication;
import com.dzpay.R;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.analytics2.EventTracker2;
import app.common.AppFlags;
import app.common.AppPrefs;
import app.shelf.BuiltInBookManager;
import app.ui.ToastHelper;
import app.view.MainPageView;
import push.PushMessageHandler;

public class LaunchPresenter implements LoadingView2 {

    public MainPageView view;
    /**
     * Holds the timer subscription from delayedGotoMain; it is disposed once the timer completes
     * or fails.
     */
    public Disposable         disposable;

    public LaunchPresenter(MainPageView view) {
        this.view = view;
    }

    /**
     * 快捷方式不存在时创建
     */
    @Override
    public void showLoading() {
        boolean isShortcutExists = shortcutExists();
        if (!isShortcutExists) {
            createShortcut();
        }
    }

    @Override
    public void setRefreshEnabled(boolean isForegroundChange) {
        // Books are passed as null here, so a first-run initBookshelf receives null.
        enterApp(null, isForegroundChange);
    }


    /**
     * 切换到下一页
     */
    @Override
    public void hideLoading() {
        int[] data = view.getCurrentItemData();
        // Moves forward only while data[1] is below data[0] - 1. For example {3, 1} moves to item
        // 2, but {3, 2} stays put.
        if (data[1] < data[0] - 1) {
            view.setCurrentItem(data[1] + 1);
        }
    }

    /**
     * createShortcut
     */
    public final void createShortcut() {
        // Uses the launcher's install-shortcut broadcast. "duplicate" set to false asks the
        // launcher not to add a second copy.
        Intent shortcutintent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, view.getContext().getString(R.string.app_name));
        shortcutintent.putExtra("duplicate", false);

        Intent intent = new Intent(Intent.ACTION_MAIN);
        // The shortcut opens LogoActivity as a MAIN/LAUNCHER entry.
        ComponentName comp = new ComponentName(view.getContext(), LogoActivity.class.getName());
        intent.setComponent(comp);
        intent.addCategory("android.intent.category.LAUNCHER");
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        Parcelable iconRes = Intent.ShortcutIconResource.fromContext(view.getContext(), com.dianzhong.dxks01.R.drawable.push);
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
        view.getContext().sendBroadcast(shortcutintent);
    }


    /**
     * @param books 内置书列表
     */
    public final void delayedGotoMain(final ArrayList<String> books, final boolean isLoading) {

        // Milliseconds since the stored "dz_init_time". If that value is missing, the default is
        // the current time, so the result is about 0 and the main page opens at once.
        long initTime = System.currentTimeMillis() - AppPrefs.getInstance().getLong("dz_init_time", System.currentTimeMillis());
        // The wait happens only between 2500 and 4000 ms. The delay is 4500 - initTime, so 3000
        // waits 1500 ms and the main page opens about 4.5 s after init.
        if (initTime > 2500 && initTime < 4000) {
            Observable.timer(4500 - initTime, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // The dialog shown here is dismissed in onComplete.
                            view.showDialog();
                            disposable = d;
                            ALog.d("deleyToMain-onSubscribe");
                        }

                        @Override
                        public void onNext(Long value) {
                            ALog.d("deleyToMain-onNext");
                        }

                        @Override
                        public void onError(Throwable e) {
                            ALog.d("deleyToMain-onError");
                            // Even when the timer fails, the user still reaches the main page.
                            goToMain(books, isLoading);
                            if (disposable != null) {
                                disposable.dispose();
                            }
                        }

                        @Override
                        public void onComplete() {
                            ALog.d("deleyToMain-onComplete");
                            view.dissMissDialog();
                            goToMain(books, isLoading);
                            if (disposable != null) {
                                disposable.dispose();
                            }
                        }

                    });
        } else {
            goToMain(books, isLoading);
            ALog.d("deleyToMain:: " + initTime);
        }
    }

    /**
     * enterApp
     *
     * @param books books
     */
    public void enterApp(ArrayList<String> books, boolean isLoading) {
        view.showLoading();
        // The possible delay applies only when both flags hold: a new install and isOcpcLoading.
        if (AppPrefs.initWithContext(view.getContext()).isInstallTypeNew()
                && AppPrefs.initWithContext(view.getContext()).isOcpcLoading()) {
            delayedGotoMain(books, isLoading);
        } else {
            goToMain(books, isLoading);
        }
    }


    public Intent getGuideIntent() {
        return view.getGuideIntent();
    }


    /**
     * 判断快捷方式是否存在
     *
     * @return flag
     */
    public final boolean shortcutExists() {
        // Stays false when the cursor is null, has no rows, or any step throws; in those cases
        // showLoading then creates a shortcut.
        boolean result = false;
        try {
            ContentResolver cr = view.getContext().getContentResolver();
            // Looks up the launcher2 favorites provider for a row whose title equals the app name.
            Uri queryUri = Uri.parse("content://com.android.launcher2.settings/favorites?notify=true");
            Cursor cursor = cr.query(queryUri, new String[]{"title", "iconResource"},
                    "title=?", new String[]{view.getContext().getString(R.string.app_name)}, null);
            if (cursor != null && cursor.getCount() > 0) {
                result = true;
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception ignored) {
        }
        return result;
    }


    /**
     * 前往首页
     *
     * @param books books
     */
    public final void goToMain(ArrayList<String> books, boolean isLoading) {

        //进入首页后，移除view
        view.destroyView();

        EventTracker2.flushQueue();
        // Without storage, the user gets a toast and the launch activity finishes instead of
        // moving on.
        if (AppFlags.isStorageAvailable()) {
            Intent intent = new Intent(view.getContext(), Main2Activity.class);
            // The "isAppInitialized" flag is set true inside this block, so marketing books,
            // built-in books and the "from" extra happen on the first launch only.
            if (!AppPrefs.initWithContext(view.getContext()).getBoolean("isAppInitialized", false)) {

                GuideMarketingBooksHelper.getInstance().getMarketingBooks();
                initBookshelf(books);
                AppPrefs.initWithContext(view.getContext()).putBool("isAppInitialized", true);
                intent.putExtra("from", GuideActivity.class.getName());
            }

            // If the guide intent carries a "notifyData" notification whose payload has an intent,
            // that intent replaces the one built above, including its "from" extra.
            if (getGuideIntent() != null) {
                CloudyNotication notication = (CloudyNotication) getGuideIntent().getSerializableExtra("notifyData");
                if (notication != null) {
                    PushMessageHandler.PushPayload payload = PushMessageHandler.buildPushPayload(view.getContext(), notication, true);
                    if (payload != null && payload.intent != null) {
                        intent = payload.intent;
                        ALog.d("GuideActivity::: finishGuideByType-->  it != null:: " + intent.getStringExtra("from_msg") + "    " + intent.getAction());
                    }
                }
                ALog.d("GuideActivity::: finishGuideByType-->  it == null");
            }

            // Tab 0 adds a "selectTab" extra. The saved tab is then reset to -1, so the choice
            // applies to one launch only.
            int isMain = AppPrefs.getInstance().getMainTab();
            if (isMain == 0) {
                intent.putExtra("selectTab", isMain);
            }
            // All guide-intent extras are copied onto the final intent and override any keys
            // already set.
            Bundle bundle = getGuideIntent() != null ? getGuideIntent().getExtras() : null;
            if (bundle != null) {
                intent.putExtras(bundle);

            }
            AppPrefs.getInstance().setMainTab(-1);
            view.setMainIntent(intent);

            // The intent is not started here; the view receives it, and message 1 is posted to the
            // view's handler 500 ms later.
            view.getNewHandler().sendEmptyMessageDelayed(1, 500);
        } else {
            ToastHelper.showShortToast("存储卡不存在,请检查存储卡!");
            ((Activity) view.getContext()).finish();
        }
    }


    public final void initBookshelf(ArrayList<String> books) {
        // books may be null when the call comes through setRefreshEnabled.
        BuiltInBookManager.getInstance().initBooks(books);
    }

}
