/*
 * Singleton that coordinates built-in shelf books around BuiltInBookLoader. initBooks waits
 * briefly for marketing books, then runs a loader or a BookDownloadTask. loadBuildInfo fetches a
 * server build config, removes books whose hasRead is 2 and imports the config JSON through
 * importBooksFromJson. A main-thread handler polls network availability and then calls
 * requestRefresh, which throttles LogoLoader starts with requestCount and lastRequestTime. The
 * stored innerBookSource value "1" marks the shelf as seeded and is checked by isInitNeeded,
 * scheduleEmptyShelfInit and loadBuildInfo.
 */
package app.shelf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.dz.lib.utils.ALog;
import com.tormedex.activity.guide.GuideMarketingBooksHelper;
import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.bean.BuildInfoBeanInfo;
import com.tormedex.bean.MakeUp230BeanInfo;
import com.tormedex.bean.jk9000.ResetShelfBooksConfig;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.iss.httpclient.core.HttpRequestException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.analytics2.StatisticsManager;
import app.api.ApiRepository;
import app.base.AppState;
import app.common.AppPrefs;
import app.common.BookDataStore;
import app.common.NetworkUtils;
import app.common.TrackDataHelper;
import app.log.LogTracker;
import app.task.TaskExecutor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuiltInBookManager {

    public static BuiltInBookManager instance;

    /**
     * Each message checks connectivity. While offline it reposts itself after 2000 ms, and once
     * online it calls requestRefresh and stops reposting.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (NetworkUtils.isNetworkAvailable(AppState.getAppContext())) {
                requestRefresh();
            } else {
                handler.sendEmptyMessageDelayed(0, 2000);
            }
        }
    };

    /**
     * Later calls return the object stored in the static field.
     */
    public static BuiltInBookManager getInstance() {
        if (instance == null) {
            synchronized (BuiltInBookManager.class) {
                instance = new BuiltInBookManager();
            }
        }
        return instance;
    }

    /**
     * Picks the array from the stored reading preference: 1 reads "boys" and 2 reads "girls", each
     * falling back to "default", while 3 or 4 import nothing and any other value reads "default".
     * Entries are walked last to first and stored ids are skipped. Each new book gets type "20"
     * and its index in the tracking data, and no statistics report is sent.
     */
    public final void importBooksFromJson(String bookString) throws IOException, JSONException {
        JSONObject object = new JSONObject(bookString);

        JSONArray array;
        int personReadPref = AppPrefs.getInstance().getPersonReadPref();

        switch (personReadPref) {
            case 1:
                array = object.optJSONArray("boys");
                if (array == null || array.length() <= 0) {
                    array = object.optJSONArray("default");
                }
                break;
            case 2:
                array = object.optJSONArray("girls");
                if (array == null || array.length() <= 0) {
                    array = object.optJSONArray("default");
                }
                break;
            case 3:
            case 4:
                // Preferences 3 and 4 give length 0, and both batch inserts still run with empty
                // lists.
                array = null;
                break;
            default:
                array = object.optJSONArray("default");
                break;
        }

        int length = array == null ? 0 : array.length();

        List<BookInfo> bookInfos = new ArrayList<>();
        List<CatelogInfo> catalogInfoList = new ArrayList<>();
        JSONObject jsonObject;

        List<String> openBook = new ArrayList<>();

        String importTime = getImportTime();
        for (int i = length - 1; i >= 0; i--) {
            jsonObject = array.optJSONObject(i);
            if (jsonObject != null) {
                BookInfoResBeanInfo.BookInfoResBean bookInfoRes = new BookInfoResBeanInfo().new BookInfoResBean().parseJSON(jsonObject);
                String bookId = bookInfoRes.getBookDetailInfoResBean().getBookId();
                String bookName = bookInfoRes.getBookDetailInfoResBean().getBookName();
                if (!TextUtils.isEmpty(bookId)) {
                    BookInfo bookInfoTemp = BookDataStore.findBookByBookId(AppState.getAppContext(), bookId);
                    if (bookInfoTemp == null) {
                        //避免书籍已存在
                        BookInfo bookInfo = BookConverter.toBookInfo(bookInfoRes.getBookChapterBeanList(), bookInfoRes.getBookDetailInfoResBean(), true, true);
                        String readerFrom = TrackDataHelper.buildContentTrackData("init_book", "init_book", "内置书", "0", "zone_init_book", "内置书", "20", bookId, bookName, "" + i, "5").toString();
                        bookInfo.readerFrom = readerFrom;
                        //防止书籍时间重叠
                        bookInfo.time = importTime;
                        bookInfos.add(bookInfo);
                        List<BookInfoResBeanInfo.ChapterInfo> chapterInfos = bookInfoRes.getBookChapterBeanList();
                        int size = chapterInfos == null ? 0 : chapterInfos.size();
                        for (int index = 0; index < size; index++) {
                            BookInfoResBeanInfo.ChapterInfo bean = chapterInfos.get(index);
                            if (bean != null) {
                                catalogInfoList.add(BookConverter.toCatelogInfo(bean, bookId));
                            }
                        }
                        openBook.add(bookId);
                    }
                }
            }
        }
        //导入数据库
        BookDataStore.insertBooksIfAbsent(AppState.getAppContext(), bookInfos);
        BookDataStore.insertNewCatelogs(AppState.getAppContext(), catalogInfoList);
    }

    //定时检测方法
    public void scheduleCheck() {
        // The first connectivity check runs after 1 s. Nothing removes pending messages, so each
        // call starts its own polling chain.
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * Returns the time string of the book from findFirstShelfBook when it has a non-empty one.
     * Otherwise it returns the current epoch milliseconds as a decimal string.
     */
    public final String getImportTime() {
        long currentTimeMillis = System.currentTimeMillis();
        String result = currentTimeMillis + "";
        BookInfo bookInfo = BookDataStore.findFirstShelfBook(AppState.getAppContext());
        if (bookInfo != null && !TextUtils.isEmpty(bookInfo.time)) {
            return bookInfo.time;
        }
        return result;
    }

    /**
     * Sleeps 50 ms first and returns false on an error. If a request has started, it polls up to
     * 70 times at 10 ms intervals, about 700 ms, for success or error, and calls breakRequest if
     * neither arrives. If no request has started, it returns true only when a result already
     * succeeded.
     */
    public final boolean waitForMarketingBooks() {
        int i = 0;
        sleepQuietly(50);
        if (GuideMarketingBooksHelper.getInstance().isError()) {
            return false;
        }
        if (GuideMarketingBooksHelper.getInstance().isStart()) {
            for (i = 0; i < 70; i++) {
                if (GuideMarketingBooksHelper.getInstance().isSuccess()) {
                    return true;
                }
                if (GuideMarketingBooksHelper.getInstance().isError()) {
                    return false;
                }
                sleepQuietly(10);
            }
            GuideMarketingBooksHelper.getInstance().breakRequest();
        } else if (GuideMarketingBooksHelper.getInstance().isSuccess()) {
            return true;
        }
        return false;
    }

    /**
     * The marketing wait runs only when AppState.shelfTitle is empty. On success it runs a loader
     * with the five-argument constructor and returns. Otherwise a null or empty welfare list runs
     * the default loader, and a non-empty list runs BookDownloadTask instead. Both loaders use a
     * 5000 ms network timeout and the stored reading preference as gender, and run() is called on
     * the executor task itself.
     */
    public void initBooks(final ArrayList<String> dummyWelfareBooks) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(AppState.shelfTitle)) {
                    long requestStartTime = System.currentTimeMillis();
                    boolean loadSuccess = waitForMarketingBooks();
                    long requestEndTime = System.currentTimeMillis();
                    if (loadSuccess) {
                        new BuiltInBookLoader(AppState.getAppContext(), AppPrefs.getInstance().getPersonReadPref(), 5000, true, false).run();
                        LogTracker.log("markBookInit", "load marketing books success useTime=" + (requestEndTime - requestStartTime));
                        return;
                    }
                    LogTracker.log("markBookInit", "load marketing books fail useTime=" + (requestEndTime - requestStartTime));
                }
                if (dummyWelfareBooks == null || dummyWelfareBooks.size() <= 0) {
                    new BuiltInBookLoader(AppState.getAppContext(), AppPrefs.getInstance().getPersonReadPref(), 5000, false).run();
                } else {
                    new BookDownloadTask(AppState.getAppContext(), dummyWelfareBooks).run();
                }
            }
        });
    }

    /**
     * Sends the code under the same nzslb event that BuiltInBookLoader.importBooks uses for its
     * book list.
     */
    public final void reportInitCode(String code) {
        ALog.debug("initData logCode", AppPrefs.getInstance().getShelfBookJson());
        HashMap<String, String> map = new HashMap<>();
        map.put("initCode", code + "");
        StatisticsManager.getInstance().report("nzslb", map, "");
    }

    /**
     * After 2 s, a stored source of "1" or "2" is reported as its own code. Otherwise "3" is
     * reported only when the shelf is empty, and nothing is sent in any other case.
     */
    public void scheduleEmptyShelfInit() {
        TaskExecutor.executeDelayed(new Runnable() {
            @Override
            public void run() {
                String innerBookSource = AppPrefs.getInstance().getInnerBookSource();
                if (TextUtils.equals("1", innerBookSource) || TextUtils.equals("2", innerBookSource)) {
                    reportInitCode(innerBookSource);
                } else if (BookDataStore.loadShelfBooks(AppState.getAppContext()).size() == 0) {
                    reportInitCode("3");
                }
            }
        }, 2000);
    }

    /**
     * True only when the source is not "1" and the isAppInitialized preference is true.
     */
    public boolean isInitNeeded() {
        return !TextUtils.equals("1", AppPrefs.initWithContext(AppState.getAppContext()).getInnerBookSource()) && AppPrefs.initWithContext(AppState.getAppContext()).getBoolean("isAppInitialized");
    }

    /**
     * Example: dayNum 35 gives a threshold of 86400000 × 35 = 3024000000 ms, so a last active time
     * 36 days ago returns true. The product is computed as a long because configDayNum is long. A
     * stored last active time of 0 makes the elapsed time huge, which returns true.
     */
    public boolean shouldResetShelf() {
        if (!ResetShelfBooksConfig.isOpen) {
            return false;
        }
        long lastActiveTime = AppPrefs.getInstance().getLastActiveTime();
        long currentTime = System.currentTimeMillis() - lastActiveTime;
        long configDayNum = ResetShelfBooksConfig.dayNum;
        if (configDayNum <= 0) {
            configDayNum = 35;
        }
        return currentTime >= 86400000 * configDayNum;
    }

    /**
     * Shared throttling state for requestRefresh, updated only when a request is accepted.
     */
    public int requestCount = 0;
    public long lastRequestTime = -1;

    /**
     * The first two calls pass because the count is 0 and then 1. After that, a call passes only
     * within 60 s of the last accepted one. Example: a third call 30 s after the second passes,
     * while one 90 s after is refused. A refused call does not move lastRequestTime, so all later
     * calls are refused as well.
     */
    public final boolean isRequestAllowed() {
        return requestCount <= 1 || System.currentTimeMillis() - lastRequestTime <= 60000;
    }

    public void requestRefresh() {
        if (!isRequestAllowed()) {
            return;
        }

        // Count and time are recorded when the request is accepted, and LogoLoader starts 2 s
        // later on the executor.
        requestCount++;
        lastRequestTime = System.currentTimeMillis();
        TaskExecutor.scheduleDelayed(new Runnable() {
            @Override
            public void run() {
                LogoLoader.getInstance().startLoad();
            }
        }, 2000);
    }

    /**
     * An interrupt ends the sleep early and is only printed.
     */
    public final void sleepQuietly(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Skips when the source is "1" unless shouldResetShelf returns true. A null or unsuccessful
     * response, or build info whose isDefaultJsonNoNull is false, returns without changing the
     * shelf.
     */
    public void loadBuildInfo() {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (TextUtils.equals("1", AppPrefs.initWithContext(AppState.getAppContext()).getInnerBookSource()) && !shouldResetShelf()) {
                        return;
                    }
                    MakeUp230BeanInfo makeUpBean = ApiRepository.getInstance(AppState.getAppContext()).getMakeUp230F0();
                    if (makeUpBean == null) {
                        return;
                    }
                    if (!makeUpBean.isSuccess()) {
                        return;
                    }
                    BuildInfoBeanInfo build = makeUpBean.buildInfoBeanInfo;
                    if (build != null && build.isDefaultJsonNoNull()) {
                        ArrayList<BookInfo> shelfBooks = BookDataStore.loadShelfBooks(AppState.getAppContext());
                        long currentTimeMillis = System.currentTimeMillis();
                        // A null shelf list skips deletion, import and the source flag together.
                        if (shelfBooks != null) {
                            ArrayList<BookInfo> deleteBooks = new ArrayList<>();
                            for (BookInfo book : shelfBooks) {
                                // The book whose id equals AppState.launchBookId is always kept. Kept
                                // books get time set to now plus 10 ms on the loaded objects.
                                if (book.hasRead == 2 && !TextUtils.equals(AppState.launchBookId, book.bookid)) {
                                    deleteBooks.add(book);
                                } else {
                                    book.time = "" + (currentTimeMillis + 10L);
                                }
                            }
                            // Deletion runs before the import, so removed ids are no longer found
                            // by importBooksFromJson's existence check and can be added again from
                            // the build JSON.
                            BookDataStore.deleteBooksForList(AppState.getAppContext(), deleteBooks);
                            importBooksFromJson(makeUpBean.buildInfoBeanInfo.buildJson);
                            // The source is set to "1" only after the import returns. An exception
                            // from the import leaves it unset, so a later call tries again.
                            AppPrefs.getInstance().setInnerBookSource("1");
                        }
                    }
                } catch (HttpRequestException e) {
                    ALog.printStackTrace(e);
                } catch (JSONException e2) {
                    ALog.printStackTrace(e2);
                } catch (Exception e3) {
                    ALog.printStackTrace(e3);
                }
            }
        });
    }
}
