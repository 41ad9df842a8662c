/*
 * Gives static read and write access to the app's local book store through ContentResolver calls
 * on provider URIs. It covers book rows, text chapter catalogs, comic catalogs and their pictures,
 * bookmarks, notes, chapter errors, an HTTP response cache and keyed parameter rows. Each query
 * method builds a selection with ? placeholders, turns cursor rows into beans with cursorToBean
 * and closes the cursor through closeCursor in a finally block; most methods swallow failures and
 * return null, an empty list, 0 or false. Table URIs are created lazily by the get…Uri methods and
 * kept in static fields. Most chapter navigation treats row _ID order as reading order, chapter
 * inserts first drop rows already stored, and shelf loaders drop repeated bookids and then call
 * removeDuplicateBooks.
 */
package app.common;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;

import app.base.AppState;
import app.analytics2.EventTracker2;
import com.dz.lib.utils.ALog;
import com.tormedex.activity.audio.AudioInfo;
import com.tormedex.activity.audio.AudioPlayer;
import com.tormedex.bean.PluginTts;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.BookMark;
import com.tormedex.database.bean.BookNote;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.database.bean.ChapterErrorBeanInfo;
import com.tormedex.database.bean.ComicCatalogInfo;
import com.tormedex.database.bean.ComicCatalogPic;
import com.tormedex.database.bean.DzParams;
import com.tormedex.database.bean.HttpCacheInfo;
import com.iss.db.BaseContentProvider;
import com.iss.db.IssContentProvider;
import com.iss.db.IssDBFactory;
import app.task.TaskExecutor;
import app.log.LogTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class BookDataStore {

    /**
     * Each URI field stays null until its getter first runs; after that the getter returns the
     * stored value. Because the fields are public and static, code can also read or replace them
     * directly, which bypasses the lazy build.
     */
    public static Uri bookInfoUri = null;
    public static Uri catelogInfoUri = null;
    public static Uri bookMarkUri = null;
    public static Uri httpCacheUri = null;
    public static Uri chapterErrorUri = null;
    public static Uri bookNoteUri = null;
    public static Uri comicCatalogUri = null;
    public static Uri comicCatalogPicUri = null;

    /**
     * Built through BaseContentProvider rather than IssContentProvider, although it targets the
     * same CatelogInfo bean. findCatelogByCatelogId and findCatelogByName query through it, while
     * every other chapter lookup uses catelogInfoUri.
     */
    public static Uri catelogInfoBaseUri = null;
    public static Uri dzParamsUri = null;


    /**
     * Cut-off shared by filterNewCatelogs and filterNewComicCatalogs. Lists longer than this (six
     * or more items with the value 5) are checked against one set of stored ids. Lists of five or
     * fewer are checked with one point query per item. The field is public and mutable, so
     * changing it shifts that balance for both filters.
     */
    public static int batchThreshold = 5;
    /**
     * Running total in milliseconds that logElapsed adds to only when it is called on the main
     * looper. Nothing in this class resets it.
     */
    public static long mainThreadCostMillis = 0L;

    /**
     * getResolver
     *
     * @param context 上下文
     */
    public static ContentResolver getResolver(Context context) {
        // Every call goes through getApplicationContext, so passing an Activity or a Service still
        // reaches the resolver of the application context.
        return context.getApplicationContext().getContentResolver();
    }


    /**
     * 按章节id加载章节数据
     *
     * @param context 上下文
     */

    public static CatelogInfo findCatelogByCatelogId(Context context, String bookId, String catelogId) {
        // Unlike most lookups here, this one gets its resolver from getResolver and queries the
        // base chapter URI. The bookid-plus-catelogid selection is the same one
        // findCatelogByBookAndId uses.
        ContentResolver resolver = getResolver(context);
        Cursor iCursor = null;
        Uri uri = getCatelogInfoBaseUri();
        CatelogInfo catelogInfo = null;
        try {
            // Appending "" turns a null argument into the text "null", so a null id is searched as
            // that literal string instead of reaching the bind step as null.
            iCursor = resolver.query(uri, null, "bookid=? and catelogid=?", new String[] {bookId + "", catelogId + ""},
                    null);
            // Only the first matching row is read. If the table holds the same chapter more than
            // once, the later copies are ignored.
            if (iCursor != null && iCursor.moveToNext()) {
                catelogInfo = new CatelogInfo(null, null);
                catelogInfo.cursorToBean(iCursor);
            }
        } catch (Exception e) {
            // Any provider or conversion failure is logged and swallowed, so callers get the same
            // null as for a missing chapter. The finally block closes the cursor on both paths.
            ALog.printStackTrace(e);
        } finally {
            closeCursor(iCursor);
        }

        return catelogInfo;
    }

    /**
     * 按章节名称模糊查询章节
     *
     * @param context 上下文
     */
    public static CatelogInfo findCatelogByNameLike(Context context, String bookId, String catelogName) {
        ContentResolver contentResolver = context.getContentResolver();
        Cursor iCursor = null;
        Uri uri = BookDataStore.getCatelogInfoUri();
        CatelogInfo catelogInfo = null;
        try {
            // No wildcards are added here, so the caller decides the pattern. A value such as
            // "%12%" matches any name containing 12. A plain name behaves as an equality test,
            // which SQLite's LIKE makes case-insensitive for ASCII letters.
            iCursor = contentResolver.query(uri, null, "bookid=? and catelogname like ?", new String[]{bookId + "", catelogName + ""},
                    null);
            if (iCursor != null && iCursor.moveToNext()) {
                catelogInfo = new CatelogInfo(null, null);
                catelogInfo.cursorToBean(iCursor);
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
        } finally {
            closeCursor(iCursor);
        }
        return catelogInfo;
    }

    /**
     * 按书籍id加载书籍第一章数据
     *
     * @param context 上下文
     */
    public static CatelogInfo findFirstCatelog(Context context, String bookId) {
        ContentResolver contentResolver = context.getContentResolver();
        Cursor iCursor = null;
        Uri uri = getCatelogInfoUri();
        CatelogInfo catelogInfo = null;
        try {
            // The order and limit clauses sit inside the selection text after the bound bookid.
            // Sorting on catelogid makes the first chapter the one with the lowest chapter id,
            // which is not necessarily the earliest inserted row that the _ID-based finders treat
            // as first.
            iCursor = contentResolver.query(uri, null, "bookid=? order by catelogid asc limit 1", new String[]{bookId}, null);
            if (iCursor != null && iCursor.moveToNext()) {
                catelogInfo = new CatelogInfo(null, null);
                catelogInfo.cursorToBean(iCursor);
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
        } finally {
            closeCursor(iCursor);
        }
        return catelogInfo;
    }

    /**
     * 按照书籍id 章节名称 查询章节
     *
     * @param context 上下文
     */
    public static CatelogInfo findCatelogByName(Context context, String bookId, String catelogName) {
        ContentResolver resolver = getResolver(context);
        Cursor iCursor = null;
        Uri uri = getCatelogInfoBaseUri();
        CatelogInfo catelogInfo = null;

        try {
            iCursor = resolver.query(uri, null, "bookid=? and catelogname=?", new String[]{bookId + "", catelogName + ""}, null);
            if (iCursor != null && iCursor.moveToNext()) {
                catelogInfo = new CatelogInfo(null, null);
                catelogInfo.cursorToBean(iCursor);
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
        } finally {
            closeCursor(iCursor);
        }
        return catelogInfo;
    }

    /**
     * 按给定章节数查询,返回范围内的最后一章
     *
     * @param context 上下文
     */
    public static CatelogInfo findCatelogWithinLimit(Context context, String bookId, int limit) {
        ContentResolver contentResolver = context.getContentResolver();
        Cursor iCursor = null;
        Uri uri = getCatelogInfoUri();
        CatelogInfo catelogInfo = null;
        try {
            // The limit is concatenated as text rather than bound, because LIMIT takes the int
            // directly. With _ID order this reads the first limit rows of the book.
            iCursor = contentResolver.query(uri, null, "bookid=? order by _ID asc limit " + limit, new String[]{bookId + ""},
                    null);
            if (iCursor != null) {
                // The loop overwrites catelogInfo on every row, so the last row read is kept. With
                // 25 chapters and limit 10 the result is the tenth chapter; with 4 chapters and
                // limit 10 it is the fourth. Limit 0 reads no row and returns null, and SQLite
                // treats a negative limit as no limit, so -1 yields the book's last chapter.
                while (iCursor.moveToNext()) {
                    catelogInfo = new CatelogInfo(null, null);
                    catelogInfo.cursorToBean(iCursor);
                }
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
        } finally {
            closeCursor(iCursor);
        }

        return catelogInfo;
    }

    /**
     * 任意查询一章
     *
     * @param context 上下文
     */
    public static CatelogInfo findAnyCatelog(Context context, String bookId) {
        ContentResolver contentResolver = context.getContentResolver();
        Cursor iCursor = null;
        CatelogInfo catelogInfo = null;
        try {
            // No ORDER BY is given, so the database decides which of the book's chapters comes
            // back. The dependable part of the result is whether the book has any stored chapter
            // at all.
            iCursor = contentResolver.query(getCatelogInfoUri(), null, "bookid=? limit 1", new String[]{bookId + ""}, null);
            if (iCursor != null && iCursor.moveToNext()) {
                catelogInfo = new CatelogInfo(null, null);
                catelogInfo.cursorToBean(iCursor);
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
        } finally {
            closeCursor(iCursor);
        }

        return catelogInfo;
    }

    /**
     * 根据书籍id查询最后一章
     *
     * @param context 上下文
     */
    public static CatelogInfo findLastCatelog(Context context, String bookId) {
        ContentResolver contentResolver = context.getContentResolver();
        Cursor iCursor = null;
        Uri uri = getCatelogInfoUri();
        CatelogInfo catelogInfo = null;
        try {
            // The row with the highest _ID, that is the most recently inserted chapter row, counts
            // as the last chapter. findLastComicCatalog applies the same rule to the comic table.
            iCursor = contentResolver.query(uri, null, "bookid=? order by _ID desc limit 1", new String[]{bookId + ""}, null);
            if (iCursor != null && iCursor.moveToNext()) {
                catelogInfo = new CatelogInfo(null, null);
                catelogInfo.cursorToBean(iCursor);
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
            // Returning from the catch still runs the finally block, so the cursor is closed
            // before null goes back.
            return null;
        } finally {
            closeCursor(iCursor);
        }
        return catelogInfo;
    }

    /**
     * 按给定章节id查询下一章
     *
     * @param context 上下文
     */
    public static CatelogInfo findNextCatelogById(Context context, String bookId, String catelogId) {
        // Two lookups are made. The chapter is first loaded by its catelogid to learn its row _ID,
        // and findNextCatelog then steps forward from that _ID. A chapter that is not stored
        // locally yields null without the second query.
        CatelogInfo catelog = BookDataStore.findCatelogByBookAndId(context, bookId, catelogId);
        if (catelog != null) {
            return BookDataStore.findNextCatelog(context, catelog);
        }
        return null;
    }

    /**
     * 查询给定章节的下一章
     *
     * @param context 上下文
     */

    public static CatelogInfo findNextCatelog(Context context, CatelogInfo catelogInfo) {
        ContentResolver contentResolver = context.getContentResolver();
        Cursor iCursor = null;
        CatelogInfo nextCatelogInfo = null;
        try {
            // The step depends on catelogInfo.id holding the row _ID, which is true for beans
            // produced by the finders in this class. The result is a row of the same book with a
            // larger _ID, read with limit 1.
            iCursor = contentResolver.query(getCatelogInfoUri(), null, "bookid=? and _ID>? limit 1",
                    new String[] {catelogInfo.bookid + "", catelogInfo.id + ""}, null);
            if (iCursor != null && iCursor.moveToNext()) {
                nextCatelogInfo = new CatelogInfo(null, null);
                nextCatelogInfo.cursorToBean(iCursor);
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
        } finally {
            closeCursor(iCursor);
        }
        return nextCatelogInfo;
    }

    /**
     * 获取当前章节之后符合条件的已下载章节
     * @param context     上下文
     * @param catelogInfo 当前章节
     */
    public static CatelogInfo findDownloadedChapterAfter(Context context, CatelogInfo catelogInfo) {
        ContentResolver contentResolver = context.getContentResolver();
        Cursor iCursor = null;
        CatelogInfo nextCatelogInfo = null;
        try {
            // The bound values pair with the placeholders in order: catelogfrom "0", isdownload
            // "1", isread "1", ispay "0", isalreadypay "1", then an _ID above the current
            // chapter's. All five flags must match for a row to qualify, and at most one row is
            // returned.
            iCursor = contentResolver.query(getCatelogInfoUri(), null,
                    "bookid=? and catelogfrom=? and isdownload=? and isread=? and ispay=? and isalreadypay=? and _ID>? limit 1",
                    new String[] {catelogInfo.bookid + "", "0", "1", "1", "0", "1", catelogInfo.id + ""}, null);
            // On a freshly returned cursor, moveToFirst and moveToNext both land on the first row,
            // so either form reads the single result here.
            if (iCursor != null && iCursor.moveToFirst()) {
                nextCatelogInfo = new CatelogInfo(null, null);
                nextCatelogInfo.cursorToBean(iCursor);
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
        } finally {
            closeCursor(iCursor);
        }
        return nextCatelogInfo;
    }

    /**
     * 当前章节及之后的第一个已下载章节
     * @param context     上下文
     * @param catelogInfo 当前章节
     */
    public static CatelogInfo findDownloadedChapterFrom(Context context, CatelogInfo catelogInfo) {
        ContentResolver contentResolver = context.getContentResolver();
        Cursor iCursor = null;
        CatelogInfo nextCatelogInfo = null;
        try {
            // Using _ID>= lets the current chapter itself qualify when its isdownload is "1",
            // whereas findDownloadedChapterAfter starts strictly after it. Only the download flag
            // is checked here.
            iCursor = contentResolver.query(BookDataStore.getCatelogInfoUri(), null, "bookid=? and isdownload=? and _ID>=? limit 1",
                    new String[] {catelogInfo.bookid + "", "1", catelogInfo.id + ""}, null);
            if (iCursor != null && iCursor.moveToFirst()) {
                nextCatelogInfo = new CatelogInfo(null, null);
                nextCatelogInfo.cursorToBean(iCursor);
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
        } finally {
            closeCursor(iCursor);
        }
        return nextCatelogInfo;
    }

    /**
     * 按给定章节id查询上一章
     *
     * @param context 上下文
     */
    public static CatelogInfo findPreviousCatelogById(Context context, String bookId, String catelogId) {
        // Mirrors findNextCatelogById: the row _ID is resolved first and then the search steps
        // backwards. The method returns null when the chapter is not stored.
        CatelogInfo catalog = BookDataStore.findCatelogByBookAndId(context, bookId, catelogId);
        if (catalog != null) {
            return BookDataStore.findPreviousCatelog(context, catalog);
        }
        return null;
    }

    /**
     * 查询给定章节的上一章
     *
     * @param context 上下文
     */

    public static CatelogInfo findPreviousCatelog(Context context, CatelogInfo catelogInfo) {
        ContentResolver contentResolver = context.getContentResolver();
        Cursor iCursor = null;
        CatelogInfo preCatelogInfo = null;
        try {
            // Descending _ID with limit 1 picks the nearest earlier row. With rows at _ID 3, 5 and
            // 8 and the current chapter at 8, the result is 5. The book's first row has no
            // predecessor and gives null.
            iCursor = contentResolver.query(getCatelogInfoUri(), null, "bookid=? and _ID<? order by _ID desc limit 1",
                    new String[] {catelogInfo.bookid + "", catelogInfo.id + ""}, null);
            if (iCursor != null && iCursor.moveToNext()) {
                preCatelogInfo = new CatelogInfo(null, null);
                preCatelogInfo.cursorToBean(iCursor);
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
        } finally {
            closeCursor(iCursor);
        }
        return preCatelogInfo;
    }

    /**
     * 根据书籍id加载章节目录
     *
     * @param context 上下文
     */
    public static ArrayList<CatelogInfo> loadCatelogs(Context context, String bookId) {
        ContentResolver contentResolver = context.getContentResolver();
        Cursor iCursor = null;
        ArrayList<CatelogInfo> mCatelogInfoList = new ArrayList<>();
        try {
            // No sort order is passed, so row order is whatever the provider returns. A null
            // cursor returns the empty list, and an exception part-way through returns the
            // chapters read so far, so an empty result looks the same as a failed query.
            iCursor = contentResolver.query(BookDataStore.getCatelogInfoUri(), null, "bookid=?", new String[]{bookId + ""}, null);
            if (iCursor == null) {
                return mCatelogInfoList;
            }
            while (iCursor.moveToNext()) {
                CatelogInfo catelogInfo = new CatelogInfo(null, null);
                catelogInfo.cursorToBean(iCursor);
                mCatelogInfoList.add(catelogInfo);
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
        } finally {
            closeCursor(iCursor);
        }
        return mCatelogInfoList;
    }


    /**
     * 根据书籍id加载未阅读的章节目录
     *
     * @param context 上下文
     */
    public static ArrayList<CatelogInfo> loadUnreadCatelogs(Context context, String bookId) {
        // Unlike loadCatelogs, this loader returns null rather than an empty list for an empty
        // bookId or a null context, so callers need a null check.
        if (TextUtils.isEmpty(bookId) || context == null) {
            return null;
        }
        ContentResolver contentResolver = context.getContentResolver();
        Cursor iCursor = null;
        ArrayList<CatelogInfo> mCatelogInfoList = null;
        try {
            iCursor = contentResolver.query(BookDataStore.getCatelogInfoUri(), null, "bookid=? and isread=?", new String[]{bookId + "", "0"}, null);
            // The list is created only after the query returns. If the query itself throws, the
            // list stays null and null is returned; a null cursor instead returns an empty list.
            mCatelogInfoList = new ArrayList<>();
            if (iCursor == null) {
                return mCatelogInfoList;
            }
            while (iCursor.moveToNext()) {
                CatelogInfo catelogInfo = new CatelogInfo(null, null);
                catelogInfo.cursorToBean(iCursor);
                mCatelogInfoList.add(catelogInfo);
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
        } finally {
            closeCursor(iCursor);
        }
        return mCatelogInfoList;
    }


    /**
     * 根据书籍id加载未下载的章节目录
     *
     * @param context 上下文
     */
    public static ArrayList<CatelogInfo> loadUndownloadedCatelogs(Context context, String bookId) {
        ContentResolver contentResolver = context.getContentResolver();
        Cursor iCursor = null;
        ArrayList<CatelogInfo> mCatelogInfoList = null;
        try {
            // Only rows whose isdownload is "0" qualify; rows holding "1", "-1" or an empty value
            // are left out. The null-versus-empty split matches loadUnreadCatelogs: null when the
            // query throws, empty when the cursor is null.
            iCursor = contentResolver.query(BookDataStore.getCatelogInfoUri(), null, "bookid=? and isdownload=?", new String[]{bookId + "", "0"}, null);
            mCatelogInfoList = new ArrayList<>();

            if (iCursor == null) {
                return mCatelogInfoList;
            }
            while (iCursor.moveToNext()) {
                CatelogInfo catelogInfo = new CatelogInfo(null, null);
                catelogInfo.cursorToBean(iCursor);
                mCatelogInfoList.add(catelogInfo);
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
        } finally {
            closeCursor(iCursor);
        }
        return mCatelogInfoList;
    }

    /**
     * 根据书籍id加载isdownload为-1的章节目录
     *
     * @param context 上下文
     */
    public static ArrayList<CatelogInfo> loadFailedCatelogs(Context context, String bookId) {
        ContentResolver contentResolver = context.getContentResolver();
        Cursor iCursor = null;
        ArrayList<CatelogInfo> mCatelogInfoList = null;
        try {
            // The "-1" value is bound as text like the other flags. The result rules are the same
            // as in loadUndownloadedCatelogs.
            iCursor = contentResolver.query(BookDataStore.getCatelogInfoUri(), null, "bookid=? and isdownload=?", new String[]{bookId + "", "-1"}, null);
            mCatelogInfoList = new ArrayList<>();
            if (iCursor == null) {
                return mCatelogInfoList;
            }
            while (iCursor.moveToNext()) {
                CatelogInfo catelogInfo = new CatelogInfo(null, null);
                catelogInfo.cursorToBean(iCursor);
                mCatelogInfoList.add(catelogInfo);
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
        } finally {
            closeCursor(iCursor);
        }
        return mCatelogInfoList;
    }


    /**
     * 获得书架上线上书籍id的集合(最多50本)
     *
     * @return 结果
     */
    public static List<String> loadShelfBookIds() {
        List<String> bookIdList = new ArrayList<>();
        try {
            List<BookInfo> books = null;
            // The sort preference picks the source: "0" loads in time order through loadShelfBooks
            // and "1" by name through loadShelfBooksByName. Any other value leaves books null, so
            // an empty list comes back.
            String booksSort = AppPrefs.getInstance().getBooksSort();
            if (TextUtils.equals(booksSort, "0")) {
                books = BookDataStore.loadShelfBooks(AppState.getAppContext());
            } else if (TextUtils.equals(booksSort, "1")) {
                books = BookDataStore.loadShelfBooksByName(AppState.getAppContext());
            }

            // The cap of 50 applies before local books are skipped. With 60 shelf books whose
            // first 50 include 5 local ones, 45 ids are returned even though more online books
            // follow.
            int size = books == null ? 0 : books.size();
            if (size > 50) {
                size = 50;
            }

            for (int i = 0; i < size; i++) {
                BookInfo bookInfo = books.get(i);
                // Null entries and books reporting isLocalBook are skipped, so only online bookids
                // reach the list.
                if (bookInfo == null || bookInfo.isLocalBook()) {
                    continue;
                }
                bookIdList.add(bookInfo.bookid);
            }
        } catch (Exception e) {
        }
        // Any failure is swallowed without logging, and the ids collected up to that point are
        // still returned.
        return bookIdList;
    }

    /**
     * 删除章节
     *
     * @param context 上下文
     */
    public static void deleteCatelog(Context context, String bookId, String catelogId) {

        // There is no try/catch here, so provider exceptions reach the caller, unlike the
        // list-based deletes below. Every stored copy of the chapter is removed.
        context.getContentResolver().delete(getCatelogInfoUri(), "bookid=? and catelogid=?", new String[] {bookId + "", catelogId + ""});
    }

    /**
     * 删除书籍目录表信息
     *
     * @param context 上下文
     */
    public static void deleteCatelogsByBookId(Context context, String bookId) {

        // Removes every chapter row of the book. Comic catalogs, pictures, notes and bookmarks
        // each have their own delete methods.
        context.getContentResolver().delete(getCatelogInfoUri(), "bookid=?", new String[]{bookId + ""});
    }

    /**
     * 删除书籍目录表信息
     *
     * @param context  上下文
     * @param bookInfo 书籍对象
     */
    public static void deleteCatelogsForBooks(Context context, List<BookInfo> bookInfo) {
        try {
            ContentResolver contentResolver = context.getContentResolver();
            if (bookInfo != null && bookInfo.size() > 0) {

                // The selection is an OR chain with one placeholder per book. Three books give "
                // bookid=? or  bookid=? or  bookid=? " with three bound ids, so all chapters of
                // those books go in a single delete. A null or empty list skips the delete
                // entirely.
                String[] parameterValues = new String[bookInfo.size()];
                String bookids = "";
                for (int i = 0; i < bookInfo.size(); i++) {
                    BookInfo book = bookInfo.get(i);
                    if (i == bookInfo.size() - 1) {
                        bookids = bookids + " bookid=? ";
                    } else {
                        bookids = bookids + " bookid=? or ";
                    }
                    // A null element fails on book.bookid. The catch then logs the error and
                    // nothing is deleted, because the delete call comes after the loop.
                    parameterValues[i] = book.bookid + "";
                }
                contentResolver.delete(BookDataStore.getCatelogInfoUri(), bookids, parameterValues);
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }

    }

    /**
     * 插入章节[不重复]
     *
     * @param context     上下文
     * @param catelogInfo 章节信息
     */
    public static void insertCatelogIfAbsent(Context context, CatelogInfo catelogInfo) {
        // One lookup runs, then an insert happens only when no row has this bookid and catelogid.
        // An existing row is left untouched, not updated.
        CatelogInfo catelog = BookDataStore.findCatelogByBookAndId(context, catelogInfo.bookid, catelogInfo.catelogid);
        if (catelog == null) {
            context.getContentResolver().insert(BookDataStore.getCatelogInfoUri(), catelogInfo.beanToValuesInsert());
        }
    }

    /**
     * 插入章节
     *
     * @param context  上下文
     * @param newlists 集合
     */
    public static boolean insertNewCatelogs(Context context, List<CatelogInfo> newlists) {
        // Returns true only when the filter left at least one chapter and a bulk insert was
        // issued. False means the list was empty or every chapter was already stored. Rows are
        // built with beanToValuesInsert, while updateCatelog writes beanToValues.
        List<CatelogInfo> filterLists = filterNewCatelogs(context, newlists);
        if (!ListUtils.isEmpty(filterLists)) {
            ContentValues[] values = new ContentValues[filterLists.size()];
            for (int i = 0; i < filterLists.size(); i++) {
                CatelogInfo catelogInfo = filterLists.get(i);
                values[i] = catelogInfo.beanToValuesInsert();
            }
            context.getContentResolver().bulkInsert(BookDataStore.getCatelogInfoUri(), values);
            return true;
        }
        return false;
    }

    /**
     * 过滤掉数据库中已存在的章节
     *
     * @param context  上下文
     * @param newlists 章节
     */
    public static List<CatelogInfo> filterNewCatelogs(Context context, List<CatelogInfo> newlists) {
        // The numbered debug tags --1-- to --5-- show which branch ran and how many items were
        // kept.
        ALog.d(context.toString() + "--1--" + newlists.size());
        List<CatelogInfo> filterlist = new ArrayList<>();
        if (!ListUtils.isEmpty(newlists)) {
            // Above batchThreshold, one query loads every stored catelogid for the book and each
            // item becomes a set lookup. At or below it, each item costs its own query. With 20
            // items that is 1 query instead of 20; with 3 items it is 3 queries.
            if (newlists.size() > batchThreshold) {
                ALog.d(context.toString() + "--2--" + newlists.size());
                // The book is taken from the first element, so the batch path assumes every item
                // belongs to that book. Items of another book would be compared against the wrong
                // id set.
                HashSet<String> set = BookDataStore.loadCatelogIds(context, newlists.get(0).bookid);
                // A null set (from a null cursor) or an empty set means nothing is stored for the
                // book, so every item is kept without further checks.
                if (set != null && set.size() > 0) {
                    for (int i = 0; i < newlists.size(); i++) {
                        CatelogInfo info = newlists.get(i);
                        // Repeats inside newlists are not collapsed: two items with the same
                        // not-yet-stored catelogid are both kept.
                        if (!set.contains(info.catelogid)) {
                            filterlist.add(newlists.get(i));
                        }
                    }
                } else {
                    ALog.d(context.toString() + "--3--" + newlists.size());
                    filterlist.addAll(newlists);
                }
            } else {
                ALog.d(context.toString() + "--4--" + newlists.size());
                for (int i = 0; i < newlists.size(); i++) {
                    CatelogInfo info = newlists.get(i);
                    // The per-item path looks up each item's own bookid, so a small list may mix
                    // books.
                    if (BookDataStore.findCatelogByBookAndId(context, info.bookid,
                            info.catelogid) == null) {
                        filterlist.add(newlists.get(i));
                    }
                }
            }
        }

        ALog.d(context.toString() + "--5--" + filterlist.size());
        return filterlist;
    }

    /**
     * 更新章节信息
     *
     * @param context     上下文
     * @param catelogInfo 目录信息
     */
    public static void updateCatelog(Context context, CatelogInfo catelogInfo) {
        try {
            // The update matches on bookid and catelogid, so every stored copy of the chapter
            // receives the same values. Nothing is inserted when no row matches.
            context.getContentResolver().update(BookDataStore.getCatelogInfoUri(), catelogInfo.beanToValues(), "bookid=? and catelogid=?",
                    new String[] {catelogInfo.bookid, catelogInfo.catelogid});
            ALog.i("updateCatelog ");
        } catch (Exception e) {
            ALog.printStackTrace(e);
            ALog.printStackTrace(e);
        }
    }

    /**
     * 在事务中批量更新书籍
     *
     * @param context 上下文
     * @param books   书籍
     */
    public static void updateBooksInTransaction(Context context, List<BookInfo> books) {

        // A transaction is opened on the database returned by IssDBFactory and wraps the loop of
        // per-book provider updates, each matched on bookid.
        SQLiteDatabase db = IssDBFactory.getInstance().open();
        db.beginTransaction();
        try {
            try {
                for (int i = 0; i < books.size(); i++) {
                    BookInfo book = books.get(i);
                    context.getContentResolver().update(BookDataStore.getBookInfoUri(), book.beanToValues(), "bookid=?", new String[] {book.bookid});
                }
                // This line is reached only when every update returned without throwing. If one
                // throws, the catch logs it and the success mark is skipped, so endTransaction
                // ends the transaction without committing.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                ALog.printStackTrace(e);
            }
        } finally {
            try {
                // endTransaction sits in finally, so the transaction is closed even when the loop
                // throws. Any failure while closing is dropped.
                db.endTransaction();
            } catch (Exception ignore) {
            }
        }
    }


    /**
     * 查询所有漫画目录信息
     *
     * @param context 上下文
     * @param bookId  bookId
     */
    public static ArrayList<ComicCatalogInfo> loadComicCatalogs(Context context, String bookId) {
        ContentResolver contentResolver = context.getContentResolver();
        Cursor iCursor = null;
        ArrayList<ComicCatalogInfo> mComicCatelogInfoList = new ArrayList<>();
        try {
            // The comic table names its column bookId, unlike bookid in the chapter and book
            // tables, and every comic selection here uses that spelling.
            iCursor = contentResolver.query(BookDataStore.getComicCatalogUri(), null, "bookId=?", new String[]{bookId + ""}, null);
            if (iCursor == null) {
                return mComicCatelogInfoList;
            }

            while (iCursor.moveToNext()) {
                ComicCatalogInfo comicCatalogInfo = new ComicCatalogInfo(null, null);
                comicCatalogInfo.cursorToBean(iCursor);
                mComicCatelogInfoList.add(comicCatalogInfo);
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
        } finally {
            closeCursor(iCursor);
        }

        return mComicCatelogInfoList;
    }


    /**
     * 查询漫画所有章节id
     *
     * @param context 上下文
     * @param bookId  bookId
     */
    public static HashSet<String> loadComicCatalogIds(Context context, String bookId) {
        ContentResolver contentResolver = context.getContentResolver();
        Cursor iCursor = null;
        HashSet<String> comicCatelogInfoIds = null;
        try {
            iCursor = contentResolver.query(BookDataStore.getComicCatalogUri(), null, "bookId=?", new String[]{bookId + ""}, null);
            // Returns null for a missing cursor but an empty set for a comic with no chapters.
            // filterNewComicCatalogs treats both cases the same way.
            if (iCursor == null) {
                return null;
            }
            comicCatelogInfoIds = new HashSet<>();
            while (iCursor.moveToNext()) {
                ComicCatalogInfo comicCatalogInfo = new ComicCatalogInfo(null, null);
                comicCatalogInfo.cursorToBean(iCursor);
                comicCatelogInfoIds.add(comicCatalogInfo.catalogId);
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
        } finally {
            closeCursor(iCursor);
        }

        return comicCatelogInfoIds;
    }

    /**
     * 查询书籍所有章节id
     *
     * @param context 上下文
     * @param bookId  bookId
     */
    public static HashSet<String> loadCatelogIds(Context context, String bookId) {
        ContentResolver contentResolver = context.getContentResolver();
        Cursor iCursor = null;
        HashSet<String> catelogIds = null;
        try {
            iCursor = contentResolver.query(BookDataStore.getCatelogInfoUri(), null, "bookid=?", new String[]{bookId + ""}, null);
            if (iCursor == null) {
                return null;
            }
            catelogIds = new HashSet<>();
            while (iCursor.moveToNext()) {
                CatelogInfo catelogInfo = new CatelogInfo(null, null);
                catelogInfo.cursorToBean(iCursor);
                catelogIds.add(catelogInfo.catelogid);
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
        } finally {
            closeCursor(iCursor);
        }

        return catelogIds;
    }

    /**
     * 按给定章节id查询漫画章节
     *
     * @param context   context
     * @param bookId    bookId
     * @param catalogId catalogId
     */
    public static ComicCatalogInfo findComicCatalog(Context context, String bookId, String catalogId) {
        ContentResolver contentResolver = context.getContentResolver();
        Cursor iCursor = null;
        Uri uri = BookDataStore.getComicCatalogUri();
        ComicCatalogInfo comicCatalogInfo = null;
        try {
            // The lookup matches both bookId and catalogId and reads only the first row. It serves
            // as the per-item existence test in filterNewComicCatalogs.
            iCursor = contentResolver.query(uri, null, "bookId=? and catalogId=?", new String[] {bookId + "", catalogId + ""}, null);
            if (iCursor != null && iCursor.moveToNext()) {
                comicCatalogInfo = new ComicCatalogInfo(null, null);
                comicCatalogInfo.cursorToBean(iCursor);
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
        } finally {
            closeCursor(iCursor);
        }
        return comicCatalogInfo;
    }

    /**
     * 任意查询漫画的一章
     *
     * @param context 上下文
     * @param bookId  bookId
     */
    public static ComicCatalogInfo findAnyComicCatalog(Context context, String bookId) {
        ContentResolver contentResolver = context.getContentResolver();
        Cursor iCursor = null;
        ComicCatalogInfo comicCatalogInfo = null;
        try {
            // No sort is given, so any stored chapter of the comic may come back. The result is
            // null when the comic has none.
            iCursor = contentResolver.query(BookDataStore.getComicCatalogUri(), null, "bookId=? limit 1", new String[] {bookId + ""}, null);
            if (iCursor != null && iCursor.moveToNext()) {
                comicCatalogInfo = new ComicCatalogInfo(null, null);
                comicCatalogInfo.cursorToBean(iCursor);
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
        } finally {
            closeCursor(iCursor);
        }
        return comicCatalogInfo;
    }

    /**
     * 查询漫画的最后一章
     *
     * @param context 上下文
     * @param bookId  bookId
     */
    public static ComicCatalogInfo findLastComicCatalog(Context context, String bookId) {
        ContentResolver contentResolver = context.getContentResolver();
        Cursor iCursor = null;
        ComicCatalogInfo comicCatalogInfo = null;
        try {
            // The highest _ID is taken as the last chapter. On an exception null is returned after
            // the finally block closes the cursor.
            iCursor = contentResolver.query(BookDataStore.getComicCatalogUri(), null, "bookId=? order by _ID desc limit 1",
                    new String[] {bookId + ""}, null);
            if (iCursor != null && iCursor.moveToNext()) {
                comicCatalogInfo = new ComicCatalogInfo(null, null);
                comicCatalogInfo.cursorToBean(iCursor);
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
            return null;
        } finally {
            closeCursor(iCursor);
        }
        return comicCatalogInfo;
    }

    /**
     * 按给定章节查询上一章
     * @param context          context
     * @param comicCatalogInfo 漫画目录对象
     */
    public static ComicCatalogInfo findPreviousComicCatalog(Context context, ComicCatalogInfo comicCatalogInfo) {
        // A null argument returns null before any query, unlike the text-chapter counterparts,
        // which read their argument directly.
        if (comicCatalogInfo == null) {
            return null;
        }
        ContentResolver contentResolver = context.getContentResolver();
        Cursor iCursor = null;
        ComicCatalogInfo preCatelogInfo = null;
        try {
            // The nearest smaller _ID wins. With rows at 3, 5 and 8 and the current chapter at 8,
            // the result is 5.
            iCursor = contentResolver.query(BookDataStore.getComicCatalogUri(), null, "bookId=? and _ID<? order by _ID desc limit 1",
                    new String[] {comicCatalogInfo.bookId + "", comicCatalogInfo.id + ""}, null);
            if (iCursor != null && iCursor.moveToNext()) {
                preCatelogInfo = new ComicCatalogInfo(null, null);
                preCatelogInfo.cursorToBean(iCursor);
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
        } finally {
            closeCursor(iCursor);
        }
        return preCatelogInfo;
    }

    /**
     * 按给定章节查询下一章
     *
     * @param context          上下文
     * @param comicCatalogInfo 漫画目录对象
     */
    public static ComicCatalogInfo findNextComicCatalog(Context context, ComicCatalogInfo comicCatalogInfo) {
        if (comicCatalogInfo == null) {
            return null;
        }
        ContentResolver contentResolver = context.getContentResolver();
        Cursor iCursor = null;
        ComicCatalogInfo nextCatelogInfo = null;
        try {
            // The explicit ascending order makes the result the smallest _ID above the current
            // one. With rows at 3, 5 and 8 and the current chapter at 3, the result is 5.
            iCursor = contentResolver.query(BookDataStore.getComicCatalogUri(), null, "bookId=? and _ID>? order by _ID asc limit 1",
                    new String[] {comicCatalogInfo.bookId + "", comicCatalogInfo.id + ""}, null);
            if (iCursor != null && iCursor.moveToNext()) {
                nextCatelogInfo = new ComicCatalogInfo(null, null);
                nextCatelogInfo.cursorToBean(iCursor);
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
        } finally {
            closeCursor(iCursor);
        }
        return nextCatelogInfo;
    }

    /**
     * 插入漫画章节
     *
     * @param context  上下文
     * @param newlists 集合
     */
    public static boolean insertNewComicCatalogs(Context context, List<ComicCatalogInfo> newlists) {
        // Uses the same filter-then-bulk-insert flow as insertNewCatelogs, but builds rows from
        // beanToValues. Returns true only when something new was inserted.
        List<ComicCatalogInfo> filterCatalogsList = filterNewComicCatalogs(context, newlists);
        if (!ListUtils.isEmpty(filterCatalogsList)) {
            ContentValues[] values = new ContentValues[filterCatalogsList.size()];
            for (int i = 0; i < filterCatalogsList.size(); i++) {
                ComicCatalogInfo catelogInfo = filterCatalogsList.get(i);
                values[i] = catelogInfo.beanToValues();
            }
            context.getContentResolver().bulkInsert(BookDataStore.getComicCatalogUri(), values);
            return true;
        }
        return false;
    }


    /**
     * 过滤掉数据库中已存在的漫画章节
     *
     * @param context  上下文
     * @param newlists 章节
     */
    public static List<ComicCatalogInfo> filterNewComicCatalogs(Context context, List<ComicCatalogInfo> newlists) {
        ALog.d(context.toString() + "--1--" + newlists.size());
        List<ComicCatalogInfo> filterlist = new ArrayList<>();
        if (!ListUtils.isEmpty(newlists)) {
            if (newlists.size() > batchThreshold) {
                ALog.d(context.toString() + "--2--" + newlists.size());
                // The batch path is keyed on the first element's bookId, so all items are expected
                // to belong to that comic.
                HashSet<String> set = BookDataStore.loadComicCatalogIds(context, newlists.get(0).bookId);
                if (set != null && set.size() > 0) {
                    for (int i = 0; i < newlists.size(); i++) {
                        ComicCatalogInfo info = newlists.get(i);
                        if (!set.contains(info.catalogId)) {
                            filterlist.add(newlists.get(i));
                        }
                    }
                } else {
                    ALog.d(context.toString() + "--3--" + newlists.size());
                    filterlist.addAll(newlists);
                }
            } else {
                ALog.d(context.toString() + "--4--" + newlists.size());
                for (int i = 0; i < newlists.size(); i++) {
                    ComicCatalogInfo info = newlists.get(i);
                    // The small-list path queries each item's own bookId and catalogId, one query
                    // per item.
                    if (BookDataStore.findComicCatalog(context, info.bookId, info
                            .catalogId) == null) {
                        filterlist.add(newlists.get(i));
                    }
                }
            }
        }

        ALog.d(context.toString() + "--5--" + filterlist.size());
        return filterlist;

    }

    /**
     * 更新漫画章节信息
     *
     * @param context          上下文
     * @param comicCatalogInfo 漫画目录对象
     */
    public static void updateComicCatalog(Context context, ComicCatalogInfo comicCatalogInfo) {
        try {
            // The update matches on bookId and catalogId. Exceptions are logged and swallowed,
            // like in updateCatelog.
            context.getContentResolver().update(BookDataStore.getComicCatalogUri(), comicCatalogInfo.beanToValues(), "bookId=? and catalogId=?",
                    new String[] {comicCatalogInfo.bookId, comicCatalogInfo.catalogId});
            ALog.i("updateCatelog ");
        } catch (Exception e) {
            ALog.printStackTrace(e);
            ALog.printStackTrace(e);
        }
    }

    /**
     * 更新漫画阅读进度(当前章节与页码)
     *
     * @param context          上下文
     * @param bookId           书籍id
     * @param currentCatelogId 当前章节id
     * @param currentPage      当前页码
     */
    public static void updateComicReadProgress(Context context, String bookId, String currentCatelogId, int currentPage) {
        // Both ids must be non-empty, otherwise nothing is written. Two separate writes follow:
        // the book row gets the current chapter id, then that chapter's catalog row gets the page.
        // Each write catches its own failure, so one failing does not stop the other.
        if (!TextUtils.isEmpty(bookId) && !TextUtils.isEmpty(currentCatelogId)) {
            // A fresh BookInfo holding only bookid and currentCatelogId is passed on. What else
            // reaches the row depends on what beanToValues produces for unset fields.
            BookInfo bookInfo = new BookInfo();
            bookInfo.bookid = bookId;
            bookInfo.currentCatelogId = currentCatelogId;
            updateBook(context, bookInfo);
            // The constructor arguments fill the bookId and catalogId that updateComicCatalog uses
            // as its selection. currentPage is the value being stored.
            ComicCatalogInfo comicCatalogInfo = new ComicCatalogInfo(bookId, currentCatelogId);
            comicCatalogInfo.currentPage = currentPage;
            updateComicCatalog(context, comicCatalogInfo);
        }
    }


    /**
     * 查询漫画章节漫画图片
     *
     * @param context     context
     * @param catelogInfo catelogInfo
     */
    public static ArrayList<ComicCatalogPic> loadComicPics(Context context, ComicCatalogInfo catelogInfo) {
        ContentResolver contentResolver = context.getContentResolver();
        Cursor iCursor = null;
        ArrayList<ComicCatalogPic> mComicCatalogPicList = new ArrayList<>();
        try {
            // Pictures are ordered by _ID, which is their insertion order within the chapter.
            iCursor = contentResolver.query(getComicCatalogPicUri(), null, "bookId=? and catalogId=? order by _ID asc ",
                    new String[]{catelogInfo.bookId + "", catelogInfo.catalogId + ""}, null);
            if (iCursor == null) {
                return mComicCatalogPicList;
            }
            // index is each picture's 0-based position in that order, so the third picture gets 2.
            // Every picture also copies the chapter's pages and catalogName.
            int index = 0;
            while (iCursor.moveToNext()) {
                ComicCatalogPic comicCatalogPic = new ComicCatalogPic(null, null);
                comicCatalogPic.cursorToBean(iCursor);
                comicCatalogPic.index = index;
                comicCatalogPic.pages = catelogInfo.pages;
                comicCatalogPic.chapterName = catelogInfo.catalogName;
                mComicCatalogPicList.add(comicCatalogPic);
                index++;
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
        } finally {
            closeCursor(iCursor);
        }
        return mComicCatalogPicList;
    }


    /**
     * 插入漫画图片
     *
     * @param context          上下文
     * @param comicCatalogPics 集合
     */
    public static boolean insertComicPics(Context context, List<ComicCatalogPic> comicCatalogPics) {
        // Every given picture is inserted without checking for rows already stored. Null or empty
        // input returns false without touching the provider.
        if (comicCatalogPics != null && comicCatalogPics.size() > 0) {
            ContentValues[] values = new ContentValues[comicCatalogPics.size()];
            for (int i = 0; i < comicCatalogPics.size(); i++) {
                values[i] = comicCatalogPics.get(i).beanToValues();
            }

            context.getContentResolver().bulkInsert(BookDataStore.getComicCatalogPicUri(), values);
            return true;
        }
        return false;
    }

    /**
     * 删除漫画目录信息
     *
     * @param context 上下文
     * @param bookId  书籍id
     */
    public static void deleteComicCatalogsByBookId(Context context, String bookId) {
        // Removes every catalog row of the comic. Its picture rows are removed separately by
        // deleteComicPicsByBookId.
        context.getContentResolver().delete(getComicCatalogUri(), "bookId=?", new String[]{bookId + ""});
    }

    /**
     * 删除多本书的漫画目录信息
     *
     * @param context  上下文
     * @param bookInfo 书籍对象
     */
    public static void deleteComicCatalogsForBooks(Context context, List<BookInfo> bookInfo) {
        try {
            ContentResolver contentResolver = context.getContentResolver();
            if (bookInfo != null && bookInfo.size() > 0) {
                // Builds the same OR chain as deleteCatelogsForBooks, using the bookId column name
                // of the comic table. The ids still come from BookInfo.bookid.
                String[] parameterValues = new String[bookInfo.size()];
                String bookids = "";
                for (int i = 0; i < bookInfo.size(); i++) {
                    BookInfo book = bookInfo.get(i);
                    if (i == bookInfo.size() - 1) {
                        bookids = bookids + " bookId=? ";
                    } else {
                        bookids = bookids + " bookId=? or ";
                    }
                    parameterValues[i] = book.bookid + "";
                }
                contentResolver.delete(BookDataStore.getComicCatalogUri(), bookids, parameterValues);
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
    }

    /**
     * 删除漫画图片信息
     *
     * @param context 上下文
     * @param bookId  书籍id
     */
    public static void deleteComicPicsByBookId(Context context, String bookId) {
        // Removes every picture row of the comic across all of its chapters.
        context.getContentResolver().delete(getComicCatalogPicUri(), "bookId=?", new String[]{bookId + ""});
    }

    /**
     * 删除多本书的漫画图片信息
     *
     * @param context  上下文
     * @param bookInfo 书籍对象
     */
    public static void deleteComicPicsForBooks(Context context, List<BookInfo> bookInfo) {
        try {
            ContentResolver contentResolver = context.getContentResolver();
            if (bookInfo != null && bookInfo.size() > 0) {
                // Same OR-chain delete, applied to the picture table. A null element ends in the
                // catch before any delete runs.
                String[] parameterValues = new String[bookInfo.size()];
                String bookids = "";
                for (int i = 0; i < bookInfo.size(); i++) {
                    BookInfo book = bookInfo.get(i);
                    if (i == bookInfo.size() - 1) {
                        bookids = bookids + " bookId=? ";
                    } else {
                        bookids = bookids + " bookId=? or ";
                    }
                    parameterValues[i] = book.bookid + "";
                }
                contentResolver.delete(BookDataStore.getComicCatalogPicUri(), bookids, parameterValues);
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
    }


    /**
     * 根据书籍id加载书籍
     *
     * @param context 上下文
     * @param bookId  bookId
     */
    public static BookInfo findBookByBookId(Context context, String bookId) {
        ContentResolver contentResolver = context.getContentResolver();
        Cursor iCursor = null;
        Uri uri = BookDataStore.getBookInfoUri();
        BookInfo bookInfo = null;
        try {
            // If several rows share the bookid, the loop keeps overwriting bookInfo and returns
            // the last row read; it returns null when none match. insertBooksIfAbsent and
            // insertOrUpdateBook use it as their existence test.
            iCursor = contentResolver.query(uri, null, "bookid=?", new String[]{bookId + ""}, null);
            if (iCursor != null) {
                while (iCursor.moveToNext()) {
                    bookInfo = new BookInfo();
                    bookInfo.cursorToBean(iCursor);
                }
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
        } finally {
            closeCursor(iCursor);
        }
        return bookInfo;
    }

    /**
     * 根据书籍id和章节id加载章节
     *
     * @param context 上下文
     */
    public static CatelogInfo findCatelogByBookAndId(Context context, String bookId, String catelogId) {
        ContentResolver contentResolver = context.getContentResolver();
        Cursor iCursor = null;
        Uri uri = BookDataStore.getCatelogInfoUri();
        CatelogInfo catelogInfo = null;
        try {
            // This existence check serves insertCatelogIfAbsent, the per-item branch of
            // filterNewCatelogs and the next/previous finders. It returns the first matching row.
            iCursor = contentResolver.query(uri, null, "bookid=? and catelogid=?", new String[] {bookId + "", catelogId + ""},
                    null);
            if (iCursor != null && iCursor.moveToNext()) {
                catelogInfo = new CatelogInfo(null, null);
                catelogInfo.cursorToBean(iCursor);
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
        } finally {
            closeCursor(iCursor);
        }
        return catelogInfo;
    }


    /**
     * 统计_id不大于给定值的章节数
     *
     * @param context 上下文
     */
    public static int countCatelogsUpTo(Context context, String bookId, String upToCatelogId) {
        // A null context or an empty bookId returns 0 without querying.
        if (context == null || TextUtils.isEmpty(bookId)) {
            return 0;
        }
        ContentResolver contentResolver = context.getContentResolver();
        Cursor iCursor = null;
        Uri uri = BookDataStore.getCatelogInfoUri();
        int count = 0;
        try {
            // Despite the parameter name, the value is compared with the row _id, not with
            // catelogid. For a book whose rows have _id 1 to 10, "4" gives 4. The count is the row
            // count of the full result cursor.
            iCursor = contentResolver.query(uri, null, "bookid=? and _id<=? ", new String[] {bookId + "", upToCatelogId},
                    null);
            if (iCursor != null) {
                count = iCursor.getCount();
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
        } finally {
            closeCursor(iCursor);
        }

        return count;
    }

    /**
     * 计算读到的最后一章(isread "0")及之前的章节总数
     *
     * @param context 上下文
     * @param bookId  书籍id
     */
    public static int countUnreadCatelogs(Context context, String bookId) {
        ContentResolver contentResolver = context.getContentResolver();
        Cursor iCursor = null;
        try {
            // Step one finds the largest catelogid among rows with isread "0", read as an int from
            // the aggregate column. Example: catelogids 101 to 110 stored at _ID 1 to 10, with 105
            // to 110 unread, gives 110.
            iCursor = contentResolver.query(BookDataStore.getCatelogInfoUri(), new String[] {"MAX(catelogid) as cid_numb"}, "bookid=? and isread=?", new String[]{bookId, "0"}, null);
            if (iCursor == null || !iCursor.moveToNext()) {
                return 0;
            }
            int indexOfRow = iCursor.getInt(0);
            // Step two maps that catelogid back to its row through the base chapter URI to get its
            // _ID, which is 10 in the example. Step three counts distinct catelogids up to that
            // _ID, giving 10.
            CatelogInfo cInfo = BookDataStore.findCatelogByCatelogId(context, bookId, indexOfRow + "");
            return countDistinctCatelogs(context, bookId, cInfo.id + "");
        } catch (Exception e) {
            ALog.printStackTrace(e);
            // Any failure in the three steps is logged and reported as 0. The finally block still
            // closes the aggregate cursor.
            return 0;
        } finally {
            closeCursor(iCursor);
        }
    }

    /**
     * Counts distinct catelogid values among the book's rows with _ID up to cid, so repeated rows
     * for one chapter count once. _IDs 1 to 6 holding catelogids 1, 2, 2, 3, 4, 5 with cid "6"
     * give 5. A null context or an empty bookId returns 0.
     */
    public static int countDistinctCatelogs(Context context, String bookId, String cid) {
        if (TextUtils.isEmpty(bookId) || context == null) {
            return 0;
        }
        ContentResolver contentResolver = context.getContentResolver();
        Cursor iCursor = null;
        int countNumber = 0;
        try {
            iCursor = contentResolver.query(getCatelogInfoUri(), new String[]{"COUNT(DISTINCT catelogid) as cid_numb"},
                    "bookid=? and " + "_ID<=?", new String[] {bookId + "", cid + ""}, null);
            if (iCursor != null && iCursor.moveToNext()) {
                countNumber = iCursor.getInt(0);
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
        } finally {
            closeCursor(iCursor);
        }
        return countNumber;
    }


    /**
     * 加载书架上每本书的最后一章
     *
     * @param context 上下文
     */
    public static Map<String, CatelogInfo> loadLastCatelogs(Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        Map<String, CatelogInfo> lastCatalogMap = new HashMap<>();
        Cursor iCursor = null;
        CatelogInfo catelogInfo;
        try {
            // The subquery picks, for each book on the shelf (isAddBook 2), the chapter row with
            // the highest _ID, and the outer selection loads those rows. The table names are
            // written literally and must match the provider's tables.
            String sql = "_ID IN (SELECT MAX(_ID) AS _ID FROM CatelogInfo WHERE bookid IN " +
                    "(SELECT bookid FROM BookInfo WHERE isAddBook==2) GROUP BY bookid)";
            iCursor = contentResolver.query(getCatelogInfoUri(), null, sql, null, null);
            if (iCursor == null) {
                return lastCatalogMap;
            }
            while (iCursor.moveToNext()) {
                catelogInfo = new CatelogInfo(null, null);
                catelogInfo.cursorToBean(iCursor);
                // The map is keyed by bookid. Shelf books with no chapter rows get no entry, and
                // rows with an empty bookid are skipped.
                if (!TextUtils.isEmpty(catelogInfo.bookid)) {
                    lastCatalogMap.put(catelogInfo.bookid, catelogInfo);
                }
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
        } finally {
            closeCursor(iCursor);
        }
        return lastCatalogMap;
    }


    /**
     * 加载书架上每本漫画的最后一章
     *
     * @param context 上下文
     */
    public static Map<String, ComicCatalogInfo> loadLastComicCatalogs(Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        Map<String, ComicCatalogInfo> lastComicCatalogMap = new HashMap<>();
        Cursor iCursor = null;
        try {
            // Same per-book MAX(_ID) selection on the comic table. The inner query reads bookid
            // from BookInfo, while the comic table's column is bookId.
            String sql = "_ID IN (SELECT MAX(_ID) AS _ID FROM ComicCatalogInfo WHERE bookId IN " +
                    "(SELECT bookid FROM BookInfo WHERE isAddBook==2) GROUP BY bookId)";
            iCursor = contentResolver.query(getComicCatalogUri(), null, sql, null, null);
            if (iCursor == null) {
                return lastComicCatalogMap;
            }
            while (iCursor.moveToNext()) {
                ComicCatalogInfo comicCatalogInfo = new ComicCatalogInfo(null, null);
                comicCatalogInfo.cursorToBean(iCursor);
                if (!TextUtils.isEmpty(comicCatalogInfo.bookId)) {
                    lastComicCatalogMap.put(comicCatalogInfo.bookId, comicCatalogInfo);
                }
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
        } finally {
            closeCursor(iCursor);
        }
        return lastComicCatalogMap;
    }

    /**
     * 查询给定章节前后的目录(前最多51章,含给定章节;后最多50章)
     *
     * @param ctx       上下文
     * @param bookId    bookId
     * @param catelogId 给定章节
     */
    public static ArrayList<CatelogInfo> loadCatelogWindow(Context ctx, String bookId, CatelogInfo catelogId) {
        ContentResolver contentResolver = ctx.getContentResolver();
        Cursor iCursor = null;
        Cursor iCursorAfter = null;
        ArrayList<CatelogInfo> catelogLists = new ArrayList<>();
        try {
            // Rows at or before the given chapter come newest first, capped at 51 by the
            // sort-order clause. They are therefore the 51 nearest rows, the chapter itself
            // included.
            iCursor = contentResolver.query(getCatelogInfoUri(), null, "bookid=? and _ID<=?", new String[] {bookId + "", catelogId.id + ""},
                    "_ID desc limit 51");
            // Walking from the last row back to the first reverses them into ascending _ID order.
            // For a chapter at _ID 100 the list starts 50, 51 and runs up to 100.
            if (iCursor != null && iCursor.moveToLast()) {
                do {
                    CatelogInfo catelogInfoInner = new CatelogInfo(null, null);
                    catelogInfoInner.cursorToBean(iCursor);
                    catelogLists.add(catelogInfoInner);
                } while (iCursor.moveToPrevious());
            }
            //查找给定章节之后的章节
            iCursorAfter = contentResolver.query(getCatelogInfoUri(), null, "bookid=? and _ID>?", new String[] {bookId + "", catelogId.id + ""},
                    "_ID limit 50");
            // The second query appends up to 50 following rows in ascending order, so the example
            // ends at 150, 101 rows in all. Near either end of the book the list is shorter. The
            // CatelogInfo argument must carry its id.
            if (iCursorAfter != null) {
                while (iCursorAfter.moveToNext()) {
                    CatelogInfo endCatelogInfoInner = new CatelogInfo(null, null);
                    endCatelogInfoInner.cursorToBean(iCursorAfter);
                    catelogLists.add(endCatelogInfoInner);
                }
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
        } finally {
            closeCursor(iCursor);
            closeCursor(iCursorAfter);
        }
        return catelogLists;
    }

    /**
     * 从给定章节起加载指定数量的章节(只保留下载状态为空、1或-1的章节)
     *
     * @param context   上下文
     * @param catelogId 起始章节
     * @param number    数量
     */
    public static ArrayList<CatelogInfo> loadCatelogsAfter(Context context, CatelogInfo catelogId, int number) {
        ContentResolver contentResolver = context.getContentResolver();
        Cursor iCursor = null;
        ArrayList<CatelogInfo> catelogList = null;
        try {
            // number limits the rows read from the start chapter onward before filtering, so the
            // result can be shorter than number. With number 5 and isdownload values "1", "0",
            // "0", "-1", "" the result holds 3 chapters.
            iCursor = contentResolver.query(getCatelogInfoUri(), null, "bookid=? and _ID>=? order by _ID asc limit " + number,
                    new String[] {catelogId.bookid + "", catelogId.id + ""}, null);
            catelogList = new ArrayList<>();
            if (iCursor == null) {
                return catelogList;
            }
            while (iCursor.moveToNext()) {
                CatelogInfo catelogInfo = new CatelogInfo(null, null);
                catelogInfo.cursorToBean(iCursor);
                // Chapters whose isdownload is empty, "1" or "-1" are kept. Any other value, such
                // as "0", is dropped.
                if (TextUtils.isEmpty(catelogInfo.isdownload) || TextUtils.equals(catelogInfo.isdownload, "1")
                        || TextUtils.equals(catelogInfo.isdownload, "-1")) {
                    catelogList.add(catelogInfo);
                }
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
        } finally {
            closeCursor(iCursor);
        }
        return catelogList;
    }

    /**
     * 从给定章节起加载指定数量的漫画章节(只保留尚无图片记录的章节)
     *
     * @param context   上下文
     * @param catelogId 起始章节
     * @param number    数量
     */
    public static ArrayList<ComicCatalogInfo> loadComicCatalogsAfter(Context context, ComicCatalogInfo catelogId, int number) {
        ContentResolver contentResolver = context.getContentResolver();
        Cursor iCursor = null;
        ArrayList<ComicCatalogInfo> comicCatalogInfos = null;
        try {
            // number limits the rows scanned, counting the start chapter.
            iCursor = contentResolver.query(getComicCatalogUri(), null, "bookId=? and _ID>=? order by _ID asc limit " + number,
                    new String[] {catelogId.bookId + "", catelogId.id + ""}, null);
            comicCatalogInfos = new ArrayList<>();
            if (iCursor == null) {
                return comicCatalogInfos;
            }
            while (iCursor.moveToNext()) {
                ComicCatalogInfo catelogInfo = new ComicCatalogInfo(null, null);
                catelogInfo.cursorToBean(iCursor);
                // Each chapter costs one extra loadComicPics query. A chapter is kept only when
                // that query returns no picture rows, so chapters whose pictures are already
                // stored are left out.
                ArrayList<ComicCatalogPic> comicCatalogPics = loadComicPics(context, catelogInfo);
                if (comicCatalogPics.size() <= 0) {
                    comicCatalogInfos.add(catelogInfo);
                }
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
        } finally {
            closeCursor(iCursor);
        }
        return comicCatalogInfos;
    }


    /**
     * removeDuplicateCatelogs 删除所有重复章节
     *
     * @param context 上下文
     */
    public static int removeDuplicateCatelogs(Context context) {
        // Groups chapter rows by bookid and catelogid, keeps the lowest _ID of each group with
        // more than one row and deletes the rest. Only books whose BookInfo row has bookfrom 1 are
        // affected; the WHERE on b.bookfrom also excludes chapters without a book row, despite the
        // LEFT JOIN. Example: a chapter stored at _ID 3, 7 and 9 loses 7 and 9.
        String where =
                "_ID in ( SELECT x._ID  FROM CatelogInfo x  JOIN (          SELECT a.bookid,a.catelogid,MIN(a._ID) as minID,COUNT(1) AS pv          FROM CatelogInfo a          GROUP BY a.bookid,a.catelogid HAVING pv>1  ) y ON x.catelogid=y.catelogid AND x.bookid=y.bookid  LEFT JOIN BookInfo b ON x.bookid=b.bookid  WHERE x._ID!=y.minID AND b.bookfrom=1 )";
        ContentResolver cr = context.getContentResolver();
        int bookid;
        try {
            // The local named bookid holds the number of deleted rows, which is returned. It is 0
            // when the delete throws.
            bookid = cr.delete(getCatelogInfoUri(), where, null);
            ALog.v(bookid + "");
        } catch (Exception ex) {
            bookid = 0;
            ex.printStackTrace();
        }

        return bookid;

    }

    /**
     * 加载书架书籍(按时间倒序),发现重复书籍时删除重复记录
     */
    public static ArrayList<BookInfo> loadShelfBooks(Context context) {
        ArrayList<BookInfo> shelfBooks = new ArrayList<BookInfo>();
        List<String> bookIdList = new ArrayList<>();
        ContentResolver contentResolver = context.getContentResolver();
        Cursor iCursor = null;
        boolean hasDuplicateBook = false;
        try {
            // Only shelf books (isAddBook 2) are read, with the newest time first.
            iCursor = contentResolver.query(BookDataStore.getBookInfoUri(), null, "isAddBook=2", null, " time DESC");
            if (iCursor != null) {
                while (iCursor.moveToNext()) {
                    BookInfo bookInfo = new BookInfo();
                    bookInfo.cursorToBean(iCursor);
                    // Rows without a bookid are skipped entirely and never count as duplicates.
                    if (TextUtils.isEmpty(bookInfo.bookid)) {
                        continue;
                    }
                    // The first row per bookid is kept, which in time-descending order is the most
                    // recent one. Later copies are left out and set the duplicate flag.
                    if (bookIdList.contains(bookInfo.bookid)) {
                        hasDuplicateBook = true;
                    } else {
                        shelfBooks.add(bookInfo);
                        bookIdList.add(bookInfo.bookid);
                    }
                }
            }
            // Cleanup runs after the list is built. removeDuplicateBooks deletes one lowest-_ID
            // row per repeated bookid across the whole table, so three copies become two on this
            // pass and are trimmed again when a later load sees the repeat.
            if (hasDuplicateBook) {
                // 删除重复书籍
                BookDataStore.removeDuplicateBooks(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(iCursor);
        }
        return shelfBooks;

    }

    /**
     * Follows the same rules as loadShelfBooks, limited to shelf books with hasRead 1. A repeat
     * found here also triggers the table-wide cleanup.
     */
    public static ArrayList<BookInfo> loadReadShelfBooks(Context context) {
        ArrayList<BookInfo> readShelfBooks = new ArrayList<BookInfo>();
        List<String> bookIdList = new ArrayList<>();
        ContentResolver contentResolver = context.getContentResolver();
        Cursor iCursor = null;
        boolean hasDuplicateBook = false;
        try {
            iCursor = contentResolver.query(BookDataStore.getBookInfoUri(), null, "isAddBook=2 and hasRead=1", null, " time DESC");
            if (iCursor != null) {
                while (iCursor.moveToNext()) {
                    BookInfo bookInfo = new BookInfo();
                    bookInfo.cursorToBean(iCursor);
                    if (TextUtils.isEmpty(bookInfo.bookid)) {
                        continue;
                    }
                    if (bookIdList.contains(bookInfo.bookid)) {
                        hasDuplicateBook = true;
                    } else {
                        readShelfBooks.add(bookInfo);
                        bookIdList.add(bookInfo.bookid);
                    }
                }
            }
            if (hasDuplicateBook) {
                // 删除重复书籍
                BookDataStore.removeDuplicateBooks(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(iCursor);
        }
        return readShelfBooks;

    }


    /**
     * Null-safe close used in every finally block here. A failure while closing is logged, not
     * rethrown, so it cannot replace the method's result.
     */
    public static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception ex) {
                ALog.printStackTrace(ex);
            }
        }
    }

    /**
     * Same de-duplication and cleanup as loadShelfBooks, but ordered by bookname with COLLATE
     * LOCALIZED, Android's locale-aware collation.
     */
    public static ArrayList<BookInfo> loadShelfBooksByName(Context context) {
        ArrayList<BookInfo> shelfBooks = new ArrayList<>();
        List<String> bookIdList = new ArrayList<>();
        Cursor iCursor = null;
        boolean hasDuplicateBook = false;
        try {
            iCursor = context.getContentResolver().query(BookDataStore.getBookInfoUri(), null, "isAddBook=2", null, "bookname COLLATE LOCALIZED");
            if (iCursor != null) {
                while (iCursor.moveToNext()) {
                    BookInfo bookInfo = new BookInfo();
                    bookInfo.cursorToBean(iCursor);
                    if (TextUtils.isEmpty(bookInfo.bookid)) {
                        continue;
                    }
                    if (bookIdList.contains(bookInfo.bookid)) {
                        hasDuplicateBook = true;
                    } else {
                        shelfBooks.add(bookInfo);
                        bookIdList.add(bookInfo.bookid);
                    }
                }
            }
            if (hasDuplicateBook) {
                // 删除重复书籍
                BookDataStore.removeDuplicateBooks(context);
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
        } finally {
            closeCursor(iCursor);
        }
        return shelfBooks;
    }

    /**
     * 查询最早加入书架的书籍
     *
     * @param context 上下文
     */

    public static BookInfo findFirstShelfBook(Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        Cursor iCursor = null;
        BookInfo bookInfo = null;
        try {
            // Sorting by time ascending with limit 1 returns the shelf book with the earliest
            // time, or null when the shelf is empty.
            iCursor = contentResolver.query(BookDataStore.getBookInfoUri(), null, "isAddBook=2", null, " time ASC limit 1");
            if (iCursor != null) {
                while (iCursor.moveToNext()) {
                    bookInfo = new BookInfo();
                    bookInfo.cursorToBean(iCursor);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(iCursor);
        }
        return bookInfo;
    }

    /**
     * 按书籍id查询书架中的书籍
     */
    public static BookInfo findShelfBook(Context context, String bookId) {
        ContentResolver contentResolver = context.getContentResolver();
        Cursor iCursor = null;
        BookInfo bookInfo = null;
        try {
            // Only a book on the shelf is returned; a stored row with another isAddBook value
            // yields null. If the bookid is repeated, the last row read wins.
            iCursor = contentResolver.query(BookDataStore.getBookInfoUri(), null, "bookid=? and isAddBook=2", new String[]{bookId + ""}, null);
            if (iCursor != null) {
                while (iCursor.moveToNext()) {
                    bookInfo = new BookInfo();
                    bookInfo.cursorToBean(iCursor);
                }
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
        } finally {
            closeCursor(iCursor);
        }
        return bookInfo;
    }

    /**
     * 获取不在书架中的书籍
     */
    public static ArrayList<BookInfo> loadUnshelvedBooks(Context context) {
        ArrayList<BookInfo> books = new ArrayList<>();
        ContentResolver contentResolver = context.getContentResolver();
        Cursor iCursor = null;
        try {
            // isAddBook!=2 also excludes rows whose isAddBook is NULL, because a comparison with
            // NULL is never true in SQL. Repeated bookids are not filtered here.
            iCursor = contentResolver.query(BookDataStore.getBookInfoUri(), null, "isAddBook!=2", null, " time DESC");
            if (iCursor != null) {
                while (iCursor.moveToNext()) {
                    BookInfo bookInfo = new BookInfo();
                    bookInfo.cursorToBean(iCursor);
                    books.add(bookInfo);
                }
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
        } finally {
            closeCursor(iCursor);
        }
        return books;
    }

    /**
     * 获取书架中的线上书籍
     */
    public static ArrayList<BookInfo> loadOnlineBooks(Context context) {
        ArrayList<BookInfo> mOnNetBooks = new ArrayList<>();
        ContentResolver contentResolver = context.getContentResolver();
        Cursor iCursor = null;
        try {
            // Returns every online shelf book (bookfrom 1) by descending time, with no limit and
            // no de-duplication.
            iCursor = contentResolver.query(BookDataStore
                            .getBookInfoUri(), null, "isAddBook=2 and bookfrom=1 ",
                    null, " time DESC");
            if (iCursor != null) {
                while (iCursor.moveToNext()) {
                    BookInfo bookInfo = new BookInfo();
                    bookInfo.cursorToBean(iCursor);
                    mOnNetBooks.add(bookInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(iCursor);
        }
        return mOnNetBooks;
    }

    /**
     * 获取书架中的线上书籍,按时间排序时最多取更新数量(不少于50)本
     */
    public static ArrayList<BookInfo> loadRecentOnlineBooks(Context context) {
        ArrayList<BookInfo> mOnNetBooks = new ArrayList<>();
        ContentResolver contentResolver = context.getContentResolver();
        Cursor iCursor = null;
        try {
            // The stored preference is raised to at least 50: a stored 20 gives a limit of 50, and
            // a stored 80 gives 80.
            int updateBookNum = AppPrefs.initWithContext(context).getUpdateBookNum();
            if (updateBookNum < 50) {
                updateBookNum = 50;
            }
            // The limit applies only with time sorting ("0"). Any other sort value loads every
            // online shelf book ordered by name.
            if (TextUtils.equals(AppPrefs.initWithContext(context).getBooksSort(), "0")) {
                iCursor = contentResolver.query(BookDataStore
                        .getBookInfoUri(), null, "isAddBook=2 and bookfrom=1 ", null, " time DESC "
                        + "limit " + updateBookNum);
            } else {
                iCursor = contentResolver.query(BookDataStore
                        .getBookInfoUri(), null, "isAddBook=2 and bookfrom=1 ", null, "bookname COLLATE LOCALIZED");
            }

            if (iCursor != null) {
                while (iCursor.moveToNext()) {
                    BookInfo bookInfo = new BookInfo();
                    bookInfo.cursorToBean(iCursor);
                    mOnNetBooks.add(bookInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(iCursor);
        }
        return mOnNetBooks;
    }

    /**
     * 获取需要购书提醒的书架线上书籍
     */
    public static ArrayList<BookInfo> loadPayRemindBooks(Context context) {
        ArrayList<BookInfo> mOnNetBooks = new ArrayList<>();
        ContentResolver contentResolver = context.getContentResolver();
        Cursor iCursor = null;
        try {
            // All four conditions must hold. payRemind 2 is the value that updatePayRemind writes
            // when its flag is true.
            iCursor = contentResolver.query(BookDataStore
                    .getBookInfoUri(), null, "isAddBook=2 and bookfrom=1 and bookstatus=2 and payRemind=2", null, null);
            if (iCursor != null) {
                while (iCursor.moveToNext()) {
                    BookInfo bookInfo = new BookInfo();
                    bookInfo.cursorToBean(iCursor);
                    mOnNetBooks.add(bookInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(iCursor);
        }
        return mOnNetBooks;
    }

    /**
     * 更新书籍的购书提醒
     *
     * @param bookId    书籍id
     * @param isUpBooks 是否修改
     */
    public static void updatePayRemind(String bookId, boolean isUpBooks) {
        // false writes 1 to both confirmStatus and payRemind; true writes 2 to both, which makes
        // the book eligible for loadPayRemindBooks. The application context is used, so no Context
        // argument is needed.
        if (!isUpBooks) {
            BookInfo bookInfo = new BookInfo();
            bookInfo.bookid = bookId;
            bookInfo.confirmStatus = 1;
            bookInfo.payRemind = 1;
            updateBook(AppState.getAppContext(), bookInfo);
        } else {
            BookInfo bookInfo = new BookInfo();
            bookInfo.bookid = bookId;
            bookInfo.confirmStatus = 2;
            bookInfo.payRemind = 2;
            updateBook(AppState.getAppContext(), bookInfo);
        }
    }

    /**
     * 获得书签
     *
     * @param bookId bookId
     * @param type   type
     */
    public static ArrayList<BookMark> loadBookMarks(Context context, String bookId, int type) {
        ContentResolver contentResolver = context.getContentResolver();
        Cursor iCursor = null;
        ArrayList<BookMark> bookmarkLists = null;
        try {
            // type is bound as text and the newest _id comes first. The list is null only when the
            // query throws, and empty for a book without marks or for a null cursor.
            iCursor = contentResolver.query(BookDataStore.getBookMarkUri(), null, "bookId = ? and type = ?", new String[]{bookId + "", type + ""}, "_id desc");
            bookmarkLists = new ArrayList<>();
            if (iCursor != null) {
                while (iCursor.moveToNext()) {
                    BookMark bookMark = new BookMark();
                    bookMark.cursorToBean(iCursor);
                    bookmarkLists.add(bookMark);
                }
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
        } finally {
            closeCursor(iCursor);
        }
        return bookmarkLists;
    }

    /**
     * 删除书籍的所有书签
     *
     * @param context 上下文
     * @param bookId  书籍id
     */
    public static void deleteBookMarksByBookId(Context context, String bookId) {
        ContentResolver cr = context.getContentResolver();
        // Removes bookmarks of every type for the book. Exceptions propagate to the caller.
        cr.delete(BookDataStore.getBookMarkUri(), "bookId=?", new String[]{bookId});
    }


    /**
     * 更新笔记
     *
     * @param context 上下文
     */

    public static int updateBookNote(Context context, BookNote bookNote) {
        int count = 0;
        try {
            ContentResolver cr = context.getContentResolver();
            // A note is identified by bookId, chapterId, startPos and endPos together. The
            // updated-row count is returned; it is 0 when none matched or when the update threw.
            String[] parameterValues = {bookNote.bookId, bookNote.chapterId, bookNote.startPos + "", bookNote.endPos + ""};
            count = cr.update(getBookNoteUri(), bookNote.beanToValues(), "bookId=? and chapterId=? and startPos=? and endPos=? ", parameterValues);

        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
        return count;
    }

    /**
     * 保存笔记,已存在则更新
     *
     * @param context  上下文
     * @param bookNote 笔记
     */
    public static void saveBookNote(Context context, BookNote bookNote) {
        // The update is tried first. A positive count means the note existed and was overwritten;
        // otherwise a new row is inserted, which also happens after a swallowed update failure.
        if (updateBookNote(context, bookNote) > 0) {
            return;
        }
        context.getContentResolver().insert(getBookNoteUri(), bookNote.beanToValues());
    }

    /**
     * 按书籍id查询笔记
     *
     * @param context 上下文
     * @param bookId  书籍id
     */
    public static ArrayList<BookNote> loadBookNotes(Context context, String bookId) {
        ContentResolver contentResolver = context.getContentResolver();
        ArrayList<BookNote> notes = new ArrayList<>();
        Cursor iCursor = null;
        try {
            // The most recently updated notes come first.
            iCursor = contentResolver.query(getBookNoteUri(), null, "bookId=?", new String[]{bookId}, "updateTime desc");
            if (iCursor != null) {
                while (iCursor.moveToNext()) {
                    BookNote bookNote = new BookNote();
                    bookNote.cursorToBean(iCursor);
                    notes.add(bookNote);
                }
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
        } finally {
            closeCursor(iCursor);
        }
        return notes;
    }

    /**
     * 按书籍id和章节id查询笔记
     *
     * @param context   上下文
     * @param bookId    书籍id
     * @param chapterId 章节id
     */
    public static ArrayList<BookNote> loadChapterBookNotes(Context context, String bookId, String chapterId) {
        ContentResolver contentResolver = context.getContentResolver();
        ArrayList<BookNote> notes = new ArrayList<>();
        Cursor iCursor = null;
        try {
            // No sort order is given, so notes come back in provider order.
            iCursor = contentResolver.query(getBookNoteUri(), null, "bookId=? and chapterId=?", new String[]{bookId, chapterId}, null);
            if (iCursor != null) {
                while (iCursor.moveToNext()) {
                    BookNote bookNote = new BookNote();
                    bookNote.cursorToBean(iCursor);
                    notes.add(bookNote);
                }
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
        } finally {
            closeCursor(iCursor);
        }
        return notes;
    }

    /**
     * 删除书籍的所有笔记
     *
     * @param context 上下文
     * @param bookId  书籍id
     */
    public static void deleteBookNotesByBookId(Context context, String bookId) {
        // Removes every note of the book. Exceptions propagate.
        context.getContentResolver().delete(getBookNoteUri(), "bookId=?", new String[]{bookId});
    }

    /**
     * 删除笔记
     *
     * @param context  上下文
     * @param bookNote 笔记
     */
    public static void deleteBookNote(Context context, BookNote bookNote) {
        // Uses the same four-field identity as updateBookNote, so only notes covering exactly that
        // span are removed.
        context.getContentResolver().delete(getBookNoteUri(), "bookId=? and chapterId=? and startPos=? and endPos=? ",
                new String[]{bookNote.bookId, bookNote.chapterId, bookNote.startPos + "", bookNote.endPos + ""});
    }


    /**
     * 删除书籍
     *
     * @param context  上下文
     * @param bookInfo 书籍对象
     */
    public static void deleteBook(Context context, BookInfo bookInfo) {
        // Delegates to deleteBookById, which removes only book rows. The book's chapters, comic
        // data, notes and bookmarks stay until their own delete methods run.
        deleteBookById(context, bookInfo.bookid);
    }

    public static void deleteMarketingBooks(Context context) {
        ContentResolver cv = getResolver(context);
        // Every book row whose marketingType is above 0 is removed, whether or not it is on the
        // shelf.
        cv.delete(BookDataStore.getBookInfoUri(), "marketingType>?", new String[] {"0"});
    }


    /**
     * 删除书籍
     *
     * @param context  上下文
     * @param bookInfo 书籍对象
     */
    public static void deleteBooksForList(Context context, List<BookInfo> bookInfo) {
        try {
            ContentResolver contentResolver = context.getContentResolver();
            if (bookInfo != null && bookInfo.size() > 0) {
                // Same OR-chain construction as the chapter variant. The size is read once for the
                // loop bound.
                String[] parameterValues = new String[bookInfo.size()];
                int size = bookInfo.size();
                String bookids = "";
                for (int i = 0; i < size; i++) {
                    BookInfo book = bookInfo.get(i);
                    if (i == bookInfo.size() - 1) {
                        bookids = bookids + " bookid=? ";
                    } else {
                        bookids = bookids + " bookid=? or ";
                    }
                    parameterValues[i] = book.bookid + "";
                }
                contentResolver.delete(BookDataStore.getBookInfoUri(), bookids, parameterValues);
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
    }

    /**
     * 删除书籍,正在播放的有声书会被停止
     *
     * @param context   上下文
     * @param bookInfos 书籍对象
     */
    public static void deleteBooksAndStopAudio(final Context context, List<BookInfo> bookInfos) {
        try {
            ContentResolver contentResolver = context.getContentResolver();
            if (bookInfos != null && bookInfos.size() > 0) {
                String[] parameterValues = new String[bookInfos.size()];
                String bookids = "";
                int size = bookInfos.size();
                for (int i = 0; i < size; i++) {
                    BookInfo book = bookInfos.get(i);
                    // For each book the player's current AudioInfo is read. When its bookId
                    // matches, stopping the player is handed to TaskExecutor.runOnMain instead of
                    // being called here.
                    AudioInfo audioInfo = AudioPlayer.getInstance().getAudioInfo();
                    if (audioInfo != null && book != null && book.bookid.equals(audioInfo.bookId)) {
                        TaskExecutor.runOnMain(new Runnable() { // the player and its listeners' views live on the main thread
                            @Override
                            public void run() {
                                AudioPlayer.getInstance().stopPlayer();
                            }
                        });
                    }
                    if (i == bookInfos.size() - 1) {
                        bookids = bookids + " bookid=? ";
                    } else {
                        bookids = bookids + " bookid=? or ";
                    }
                    // The ids are collected for the single OR-chained delete after the loop. That
                    // delete runs whether or not a player stop was scheduled.
                    parameterValues[i] = book.bookid + "";
                }
                contentResolver.delete(BookDataStore.getBookInfoUri(), bookids, parameterValues);
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
    }

    /**
     * 删除书籍
     *
     * @param context  上下文
     * @param bookinfo 书籍id
     */
    public static void deleteBookById(Context context, String bookinfo) {
        // Removes every row with that bookid, repeated rows included. Exceptions propagate.
        context.getContentResolver().delete(BookDataStore.getBookInfoUri(), "bookid=?", new String[] {bookinfo});
    }

    /**
     * 删除所有书籍
     */
    public static void deleteAllBooks() {
        ContentResolver contentResolver = AppState.getAppContext().getContentResolver();
        try {
            // A null selection with null arguments deletes every row of the book table and nothing
            // else. Failures are printed and swallowed.
            contentResolver.delete(BookDataStore.getBookInfoUri(), null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /** getComicCatalogUri   */
    public static Uri getComicCatalogUri() {
        // Built on first use with IssContentProvider.buildUri from the bean class and then reused
        // from the field; the other URI getters follow the same pattern.
        if (comicCatalogUri == null) {
            comicCatalogUri = IssContentProvider.buildUri(ComicCatalogInfo.class);
        }
        return comicCatalogUri;
    }

    /** getComicCatalogPicUri   */
    public static Uri getComicCatalogPicUri() {
        if (comicCatalogPicUri == null) {
            comicCatalogPicUri = IssContentProvider.buildUri(ComicCatalogPic.class);
        }
        return comicCatalogPicUri;
    }

    /** getBookInfoUri   */
    public static Uri getBookInfoUri() {
        if (bookInfoUri == null) {
            bookInfoUri = IssContentProvider.buildUri(BookInfo.class);
        }
        return bookInfoUri;
    }

    /** getCatalogInfoUri   */
    public static Uri getCatelogInfoUri() {
        if (catelogInfoUri == null) {
            catelogInfoUri = IssContentProvider.buildUri(CatelogInfo.class);
        }
        return catelogInfoUri;
    }

    /** getBookMarkUri   */
    public static Uri getBookMarkUri() {
        if (bookMarkUri == null) {
            bookMarkUri = IssContentProvider.buildUri(BookMark.class);
        }
        return bookMarkUri;
    }

    /** getBookNoteUri   */
    public static Uri getBookNoteUri() {
        if (bookNoteUri == null) {
            bookNoteUri = IssContentProvider.buildUri(BookNote.class);
        }
        return bookNoteUri;
    }

    /** getHttpCacheUri   */
    public static Uri getHttpCacheUri() {
        if (httpCacheUri == null) {
            httpCacheUri = IssContentProvider.buildUri(HttpCacheInfo.class);
        }
        return httpCacheUri;
    }

    /**
     * getCatelogInfoBaseUri
     */
    public static Uri getCatelogInfoBaseUri() {
        if (catelogInfoBaseUri == null) {
            // The only getter that builds through BaseContentProvider. It shares the CatelogInfo
            // bean with getCatelogInfoUri.
            catelogInfoBaseUri = BaseContentProvider.buildUri(CatelogInfo.class);
        }
        return catelogInfoBaseUri;
    }

    /**
     * 查询所有章错误
     *
     * @param context 上下文
     */
    public static ArrayList<ChapterErrorBeanInfo> loadChapterErrors(Context context) {
        ArrayList<ChapterErrorBeanInfo> errors = new ArrayList<ChapterErrorBeanInfo>();
        ContentResolver contentResolver = context.getContentResolver();
        Cursor iCursor = null;
        try {
            // Reads the whole error table with no filter and no sort order.
            iCursor = contentResolver.query(getChapterErrorUri(), null, null, null, null);
            if (iCursor != null) {
                while (iCursor.moveToNext()) {
                    ChapterErrorBeanInfo chapterErrorBean = new ChapterErrorBeanInfo();
                    chapterErrorBean.cursorToBean(iCursor);
                    errors.add(chapterErrorBean);
                }
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
        } finally {
            closeCursor(iCursor);
        }
        return errors;
    }

    /**
     * 插入章错误
     *
     * @param context          上下文
     * @param ChapterErrorBean 章错误实体类
     */
    public static void insertChapterError(Context context, ChapterErrorBeanInfo ChapterErrorBean) {
        // Inserts the row as given, with no check for an existing error for the same chapter.
        context.getContentResolver().insert(BookDataStore.getChapterErrorUri(), ChapterErrorBean.beanToValues());
    }


    /**
     * 删除所有的章错误
     *
     * @param context 上下文
     */
    public static void clearChapterErrors(Context context) {
        // A null selection removes every error row.
        context.getContentResolver().delete(getChapterErrorUri(), null, null);
    }

    /**
     * 删除章错误
     *
     * @param context          上下文
     * @param ChapterErrorBean 章错误实体类
     */
    public static void deleteChapterError(Context context, ChapterErrorBeanInfo ChapterErrorBean) {
        // Matches on chapterId alone, so every error row with that id is removed.
        context.getContentResolver().delete(getChapterErrorUri(), "chapterId=?", new String[]{ChapterErrorBean.chapterId});
    }

    public static Uri getChapterErrorUri() {
        if (chapterErrorUri == null) {
            chapterErrorUri = IssContentProvider.buildUri(ChapterErrorBeanInfo.class);
        }
        return chapterErrorUri;
    }


    /**
     * 插入书
     *
     * @param context  上下文
     * @param bookInfo 书籍
     */

    public static void insertBook(Context context, BookInfo bookInfo) {
        // The insert uses beanToValuesInsert, and the reader-open event with readerFrom is
        // reported only after the insert call returns. If the insert throws, no event is sent.
        context.getContentResolver().insert(BookDataStore.getBookInfoUri(), bookInfo.beanToValuesInsert());
        EventTracker2.reportReaderOpen(bookInfo.readerFrom);
    }

    /**
     * 插入书(跳过已存在的书籍)
     *
     * @param context   上下文
     * @param bookInfos 书籍
     */
    public static void insertBooksIfAbsent(Context context, List<BookInfo> bookInfos) {
        ContentResolver cr = context.getContentResolver();
        try {
            List<BookInfo> bookInfoList = new ArrayList<>();
            for (int i = 0; i < bookInfos.size(); i++) {
                BookInfo bookInfo = bookInfos.get(i);
                // Each candidate costs one findBookByBookId query, and null entries and stored
                // books are skipped. Two entries with the same bookid in one list are both queued,
                // since neither is stored while the list is checked.
                if (bookInfo != null && findBookByBookId(context, bookInfo.bookid) == null) {
                    bookInfoList.add(bookInfo);
                    // The event is reported for each queued book before the bulk insert runs, so a
                    // failing insert still leaves the events reported.
                    EventTracker2.reportReaderOpen(bookInfo.readerFrom);
                }
            }
            // One bulkInsert writes all queued books. When every book was skipped, an empty array
            // is sent.
            cr.bulkInsert(BookDataStore.getBookInfoUri(), toContentValues(bookInfoList));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 书籍已存在时更新已赋值的字段,否则插入
     *
     * @param context  上下文
     * @param bookInfo 书籍
     */
    public static void insertOrUpdateBook(Context context, BookInfo bookInfo) {
        // A null book or an empty bookid does nothing. Otherwise findBookByBookId decides between
        // update and insert, and only the insert path reports the reader-open event.
        if (bookInfo == null || TextUtils.isEmpty(bookInfo.bookid)) {
            return;
        }
        if (findBookByBookId(context, bookInfo.bookid) != null) {
            updateBook(context, bookInfo);
        } else {
            insertBook(context, bookInfo);
        }
    }

    public static ContentValues[] toContentValues(List<BookInfo> bookInfoList) {
        // Each book becomes its beanToValuesInsert row, in the same order as the list.
        ContentValues[] values = new ContentValues[bookInfoList.size()];

        for (int i = 0; i < bookInfoList.size(); i++) {
            BookInfo bookInfo = bookInfoList.get(i);
            values[i] = bookInfo.beanToValuesInsert();
        }
        return values;
    }

    /**
     * 查询书签是否存在
     *
     * @param context  上下文
     * @param bookMark 书签
     */
    public static boolean hasBookMark(Context context, BookMark bookMark) {
        Cursor iCursor = null;
        try {
            // Matches type 2 only, whatever bookMark.type holds, whereas deleteBookMark uses the
            // mark's own type. path and startPos are bound as text.
            iCursor = context.getContentResolver().query(BookDataStore.getBookMarkUri(), null, "path=? and startPos=? and type=?",
                    new String[] {bookMark.path + "", bookMark.startPos + "", 2 + ""}, null);
            if (iCursor != null && iCursor.moveToFirst()) {
                iCursor.close();
                return true;
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
        } finally {
            closeCursor(iCursor);
        }
        return false;
    }

    /**
     * 插入书签
     *
     * @param context  上下文
     * @param bookMark 书签
     */
    public static void insertBookMark(Context context, BookMark bookMark) {
        // Inserts without a duplicate check; hasBookMark is the separate existence test.
        context.getContentResolver().insert(getBookMarkUri(), bookMark.beanToValuesInsert());

    }

    /**
     * 更新书籍信息
     *
     * @param context 上下文
     */

    public static void updateComicBookInfo(Context context, BookInfo bookInfo) {
        // Performs the same write as updateBook but without a try, so provider failures reach the
        // caller.
        context.getContentResolver().update(BookDataStore.getBookInfoUri(), bookInfo.beanToValues(), "bookid=?", new String[]{bookInfo.bookid});
    }

    /**
     * 根据章节id查询所属书籍id,未找到时返回空字符串
     *
     * @param context 上下文
     * @param id      章节id
     */
    public static String findBookIdByCatelogId(Context context, String id) {
        ContentResolver contentResolver = context.getContentResolver();
        Cursor iCursor = null;
        Uri uri = BookDataStore.getCatelogInfoUri();
        try {
            // Only rows with ispay 0 count, and the bookid of the lowest matching catelogid is
            // returned. An empty string, not null, comes back when no row matches or the query
            // fails.
            iCursor = contentResolver.query(uri, null, "catelogid=? and ispay=0 order by catelogid asc limit 1", new String[]{id},
                    null);
            if (iCursor != null && iCursor.moveToNext()) {
                CatelogInfo catelogInfo = new CatelogInfo(null, null);
                catelogInfo.cursorToBean(iCursor);
                return catelogInfo.bookid;
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
        } finally {
            closeCursor(iCursor);
        }

        return "";

    }

    /**
     * 移除重复书籍中_ID最小的记录
     */
    public static int removeDuplicateBooks(Context context) {
        int no = 0;
        // For each bookid with more than one row, the subquery yields MIN(_ID) and only that row
        // is deleted. Bookid X at _ID 4 and 9 loses 4 and keeps 9; three copies need two passes.
        // The whole table is covered, on or off the shelf.
        String where = "_ID in (" +
                "select minid from(\n" +
                "select bookid,count(1) as tt,MIN(_ID) AS minid from BookInfo group by bookid having(tt>1)\n" +
                ") ta" +
                ")";
        ContentResolver cr = context.getContentResolver();
        try {
            // The deleted-row count is returned, or 0 when the delete throws.
            no = cr.delete(BookDataStore.getBookInfoUri(), where, null);
            ALog.v(no + "");
        } catch (Exception ex) {
            no = 0;
            ex.printStackTrace();
        }

        return no;
    }


    /**
     * 删除书签信息
     *
     * @param context  上下文
     * @param bookMark 书签信息
     */
    public static void deleteBookMark(Context context, BookMark bookMark) {
        ContentResolver cr = context.getContentResolver();
        // Matches path, startPos and the mark's own type, removing every row at that position with
        // that type. Exceptions propagate.
        cr.delete(getBookMarkUri(), "path=? and startPos=? and type=?",
                new String[]{bookMark.path + "", bookMark.startPos + "", bookMark.type + ""});
    }


    /**
     * httpcache 保存 把 Url和responce保存起来
     *
     * @param httpCache 请求响应
     */
    public static void saveHttpCache(Context context, HttpCacheInfo httpCache) {
        try {
            // An empty or null response stores nothing and leaves any earlier entry in place.
            // Delete-then-insert keeps one entry per url through this method; the two writes are
            // separate, so a failure after the delete leaves no entry.
            if (!TextUtils.isEmpty(httpCache.response)) {
                ContentResolver cr = context.getContentResolver();
                cr.delete(getHttpCacheUri(), "url=?", new String[]{httpCache.url});
                cr.insert(getHttpCacheUri(), httpCache.beanToValues());
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
    }

    /**
     * 查询 httpcache 用http的url查出缓存的responce
     *
     * @param url url
     */
    public static HttpCacheInfo findHttpCache(Context context, String url) {
        ContentResolver contentResolver = context.getContentResolver();
        Cursor iCursor = null;
        HttpCacheInfo httpCacheInfo = null;
        try {
            // Returns the first row for the url, or null when nothing is cached or the query
            // fails.
            iCursor = contentResolver.query(getHttpCacheUri(), null, "url=? ", new String[]{url + ""}, null);
            if (iCursor != null && iCursor.moveToNext()) {
                httpCacheInfo = new HttpCacheInfo();
                httpCacheInfo.cursorToBean(iCursor);
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
        } finally {
            closeCursor(iCursor);
        }
        return httpCacheInfo;
    }


    /**
     * 更新书籍信息
     *
     * @param context 上下文
     * @param info    书籍
     */
    public static void updateBook(Context context, BookInfo info) {
        try {
            // Update only: zero matched rows insert nothing, so a book that is not stored stays
            // absent. insertOrUpdateBook covers that case.
            context.getContentResolver().update(BookDataStore.getBookInfoUri(), info.beanToValues(), "bookid=?", new String[]{info.bookid});
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
    }

    /**
     * 返回DzParams Uri
     */
    public static Uri getDzParamsUri() {
        if (dzParamsUri == null) {
            dzParamsUri = IssContentProvider.buildUri(DzParams.class);
        }
        return dzParamsUri;
    }

    /**
     * 查询参数信息
     *
     * @param context 上下文
     */
    public static DzParams findParams(Context context, String pKey) {
        ContentResolver contentResolver = context.getContentResolver();
        Cursor iCursor = null;
        Uri uri = getDzParamsUri();
        DzParams zhikuPayment = null;

        try {
            // Looks up by dzKey and reads the first row. Returns null when the key is missing or
            // the query fails.
            iCursor = contentResolver.query(uri, null, "dzKey=? ", new String[]{pKey}, null);
            if (iCursor != null && iCursor.moveToFirst()) {
                zhikuPayment = new DzParams();
                zhikuPayment.cursorToBean(iCursor);
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
        } finally {
            closeCursor(iCursor);
        }

        return zhikuPayment;
    }

    /**
     * 加载TTS插件参数
     */
    public static PluginTts loadPluginTts(Context mCtx) {
        // Reads the row stored under "params_plugin_tts" and converts it through
        // convertToPluginTts. Returns null when the row is absent.
        DzParams params = findParams(mCtx, "params_plugin_tts");
        if (params != null) {
            return params.convertToPluginTts();
        }
        return null;
    }


    public static boolean hasPaidShelfBook(Context context) {
        Cursor iCursor = null;
        try {
            Uri uri = BookDataStore.getBookInfoUri();
            // limit 1 sits inside the selection. The result is true when at least one shelf book
            // has payStatus 2, and false on a null cursor, no match or an error.
            iCursor = context.getContentResolver().query(uri, null, "payStatus=2 and isAddBook=2 limit 1", null, null);
            if (iCursor == null) {
                return false;
            }
            return iCursor.moveToNext();
        } catch (Exception e) {
            ALog.printStackTrace(e);
        } finally {
            closeCursor(iCursor);
        }
        return false;
    }

    public static void logElapsed(long millis, Object owner) {
        // In a fresh Throwable's stack trace this method sits at index 0 and its caller at index
        // 1, so elements[1] names the method being timed.
        StackTraceElement[] elements = new Throwable().getStackTrace();
        if (elements == null || elements.length <= 1) {
            return;
        }
        String method = elements[1].getMethodName();
        // millis must be a System.currentTimeMillis() start value taken by the caller. The
        // difference is the elapsed time: a start of 1000 and a current time of 1350 give 350.
        long cost = System.currentTimeMillis() - millis;
        String time = "";
        if (cost >= 500L) {
            time = "";
        }
        // 只累计主线程上的耗时
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mainThreadCostMillis += cost;
        }
        String log = "" + (Looper.myLooper() == Looper.getMainLooper() ? "" : "") + time +
                owner.getClass().getSimpleName() + ":" + method;
        String detail = cost + "" + mainThreadCostMillis + "";
        // The label joins the owner's simple class name and the caller's method name; owner must
        // be non-null because getClass is called on it.
        LogTracker.log(log, detail);
    }

}
