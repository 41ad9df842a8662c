/*
 * Runnable that seeds the local shelf database with built-in books. run() picks a clipboard book,
 * a channel book or neither, and for each case calls fetchNetworkBooks. That method polls a JSON
 * string stored in preferences until it holds a terminal status or data, then importFromJson
 * selects a gender array plus an optional search array and passes each to importBooks, which
 * converts entries into book and chapter rows. importBooks writes coverUrl and bookName on the
 * instance, and run() reads them into the shelf-refresh event it sends at the end.
 */
package app.shelf;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.dz.lib.utils.ALog;
import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.event.EventBusUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.analytics2.EventTracker2;
import app.analytics2.StatisticsManager;
import app.base.AppState;
import app.comic.AppConfigManager;
import app.common.EventTracker;
import app.common.AppFlags;
import app.common.AppPrefs;
import app.common.BookDataStore;
import app.common.DateUtils;
import app.common.StyleConfig;
import app.common.TrackDataHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuiltInBookLoader implements Runnable {
    /**
     * Used only for the stored value "0": polling stops once more than this many milliseconds have
     * passed. With 0, the loop stops after the first 200 ms sleep.
     */
    public long netTimeoutMillis = 0;//有网络情况下的插入书籍的超时时间

    /**
     * When true, initSingleBook tags its tracking with init_book_precision_des and skips the
     * channel notice report.
     */
    public boolean precision;
    /**
     * A non-empty value sends run() down the branch that inserts this single book before polling
     * network books.
     */
    public String bookId;//剪切板
    public String bookData;
    /**
     * Used only in the refresh event at the end of run(). It stays 0 unless the constructor taking
     * an int openType sets it.
     */
    public int openType = 0;
    /**
     * bookName and coverUrl are set only when importBooks adds a new book whose id equals
     * AppState.shelfTitle. Otherwise they stay null in the refresh bundle.
     */
    public String bookName;
    public String coverUrl;
    /**
     * Selects the array in importFromJson: 1 reads "boys" and 2 reads "girls", each falling back
     * to "default" when missing or empty. Any other value reads "default" directly.
     */
    public int gender = 0;

    public Context context;

    /**
     * This is the only constructor that sets bookId and bookData.
     */
    public BuiltInBookLoader(Context context, int gender, long netTimeoutMillis, String bookId, String bookData, boolean precision) {
        this.context = context;
        this.gender = gender;
        this.netTimeoutMillis = netTimeoutMillis;
        this.bookId = bookId;
        this.bookData = bookData;
        this.precision = precision;
    }

    public BuiltInBookLoader(Context context, int gender, long netTimeoutMillis, boolean precision) {
        this.context = context;
        this.gender = gender;
        this.netTimeoutMillis = netTimeoutMillis;
        this.precision = precision;
    }

    public BuiltInBookLoader(Context context, int gender, long netTimeoutMillis, boolean precision, int openType) {
        this(context, gender, netTimeoutMillis, precision);
        this.openType = openType;
    }

    public BuiltInBookLoader(Context context, int gender, long netTimeoutMillis, boolean marketingLoaded, boolean precision) {
        this.context = context;
        this.gender = gender;
        this.netTimeoutMillis = netTimeoutMillis;
        this.precision = precision;
    }

    /**
     * Skips null entries, entries with no id and ids already stored, and collects new books with
     * their chapter rows. Example of the carried type: in an array of 3 where index 1 matches
     * clipBookId, index 2 gets propertyType, while indexes 1 and 0 get "32" unless index 0 matches
     * shelfTitle and becomes "50". The final value also goes into the statistics report.
     */
    public final void importBooks(JSONArray jsonArray, String propertyType) throws IOException, JSONException {
        //开书类型，一旦被改写则沿用到后续书籍
        String chapterTypeTemp = propertyType;
        int bookSize;
        bookSize = jsonArray.length();
        List<BookInfo> bookInfos = new ArrayList<>();
        List<CatelogInfo> catalogInfoList = new ArrayList<>();
        AppPrefs appPrefs = AppPrefs.initWithContext(context);
        if (TextUtils.equals(propertyType, "31")) {
            appPrefs.getString("dz.sp.clip.searchKey");
        } else if (TextUtils.equals(propertyType, "35")) {
            appPrefs.getString("dz.sp.clip.bookHero");
        }

        // clipBookId equals shelfTitle only when both the clipboard preference and shelfTitle are
        // non-empty. The clipboard test runs first below, so that book gets "32" rather than "50".
        String clipBookId = "";
        if (!TextUtils.isEmpty(appPrefs.getClipString()) && !TextUtils.isEmpty(AppState.shelfTitle)) {
            clipBookId = AppState.shelfTitle;

        }

        // Holds the ids of newly added books in processing order, for the report after the loop.
        List<String> openTypeList = new ArrayList<>();
        // Runs from the end so index 0 is processed last. Each book's index is also written into
        // its tracking data as its position.
        for (int i = bookSize - 1; i >= 0; i--) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            if (jsonObject != null) {
                JSONObject finalJsonObject = jsonObject;
                BookInfoResBeanInfo.BookInfoResBean bookInfoRes = new BookInfoResBeanInfo().new BookInfoResBean().parseJSON(finalJsonObject);
                String bookId = bookInfoRes.getBookDetailInfoResBean().getBookId();
                String bookName = bookInfoRes.getBookDetailInfoResBean().getBookName();
                if (!TextUtils.isEmpty(bookId)) {
                    // This check comes before the existence lookup, so the notice is reported even
                    // when the matching book is already on the shelf.
                    if (TextUtils.equals(bookId, AppState.shelfTitle)) {
                        EventTracker2.reportNotice("OCPC下发");
                    }
                    BookInfo bookInfoTemp = BookDataStore.findBookByBookId(context, bookId);
                    // Only books missing from the database are converted and queued, so an id
                    // repeated in the array is added once per call at most if it is absent.
                    if (bookInfoTemp == null) {
                        //避免书籍已存在
                        //有剪切板的
                        if (TextUtils.equals(chapterTypeTemp, "35")
                                && i == 0) {
                            // Reached only for index 0, and only while the running type, not the
                            // original propertyType, is "35". An empty stored name keeps the
                            // parsed name.
                            String bookTitle = appPrefs.getString("dz.sp.clip.name");
                            if (!TextUtils.isEmpty(bookTitle)) {
                                bookInfoRes.getBookDetailInfoResBean().bookName = bookTitle;
                            }
                        }
                        BookInfo bookInfo = BookConverter.toBookInfo(bookInfoRes.getBookChapterBeanList(), bookInfoRes.getBookDetailInfoResBean(), true, true);
                        //剪切板的书籍的开书类型单独处理
                        if (TextUtils.equals(clipBookId, bookId)) {
                            chapterTypeTemp = "32";
                        } else if (TextUtils.equals(bookId, AppState.shelfTitle)) {
                            //OCPC
                            coverUrl = bookInfo.coverurl;
                            // The instance field gets the converted book's name. The local
                            // bookName parsed earlier, before any clipboard override, is what goes
                            // into the tracking data.
                            this.bookName = bookInfo.bookname;
                            chapterTypeTemp = "50";
                        }

                        // A null or empty incoming type becomes "0", and later books keep that
                        // value.
                        if (TextUtils.isEmpty(chapterTypeTemp)) {
                            chapterTypeTemp = "0";
                        }

                        //添加readerForm
                        String readerFrom = TrackDataHelper.buildContentTrackData("init_book", "init_book", "内置书", "0", "zone_init_book", TextUtils.equals("50", chapterTypeTemp) ? "OCPC内置书" : "内置书", chapterTypeTemp, bookId, bookName, "" + i, "5").toString();
                        bookInfo.readerFrom = readerFrom;
                        bookInfos.add(bookInfo);
                        List<BookInfoResBeanInfo.ChapterInfo> chapterInfos = bookInfoRes.getBookChapterBeanList();
                        // A null chapter list counts as zero chapters, and null chapter entries
                        // are skipped.
                        int chapterSize = chapterInfos == null ? 0 : chapterInfos.size();
                        for (int index = 0; index < chapterSize; index++) {
                            BookInfoResBeanInfo.ChapterInfo bean = chapterInfos.get(index);
                            if (bean != null) {
                                catalogInfoList.add(BookConverter.toCatelogInfo(bean, bookId));
                            }
                        }
                        openTypeList.add(bookId);
                    }
                }
            }
        }
        // Both batch writes run only after the whole array is parsed. An exception thrown inside
        // the loop therefore propagates before anything from this call is written.
        BookDataStore.insertBooksIfAbsent(context, bookInfos);

        BookDataStore.insertNewCatelogs(context, catalogInfoList);
        //埋点
        if (openTypeList.size() > 0) {
            HashMap<String, String> map = new HashMap<>();
            map.put("keys", openTypeList.toString());
            map.put("type", chapterTypeTemp);
            StatisticsManager.getInstance().report("nzslb", map, "");
        }
    }

    /**
     * 处理网络下发书籍
     */
    public final void fetchNetworkBooks() {
        // Besides the cases in the comment below, "1" stops without importing and any string
        // longer than 5 characters is imported once. Any other value, including null or a short
        // string, just sleeps 200 ms and polls again, with no deadline.
        long netStartTime = System.currentTimeMillis();//有网络起始时间开始统计
        // 返回-1或超时则放弃，返回0则一直循环尝试
        String json;
        while (true) {
            json = AppPrefs.initWithContext(context).getShelfBookJson();
            ALog.d("内置书籍开始执行jsonStr:" + json);
            // 判断json是否有值，有值则执行importFromJson(json)，并退出循环，否则就循环尝试获取或者内置assert目录
            boolean isNetError = "-1".equals(json) || ("0".equals(json) && ((System.currentTimeMillis() - netStartTime) > netTimeoutMillis));

            if (isNetError) {//请求失败或者网络错误，退出
                ALog.d("内置书 网络数据获取失败，直接内置assert目录内置书籍");
                EventTracker.trackEvent(context, "js_build_in", "-1".equals(json) ? "net_fail_build_assert" : "net_time_out_build_assert", System.currentTimeMillis() - netStartTime);
                break;
            } else if ("1".equals(json)) {
                break;
            }
            if (json != null && json.length() > 5) {//json有数据，结束尝试
                ALog.d("内置书 网络数据获取成功，直接内置网络数据");
                // The loop ends after a single import attempt whatever the result. A false result
                // is only tracked and logged.
                boolean isSuc = importFromJson(json);
                if (!isSuc) {
                    ALog.d("内置书 网络数据内置失败，转而内置assert目录书籍");
                    EventTracker2.trackInBookLoading(false);
                    EventTracker.trackEvent(context, "js_build_in_app", "net_suc_build_fail_build_assert", System.currentTimeMillis() - netStartTime);
                } else {
                    EventTracker2.trackInBookLoading(true);
                    EventTracker.trackEvent(context, "js_build_net_success", "", 1);
                }
                break;
            }
            // An interrupt is swallowed and polling continues.
            try {
                //休息200毫秒
                Thread.sleep(200);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * 插入单本书籍（剪切板书籍或渠道书籍），书籍已存在则直接返回
     **/
    public final boolean initSingleBook(String bookId, String bookData, boolean fromAppLogo) {
        // Returns true when the book already exists or loadInitBook succeeds. Returns false on
        // load failure, an empty id or any exception.
        String readerFromItem = "";
        try {
            ALog.d("initSingleBookConfigNew--" + bookId);
            //来自剪切板的插入书籍
            String propertyType = "1";
            String subPropertyType = "";
            // With fromAppLogo, the tracking block suffix becomes "2" and the chapter label gets a
            // prefix. Otherwise the suffix is "1" and there is no prefix.
            if (fromAppLogo) {
                propertyType = "2";
                subPropertyType = "剪切板";
            }
            if (!TextUtils.isEmpty(bookId)) {
                //如果书籍已经存在了，则不加了
                BookInfo oldBook = BookDataStore.findBookByBookId(context, bookId);
                // An existing book returns true with no tracking update. It reports a notice only
                // when its id equals the channel book id.
                if (oldBook != null) {
                    if (bookId.equals(StyleConfig.getChannelBookId())) {
                        EventTracker2.reportNotice("渠道内置书下发");
                    }
                    ALog.v("old book is exist！");
                    return true;
                }

                HashMap<String, String> eventParams = new HashMap<>();
                eventParams.put("gh_pi", bookId);//书籍id
                String chanelBookDesc = "init_book_channale_des";
                // Without precision, the channel notice is reported here before loading, whatever
                // the load result.
                if (precision) {//精准人群创建
                    chanelBookDesc = "init_book_precision_des";
                } else {
                    EventTracker2.reportNotice("渠道内置书下发");
                }

                if (AppConfigManager.getInstance().loadInitBook(context, bookId, bookData, true, "1").isSuccess()) {
                    String bookName = "";
                    // The book is looked up again after loading so tracking uses the stored name.
                    // If the lookup finds nothing, the name stays empty.
                    BookInfo bookInfoTemp = BookDataStore.findBookByBookId(context, bookId);
                    if (bookInfoTemp != null) {
                        bookName = bookInfoTemp.bookname;
                    }

                    // Only bookid and readerFrom are set on this object before it goes to
                    // updateBook.
                    BookInfo bookInfo = new BookInfo();
                    bookInfo.bookid = bookId;
                    String blockTemp = "zone_init_book" + propertyType;
                    String chapterTemp = subPropertyType + "渠道内置书";

                    readerFromItem = TrackDataHelper.buildContentTrackData("qc_init_book", "qc_init_book", "渠道内置书", "0", blockTemp, chapterTemp, chanelBookDesc, bookId, bookName, "0", "5").toString();
                    bookInfo.readerFrom = readerFromItem;
                    StatisticsManager.getInstance().reportInitBook("qc_init_book", "1", "qc_init_book", "渠道内置书", "0", "zone_init_book" + propertyType, subPropertyType + "渠道内置书", "0", bookId, bookName, "0", "5", DateUtils.nowCompact());
                    BookDataStore.updateBook(context, bookInfo);
                    ALog.v("loadResult isSuccess");
                    //保存上次打开成功的渠道bid
                    AppPrefs.initWithContext(context).putString("dz.sp.sb.open.bid", bookId);
                    //埋点(渠道内置书开书)
                    String openFlag = StyleConfig.isDirectOpen() ? "1" : "0";

                    HashMap<String, String> map = new HashMap<>();
                    map.put("bookid", bookId);
                    map.put("directopen", openFlag);
                    StatisticsManager.getInstance().report("qdnzs", map, "");
                    return true;

                } else {
                    if (!TextUtils.isEmpty(bookId)) {

                        // If a row for this id exists despite the failed load, its tracking is
                        // written and reported as in the success path, but the method still
                        // returns false.
                        BookInfo bookInfo = BookDataStore.findBookByBookId(context, bookId);
                        if (bookInfo != null) {
                            String blockTemp = "zone_init_book" + propertyType;
                            String chapterTemp = subPropertyType + "渠道内置书";

                            readerFromItem = TrackDataHelper.buildContentTrackData("qc_init_book", "qc_init_book", "渠道内置书", "0", blockTemp, chapterTemp, chanelBookDesc, bookId, bookInfo.bookname, "0", "5").toString();
                            bookInfo.readerFrom = readerFromItem;
                            StatisticsManager.getInstance().reportInitBook("qc_init_book", "1", "qc_init_book", "渠道内置书", "0", "zone_init_book" + propertyType, subPropertyType + "渠道内置书", "0", bookId, bookInfo.bookname, "0", "5", DateUtils.nowCompact());
                            BookDataStore.updateBook(context, bookInfo);
                        }
                    }
                    ALog.v("loadResult fail");
                }
            }
            ALog.v("bookId  is  null");

        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
        return false;
    }

    /**
     * 通过json初始化书籍
     **/
    public final boolean importFromJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            AppPrefs appPrefs = AppPrefs.getInstance();
            // The source flag is set right after the JSON parses. A selection with no books still
            // returns false with the flag already "1".
            appPrefs.setInnerBookSource("1");
            int bookSize;
            JSONArray jsonArray = null;

            switch (gender) {
                case 1:
                        /*
                         * 男
                         */
                    jsonArray = jsonObject.optJSONArray("boys");
                    if (jsonArray == null || jsonArray.length() <= 0) {
                        // 如果对应性别没有匹配到书库 则给一个默认
                        jsonArray = jsonObject.optJSONArray("default");
                    }
                    break;
                case 2:
                        /*
                         * 女
                         */
                    jsonArray = jsonObject.optJSONArray("girls");
                    if (jsonArray == null || jsonArray.length() <= 0) {
                        // 如果对应性别没有匹配到书库 则给一个默认
                        jsonArray = jsonObject.optJSONArray("default");
                    }
                    break;
                default:
                        /*
                         * 默认（没有设置性别）
                         */
                    jsonArray = jsonObject.optJSONArray("default");
                    break;
            }
            // An empty selected array returns false even if a search array is present.
            bookSize = jsonArray == null ? 0 : jsonArray.length();

            if (bookSize <= 0) {
                return false;
            }
            //导入书籍
            int searchPos = jsonObject.optInt("search_pos", -1);
            String type = "31";
            // A key_type of 2 gives "35". A value of 1, a missing key_type or any other value
            // keeps "31".
            int keyType = jsonObject.optInt("key_type", -1);
            if (keyType == 1) {
                type = "31";
            } else if (keyType == 2) {
                type = "35";
            }
            //查询匹配的书籍
            JSONArray searchArray = jsonObject.optJSONArray("search");
            if (searchPos != 1) {//默认
                importBooks(jsonArray, "20");
                if (searchArray != null && searchArray.length() > 0) {
                    ALog.d("内置书 下载站匹配书籍");
                    importBooks(searchArray, type);
                }
            } else {
                if (searchArray != null && searchArray.length() > 0) {//查询匹配
                    ALog.d("内置书 下载站匹配书籍");
                    importBooks(searchArray, type);
                }
                importBooks(jsonArray, "20");
            }

            // Returns true even when every book was already stored and nothing was added.
            return true;
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
        return false;
    }

    @Override
    public void run() {
        ALog.d("内置书籍开始执行");
        // The event is tracked before the SDK check, so it is counted even when nothing is
        // imported.
        EventTracker.trackEvent(context, "js_build_sum", "", 1);
        // When this returns early, the init flag is not set and no refresh event is sent.
        if (!AppFlags.isSdkEnabled()) return;

        String channelBookId = StyleConfig.getChannelBookId();
        //剪切板书籍
        if (!TextUtils.isEmpty(bookId)) {
            ALog.d("内置剪切板书籍 initSingleBookConfigNew");
            initSingleBook(bookId, bookData, true);
            fetchNetworkBooks();
        } else if (!TextUtils.isEmpty(channelBookId)) {
            //内置渠道书籍
            fetchNetworkBooks();
            String channelBookData = StyleConfig.getChannelBookData();
            initSingleBook(channelBookId, channelBookData, false);
        } else {
            ALog.d("内置书 clientInit");
            fetchNetworkBooks();
        }
        //标记书籍初始化完成
        AppPrefs.initWithContext(context).putBool("is.book.init", true);
        AppPrefs.initWithContext(context).setShelfBookJson("1");
        //刷新书架
        Bundle bundle = new Bundle();
        bundle.putString("coverUrl", coverUrl);
        bundle.putInt("openType", openType);
        bundle.putString("bookName", bookName);

        // openType is sent both as the string argument and inside the bundle.
        EventBusUtils.sendMessage(500004, openType + "", bundle);
        ALog.d("内置书籍完成：：" + openType);
    }

}
