/*
 * Fetches details for a given list of book ids and saves the books not yet stored, together with
 * their chapter catalogs. When no usable reply comes back, it falls back to BuiltInBookLoader. run
 * makes its network and database calls synchronously on whatever thread executes it, and runs the
 * fallback on that same thread. Books and chapters are first collected in memory, then written in
 * two batches, and event 500004 is sent afterwards.
 */
package app.shelf;

import android.content.Context;
import android.text.TextUtils;

import com.dz.lib.utils.ALog;
import com.tormedex.bean.BookDetailListBeanInfo;
import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.event.EventBusUtils;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiRepository;
import app.common.AppPrefs;
import app.common.BookDataStore;
import app.common.TrackDataHelper;

import org.json.JSONObject;

/**
 * 内置书籍下载
 */
public class BookDownloadTask implements Runnable {
    public Context context;
    public ArrayList<String> bookIds;

    public BookDownloadTask(Context context, ArrayList<String> arrayList) {
        this.context = context;
        bookIds = arrayList;
    }

    @Override
    public void run() {
        try {
            BookDetailListBeanInfo bookDetailListBeanInfo = null;
            // At most two attempts. An exception or a reply with isSuccess false leads to the
            // second try; a success stops the loop early.
            for (int i = 0; i < 2; i++) {
                try {
                    bookDetailListBeanInfo = ApiRepository.getInstance(context).getBookDetailList(bookIds);
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
                if (null != bookDetailListBeanInfo && bookDetailListBeanInfo.isSuccess()) {
                    break;
                }
            }

            // A missing reply or an empty book list switches to the built-in book loader instead
            // of saving anything.
            if (null == bookDetailListBeanInfo || null == bookDetailListBeanInfo.listBookDetailBean
                    || bookDetailListBeanInfo.listBookDetailBean.size() <= 0) {
                BuiltInBookLoader presentCallBuiltInBook = new BuiltInBookLoader(context,
                        AppPrefs.initWithContext(context).getPersonReadPref(),
                        10 * 1000, false);
                presentCallBuiltInBook.run();
                return;
            }

            int num = bookDetailListBeanInfo.listBookDetailBean.size();
            List<BookInfoResBeanInfo.BookInfoResBean> listBookDetailBean = bookDetailListBeanInfo.listBookDetailBean;
            List<BookInfo> bookInfos = new ArrayList<>();
            List<CatelogInfo> list = new ArrayList<>();
            // Walks the list from its end. The position sent in the tracking data is num - 1 - i,
            // so with 3 books, index 2 gets "0", index 1 gets "1" and index 0 gets "2". Skipped
            // books still use up their position number.
            for (int i = num - 1; i >= 0; i--) {
                BookInfoResBeanInfo.BookInfoResBean bookDetailBean = listBookDetailBean.get(i);
                String bookId = bookDetailBean.getBookDetailInfoResBean().getBookId();
                String bookName = bookDetailBean.getBookDetailInfoResBean().getBookName();
                // Books with an empty id, or already in the store, are skipped, so running the
                // task again does not add them twice.
                if (!TextUtils.isEmpty(bookId) && null == BookDataStore.findBookByBookId(context, bookId)) {
                    JSONObject object = TrackDataHelper.buildContentTrackData("init_book",
                            "init_book",
                            "内置书",
                            "0",
                            "zone_init_book",
                            "内置书",
                            "0",
                            bookId,
                            bookName,
                            "" + (num - 1 - i),
                            "5"
                    );
                    String json = object != null ? object.toString() : "";

                    BookInfo bookInfo = BookConverter.toBookInfo(bookDetailBean.getBookChapterBeanList(), bookDetailBean.getBookDetailInfoResBean(), true, false, json);
                    bookInfos.add(bookInfo);
                    List<BookInfoResBeanInfo.ChapterInfo> bookChapterBeanList = bookDetailBean.getBookChapterBeanList();
                    int size = bookChapterBeanList.size();
                    for (int j = 0; j < size; j++) {
                        BookInfoResBeanInfo.ChapterInfo chapterInfo = bookChapterBeanList.get(j);
                        // Null chapter entries are skipped; each kept chapter is tied to this
                        // book's id.
                        if (chapterInfo != null) {
                            CatelogInfo catelogInfo = BookConverter.toCatelogInfo(chapterInfo, bookId);
                            list.add(catelogInfo);
                        }
                    }
                }
            }
            // Nothing is written before this point, so an exception inside the loop leaves the
            // store unchanged when the fallback in the catch runs.
            BookDataStore.insertBooksIfAbsent(context, bookInfos);
            BookDataStore.insertNewCatelogs(context, list);
            EventBusUtils.sendMessage(500004);
        } catch (Exception e) {
            // Any failure, whether in parsing or in saving, ends in the same built-in fallback as
            // an empty reply.
            ALog.printStackTrace(e);
            BuiltInBookLoader presentCallBuiltInBook = new BuiltInBookLoader(context,
                    AppPrefs.initWithContext(context).getPersonReadPref(),
                    10 * 1000, false);
            presentCallBuiltInBook.run();
        }
    }
}
