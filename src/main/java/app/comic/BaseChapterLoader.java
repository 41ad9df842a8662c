/*
 * Shared base for chapter loaders: it holds a context and a server host, and wraps the
 * chapter-info and comic-chapter API calls so callers get either a list or null. It also caches a
 * short decoded preview of chapter content on disk and sends failure and status events to
 * StatisticsManager. The report methods do nothing when given a null catalog. All debug output
 * goes through logDebug under one tag. ComicPreloader extends it and relies on
 * fetchComicChapterList, logDebug and logPayDexInfo.
 */
package app.comic;

import android.content.Context;
import android.text.TextUtils;

import com.dz.lib.utils.ALog;
import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.bean.ComicChapterBeanInfo;
import com.tormedex.bean.comic.ComicChapterBean;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.analytics2.StatisticsManager;
import app.api.ApiRepository;
import app.common.FileUtils;
import app.util.ChapterCache;

public class BaseChapterLoader {
    /**
     * 本地书籍存放的根目录
     */
    public static final String bookDir = FileUtils.getStorageRoot() + ".ishugui/books/";

    /**
     * Read once from FileUtils in the constructor and never reassigned afterwards.
     */
    public final String serverHost;
    /**
     * Passed to ApiRepository.getInstance by both fetch methods. ComicPreloader supplies its
     * static appContext here.
     */
    public Context context;

    public BaseChapterLoader(Context context) {
        this.context = context;
        this.serverHost = FileUtils.getServerHost();
    }

    /**
     * Builds one event from the catalog's book and chapter ids plus the six remaining arguments,
     * each under its own fixed key, and logs it with an empty third argument. A null catalog logs
     * nothing.
     */
    public void reportDownloadFailure(CatelogInfo catelog, String error, Object statCode, String subClass, String url
            , String bitmapKey, String filePath) {
        if (catelog != null) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("bid", catelog.bookid);
            map.put("cid", catelog.catelogid);
            map.put("url", error);
            map.put("exception", statCode);
            map.put("response_code", subClass);
            map.put("net_size", url);
            map.put("dldsize", bitmapKey);
            map.put("des", filePath);
            StatisticsManager.getInstance().logEvent("xznrsb", map, "");
        }
    }

    /**
     * Logs the same event name and entries as reportDownloadFailure, plus one extra
     * "altered_content" entry that carries mContent.
     */
    public void reportDownloadFailureWithContent(CatelogInfo catelog, String error, Object statCode, String subClass, String url
            , String bitmapKey, String filePath, String mContent) {
        if (catelog != null) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("bid", catelog.bookid);
            map.put("cid", catelog.catelogid);
            map.put("url", error);
            map.put("exception", statCode);
            map.put("response_code", subClass);
            map.put("net_size", url);
            map.put("dldsize", bitmapKey);
            map.put("des", filePath);
            map.put("altered_content", mContent);
            StatisticsManager.getInstance().logEvent("xznrsb", map, "");
        }
    }

    /**
     * Logs the chapter ids and name as a separate event name. Nothing is sent when the catalog is
     * null.
     */
    public void reportCatalogStatus(CatelogInfo catelog) {
        if (catelog != null) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("bid", catelog.bookid);
            map.put("cid", catelog.catelogid);
            map.put("cname", catelog.catelogname);
            StatisticsManager.getInstance().logEvent("xzzjwk", map, "");
        }
    }

    /**
     * Every loader debug line shares the "load_tag" tag, so the whole load flow can be filtered
     * together.
     */
    public void logDebug(String info) {
        ALog.debugTag("load_tag", info);
    }

    /**
     * 执行章节信息接口
     */
    public List<BookInfoResBeanInfo.ChapterInfo> fetchChapterInfoList(BookInfo bookInfo, String catelogId, String serialNumberStart, String serialNumberEnd) {
        BookInfoResBeanInfo.ChapterInfoResBeanInfo bookInfoResBeanInfo = null;
        // Network and parsing exceptions are swallowed here. The bean then stays null and the
        // method returns null.
        try {
            bookInfoResBeanInfo = ApiRepository.getInstance(context)
                    .getChapterInfo(bookInfo, catelogId, serialNumberStart, serialNumberEnd, "", "");
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }

        // Success requires a public bean whose status equals "0"; a null status fails this test.
        // Callers get null for both a failed call and a rejected one, so they cannot tell the two
        // apart.
        if (bookInfoResBeanInfo == null
                || bookInfoResBeanInfo.getPublicBean() == null
                || !TextUtils.equals(bookInfoResBeanInfo.getPublicBean().getStatus(), "0")) {
            return null;
        }
        return bookInfoResBeanInfo.getChapterInfoList();
    }

    /**
     * Unlike fetchChapterInfoList, exceptions from the API call propagate to the caller. The
     * ComicPreloader callers wrap this call in try blocks. A response that reports no success
     * yields null.
     */
    public List<ComicChapterBean> fetchComicChapterList(BookInfo bookInfo, String catelogId, String serialNumberEnd) throws Exception {
        final ComicChapterBeanInfo bookInfoResBeanInfo = ApiRepository.getInstance(context).getComicChapter(bookInfo.bookid, "0", catelogId, serialNumberEnd, "", "");
        if (bookInfoResBeanInfo.isSuccess()) {
            return bookInfoResBeanInfo.chapterInfoList;
        }
        return null;
    }

    /**
     * Returns the written file path, or "" when precontent is empty or decoding or writing throws.
     * When the decoded content is empty, the path is still returned but nothing is written.
     */
    public String cachePrecontent(String bookId, String cid, String precontent) {
        String filePath = "";
        if (!TextUtils.isEmpty(precontent)) {
            filePath = bookDir + bookId + "/precontent/" + cid + ".kf";
            try {
                String content = FileUtils.decodeContent(precontent);
                // Example: a 250-character decoded text writes its first 100 characters; a
                // 40-character text is written whole.
                if (!TextUtils.isEmpty(content)) {   //缓存前100个字
                    FileUtils.writeToFile(content.substring(0, Math.min(100, content.length())), filePath);
                }
            } catch (Exception e) {
                // Cleared so that a failed decode or write never hands the caller a path.
                filePath = "";
                e.printStackTrace();
            }
        }
        return filePath;
    }

    /**
     * Logs the failing chapter with the error code, the server URL and the list of backup URLs
     * under its own event name. It does nothing for a null catalog.
     */
    public void reportServerUrlFailure(CatelogInfo catelogInfo, String errorCode, List<String> backupalution, String serverUrl) {
        if (catelogInfo != null) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("bid", catelogInfo.bookid);
            map.put("cid", catelogInfo.catelogid);
            map.put("url", errorCode);
            map.put("back_urls", backupalution);
            map.put("server_url", serverUrl);
            StatisticsManager.getInstance().logEvent("csxznrsb", map, "");
        }
    }

    public void logPayDexInfo(String payDexUrl, String payDexTime) {
        try {
            // Both values are required; if either is empty the method returns silently and logs
            // nothing.
            if (TextUtils.isEmpty(payDexUrl) || TextUtils.isEmpty(payDexTime)) {
                return;
            }
            Map<String, Object> jsonMap = new HashMap<>();
            Map<String, String> pub = new HashMap<>();
            Map<String, String> pri = new HashMap<>();
            pri.put("payDexUrl", payDexUrl);
            pri.put("payDexTime", payDexTime);

            // The "pub" map is always empty here; only "pri" carries the two values into the JSON.
            jsonMap.put("pub", pub);
            jsonMap.put("pri", pri);
            logDebug("动态组件信息：" + ChapterCache.toJson(jsonMap));
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }

    }

}
