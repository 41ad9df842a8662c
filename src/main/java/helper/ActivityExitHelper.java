package helper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;

import app.comic.AppConfigManager;
import app.comic.ComicLoadResult;
import app.common.BookDataStore;
import app.task.TaskExecutor;
import app.ui.ToastHelper;
import navigation.ActivityNavigator;

/**
 * Opening a book or a page from outside the usual paths (a push, a deep link, the launch intent,
 * a cell or a banner), and leaving pages: a page that was opened on its own (the root of its
 * task) leads back to the main screen when it is left.
 * <p>
 * goWhere: 1 and 2 open the reader, 3 the book's detail page. requestCode is the request of the
 * opening page (-1 none); fromOutside tells that the app was opened for this book. goFrom is
 * the code of where the request comes from (7 by default).
 */
public class ActivityExitHelper {

    public static boolean openBook(Activity activity, int goWhere, int requestCode, String bookId, String chapterId, long pos, boolean fromOutside) {
        return openBook(activity, goWhere, requestCode, bookId, chapterId, pos, fromOutside, 7, null, false);
    }

    public static boolean openBook(Activity activity, int goWhere, int requestCode, String bookId, String chapterId, long pos, boolean fromOutside, int goFrom) {
        return openBook(activity, goWhere, requestCode, bookId, chapterId, pos, fromOutside, goFrom, null, false);
    }

    /**
     * Opens the book: its detail page for goWhere 3, else the reader at the chapter (the book's
     * current one when none is given), loading the book and the chapter first when they are not
     * stored. A position of -1 or less opens at the saved position.
     *
     * @param readerFrom tracking data kept with the book, may be null
     * @param addBook    the book is put on the shelf
     * @return false when there is nothing to open
     */
    public static boolean openBook(final Activity activity, int goWhere, int requestCode, final String bookId, final String chapterId,
                                   final long pos, boolean fromOutside, int goFrom, final String readerFrom, final boolean addBook) {
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(bookId)) {
            return false;
        }
        if (goWhere == 3) {
            if (TextUtils.isEmpty(readerFrom)) {
                BookDetailActivity.launch(activity, bookId);
            } else {
                BookDetailActivity.launch(activity, bookId, readerFrom);
            }
            return true;
        }
        if (activity instanceof ActivityNavigator) {
            ((ActivityNavigator) activity).showDialogByType(2);
        }
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ComicLoadResult loaded;
                try {
                    loaded = AppConfigManager.getInstance().loadBook(activity, bookId, chapterId, addBook);
                    if (loaded.isSuccess() && !TextUtils.isEmpty(readerFrom)) {
                        BookInfo update = new BookInfo();
                        update.bookid = bookId;
                        update.readerFrom = readerFrom;
                        BookDataStore.updateBook(activity, update);
                    }
                } catch (Exception e) {
                    loaded = new ComicLoadResult(17);
                }
                final ComicLoadResult result = loaded;
                TaskExecutor.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (activity instanceof ActivityNavigator) {
                            ((ActivityNavigator) activity).dissMissDialog();
                        }
                        if (activity.isFinishing()) {
                            return;
                        }
                        if (!result.isSuccess()) {
                            String message = result.getMessage(activity);
                            ToastHelper.showShortToast(TextUtils.isEmpty(message) ? activity.getString(R.string.preload_load_fail) : message);
                            return;
                        }
                        CatelogInfo catelog = result.catelog;
                        if (catelog == null) {
                            // a comic: its page leads on
                            BookDetailActivity.launch(activity, bookId);
                            return;
                        }
                        long position = pos >= 0 && TextUtils.equals(chapterId, catelog.catelogid) ? pos : catelog.currentPos;
                        ReaderUtils.intoReader(activity, catelog, position);
                    }
                });
            }
        });
        return true;
    }

    public static boolean openReader(Activity activity, int goWhere, int requestCode, String bookId, String chapterId, long pos, boolean fromOutside, int goFrom) {
        return openBook(activity, goWhere, requestCode, bookId, chapterId, pos, fromOutside, goFrom, null, false);
    }

    /**
     * Opens the reader with the tracking data the book was recommended by.
     *
     * @param loadData the book is loaded and kept on the shelf
     */
    public static boolean openReaderWithInfo(Activity activity, int goWhere, int requestCode, String bookId, String chapterId, long pos,
                                             boolean fromOutside, int goFrom, String recommendInfo, boolean loadData) {
        return openBook(activity, goWhere, requestCode, bookId, chapterId, pos, fromOutside, goFrom, recommendInfo, loadData);
    }

    public static boolean launchBook(Activity activity, int goWhere, int requestCode, String bookId, String chapterId, long pos, boolean fromOutside) {
        return openBook(activity, goWhere, requestCode, bookId, chapterId, pos, fromOutside);
    }

    /**
     * Opens the book unless the page is already being left.
     */
    public static boolean openWithExitGuard(Activity activity, int goWhere, int requestCode, String bookId, String chapterId, long pos, boolean fromOutside) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        return openBook(activity, goWhere, requestCode, bookId, chapterId, pos, fromOutside);
    }

    /**
     * Opens a web page in the app's web screen.
     */
    public static boolean openWebPage(Activity activity, int source, int requestCode, String url, String title, long pos, boolean fromOutside) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return false;
        }
        if (TextUtils.isEmpty(title)) {
            CenterDetailActivity.show(activity, url);
        } else {
            CenterDetailActivity.show(activity, url, title, "");
        }
        return true;
    }

    /**
     * Leaves the app: every page of its task is closed.
     */
    public static void exitApp(Activity activity, boolean withAnimation) {
        if (activity == null) {
            return;
        }
        activity.finishAffinity();
        if (withAnimation) {
            activity.overridePendingTransition(0, R.anim.anim_ac_out_alpha_scale);
        }
    }

    public static void exitActivity(Activity activity, boolean withAnimation) {
        exitApp(activity, withAnimation);
    }

    /**
     * Closes the page, fading it out when asked.
     */
    public static void finishWithAnimation(Activity activity, boolean withAnimation) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.finish();
        if (withAnimation) {
            activity.overridePendingTransition(0, R.anim.anim_ac_out_alpha_scale);
        }
    }

    /**
     * A page is left by back: when it was opened on its own, the main screen is opened under it.
     */
    public static void handleExit(Activity activity) {
        if (activity != null && activity.isTaskRoot()) {
            Main2Activity.launch(activity, 0);
        }
    }

    /**
     * The reader is left: as handleExit.
     */
    public static void onReaderExit(Activity activity) {
        handleExit(activity);
    }

    /**
     * A startup request found no network: the user is told.
     */
    public static void handleRequestError(final Context context) {
        handleRequestFailure(context);
    }

    public static void handleRequestFailure(final Context context) {
        if (context == null) {
            return;
        }
        TaskExecutor.runOnMain(new Runnable() {
            @Override
            public void run() {
                ToastHelper.showShortToast(context.getString(R.string.net_work_notuse));
            }
        });
    }
}
