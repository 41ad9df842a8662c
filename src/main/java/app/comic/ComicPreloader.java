/*
 * Drives comic chapter loading through a process-wide singleton. A chapter is served from locally
 * stored pictures when present. Otherwise an order request goes through ActionLogger, the returned
 * chapter statuses and picture lists are written to BookDataStore, and the pictures are read back
 * from there. Single, next, previous and batch loads all funnel into processOrder, while
 * preloading calls the preload API for upcoming chapters, either inline or on a TaskExecutor
 * thread. When no next chapter is known locally, the chapter list is fetched from the server and
 * saved before the lookup is retried. init must run before getInstance.
 */
package app.comic;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dz.lib.utils.ALog;
import com.tormedex.bean.comic.ComicChapterBean;
import com.tormedex.bean.order.ComicPreloadLoadBeanInfo;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.ComicCatalogInfo;
import com.tormedex.database.bean.ComicCatalogPic;
import com.dzorder.netbean.ComicPayOrderBeanInfo;
import com.dzorder.netbean.ComicPayOrderChapterBeanInfo;
import com.dzorder.netbean.ComicPayOrderChapterPicsBeanInfo;

import app.api.ApiRepository;
import app.api.ApiRequester;
import app.common.AppPrefs;
import app.common.BookDataStore;
import app.common.VipView;
import app.shelf.ChapterRequest;
import app.shelf.ComicBookConverter;
import app.common.DeviceUtils;
import app.task.TaskExecutor;
import app.util.HostResolver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import okhttp3.OkHttpClient;

/**
 * 负责整体流程
 */

public class ComicPreloader extends BaseChapterLoader {
    /**
     * Must be set by init before getInstance. The constructor reads it, so every loader shares
     * this context.
     */
    public static Context appContext;
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    public static volatile ComicPreloader instance;
    /**
     * Built once in the constructor and shared with ActionLogger, so order requests use the same
     * timeouts and DNS.
     */
    public OkHttpClient httpClient;
    /**
     * Performs the order requests that processOrder depends on.
     */
    public ActionLogger loader;


    /**
     * Reads the static appContext, so it must run only after init; getInstance enforces that.
     */
    public ComicPreloader() {
        super(appContext);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(30, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.writeTimeout(30, TimeUnit.SECONDS);
        // A custom resolver is installed only when HostResolver is enabled; otherwise OkHttp
        // resolves hosts with its default DNS.
        if (HostResolver.enabled) {
            builder.dns(HostResolver.getResolver());
        }
        httpClient = builder.build();
        loader = new ActionLogger(appContext, httpClient);
    }

    /**
     * Throws until init has been called. Only the first successful call constructs the instance,
     * and that instance keeps its base-class context even if init is later called with another
     * context.
     */
    public static ComicPreloader getInstance() {
        if (appContext == null) {
            throw new RuntimeException("需要先调用 init(Context context) 初始化");
        }
        if (instance == null) {
            synchronized (ComicPreloader.class) {
                if (instance == null) {
                    instance = new ComicPreloader();
                }
            }
        }
        return instance;
    }

    /**
     * Only stores the context; the loader itself is created lazily by getInstance.
     */
    public static void init(Context context) {
        appContext = context;
    }

    /**
     * Collects the requested catalog ids and orders them. On success it parses the raw JSON,
     * stores the preload count, saves chapter statuses and pictures, and narrows result.catalogs
     * to the requested catalogs that the response names. A failed order result is returned
     * unchanged.
     */
    public final ComicLoadResult processOrder(Activity pContext, BookInfo pBook, List<ComicCatalogInfo> pCatalog, String type, ChapterRequest chapter) {
        List<String> catalogIds = new ArrayList<>();
        for (ComicCatalogInfo info : pCatalog) {
            catalogIds.add(info.catalogId);
        }

        ComicLoadResult result = loader.requestOrder(pContext, pBook, catalogIds, type, chapter);
        if (result.isSuccess()) {
            ComicPayOrderBeanInfo beanInfo = null;
            try {
                // A parse failure is only logged. beanInfo then stays null and the method returns
                // code 24 below.
                beanInfo = new ComicPayOrderBeanInfo().parseJSON(new JSONObject(result.json));
                if (beanInfo != null) {
                    logDebug("设置预加载数量:" + beanInfo.preloadNum);
                    // Stored even when the value is zero, unlike preloadFromServer, which keeps
                    // only positive counts.
                    AppPrefs.initWithContext(pContext).setDzpayComicPreloadNum(beanInfo.preloadNum);
                    logPayDexInfo(beanInfo.payDexUrl, beanInfo.payDexTime);
                }
            } catch (Exception e) {
                ALog.printException(e);
            }

            if (beanInfo == null || beanInfo.chapterInfos == null || beanInfo.chapterInfos.size() <= 0) {
                return new ComicLoadResult(24);
            }

            // Saved before returning so that callers such as loadCurrentChapter can read the
            // pictures back from the database.
            savePayChapters(beanInfo.chapterInfos, pBook);

            List<ComicCatalogInfo> catalogs = new ArrayList<>();
            // Indexes the request by id; if an id is requested twice, the later entry wins.
            HashMap<String, ComicCatalogInfo> hashMap = new HashMap<>();
            for (ComicCatalogInfo catelogInfo : pCatalog) {
                hashMap.put(catelogInfo.catalogId, catelogInfo);
            }
            // Example: request A, B, C and a response listing C, A, X gives catalogs [C, A]. X is
            // not requested and is dropped, and null entries are skipped.
            for (ComicPayOrderChapterBeanInfo chapterBeanInfo : beanInfo.chapterInfos) {
                if (chapterBeanInfo == null) {
                    continue;
                }
                ComicCatalogInfo catalogInfo = hashMap.get(chapterBeanInfo.cid);
                if (catalogInfo != null) {
                    catalogs.add(catalogInfo);
                }
            }
            result.catalogs = catalogs;
            return result;

        }
        return result;
    }

    /**
     * 漫画批量下载、全本下载
     *
     * @param pBookId  书籍id
     * @param pCatalog 需要下载的章节
     */
    public ComicLoadResult downloadChapters(Activity pContext, String pBookId, List<ComicCatalogInfo> pCatalog, ChapterRequest chapter) {
        logDebug("漫画批量下载/全本下载");
        // A null or empty list returns code 34 with an explanatory message, which getMessage
        // returns as is.
        if (pCatalog == null || pCatalog.size() <= 0) {
            return new ComicLoadResult(34, "请传入需要下载的章节");
        }
        // The batch load type differs from the single-load type that loadCurrentChapter uses.
        String type = DeviceUtils.getBatchLoadType(appContext);
        // The book comes from the local store by id and is passed to processOrder as found.
        BookInfo rBook = BookDataStore.findBookByBookId(pContext, pBookId);
        return processOrder(pContext, rBook, pCatalog, type, chapter);
    }

    /**
     * 漫画单章加载
     *
     * @param pBook    书籍信息
     * @param pCatalog 章节信息
     */
    public ComicLoadResult loadChapter(Activity pContext, BookInfo pBook, ComicCatalogInfo pCatalog, ChapterRequest chapter) {
        logDebug("漫画单章加载");
        // Neighbour ids are filled only after success and come from the local store only. Unlike
        // loadNextChapter, there is no server fetch when the next chapter is missing.
        ComicLoadResult result = loadCurrentChapter(pContext, pBook, pCatalog, chapter);
        if (result.isSuccess()) {
            ComicCatalogInfo next = BookDataStore.findNextComicCatalog(pContext, pCatalog);
            ComicCatalogInfo prev = BookDataStore.findPreviousComicCatalog(pContext, pCatalog);
            if (next != null && !TextUtils.isEmpty(next.catalogId)) {
                result.nextCatalogId = next.catalogId;
            }
            if (prev != null && !TextUtils.isEmpty(prev.catalogId)) {
                result.previousCatalogId = prev.catalogId;
            }
        }
        return result;
    }

    /**
     * 存储下发的章节信息
     */
    public final void savePayChapters(ArrayList<ComicPayOrderChapterBeanInfo> data, BookInfo chapterInfo) {
        List<ComicPayOrderChapterPicsBeanInfo> beanInfos = new ArrayList<>();
        for (ComicPayOrderChapterBeanInfo chapterBeanInfo : data) {
            if (chapterBeanInfo == null) {
                continue;
            }
            //漫画当前章节状态判断
            logDebug("开始处理或下载当前章节,当前章节状态：" + chapterBeanInfo.status + ",1.正常 2.被删除 3.缺内容，未领取 4.缺内容，已领取");
            // Maps the server status to the local chapterStatus: 2 becomes 3, 3 becomes 1, and 4
            // becomes 2. For example, status 3 writes chapterStatus 1. Status 1 and any other
            // value leave the stored catalog untouched.
            if (chapterBeanInfo.status == 2) {
                ComicCatalogInfo comicCatalogInfo = new ComicCatalogInfo(chapterInfo.bookid, chapterBeanInfo.cid);
                comicCatalogInfo.chapterStatus = 3;
                BookDataStore.updateComicCatalog(appContext, comicCatalogInfo);
            } else if (chapterBeanInfo.status == 3) {
                ComicCatalogInfo comicCatalogInfo = new ComicCatalogInfo(chapterInfo.bookid, chapterBeanInfo.cid);
                comicCatalogInfo.chapterStatus = 1;
                BookDataStore.updateComicCatalog(appContext, comicCatalogInfo);
            } else if (chapterBeanInfo.status == 4) {
                ComicCatalogInfo comicCatalogInfo = new ComicCatalogInfo(chapterInfo.bookid, chapterBeanInfo.cid);
                comicCatalogInfo.chapterStatus = 2;
                BookDataStore.updateComicCatalog(appContext, comicCatalogInfo);
            }

            List<ComicPayOrderChapterPicsBeanInfo> picsBeanInfos = chapterBeanInfo.picsBeanInfos;
            if (picsBeanInfos != null && picsBeanInfos.size() > 0) {
                ComicCatalogInfo info = new ComicCatalogInfo(chapterInfo.bookid, chapterBeanInfo.cid);
                ArrayList<ComicCatalogPic> pics = BookDataStore.loadComicPics(appContext, info);
                // A chapter whose pictures are already stored is skipped so they are not inserted
                // twice. Its status update above has still been applied.
                if (pics != null && pics.size() > 0) {
                    continue;
                }
                beanInfos.addAll(chapterBeanInfo.picsBeanInfos);
            }
        }

        // All new pictures are converted and inserted in one batch, which also runs when the list
        // is empty.
        List<ComicCatalogPic> payList = ComicBookConverter.toCatalogPics(beanInfos, chapterInfo.bookid);
        BookDataStore.insertComicPics(appContext, payList);
    }

    /**
     * 根据章节id加载下一个章节
     *
     * @param bookInfo 书籍信息
     */
    public ComicLoadResult loadNextChapter(Activity pContext, BookInfo bookInfo, String pCatalogId, ChapterRequest chapter) {
        // Stays code 17 if anything below throws, for example when fetchComicChapterList fails.
        ComicLoadResult result = new ComicLoadResult(17);
        try {
            ComicCatalogInfo catalog = BookDataStore.findComicCatalog(pContext, bookInfo.bookid, pCatalogId);
            logDebug("漫画单章加载_根据章节id加载下一个章节信息");
            ComicCatalogInfo next = BookDataStore.findNextComicCatalog(pContext, catalog);
            if (next == null) {
                // No next chapter is known locally, so the server chapter list for the current
                // catalog is fetched and saved. The next-chapter lookup is then repeated on the
                // updated store.
                List<ComicChapterBean> chapterBeans = fetchComicChapterList(bookInfo, catalog.catalogId, "9999");
                if (chapterBeans != null && chapterBeans.size() > 0) {
                    boolean rst = ComicBookConverter.saveChapters(appContext, chapterBeans, bookInfo.bookid, null);
                    if (!rst) {
                        // Code 35 covers both a failed save and an empty server list.
                        return new ComicLoadResult(35);
                    }
                    next = BookDataStore.findNextComicCatalog(appContext, catalog);
                } else {
                    return new ComicLoadResult(35);
                }
            }

            result = loadCurrentChapter(pContext, bookInfo, next, chapter);
            if (result.isSuccess()) {
                ComicCatalogInfo nextCatalog = BookDataStore.findNextComicCatalog(pContext, next);
                // Both neighbour ids are set only when a chapter after next exists. At the end of
                // the book, previousCatalogId therefore stays null even though pCatalogId is
                // known.
                if (nextCatalog != null && !TextUtils.isEmpty(nextCatalog.catalogId)) {
                    result.nextCatalogId = nextCatalog.catalogId;
                    result.previousCatalogId = pCatalogId;
                }
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
        return result;
    }

    /**
     * 加载当前章节，本地已有图片时直接返回，否则请求服务器后读取图片
     */
    public final ComicLoadResult loadCurrentChapter(Activity pContext, BookInfo pBook, ComicCatalogInfo pCatalog, ChapterRequest chapter) {
        // Logged to file only when both book and catalog are present.
        if (pBook != null && pCatalog != null) {
            ApiRequester.logToFile("loadCurrentChapter start，" + "bookId:" + pBook.bookid + ",bookName:" + pBook.bookname + ",chapterId:" + pCatalog.catalogId + ",chapterName:" + pCatalog.catalogName);
        }
        if (pCatalog != null) {
            // Local pictures short-circuit the whole flow: success is returned with no network
            // call and no off-shelf check.
            ArrayList<ComicCatalogPic> pics = BookDataStore.loadComicPics(pContext, pCatalog);
            if (pics != null && pics.size() > 0) {
                ComicLoadResult result = new ComicLoadResult(1);
                result.pics = pics;
                return result;
            }
        }

        // The off-shelf check runs only when no pictures are stored, so chapters already on the
        // device still open.
        if (pBook != null && pBook.isShowOffShelf(appContext, true)) {
            return new ComicLoadResult(22);
        }
        String type = DeviceUtils.getSingleLoadType(appContext);
        List<ComicCatalogInfo> catalogs = new ArrayList<>();
        catalogs.add(pCatalog);
        ComicLoadResult result = processOrder(pContext, pBook, catalogs, type, chapter);

        if (result.isSuccess()) {
            // Re-read because processOrder stored the pictures through savePayChapters. If none
            // arrived, the result is still a success but carries no pictures.
            ArrayList<ComicCatalogPic> pics = BookDataStore.loadComicPics(pContext, pCatalog);
            if (pics != null && pics.size() > 0) {
                result.pics = pics;
            }
        }
        return result;
    }

    public ComicLoadResult loadPreviousChapter(Activity context, BookInfo bookInfo, String catalogId, ChapterRequest chapter) {
        // There is no try block here, so a lookup failure propagates to the caller. There is also
        // no server fallback, and the variable named next holds the previous chapter.
        ComicCatalogInfo catalog = BookDataStore.findComicCatalog(context, bookInfo.bookid, catalogId);
        logDebug("漫画单章加载_根据章节id加载上一个章节信息");
        ComicCatalogInfo next = BookDataStore.findPreviousComicCatalog(context, catalog);
        if (next == null) {
            return new ComicLoadResult(35);
        }
        ComicLoadResult result = loadCurrentChapter(context, bookInfo, next, chapter);
        if (result.isSuccess()) {
            ComicCatalogInfo prev = BookDataStore.findPreviousComicCatalog(context, next);
            // Both ids are set only when a chapter before the loaded one exists. The caller's
            // chapter becomes nextCatalogId.
            if (prev != null && !TextUtils.isEmpty(prev.catalogId)) {
                result.previousCatalogId = prev.catalogId;
                result.nextCatalogId = catalogId;
            }
        }
        return result;
    }

    /**
     * 漫画预加载，优先返回缓存数据，然后暗地请求预加载数据，供下次使用
     *
     * @param pBook     书籍信息
     * @param catalogId 漫画当前章节id
     */
    public ComicLoadResult preloadChapter(Context pContext, BookInfo pBook, String catalogId) {
        logDebug("漫画预加加载");
        ComicLoadResult result = new ComicLoadResult(17);
        // The store lookups and the background task receive the application context rather than
        // the caller's.
        Context context = pContext.getApplicationContext();
        try {
            String userId = AppPrefs.initWithContext(context).getUserId();
            // Registration is attempted when no user id is stored. Its outcome is only logged, and
            // preloading continues either way.
            if (TextUtils.isEmpty(userId)) {
                logDebug("自有预加载，userId为空，发起注册");
                HashMap<String, String> params = new HashMap<>();
                VipView.getInstance().registerUser(params, pContext, true);
                userId = AppPrefs.initWithContext(context).getUserId();
                if (!TextUtils.isEmpty(userId)) {
                    logDebug("自有预加载，userId为空，发起注册,注册成功");
                } else {
                    logDebug("自有预加载，userId为空，发起注册,注册失败");
                }
            }

            ComicCatalogInfo catalog = BookDataStore.findComicCatalog(context, pBook.bookid, catalogId);
            // An unknown current chapter returns the default code 17.
            if (catalog == null) {
                return result;
            }

            ComicCatalogInfo next = BookDataStore.findNextComicCatalog(context, catalog);
            if (next == null) {
                List<ComicChapterBean> chapterBeans = fetchComicChapterList(pBook, catalog.catalogId, "9999");
                if (chapterBeans == null || chapterBeans.size() <= 0) {
                    return new ComicLoadResult(35);
                }

                boolean rst = ComicBookConverter.saveChapters(context, chapterBeans, pBook.bookid, null);
                if (!rst) {
                    return new ComicLoadResult(35);
                }
                next = BookDataStore.findNextComicCatalog(context, catalog);
            }


            ArrayList<ComicCatalogPic> pics = BookDataStore.loadComicPics(context, next);
            // When the next chapter's pictures are already stored, they are returned at once. The
            // server preload then runs in the background starting from that same chapter, and its
            // result is discarded.
            if (pics != null && pics.size() > 0) {
                result = new ComicLoadResult(1);
                result.pics = pics;
                result.previousCatalogId = catalogId;
                ComicCatalogInfo nextNext = BookDataStore.findNextComicCatalog(context, next);
                if (nextNext != null && !TextUtils.isEmpty(nextNext.catalogId)) {
                    result.nextCatalogId = nextNext.catalogId;
                }
                runPreloadInBackground(context, pBook, catalogId, next);//端内暗中预加载
                return result;
            }

            // When no pictures are stored, the server preload runs synchronously and its result is
            // returned.
            return preloadFromServer(context, pBook, catalogId, next);
        } catch (Exception e) {
            ALog.printException(e);
        }
        return result;
    }

    //端内暗中预加载
    public final void runPreloadInBackground(final Context context, final BookInfo bookInfo, final String catalogId, final ComicCatalogInfo next) {
        // Runs preloadFromServer on a TaskExecutor thread; its returned result is not used.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                preloadFromServer(context, bookInfo, catalogId, next);
            }
        });
    }

    //自有预加载服务器端预加载
    public ComicLoadResult preloadFromServer(Context context, BookInfo bookInfo, String catalogId, ComicCatalogInfo next) {
        ComicLoadResult result = new ComicLoadResult(17);
        try {
            // This count was last saved by processOrder or by an earlier preload response.
            int num = AppPrefs.initWithContext(context).getDzpayComicPreloadNum();
            logDebug("自有预加载，预加载数量为：" + num);
            // An empty or null catalog list returns the default code 17 without calling the
            // server.
            ArrayList<ComicCatalogInfo> catalogs = BookDataStore.loadComicCatalogsAfter(context, next, num);
            if (catalogs == null || catalogs.isEmpty()) {
                logDebug("自有预加载，预加载数量为：" + num + ",数据库查询出的数量为0章");
                return result;
            } else {
                logDebug("自有预加载，预加载数量为：" + num + ",数据库查询出的数量为：" + catalogs.size() + ",章节集合为：" + catalogs.toString() + "，----->>>>>>> autoPay:" + bookInfo.payRemind);
            }
            ArrayList<String> catalogIds = new ArrayList<>();
            for (ComicCatalogInfo catalog : catalogs) {
                catalogIds.add(catalog.catalogId);
            }
            // payRemind is sent as a string built by concatenating it with "".
            ComicPreloadLoadBeanInfo beanInfo = ApiRepository.getInstance(context).getComicPreload(bookInfo.bookid, catalogIds, "" + bookInfo.payRemind);
            if (beanInfo != null && beanInfo.isSuccess()) {
                logDebug("自有预加载，服务器返回数据:" + beanInfo.toString());
                // Only a positive count overwrites the stored value, so a zero from the server
                // keeps the previous count.
                if (beanInfo.preloadNum > 0) {
                    AppPrefs.initWithContext(context).setDzpayComicPreloadNum(beanInfo.preloadNum);
                }

                if (beanInfo.chapterInfos != null && beanInfo.chapterInfos.size() > 0) {
                    logDebug("自有预加载，274接口返回需要预加载数量为：" + beanInfo.chapterInfos.size() + ",下发章节信息为：" + beanInfo.chapterInfos.toString());
                    savePayChapters(beanInfo.chapterInfos, bookInfo);
                    // Success depends only on next having stored pictures now. Pictures saved for
                    // the later chapters stay in the database for later loads.
                    ArrayList<ComicCatalogPic> pics = BookDataStore.loadComicPics(context, next);
                    if (pics != null && pics.size() > 0) {
                        result = new ComicLoadResult(1);
                        result.pics = pics;
                        result.previousCatalogId = catalogId;
                        ComicCatalogInfo nextNext = BookDataStore.findNextComicCatalog(context, next);
                        if (nextNext != null && !TextUtils.isEmpty(nextNext.catalogId)) {
                            result.nextCatalogId = nextNext.catalogId;
                        }
                        return result;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception leaves the default code 17 as the result.
            ALog.printStackTrace(e);
        }
        return result;
    }
}
