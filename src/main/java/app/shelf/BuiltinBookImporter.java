/*
 * Imports bundled starter books onto the shelf from a JSON config that AppPrefs stores as the
 * last-read book info. run reads that config and deletes shelf books listed in its "girls", "boys"
 * or "default" arrays whose hasRead is 2. It then imports the array picked by gender and posts
 * event 500010. Import parses each entry into a BookInfo plus its catalog rows, skips books
 * already on the shelf, attaches tracking JSON, and writes all books and catalogs in two batch
 * inserts.
 */
package app.shelf;

import android.content.Context;
import android.text.TextUtils;

import com.dz.lib.utils.ALog;
import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.event.EventBusUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.analytics2.EventTracker2;
import app.analytics2.StatisticsManager;
import app.base.AppState;
import app.common.AppPrefs;
import app.common.BookDataStore;
import app.common.TrackDataHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 内置书籍导入器，负责将内置书籍加入书架
 */
public class BuiltinBookImporter implements Runnable {
    /**
     * Every BookDataStore lookup and write in this class uses this context.
     */
    public Context context;
    /**
     * 1 selects the "boys" array and 2 selects "girls", each falling back to "default" when empty
     * or absent; any other value uses "default" directly.
     */
    public int gender;

    public BuiltinBookImporter(Context context, int gender) {
        this.context = context;
        this.gender = gender;
    }

    /**
     * 导入书籍列表到数据库
     */
    public final void importBooks(JSONArray array, String type) throws JSONException {
        // 书籍数量
        int bookNums = array.length();

        // 保存要导入的添加到书架
        List<BookInfo> listBook = new ArrayList<BookInfo>();
        List<CatelogInfo> listCatelog = new ArrayList<CatelogInfo>();

        AppPrefs.initWithContext(context);
        List<String> ocpcBookIds = new ArrayList<String>();
        String preKey = type;
        // Walks the array from its last entry to its first, so the position written into the
        // tracking data is the entry's own index in the array, not the order in which books are
        // added.
        for (int i = bookNums - 1; i >= 0; i--) {
            JSONObject itemJsonObject = array.optJSONObject(i);
            if (itemJsonObject == null) {
                continue;
            }
            BookInfoResBeanInfo bookInfoResBeanInfo = new BookInfoResBeanInfo();
            BookInfoResBeanInfo.BookInfoResBean bookInfoResBean = bookInfoResBeanInfo.new BookInfoResBean().parseJSON(itemJsonObject);
            String bookId = bookInfoResBean.getBookDetailInfoResBean().getBookId();
            String bookName = bookInfoResBean.getBookDetailInfoResBean().getBookName();
            // 书为空
            if (TextUtils.isEmpty(bookId)) {
                continue;
            }
            // This only reports a notice; the book still goes through the normal checks below.
            if (TextUtils.equals(bookId, AppState.shelfTitle)) {
                EventTracker2.reportNotice("OCPC下发");
            }
            // 书架已存在
            BookInfo bookInfo = BookDataStore.findBookByBookId(context, bookId);
            // A book already on the shelf is left untouched: it gets no new row and no catalog
            // rows, and its id is left out of the statistics event.
            if (bookInfo != null) {
                continue;
            }
            // 目录
            List<BookInfoResBeanInfo.ChapterInfo> bookChapterBeanList = bookInfoResBean.getBookChapterBeanList();
            bookInfo = BookConverter.toBookInfo(
                    bookChapterBeanList,
                    bookInfoResBean.getBookDetailInfoResBean(),
                    true, true
            );
            // A null or empty type becomes "0", and only "50" gets the OCPC label. For example,
            // importByGender passes "20", which gives finalSource "20" and the label "内置书".
            String finalSource = TextUtils.isEmpty(type) ? "0" : type;
            String finalSource2;
            if (TextUtils.equals("50", finalSource)) {
                finalSource2 = "OCPC内置书";
            } else {
                finalSource2 = "内置书";
            }
            // Holds the source sent with the statistics event; it is only used once at least one
            // book has passed the checks.
            preKey = finalSource;
            JSONObject readerJsonObject = TrackDataHelper.buildContentTrackData(
                    "init_book",
                    "init_book",
                    "内置书",
                    "0",
                    "zone_init_book",
                    finalSource2,
                    finalSource,
                    bookId,
                    bookName,
                    i + "",
                    "5"
            );
            bookInfo.readerFrom = readerJsonObject.toString();
            listBook.add(bookInfo);
            // 添加目录
            int size = bookChapterBeanList == null ? 0 : bookChapterBeanList.size();

            // A missing chapter list gives zero catalog rows, but the book itself is still added.
            for (int j = 0; j < size; j++) {
                BookInfoResBeanInfo.ChapterInfo chapterBody = bookChapterBeanList.get(j);
                if (chapterBody == null) {
                    continue;
                }
                CatelogInfo chapterInfo = BookConverter.toCatelogInfo(chapterBody, bookId);
                listCatelog.add(chapterInfo);
            }
            ocpcBookIds.add(bookId);
        }

        // Books and catalog rows are written only after the loop, books first. If parsing throws
        // midway, the JSONException reaches the caller and nothing from this call is written.
        BookDataStore.insertBooksIfAbsent(context, listBook);
        BookDataStore.insertNewCatelogs(context, listCatelog);
        // Sent only when at least one new book was collected. "keys" uses the list's toString
        // form, for example "[11, 12]" for ids 11 and 12.
        if (ocpcBookIds.size() > 0) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("keys", ocpcBookIds.toString());
            map.put("type", preKey);
            StatisticsManager.getInstance().sendEvent("nzslb", map, "");
        }
    }

    /**
     * 删除配置中列出且 hasRead 为 2 的书籍
     *
     * @param str 内置书籍配置
     */
    public final void importGenderBooks(String str) {
        // Deletion covers all three arrays whatever the gender. Malformed config JSON is printed
        // and nothing is deleted.
        try {
            JSONObject object = new JSONObject(str);
            JSONArray girls = object.optJSONArray("girls");
            JSONArray boys = object.optJSONArray("boys");
            JSONArray defaultBooks = object.optJSONArray("default");

            ArrayList<BookInfo> lists = new ArrayList<BookInfo>();
            lists.addAll(findReadBooks(girls));
            lists.addAll(findReadBooks(boys));
            lists.addAll(findReadBooks(defaultBooks));

            BookDataStore.deleteBooksForList(context, lists);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the shelf rows for listed books whose hasRead is exactly 2. A null array, or books
     * not on the shelf, add nothing.
     */
    public final ArrayList<BookInfo> findReadBooks(JSONArray books) {
        ArrayList<BookInfo> lists = new ArrayList<BookInfo>();
        if (books != null) {
            for (int i = 0; i < books.length(); i++) {
                JSONObject item = books.optJSONObject(i);
                String bookId = new BookInfoResBeanInfo().new BookInfoResBean().parseJSON(item).getBookDetailInfoResBean().getBookId();
                BookInfo bookInfo = BookDataStore.findBookByBookId(context, bookId);
                if (bookInfo != null && bookInfo.hasRead == 2) {
                    lists.add(bookInfo);
                }
            }
        }
        return lists;
    }

    /**
     * 根据性别导入相应的书籍
     */
    public final boolean importByGender(String str) {
        // Returns true only when the chosen array had at least one entry and importBooks finished
        // without throwing. Parse or import errors are logged and return false.
        try {
            boolean isShowStoreBook = false;
            JSONObject jsonObject = new JSONObject(str);
            JSONArray defaultBooks = null;
            switch (gender) {
                case 1:
                    defaultBooks = jsonObject.optJSONArray("boys");
                    if (defaultBooks == null || defaultBooks.length() <= 0) {
                        defaultBooks = jsonObject.optJSONArray("default");
                    }
                    break;
                case 2:
                    defaultBooks = jsonObject.optJSONArray("girls");
                    if (defaultBooks == null || defaultBooks.length() <= 0) {
                        defaultBooks = jsonObject.optJSONArray("default");
                    }
                    break;
                default:
                    defaultBooks = jsonObject.optJSONArray("default");
                    break;
            }
            // Imports always use source "20", so importBooks labels these books as plain built-in
            // ones.
            int num = defaultBooks == null ? 0 : defaultBooks.length();
            if (num > 0) {
                importBooks(defaultBooks, "20");
                isShowStoreBook = true;
            }
            return isShowStoreBook;
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
        return false;
    }

    @Override
    public void run() {
        // With no stored config, nothing is deleted or imported and no event is sent. Otherwise
        // deletion runs before import, so a listed book removed here is no longer found on the
        // shelf and can be inserted again if it is in the array chosen by gender.
        String last_read_bookinfo = AppPrefs.getInstance().getLastReadBookInfo();
        if (TextUtils.isEmpty(last_read_bookinfo)) {
            // 没有初始化
            return;
        }
        // 删除
        importGenderBooks(last_read_bookinfo);
        // 导入
        importByGender(last_read_bookinfo);
        // 发送通知
        EventBusUtils.sendMessage(500010);
    }
}
