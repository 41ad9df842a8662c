package app.comic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dz.lib.utils.ALog;
import com.dzrecharge.constant.RechargeMsgResult;
import com.iss.httpclient.core.HttpRequestException;
import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.bean.BookDetailListBeanInfo;
import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.bean.order.PreloadLoadChapterBeanInfo;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.pay.Listener;
import com.tormedex.pay.mapping.UtilDzpay;
import com.tormedex.recharge.order.SingSingleOrderActivity;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.api.ApiRepository;
import app.base.AppState;
import app.common.AppPrefs;
import app.common.BookDataStore;
import app.common.FileUtils;
import app.presenter.SingleOrderPresenterImpl;
import app.shelf.BookConverter;
import app.shelf.ChapterRequest;
import app.shelf.ComicBookConverter;
import app.task.TaskExecutor;
import app.util.HttpClientHolder;

/**
 * Loads books and text or audio chapters for the reader, the shelf and the player. A book comes
 * from the server's book details (222) with its chapter list and is stored with its catalogue; a
 * chapter's address comes from the chapter info (110), and a text chapter is then fetched from
 * that address through the app's HTTP client and kept as a file under the book's folder, where
 * the catalogue row points (isdownload "0"). An audio chapter keeps its address as its path. A
 * chapter that costs is answered unpaid by the content server (an audio part: 110 says it is
 * locked): it is ordered (237) and, the order being unpaid, the load fails with the server's
 * message; an order paid on the order sheet loads the chapter again and opens it. Results come
 * back as ComicLoadResult (1 ok, 17 failed, 18 content not loaded, 22 off shelf, 25 network, 36
 * with a message).
 * Every load runs on the calling thread: callers call it off the main thread.
 */
public class AppConfigManager extends BaseChapterLoader {

    private static final String KEY_PAY_DEX_URL = "dzpay.paydex.url";
    private static final String KEY_PAY_DEX_TIME = "dzpay.paydex.time";

    private static volatile AppConfigManager instance;

    private final ParamsHelper paramsHelper = new ParamsHelper();

    /**
     * Told whether a refreshed chapter could be loaded.
     */
    public interface ChapterCallback {
        void onSuccess();

        void onFail();
    }

    private AppConfigManager(Context context) {
        super(context);
    }

    public static AppConfigManager getInstance() {
        if (instance == null) {
            synchronized (AppConfigManager.class) {
                if (instance == null) {
                    instance = new AppConfigManager(AppState.getAppContext());
                }
            }
        }
        return instance;
    }

    // ---------------------------------------------------------------- request params

    public ParamsHelper getConfig() {
        return paramsHelper;
    }

    public ParamsHelper getActionHelper() {
        return paramsHelper;
    }

    public ParamsHelper getParamsHelper() {
        return paramsHelper;
    }

    /**
     * The parameters a recharge or order request starts from: the user, the page it is made on
     * and, when given, the book and chapter.
     */
    public static class ParamsHelper {

        public HashMap<String, String> buildParams(Context context, String pageName, String bookId, String chapterId) {
            HashMap<String, String> params = new HashMap<>();
            Context ctx = context != null ? context : AppState.getAppContext();
            params.put(RechargeMsgResult.USER_ID, AppPrefs.initWithContext(ctx).getUserId());
            params.put("pageName", pageName == null ? "" : pageName);
            if (!TextUtils.isEmpty(bookId)) {
                params.put("bookId", bookId);
            }
            if (!TextUtils.isEmpty(chapterId)) {
                params.put("chapterId", chapterId);
            }
            return params;
        }

        public HashMap<String, String> buildCommonParams(Context context, String pageName, String bookId, String chapterId) {
            return buildParams(context, pageName, bookId, chapterId);
        }

        public HashMap<String, String> getMap(Context context, String pageName, String bookId, String chapterId) {
            return buildParams(context, pageName, bookId, chapterId);
        }

        public HashMap<String, String> getBaseParams(Context context, String pageName, String bookId, String chapterId) {
            return buildParams(context, pageName, bookId, chapterId);
        }
    }

    // ---------------------------------------------------------------- pay plugin

    /**
     * Keeps the pay plugin's address and time that an order reply gave, for the next orders.
     */
    public void savePayDex(String payDexUrl, String payDexTime) {
        if (context == null || TextUtils.isEmpty(payDexUrl) || TextUtils.isEmpty(payDexTime)) {
            return;
        }
        UtilDzpay.getDefault().setPrefString(context, KEY_PAY_DEX_URL, payDexUrl);
        UtilDzpay.getDefault().setPrefString(context, KEY_PAY_DEX_TIME, payDexTime);
        logPayDexInfo(payDexUrl, payDexTime);
    }

    // ---------------------------------------------------------------- books

    /**
     * Makes the book ready to open: stored with its catalogue (fetched when it is not stored) and
     * its current chapter loaded. The result carries the book and that chapter (catelog).
     *
     * @param addToShelf the book is put on the shelf
     */
    public ComicLoadResult loadBook(Context context, String bookId, boolean addToShelf) {
        return loadBook(context, bookId, null, addToShelf);
    }

    /**
     * As above, opening at the given chapter when it is in the catalogue (empty: the book's
     * current chapter).
     */
    public ComicLoadResult loadBook(Context context, String bookId, String chapterId, boolean addToShelf) {
        if (TextUtils.isEmpty(bookId)) {
            return new ComicLoadResult(17);
        }
        Context ctx = context != null ? context : this.context;
        BookInfo book = BookDataStore.findBookByBookId(ctx, bookId);
        boolean hasCatalog = book != null && (book.isComic() || BookDataStore.findFirstCatelog(ctx, bookId) != null);
        if (!hasCatalog) {
            ComicLoadResult fetched = fetchBook(ctx, bookId, addToShelf, null);
            if (!fetched.isSuccess()) {
                return fetched;
            }
            book = fetched.book;
        } else if (addToShelf && book.isAddBook != 2) {
            BookInfo update = new BookInfo();
            update.bookid = bookId;
            update.isAddBook = 2;
            update.time = String.valueOf(System.currentTimeMillis());
            BookDataStore.updateBook(ctx, update);
            book.isAddBook = 2;
        }
        if (book == null) {
            return new ComicLoadResult(17);
        }
        if (book.isComic()) {
            ComicLoadResult result = new ComicLoadResult(1);
            result.book = book;
            return result;
        }
        CatelogInfo catelog = pickChapter(ctx, book, chapterId);
        if (catelog == null) {
            return new ComicLoadResult(17);
        }
        ChapterRequest request = new ChapterRequest("3", book);
        ComicLoadResult result = loadChapter(ctx, book, catelog, request);
        result.book = book;
        if (result.catelog == null) {
            result.catelog = catelog;
        }
        return result;
    }

    public ComicLoadResult loadComicResult(Activity activity, String bookId, boolean addToShelf) {
        return loadBook(activity, bookId, addToShelf);
    }

    public ComicLoadResult loadComicChapter(Activity activity, String bookId, boolean addToShelf) {
        return loadBook(activity, bookId, addToShelf);
    }

    public ComicLoadResult preloadBook(Activity activity, String bookId, boolean addToShelf) {
        return loadBook(activity, bookId, addToShelf);
    }

    /**
     * Opens the book that holds the chapter with this id; an id that no stored chapter has is
     * taken as the book's id.
     */
    public ComicLoadResult loadComicByChapterId(Activity activity, String id, boolean addToShelf) {
        Context ctx = activity != null ? activity : context;
        String bookId = BookDataStore.findBookIdByCatelogId(ctx, id);
        if (!TextUtils.isEmpty(bookId)) {
            return loadBook(ctx, bookId, id, addToShelf);
        }
        return loadBook(ctx, id, addToShelf);
    }

    /**
     * A built-in book: stored from the book JSON the start gave (the book info's shape, or the
     * reply holding it under "pri"), else fetched; put on the shelf as a built-in book unread so
     * far, and its first chapter loaded when the network allows. Success means the book is
     * stored.
     *
     * @param from the source code kept as the book's catalogue origin
     */
    public ComicLoadResult loadInitBook(Context context, String bookId, String bookData, boolean addToShelf, String from) {
        Context ctx = context != null ? context : this.context;
        BookInfo book = null;
        BookInfoResBeanInfo.BookInfoResBean bean = parseBookData(bookData);
        if (bean != null && bean.getBookDetailInfoResBean() != null) {
            book = storeBook(ctx, bean, addToShelf, null);
        }
        if (book == null) {
            ComicLoadResult fetched = fetchBook(ctx, bookId, addToShelf, null);
            if (!fetched.isSuccess()) {
                return fetched;
            }
            book = fetched.book;
        }
        if (book == null) {
            return new ComicLoadResult(17);
        }
        BookInfo update = new BookInfo();
        update.bookid = book.bookid;
        update.isdefautbook = 1;
        update.hasRead = 2;
        BookDataStore.updateBook(ctx, update);
        if (!book.isComic()) {
            CatelogInfo first = pickChapter(ctx, book, null);
            if (first != null) {
                ChapterRequest request = new ChapterRequest("3", book);
                request.fromTag = from;
                request.autoLoad = true;
                loadChapter(ctx, book, first, request);
            }
        }
        ComicLoadResult result = new ComicLoadResult(1);
        result.book = BookDataStore.findBookByBookId(ctx, book.bookid);
        return result;
    }

    // ---------------------------------------------------------------- chapters

    /**
     * Makes one chapter readable. A chapter already on disk is taken as it is unless the request
     * forces a reload.
     */
    public ComicLoadResult loadChapter(Context context, BookInfo book, CatelogInfo catelog, ChapterRequest request) {
        Context ctx = context != null ? context : this.context;
        if (book == null || catelog == null) {
            return new ComicLoadResult(17);
        }
        boolean force = request != null && request.forceRefresh;
        if (!force && catelog.isAvailable(book.isSing())) {
            ComicLoadResult result = new ComicLoadResult(1);
            result.book = book;
            result.catelog = catelog;
            return result;
        }
        if (book.isLocalBook()) {
            // a local book has no server copy to load from
            return new ComicLoadResult(18);
        }
        if (book.isShowOffShelf(ctx, true)) {
            return new ComicLoadResult(22);
        }
        BookInfoResBeanInfo.ChapterInfo chapter;
        try {
            chapter = fetchChapterInfo(ctx, book, catelog.catelogid);
        } catch (HttpRequestException e) {
            ALog.printStackTrace(e);
            return new ComicLoadResult(25);
        } catch (Exception e) {
            ALog.printStackTrace(e);
            return new ComicLoadResult(17);
        }
        if (chapter == null || TextUtils.isEmpty(chapter.url)) {
            reportCatalogStatus(catelog);
            return new ComicLoadResult(18);
        }

        String path;
        if (book.isSing()) {
            if ("1".equals(chapter.isCharge) && chapter.unlock == 0) {
                // a locked part is ordered, not kept as loaded
                return orderChapter(ctx, book, catelog, request);
            }
            path = chapter.url;
        } else {
            String content;
            try {
                content = HttpClientHolder.getInstance().get(chapter.url, false, catelog.catelogid);
            } catch (HttpRequestException e) {
                if (e.getCode() == 402) {
                    return orderChapter(ctx, book, catelog, request);
                }
                reportDownloadFailure(catelog, chapter.url, e.getCode(), e.getClass().getSimpleName(), serverHost, "", "");
                return new ComicLoadResult(e.getCode() == 0 ? 25 : 18);
            }
            if (TextUtils.isEmpty(content)) {
                reportCatalogStatus(catelog);
                return new ComicLoadResult(18);
            }
            path = chapterFilePath(book.bookid, catelog.catelogid);
            try {
                FileUtils.writeToFile(content, path);
            } catch (Exception e) {
                reportDownloadFailure(catelog, chapter.url, "write", e.getClass().getSimpleName(), serverHost, "", path);
                return new ComicLoadResult(19);
            }
        }

        CatelogInfo update = new CatelogInfo(catelog.bookid, catelog.catelogid);
        update.path = path;
        update.isdownload = "0";
        update.dlTime = String.valueOf(System.currentTimeMillis());
        update.ispay = "1".equals(chapter.isCharge) ? "0" : "1";
        BookDataStore.updateCatelog(ctx, update);
        catelog.path = path;
        catelog.isdownload = "0";
        catelog.dlTime = update.dlTime;

        ComicLoadResult result = new ComicLoadResult(1);
        result.book = book;
        result.catelog = BookDataStore.findCatelogByBookAndId(ctx, catelog.bookid, catelog.catelogid);
        if (result.catelog == null) {
            result.catelog = catelog;
        }
        return result;
    }

    public ComicLoadResult loadChapterForActivity(Activity activity, BookInfo book, CatelogInfo catelog, ChapterRequest request) {
        return loadChapter(activity, book, catelog, request);
    }

    public ComicLoadResult loadCatalogResult(Activity activity, BookInfo book, CatelogInfo catelog, ChapterRequest request) {
        return loadChapter(activity, book, catelog, request);
    }

    /**
     * Loads the chapter now (on the calling thread) when it is not readable yet.
     */
    public ComicLoadResult prepareChapter(Activity activity, BookInfo book, CatelogInfo catelog) {
        ChapterRequest request = new ChapterRequest("1", book);
        request.autoLoad = true;
        if (activity != null) {
            request.pageName = activity.getClass().getSimpleName();
        }
        return loadChapter(activity, book, catelog, request);
    }

    /**
     * Loads the chapter in the background when it is not readable yet, so that turning to it
     * needs no wait.
     */
    public void preloadChapter(final Activity activity, final BookInfo book, final CatelogInfo catelog) {
        if (book == null || catelog == null || catelog.isAvailable(book.isSing())) {
            return;
        }
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                prepareChapter(activity, book, catelog);
            }
        });
    }

    /**
     * Loads the chapter again from the server and tells the callback.
     */
    public void refreshChapter(Context context, BookInfo book, CatelogInfo catelog, ChapterCallback callback) {
        ChapterRequest request = new ChapterRequest("1", book);
        request.forceRefresh = true;
        ComicLoadResult result = loadChapter(context, book, catelog, request);
        if (callback == null) {
            return;
        }
        if (result.isSuccess()) {
            callback.onSuccess();
        } else {
            callback.onFail();
        }
    }

    /**
     * Loads the chapters from the given one to the end of the book that are not on disk yet,
     * stopping at the first that fails (a chapter to be paid for, the network). The result is
     * that failure, or success with the first chapter loaded as catelog.
     */
    public ComicLoadResult downloadChapters(Activity activity, BookInfo book, CatelogInfo from, ChapterRequest request) {
        Context ctx = activity != null ? activity : context;
        if (book == null || from == null) {
            return new ComicLoadResult(17);
        }
        if (book.isLocalBook()) {
            return new ComicLoadResult(23);
        }
        List<CatelogInfo> catelogs = BookDataStore.loadCatelogs(ctx, book.bookid);
        if (catelogs == null || catelogs.isEmpty()) {
            return new ComicLoadResult(17);
        }
        boolean started = false;
        int loaded = 0;
        ComicLoadResult first = null;
        for (CatelogInfo catelog : catelogs) {
            if (!started) {
                started = TextUtils.equals(catelog.catelogid, from.catelogid);
                if (!started) {
                    continue;
                }
            }
            if (catelog.isAvailable(book.isSing())) {
                continue;
            }
            ComicLoadResult result = loadChapter(ctx, book, catelog, request);
            if (!result.isSuccess()) {
                if (loaded == 0) {
                    return result;
                }
                break;
            }
            loaded++;
            if (first == null) {
                first = result;
            }
        }
        ComicLoadResult result = first != null ? first : new ComicLoadResult(1);
        result.book = book;
        if (result.catelog == null) {
            result.catelog = from;
        }
        return result;
    }

    /**
     * Keeps where the user is: the book's current chapter and time, the chapter marked read.
     */
    public void saveReadProgress(Context context, BookInfo book, CatelogInfo catelog) {
        if (book == null || catelog == null) {
            return;
        }
        Context ctx = context != null ? context : this.context;
        BookInfo update = new BookInfo();
        update.bookid = book.bookid;
        update.currentCatelogId = catelog.catelogid;
        update.time = String.valueOf(System.currentTimeMillis());
        update.hasRead = 1;
        BookDataStore.updateBook(ctx, update);
        CatelogInfo read = new CatelogInfo(catelog.bookid, catelog.catelogid);
        read.isread = "0";
        read.currentPos = catelog.currentPos;
        BookDataStore.updateCatelog(ctx, read);
    }

    // ---------------------------------------------------------------- internals

    /**
     * Where a text chapter's content is kept.
     */
    public static String chapterFilePath(String bookId, String chapterId) {
        return bookDir + bookId + File.separator + chapterId + ".txt";
    }

    /**
     * The chapter to open: the one asked for, else the book's current one, else the first.
     */
    private CatelogInfo pickChapter(Context ctx, BookInfo book, String chapterId) {
        CatelogInfo catelog = null;
        if (!TextUtils.isEmpty(chapterId)) {
            catelog = BookDataStore.findCatelogByBookAndId(ctx, book.bookid, chapterId);
        }
        if (catelog == null && !TextUtils.isEmpty(book.currentCatelogId)) {
            catelog = BookDataStore.findCatelogByBookAndId(ctx, book.bookid, book.currentCatelogId);
        }
        if (catelog == null) {
            catelog = BookDataStore.findFirstCatelog(ctx, book.bookid);
        }
        return catelog;
    }

    /**
     * Fetches the book with its chapters (222) and stores it.
     */
    private ComicLoadResult fetchBook(Context ctx, String bookId, boolean addToShelf, String readerFrom) {
        BookDetailListBeanInfo info;
        try {
            info = ApiRepository.getInstance(ctx).getBookDetails(Collections.singletonList(bookId));
        } catch (HttpRequestException e) {
            ALog.printStackTrace(e);
            return new ComicLoadResult(25);
        } catch (Exception e) {
            ALog.printStackTrace(e);
            return new ComicLoadResult(17);
        }
        if (info == null || !info.isSuccess() || !info.isContailBooks()
                || info.listBookDetailBean.get(0).getBookDetailInfoResBean() == null) {
            String message = info != null && info.publicBean != null ? info.publicBean.getMsg() : null;
            return TextUtils.isEmpty(message) ? new ComicLoadResult(17) : new ComicLoadResult(36, message);
        }
        BookInfo book = storeBook(ctx, info.listBookDetailBean.get(0), addToShelf, readerFrom);
        if (book == null) {
            return new ComicLoadResult(17);
        }
        ComicLoadResult result = new ComicLoadResult(1);
        result.book = book;
        return result;
    }

    private BookInfo storeBook(Context ctx, BookInfoResBeanInfo.BookInfoResBean bean, boolean addToShelf, String readerFrom) {
        BookDetailInfoResBean detail = bean.getBookDetailInfoResBean();
        if (detail.resFormat != null && detail.resFormat == 3) {
            return ComicBookConverter.convert(ctx, bean.getComicChapters(), detail, addToShelf, readerFrom);
        }
        return BookConverter.convert(ctx, bean.getBookChapterBeanList(), detail, addToShelf, readerFrom);
    }

    private BookInfoResBeanInfo.BookInfoResBean parseBookData(String bookData) {
        if (TextUtils.isEmpty(bookData)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(bookData);
            JSONObject pri = json.optJSONObject("pri");
            return new BookInfoResBeanInfo().new BookInfoResBean().parseJSON(pri != null ? pri : json);
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
        return null;
    }

    /**
     * The chapter's info (address, fee) from the chapter info request, asked for that one
     * chapter.
     */
    private BookInfoResBeanInfo.ChapterInfo fetchChapterInfo(Context ctx, BookInfo book, String chapterId) throws Exception {
        BookInfoResBeanInfo.ChapterInfoResBeanInfo info = ApiRepository.getInstance(ctx)
                .getChapterInfo(book, "", chapterId, "", chapterId, "0");
        if (info == null || info.getChapterInfoList() == null) {
            return null;
        }
        for (BookInfoResBeanInfo.ChapterInfo chapter : info.getChapterInfoList()) {
            if (chapter != null && TextUtils.equals(chapter.chapterId, chapterId)) {
                return chapter;
            }
        }
        return null;
    }

    /**
     * Orders a chapter that the content server would not give. The order is answered unpaid (no
     * payment is made here), so the result is a failure carrying the server's message; when the
     * user asked for the chapter, the order sheet opens instead and the failure says nothing more.
     */
    private ComicLoadResult orderChapter(Context ctx, BookInfo book, CatelogInfo catelog, ChapterRequest request) {
        ArrayList<String> ids = new ArrayList<>();
        ids.add(catelog.catelogid);
        String message = null;
        try {
            PreloadLoadChapterBeanInfo order = ApiRepository.getInstance(ctx).getPreloadChapter(book.bookid, ids,
                    String.valueOf(book.payRemind), request != null ? request.getFromCode() : "");
            if (order != null && order.isSuccess()) {
                // ordered: the content can be loaded now
                ChapterRequest again = new ChapterRequest("1", book);
                again.forceRefresh = true;
                ComicLoadResult retry = loadChapterOnce(ctx, book, catelog, again);
                if (retry != null) {
                    return retry;
                }
            }
            if (order != null && order.publicBean != null) {
                message = order.publicBean.getMsg();
            }
            // the player loads every part it plays as autoLoad
            boolean asked = request != null && (!request.autoLoad || book.isSing()) && !request.isDownload();
            if (order != null && asked && showOrderPage(ctx, book, catelog, order.json, message)) {
                ComicLoadResult shown = new ComicLoadResult(36, (String) null);
                shown.handled = true;
                return shown;
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
        return new ComicLoadResult(36, TextUtils.isEmpty(message) ? "该章节需购买后阅读" : message);
    }

    /**
     * An unpaid order that carries the order page (pri.orderPage) opens the single-chapter order
     * sheet with the order's parameters, the reply as recharge_list_json, and its message and
     * error code, as the sheet's presenter and the recharge pages read them; the sheet tells its
     * listener of a paid order. True when opened.
     */
    private boolean showOrderPage(final Context ctx, final BookInfo book, final CatelogInfo catelog, String json, String message) throws Exception {
        JSONObject reply = TextUtils.isEmpty(json) ? null : new JSONObject(json);
        JSONObject pri = reply != null ? reply.optJSONObject("pri") : null;
        if (pri == null || pri.optJSONObject("orderPage") == null) {
            return false;
        }
        HashMap<String, String> params = paramsHelper.buildParams(ctx, "SingleOrderActivity", book.bookid, catelog.catelogid);
        params.put("recharge_list_json", json);
        params.put("errdes", message == null ? "" : message);
        JSONObject pub = reply.optJSONObject("pub");
        params.put("err_code", pub != null ? pub.optString("status") : "");
        final Context app = ctx.getApplicationContext();
        SingleOrderPresenterImpl.listener = new Listener() {
            @Override
            public void onSuccess(int code, final Map<String, String> map) {
                // the paid order (the server has it from the pay SDK): the chapter loaded and opened
                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        refreshChapter(app, book, catelog, new ChapterCallback() {
                            @Override
                            public void onSuccess() {
                                TaskExecutor.runOnMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        ReaderUtils.intoReader(app, catelog, -1L);
                                    }
                                });
                            }

                            @Override
                            public void onFail() {
                            }
                        });
                    }
                });
            }

            @Override
            public void onFail(Map<String, String> map) {
            }
        };
        final Intent intent = new Intent(ctx, SingSingleOrderActivity.class).putExtra("params", params);
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        TaskExecutor.runOnMain(new Runnable() {
            @Override
            public void run() {
                ctx.startActivity(intent);
            }
        });
        return true;
    }

    private boolean retrying;

    /**
     * One more load after an order; null when a load is already being retried.
     */
    private synchronized ComicLoadResult loadChapterOnce(Context ctx, BookInfo book, CatelogInfo catelog, ChapterRequest request) {
        if (retrying) {
            return null;
        }
        retrying = true;
        try {
            return loadChapter(ctx, book, catelog, request);
        } finally {
            retrying = false;
        }
    }
}
