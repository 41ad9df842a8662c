package app.common;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;
import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.dianzhong.dxks01.R;
import com.dz.lib.utils.ALog;
import com.tormedex.bean.LaunchActionBean;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.event.EventBusUtils;
import com.tormedex.router.SchemeRouter;

import java.io.File;
import java.util.HashMap;

import app.api.ApiRepository;
import app.base.AppLifecycleTracker;
import app.base.AppState;
import app.presenter.UploadCallback;
import app.util.ChapterCache;
import app.task.TaskExecutor;

/**
 * DeepLinkHelper - Deep link and launch action handling
 */
public class DeepLinkHelper {

    /**
     * Epoch millis set at the start of each fetch; onNext measures against it, so a newer fetch
     * also restarts the two-second window.
     */
    public static long launchTime = 0;

    public static void loadLaunchAction() {
        // Fetch exceptions are logged and passed to onError, which ignores them.
        Observable.create(new ObservableOnSubscribe<LaunchActionBean>() {
            @Override
            public void subscribe(ObservableEmitter<LaunchActionBean> e) throws Exception {
                try {
                    setLaunchTime(System.currentTimeMillis());
                    LaunchActionBean bean = ApiRepository.getDefaultInstance().getLaunchAction();
                    e.onNext(bean);
                    e.onComplete();
                } catch (Exception ex) {
                    ALog.printStackTrace(ex);
                    e.onError(ex);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<LaunchActionBean>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onNext(LaunchActionBean bean) {
                // Example: a fetch started at t whose answer arrives at t+2500 ms does nothing.
                if ((System.currentTimeMillis() - getLaunchTime()) > 2000) {
                    // 时间超时，不再跳转
                    return;
                }
                if (bean != null) {
                    Uri uri = bean.getUri();
                    SchemeRouter.UriInfo uriInfo = SchemeRouter.parseUri(uri);
                    // The URI is opened only when a current activity is tracked. If the parsed
                    // page is "14" or "reader", AppState is flagged with the book id from the
                    // extras and the video-stream setting.
                    if (uri != null && AppLifecycleTracker.getCurrentActivity() != null) {
                        SchemeRouter.openUri(AppLifecycleTracker.getCurrentActivity(), uri);
                        if (uriInfo != null && (TextUtils.equals(uriInfo.getAppPage(), "14")
                                || TextUtils.equals(uriInfo.getAppPage(), "reader"))) {
                            AppState.hostChanged = true;
                            Bundle extras = uriInfo.getExtras();
                            if (extras != null) {
                                AppState.launchBookId = extras.getString("bookId");
                            }
                            AppState.intoVideoStream = bean.isIntoVideoStream();
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * No fetch happens while the agreement prompt is still due or while no tab id is set.
     */
    public static void checkLaunchAction() {
        AppPrefs preferencesHelper = AppPrefs.getInstance();
        if (preferencesHelper.needsAgreementPrompt()) {
            return;
        }
        if (TextUtils.isEmpty(AppState.noTabId)) {
            return;
        }
        loadLaunchAction();
    }

    public static long getLaunchTime() {
        return launchTime;
    }

    public static long setLaunchTime(long time) {
        launchTime = time;
        return time;
    }

    /**
     * 解析在此进来的url并处理相关逻辑
     */
    public static String parseDeepLink(Uri uri, Activity ctx) {
        // uri must not be null.
        ALog.debug("launch deepLink uri:", uri.toString());
        String scheme = uri.getScheme();
        String host = uri.getHost();
        String urlStr = uri.toString();
        String path = uri.getPath();
        String encodePath = uri.getEncodedPath();
        String BOOKID = "bookId";
        String CHAPTERID = "chapterId";
        String bookId = "";
        String chapterId = "";
        long chapterIdPos = 0;

        final StringBuilder phpurl = new StringBuilder();
        File fp = null;
        int action = -1;
        // Opaque URIs have no query parameters, so the channel reset is read only from
        // hierarchical ones. A non-empty value changes the stored channel before any routing.
        final String resetChannelId = uri.isOpaque() ? null : uri.getQueryParameter("resetChannelId");
        if (!TextUtils.isEmpty(resetChannelId)) {
            DeviceUtils3.setChannel(AppState.getAppContext(), resetChannelId);
        }
        if ("books".equals(scheme) && !TextUtils.isEmpty(host)) {
            bookId = host;
            action = 2;
        } else if (ctx.getResources().getString(R.string.single_scheme).equals(scheme)
                && !TextUtils.isEmpty(host)
                && (DeviceUtils3.getPackageNameSafe(ctx).contains(ctx.getResources().getString(R.string.single_scheme)))) {
            // The app's single scheme is accepted only when the package name contains it. A bookId
            // parameter sets a per-book flag and logs an sb_01 event on a background task, with
            // the book name appended when the book is on the shelf.
            final String shelfBookId = uri.getQueryParameter(BOOKID);
            if (!TextUtils.isEmpty(shelfBookId)) {
                AppPrefs.initWithContext(AppState.getAppContext()).putBool("from.h5uri.book.will.open" + shelfBookId, true);
                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        BookInfo bookInfo = BookDataStore.findShelfBook(AppState.getAppContext(), shelfBookId);
                        String label = shelfBookId;
                        if (bookInfo != null && !TextUtils.isEmpty(bookInfo.bookname)) {
                            label = label + bookInfo.bookname;
                        }
                        EventTracker.logEvent(AppState.getAppContext(), "sb_01", label, 1);
                    }
                });
            }
            bookId = uri.getQueryParameter(BOOKID);
            chapterId = uri.getQueryParameter(CHAPTERID);
            // Only host goto.reader sets action 1; any other host leaves -1, so this branch then
            // returns an empty string.
            if ("goto.reader".equalsIgnoreCase(host)) {
                action = 1;
            }
        } else if ("qnj147i59681ip".equals(scheme) || "openbook".equals(scheme) && !TextUtils.isEmpty(host)) {
            if (TextUtils.equals("qnj147i59681ip", scheme)) {
                AppState.showVideoLaunchView = true;
            }
            EventBusUtils.sendMessage(400003, "type_add_book_from_h5", null);
            AppState.deepLinkUrl = uri.toString();
            bookId = uri.getQueryParameter(BOOKID);
            chapterId = uri.getQueryParameter(CHAPTERID);
            // chapterIdPos stays -1 unless a chapter id is present and pos parses as a long; a
            // missing or malformed pos keeps -1.
            chapterIdPos = -1;
            if (!TextUtils.isEmpty(chapterId)) {
                String pos = uri.getQueryParameter("pos");
                try {
                    chapterIdPos = Long.parseLong(pos);
                } catch (Exception e) {
                }
            }
            // Both reader hosts give action 1, bookdetail gives 3, and any other host gives 2.
            if ("action.reader".equalsIgnoreCase(host)) {
                action = 1;
            } else if ("action.goto.reader".equalsIgnoreCase(host)) {
                action = 1;
            } else if ("action.bookdetail".equalsIgnoreCase(host)) {
                action = 3;
            } else {
                action = 2;
            }

            // When a book id is present, clipboard text starting with dzClip= is cleared; any
            // failure while reading or clearing it is ignored.
            if (!TextUtils.isEmpty(bookId)) {
                try {
                    CharSequence content = ClipboardUtils.getClipboardText(ctx);
                    if (content != null) {
                        if (content.toString().startsWith("dzClip=")) {
                            ClipboardUtils.clearClipboard(ctx);
                        }
                    }
                } catch (Throwable e) {

                }
            }
        } else {
            // Any other URI is treated as a local file path: the full string is tried first, then
            // the decoded path, then the encoded path.
            File fup = null;
            fp = new File(urlStr);
            fup = path == null ? null : new File(path);
            if (!fp.exists()) {
                if (fup != null && fup.exists()) {
                    fp = fup;
                } else if (encodePath != null) {
                    fp = new File(encodePath);
                }
            }
            // An existing file's path becomes the book id. If the book is not on the shelf, it is
            // inserted along with one catalog entry keyed by the same path, and then it is opened
            // as action 1. No file gives -1.
            if (fp.exists()) {
                bookId = fp.getPath();
                // 检查书架是否已存在该书bookId，不存在，则新增进入书架
                BookInfo bookInfo = BookDataStore.findShelfBook(AppState.getAppContext(), bookId);
                if (bookInfo == null) {
                    BookInfo shelfBookInfo = new BookInfo();
                    shelfBookInfo.bookid = bookId;
                    shelfBookInfo.time = "" + System.currentTimeMillis();
                    shelfBookInfo.bookfrom = 2;
                    shelfBookInfo.bookname = UploadCallback.toBookName(fp.getName());
                    shelfBookInfo.coverurl = "drawable://2131230731";
                    shelfBookInfo.format = 2;
                    shelfBookInfo.isdefautbook = 1;
                    shelfBookInfo.isAddBook = 2;
                    shelfBookInfo.currentCatelogId = bookId;
                    BookDataStore.insertBook(AppState.getAppContext(), shelfBookInfo);

                    CatelogInfo catelogInfo = new CatelogInfo(bookId, bookId);
                    catelogInfo.path = bookId;
                    catelogInfo.catelogname = "";
                    catelogInfo.isdownload = "0";
                    BookDataStore.insertCatelogIfAbsent(AppState.getAppContext(), catelogInfo);
                }
                action = 1;
            } else {
                action = -1;
            }
        }

        HashMap<String, String> map = new HashMap<>();
        // Actions 1 and 2 both route to action=14, with chapterId and chapterIdPos added only when
        // a chapter id exists. Action 3 routes to action=3. Without a book id no route is written.
        if (action == 2 || action == 1) {
            if (!TextUtils.isEmpty(bookId)) {
                phpurl.append("dz://android?action=14");
                map.put("bookId", bookId);
            }
            if (!TextUtils.isEmpty(chapterId)) {
                map.put(CHAPTERID, chapterId);
            }
            if (!TextUtils.isEmpty(chapterId)) {
                map.put("chapterIdPos", "" + chapterIdPos);
            }
        } else if (action == 3) {
            if (!TextUtils.isEmpty(bookId)) {
                phpurl.append("dz://android?action=3");
                map.put(BOOKID, bookId);
            }
        }

        if (action > 0) {
            if (phpurl.length() > 0) {
                if (TextUtils.isEmpty(bookId)) {
                    checkLaunchAction();
                }
                if (map.size() > 0) {
                    phpurl.append("&param=" + ChapterCache.encodeParams(map));
                }
                return phpurl.toString();
            }
        }
        // Every case without a written route returns an empty string.
        return "";
    }
}
