/*
 * Restores a logged-in user's cloud shelf. It fetches details for the book ids in syncInfo, turns
 * each book not yet on the shelf into a BookInfo with its comic or text catalog, and writes them
 * all in batch inserts. Progress goes through SyncListener. Every callback is posted with
 * runOnUiThread, so listeners run on the UI thread while run itself makes the blocking detail
 * request. Each imported book gets a time value counting up from getLastBookTime.
 */
package app.shelf;

import android.app.Activity;
import android.text.TextUtils;

import com.dianzhong.dxks01.R;
import com.dz.lib.utils.ALog;
import com.tormedex.bean.BookDetailListBeanInfo;
import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.bean.LoginStatuCloudSysnBookBeanInfo;
import com.tormedex.bean.comic.ComicChapterBean;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.database.bean.ComicCatalogInfo;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiRepository;
import app.common.AppPrefs;
import app.common.BookDataStore;
import app.common.ListUtils;
import app.common.NetworkUtils;
import app.common.TrackDataHelper;

import org.json.JSONObject;

/**
 * 登录后同步云书架数据任务
 */
public class CloudBookSyncTask implements Runnable {
    /**
     * Serves as the Context for network, database and string lookups, and also posts callbacks to
     * the UI thread.
     */
    public Activity activity;
    /**
     * Holds the bookList sent to the detail request; if it is null or the list is empty, the task
     * ends with onFinish.
     */
    public LoginStatuCloudSysnBookBeanInfo syncInfo;
    /**
     * May be null; each posted callback checks it before calling.
     */
    public SyncListener listener;

    /**
     * 同步回调接口
     */
    public interface SyncListener {
        /**
         * Posted first, before the network check.
         */
        void onStart();

        /**
         * Delivered when there was nothing to sync, or after the fetched books have been written.
         */
        void onFinish();

        /**
         * Receives a user-facing message: either the no-network string or a fixed sync-failure
         * text.
         */
        void onFail(String msg);
    }

    public CloudBookSyncTask(Activity activity, LoginStatuCloudSysnBookBeanInfo loginStatuCloudSysnBookBeanInfo, SyncListener listener) {
        this.activity = activity;
        this.syncInfo = loginStatuCloudSysnBookBeanInfo;
        this.listener = listener;
    }

    @Override
    public void run() {
        // onStart is posted before any check, so a caller can see onStart followed by onFail or by
        // onFinish.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStart();
                }
            }
        });

        // Without a network, only onFail follows onStart, and no request or database work happens.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onFail(CloudBookSyncTask.this.activity.getString(R.string.net_work_notuse));
                    }
                }
            });

            return;
        }
        // A null or empty book list has nothing to sync, so onFinish is delivered and the task returns.
        if (null == syncInfo || syncInfo.bookList == null || syncInfo.bookList.size() <= 0) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onFinish();
                    }
                }
            });
            return;
        }
        BookDetailListBeanInfo detail = null;

        try {
            // 最多请求2次
            for (int i = 1; i <= 2; i++) {
                // Each attempt logs and swallows its exception. The second attempt runs only when
                // the first returned no usable list.
                try {
                    detail = ApiRepository.getInstance(activity).getBookDetails(syncInfo.bookList);
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
                if (detail != null && detail.listBookDetailBean != null && detail.listBookDetailBean.size() > 0) {
                    break;
                }
            }

            long time = getLastBookTime(activity);

            if (detail != null && detail.listBookDetailBean != null && detail.listBookDetailBean.size() > 0) {
                int size = detail.listBookDetailBean.size();
                List<BookInfoResBeanInfo.BookInfoResBean> listBookDetailBean = detail.listBookDetailBean;
                // 保存要导入的添加到书架
                List<BookInfo> listBook = new ArrayList<BookInfo>();
                List<CatelogInfo> listCatelog = new ArrayList<CatelogInfo>();
                List<ComicCatalogInfo> listCartoon = new ArrayList<ComicCatalogInfo>();
                // Time is incremented before each entry, going from last to first, including
                // entries that are skipped afterwards. Example: with base 1000 and three entries,
                // index 2 gets 1001, index 1 gets 1002 and index 0 gets 1003, so the first listed
                // book carries the largest value.
                for (int i = size - 1; i >= 0; i--) {
                    time++;
                    BookInfoResBeanInfo.BookInfoResBean bookInfoResBean = listBookDetailBean.get(i);
                    String bookId = bookInfoResBean.getBookDetailInfoResBean().getBookId();
                    String bookName = bookInfoResBean.getBookDetailInfoResBean().getBookName();
                    // Built before the id checks. Position counts from the list's end, so with
                    // size 3, index 2 gets "0" and index 0 gets "2".
                    JSONObject trackData = TrackDataHelper.buildContentTrackData(
                            CloudBookSyncTask.this.getClass().getSimpleName(),
                            "cloud_sync",
                            "云书架同步",
                            "0",
                            "zone_cloud_sync",
                            "云书架同步",
                            "0",
                            bookId,
                            bookName,
                            (size - 1) - i + "",
                            "5"
                    );
                    // 书为空
                    if (TextUtils.isEmpty(bookId)) {
                        continue;
                    }
                    // 书架已存在
                    BookInfo bookInfo = BookDataStore.findBookByBookId(activity, bookId);
                    if (bookInfo != null) {
                        continue;
                    }
                    List<ComicChapterBean> listComicChapterBean = bookInfoResBean.getComicChapters();
                    // A non-empty comic chapter list makes the entry a comic. It is converted with
                    // different flags, is not given hasRead 3, and its chapters go to the comic
                    // catalog list instead of the text one.
                    if (!ListUtils.isEmpty(listComicChapterBean)) {
                        // 漫画
                        BookInfo comicBook = ComicBookConverter.convertComicBook(
                                listComicChapterBean,
                                bookInfoResBean.getBookDetailInfoResBean(),
                                true, false,
                                trackData == null ? "" : trackData.toString()
                        );
                        comicBook.time = time + "";
                        listBook.add(comicBook);
                        int chapterCount = listComicChapterBean.size();
                        for (int j = 0; j < chapterCount; j++) {
                            ComicChapterBean comicChapterBean = listComicChapterBean.get(j);
                            if (comicChapterBean != null) {
                                listCartoon.add(ComicBookConverter.convertComicChapter(comicChapterBean, bookId));
                            }
                        }
                        continue;
                    }
                    // 普通书籍
                    List<BookInfoResBeanInfo.ChapterInfo> bookChapterBeanList = bookInfoResBean.getBookChapterBeanList();
                    bookInfo = BookConverter.toBookInfo(
                            bookChapterBeanList,
                            bookInfoResBean.getBookDetailInfoResBean(),
                            true, true,
                            trackData == null ? "" : trackData.toString()
                    );
                    // Only text books are marked with hasRead 3 here.
                    bookInfo.hasRead = 3;
                    bookInfo.time = time + "";

                    listBook.add(bookInfo);
                    int chapterCount = bookChapterBeanList.size();
                    for (int j = 0; j < chapterCount; j++) {
                        BookInfoResBeanInfo.ChapterInfo chapterBody = bookChapterBeanList.get(j);
                        if (chapterBody == null) {
                            continue;
                        }
                        CatelogInfo chapterInfo = BookConverter.toCatelogInfo(chapterBody, bookId);
                        listCatelog.add(chapterInfo);
                    }
                }
                // All books are written before either catalog batch, and onFinish is posted only
                // after all three inserts return.
                BookDataStore.insertBooksIfAbsent(activity, listBook);
                BookDataStore.insertNewComicCatalogs(activity, listCartoon);
                BookDataStore.insertNewCatelogs(activity, listCatelog);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onFinish();
                        }
                    }
                });

                return;
            }
            // Reached when both attempts left detail null or with an empty list.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onFail("阅读记录同步书籍信息失败，请手动从阅读记录页面中添加");
                    }
                }
            });
        } catch (Exception e) {
            // Any exception during conversion or inserts ends here with the same failure text. If
            // it is thrown before the inserts, the collected books are dropped and nothing is
            // written.
            ALog.printStackTrace(e);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onFail("阅读记录同步书籍信息失败，请手动从阅读记录页面中添加");
                    }
                }
            });
        }
    }

    // 获取最后一本书的时间戳
    public final long getLastBookTime(Activity activity) {
        // Defaults to the current time. Only when the sign-back user flag equals "1" does it use
        // the stored time of the book returned by findFirstShelfBook.
        long time = System.currentTimeMillis();
        boolean isSync = TextUtils.equals(AppPrefs.getInstance().getSignBackUser(), "1");
        if (isSync) {// 需要查询最后一本书的时间
            BookInfo lastBook = BookDataStore.findFirstShelfBook(activity);
            if (lastBook != null) {
                ALog.debug("syncCloudBook", ("lastBook:" + lastBook.bookname));
                if (!TextUtils.isEmpty(lastBook.time)) {
                    try {
                        // A time that does not parse as a long is ignored, and the current time is
                        // kept.
                        time = Long.valueOf(lastBook.time);
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        return time;
    }
}
