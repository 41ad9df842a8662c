/*
 * Fetches a batch of marketing books in the background and writes them, with their chapters, into
 * the local book store. It then tags each stored marketing book with read-source tracking data and
 * posts a sticky event. The shared instance holds a request state that moves from DEFAULT to START
 * when the fetch begins, then to SUCCESS or back to DEFAULT; isError, isStart and isSuccess read
 * that state. breakRequest sets a flag that the worker checks between steps, so the later steps
 * are skipped once it is set, and each getMarketingBooks call clears the flag before starting.
 */
package com.tormedex.activity.guide;

import android.text.TextUtils;

import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.bean.BookShelfActivityBean;
import com.tormedex.bean.MakeUp231BeanInfo;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.event.EventBusUtils;

import app.shelf.BookConverter;

import java.util.ArrayList;
import java.util.List;

import app.base.AppState;

import app.api.ApiRepository;

import app.common.AppPrefs;
import app.common.ListUtils;
import app.common.DateUtils;
import app.common.BookDataStore;
import app.common.NetworkUtils;
import app.common.TrackDataHelper;

import app.task.TaskExecutor;

import app.analytics2.StatisticsManager;

/**
 * 营销书籍的拉取与入库。
 */
public class GuideMarketingBooksHelper {

    /**
     * Created lazily in getInstance; the second null check inside the lock stops a thread that
     * waited on the lock from building another instance.
     */
    private static GuideMarketingBooksHelper instance;
    private static int CODE_REQUEST_TYPE_DEFAULT = 1; // 请求默认值。
    private static int CODE_REQUEST_TYPE_START = 2; // 开始请求。
    private static int CODE_REQUEST_TYPE_SUCCESS = 3; // 请求成功。

    /**
     * Written by the worker thread and by breakRequest, and read by the is* checks; it starts at
     * DEFAULT, so isError is true before the first fetch.
     */
    private int requestType = CODE_REQUEST_TYPE_DEFAULT;
    private boolean needBreakRequest; // 是否需要强制打断请求。

    public static GuideMarketingBooksHelper getInstance() {
        if (instance == null) {
            synchronized (GuideMarketingBooksHelper.class) {
                if (instance == null) {
                    instance = new GuideMarketingBooksHelper();
                }
            }
        }

        return instance;
    }

    /**
     * 获取营销书籍。
     */
    public void getMarketingBooks() {

        // Without a network, the call returns before touching the state or the break flag, so both
        // stay as the previous request left them.
        if (!NetworkUtils.isNetworkAvailable(AppState.getAppContext())) {
            return;
        }

        needBreakRequest = false;
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    requestType = CODE_REQUEST_TYPE_START;
                    // A thrown error, or a null result that fails on the next line, lands in the
                    // catch below, which puts the state back to DEFAULT.
                    MakeUp231BeanInfo makeUp231BeanInfo = ApiRepository.getInstance(AppState.getAppContext()).getMakeUp231("", "f7", 2, -1, 0); // 拉取多本营销书籍。
                    // An absent or invalid activity bean counts as no books: the state returns to
                    // DEFAULT and the prefs flag is not set.
                    if (makeUp231BeanInfo.bookShelfActivityBean == null || !makeUp231BeanInfo.bookShelfActivityBean.isValid()) {
                        // 无书。
                        requestType = CODE_REQUEST_TYPE_DEFAULT;
                        return;
                    }

                    if (needBreakRequest) { // 处理是否需要打断请求。 如果需要打断。那么直接返回。
                        return;
                    }
                    // SUCCESS is set before insertion starts, so isSuccess can be true while books
                    // are still being written.
                    requestType = CODE_REQUEST_TYPE_SUCCESS;
                    insertLotMarketingBooks(makeUp231BeanInfo);
                    if (needBreakRequest) {
                        return;
                    }
                    // This is set only when no break was requested by the end of insertion.
                    AppPrefs.initWithContext(AppState.getAppContext()).setInitMarketingBooks(true);
                } catch (Exception e) {
                    // An exception sets requestType back to DEFAULT, so isError becomes true.
                    requestType = CODE_REQUEST_TYPE_DEFAULT;
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 是否未请求或请求失败。
     */
    public boolean isError() {
        return requestType == CODE_REQUEST_TYPE_DEFAULT;
    }

    /**
     * 是否开始请求。
     */
    public boolean isStart() {
        return requestType == CODE_REQUEST_TYPE_START;
    }

    /**
     * 是否请求成功。
     */
    public boolean isSuccess() {
        return requestType == CODE_REQUEST_TYPE_SUCCESS;
    }

    /**
     * 批量更新多本营销书籍。
     */
    private void insertLotMarketingBooks(MakeUp231BeanInfo makeUp231BeanInfo) {

        // Checked again because a break can arrive between the caller's check and this call.
        if (needBreakRequest) {
            return;
        }

        List<BookInfo> bookInfoList = new ArrayList<>();
        List<CatelogInfo> catelogInfoList = new ArrayList<>();
        // 对拉取下来的数据倒序执行入库操作。
        for (int i = makeUp231BeanInfo.bookShelfActivityBean.bookActivities.size() - 1; i >= 0; i--) {
            BookShelfActivityBean.ActivityItemBean activityItemBean = makeUp231BeanInfo.bookShelfActivityBean.bookActivities.get(i);
            bookInfoList.add(BookConverter.toBookInfo(activityItemBean.chapterList, activityItemBean.bookDetailInfoResBean, true, false)); // 拼装营销书籍。
            if (!ListUtils.isEmpty(activityItemBean.chapterList)) {
                for (int j = 0; j < activityItemBean.chapterList.size(); j++) {
                    BookInfoResBeanInfo.ChapterInfo chapterInfo = activityItemBean.chapterList.get(j);
                    if (chapterInfo != null) {
                        catelogInfoList.add(BookConverter.toCatelogInfo(chapterInfo, activityItemBean.bookDetailInfoResBean.bookId));
                    }
                }
            }
        }
        // 营销书籍入库。
        BookDataStore.insertBooksIfAbsent(AppState.getAppContext(), bookInfoList);
        // 章节批量入库。
        BookDataStore.insertNewCatelogs(AppState.getAppContext(), catelogInfoList);
        // 设置营销书籍来源
        for (int j = 0; j < bookInfoList.size(); j++) {
            // The position is the index in the reversed list, so with A, B, C fetched, C gets 0
            // and A gets 2; each call queues its own background task.
            handleMarketingBookReadFrom(bookInfoList.get(j), j);
        }

        // A break at this point no longer undoes the rows written above; it only stops the sticky
        // event and, in the caller, the prefs flag.
        if (needBreakRequest) {
            return;
        }
        // 返回成功消息
        EventBusUtils.sendMessageSticky(410012, "MainShelfFragment", null);
    }

    /**
     * 处理营销书籍来源。
     */
    private void handleMarketingBookReadFrom(final BookInfo bookInfoTmp, final int position) {

        // Books that are null or not marketing books get no tracking data.
        if (bookInfoTmp == null || !bookInfoTmp.isMarketBook()) {
            return;
        }

        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String posId = "";
                    // marketingType 1, 2, 3 and 4 map to posId 5, 1, 34 and 35; any other type
                    // leaves posId empty.
                    switch (bookInfoTmp.marketingType) {
                        case 1:
                            posId = "5";
                            break;
                        case 2:
                            posId = "1";
                            break;
                        case 3:
                            posId = "34";
                            break;
                        case 4:
                            posId = "35";
                            break;
                        default:
                    }

                    // 1.埋点上报。
                    BookInfo bookInfo = new BookInfo();
                    // The fresh BookInfo carries only the book id and the new readerFrom, which
                    // the update below writes for that book.
                    bookInfo.bookid = bookInfoTmp.bookid;
                    String expIdSuffix = "";
                    // With expId 7 the suffix is _7, giving sjmarketing_7 and 书架书籍营销_7; an empty
                    // expId adds nothing.
                    if (!TextUtils.isEmpty(bookInfoTmp.getExpId())) {
                        expIdSuffix = "_" + bookInfoTmp.getExpId();
                    }
                    bookInfo.readerFrom = TrackDataHelper.buildContentTrackData("sj", "sj", "书架", "0",
                            "sjmarketing" + expIdSuffix, "书架书籍营销" + expIdSuffix, "0",
                            bookInfoTmp.bookid, bookInfoTmp.bookname, position + "", posId).toString();
                    StatisticsManager.getInstance().reportClick("sj", "1", "sj", "书架", "0", "sjmarketing" + expIdSuffix, "书架书籍营销" + expIdSuffix, "0",
                            bookInfoTmp.bookid, bookInfoTmp.bookname, position + "", posId, DateUtils.nowCompact());
                    BookDataStore.updateBook(AppState.getAppContext(), bookInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 强制打断请求。
     */
    public void breakRequest() {
        // needBreakRequest is cleared again when the next fetch is started on this singleton.
        needBreakRequest = true;
        // Makes isError true at once, but a running worker may still write the state afterwards,
        // for example START if it had not yet begun.
        requestType = CODE_REQUEST_TYPE_DEFAULT;
    }

}
