/*
 * Converts a comic's detail reply and chapter list into a BookInfo row and ComicCatalogInfo rows,
 * and writes them through BookDataStore. convert chains the steps: it builds the book with
 * convertComicBook, updates or inserts it, stores only the chapters the store reports as new, then
 * reads the book back. toCatalogPics works on its own, mapping an order's chapter pictures into
 * ComicCatalogPic rows.
 */
package app.shelf;

import android.content.Context;
import android.text.TextUtils;

import com.dzorder.netbean.ComicPayOrderChapterPicsBeanInfo;
import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.bean.comic.ComicChapterBean;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.ComicCatalogInfo;
import com.tormedex.database.bean.ComicCatalogPic;

import java.util.ArrayList;
import java.util.List;

import app.base.AppState;
import app.common.BookDataStore;

/**
 * Turns the comic parts of a server reply (the comic, its chapters, a chapter's pictures) into
 * the stored rows, and stores them.
 */
public class ComicBookConverter {

    /**
     * The book row of a comic. The current chapter is the first one listed.
     */
    public static BookInfo convertComicBook(List<ComicChapterBean> chapters, BookDetailInfoResBean detail, boolean online, boolean onShelf, String readerFrom) {
        // The generic detail conversion runs first. If it gives null, the method returns before
        // any comic field is set.
        BookInfo book = BookConverter.toBookInfo(null, detail, online, onShelf, readerFrom);
        if (book == null) {
            return null;
        }
        book.format = 3;
        if (chapters != null) {
            // Null chapters and chapters with an empty catalogId are skipped, so the current
            // chapter is the first usable one. With no usable chapter, currentCatelogId keeps
            // whatever toBookInfo set.
            for (ComicChapterBean chapter : chapters) {
                if (chapter != null && !TextUtils.isEmpty(chapter.catalogId)) {
                    book.currentCatelogId = chapter.catalogId;
                    break;
                }
            }
        }
        return book;
    }

    public static ComicCatalogInfo convertComicChapter(ComicChapterBean chapter, String bookId) {
        // The chapter must be non-null. saveChapters only passes chapters that have a catalogId.
        ComicCatalogInfo info = new ComicCatalogInfo(bookId, chapter.catalogId);
        info.catalogName = chapter.catalogName;
        info.chapterStatus = chapter.chapterStatus;
        info.pages = chapter.pages;
        // A non-empty hash string is stored as its Java String hashCode, e.g. "ab" becomes
        // 97*31+98 = 3105. An empty or null hash leaves catalogHash unset here.
        if (!TextUtils.isEmpty(chapter.catalogHash)) {
            info.catalogHash = chapter.catalogHash.hashCode();
        }
        return info;
    }

    /**
     * Stores the chapters that are not stored yet; true when that worked (or there was nothing
     * new).
     */
    public static boolean saveChapters(Context context, List<ComicChapterBean> chapters, String bookId, String readerFrom) {
        // Returns false only for a null list or an empty bookId. A list with no usable chapter
        // returns true below.
        if (chapters == null || TextUtils.isEmpty(bookId)) {
            return false;
        }
        List<ComicCatalogInfo> list = new ArrayList<>();
        for (ComicChapterBean chapter : chapters) {
            if (chapter != null && !TextUtils.isEmpty(chapter.catalogId)) {
                list.add(convertComicChapter(chapter, bookId));
            }
        }
        if (list.isEmpty()) {
            return true;
        }
        // Only chapters the store reports as new are inserted. A null or empty result counts as
        // success, so the method returns false only when the insert reports failure.
        List<ComicCatalogInfo> fresh = BookDataStore.filterNewComicCatalogs(context, list);
        return fresh == null || fresh.isEmpty() || BookDataStore.insertNewComicCatalogs(context, fresh);
    }

    /**
     * Stores the comic and its chapters and gives the stored book back.
     */
    public static BookInfo convert(Context context, List<ComicChapterBean> chapters, BookDetailInfoResBean detail, boolean onShelf, String readerFrom) {
        BookInfo book = convertComicBook(chapters, detail, true, onShelf, readerFrom);
        if (book == null || TextUtils.isEmpty(book.bookid)) {
            return null;
        }
        // A null context falls back to the application context for every store call below.
        Context ctx = context != null ? context : AppState.getAppContext();
        BookInfo stored = BookDataStore.findBookByBookId(ctx, book.bookid);
        if (stored != null) {
            // An existing row keeps its stored current chapter, so storing a comic again does not
            // move the reader back to the first chapter. The first chapter from the reply is used
            // only when the stored value is empty.
            book.currentCatelogId = TextUtils.isEmpty(stored.currentCatelogId) ? book.currentCatelogId : stored.currentCatelogId;
            BookDataStore.updateBook(ctx, book);
        } else {
            BookDataStore.insertBook(ctx, book);
        }
        // The chapter save result is not checked. The book is read again so the caller gets the
        // row as stored.
        saveChapters(ctx, chapters, book.bookid, readerFrom);
        return BookDataStore.findBookByBookId(ctx, book.bookid);
    }

    /**
     * The picture rows of ordered chapters, in the order given.
     */
    public static List<ComicCatalogPic> toCatalogPics(List<ComicPayOrderChapterPicsBeanInfo> pics, String bookId) {
        List<ComicCatalogPic> list = new ArrayList<>();
        if (pics == null) {
            return list;
        }
        for (ComicPayOrderChapterPicsBeanInfo pic : pics) {
            // Pictures with no url are dropped, so the output can be shorter than the input. index
            // is copied from the reply, not taken from the list position.
            if (pic == null || TextUtils.isEmpty(pic.url)) {
                continue;
            }
            ComicCatalogPic row = new ComicCatalogPic(bookId, pic.cid);
            row.picUrl = pic.url;
            row.index = pic.index;
            list.add(row);
        }
        return list;
    }
}
