package app.shelf;

import android.content.Context;
import android.text.TextUtils;

import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.bean.PackBook;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;

import java.util.ArrayList;
import java.util.List;

import app.base.AppState;
import app.common.BookDataStore;
import app.common.TrackDataHelper;

/**
 * Turns a book of a server reply (its detail and chapter list) into the stored book and
 * catalogue rows, and stores them.
 */
public class BookConverter {

    /**
     * The book row for a book of a reply. The current chapter is the first one listed.
     *
     * @param online  the book comes from the server (bookfrom 1)
     * @param onShelf the book goes on the shelf (isAddBook 2)
     */
    public static BookInfo toBookInfo(List<BookInfoResBeanInfo.ChapterInfo> chapters, BookDetailInfoResBean detail, boolean online, boolean onShelf) {
        if (detail == null) {
            return null;
        }
        BookInfo book = new BookInfo();
        book.bookid = detail.bookId;
        book.bookname = detail.bookName;
        book.author = !TextUtils.isEmpty(detail.author) ? detail.author : detail.cartoonAuthorName;
        book.coverurl = detail.coverWap;
        book.introduction = detail.introduction;
        book.format = detail.resFormat != null ? detail.resFormat : 2;
        book.bookfrom = online ? 1 : 2;
        book.isAddBook = onShelf ? 2 : 1;
        book.marketStatus = detail.marketStatus;
        book.marketingType = detail.marketingType;
        book.marketJumpUrl = detail.marketJumpUrl;
        book.marketChannelId = detail.marketChannelId;
        book.marketTabId = detail.marketTabId;
        book.isEnd = detail.is_update_end == 1 ? 2 : 1;
        book.shenCeInfo = detail.sensorInfo;
        book.time = String.valueOf(System.currentTimeMillis());
        if (chapters != null) {
            for (BookInfoResBeanInfo.ChapterInfo chapter : chapters) {
                if (chapter != null && !TextUtils.isEmpty(chapter.chapterId)) {
                    book.currentCatelogId = chapter.chapterId;
                    break;
                }
            }
        }
        return book;
    }

    /**
     * Same as the four-argument form, with the tracking data the book was found by.
     */
    public static BookInfo toBookInfo(List<BookInfoResBeanInfo.ChapterInfo> chapters, BookDetailInfoResBean detail, boolean online, boolean onShelf, String readerFrom) {
        BookInfo book = toBookInfo(chapters, detail, online, onShelf);
        if (book != null && !TextUtils.isEmpty(readerFrom)) {
            book.readerFrom = readerFrom;
        }
        return book;
    }

    /**
     * The catalogue row of a chapter, not yet downloaded.
     */
    public static CatelogInfo toCatelogInfo(BookInfoResBeanInfo.ChapterInfo chapter, String bookId) {
        CatelogInfo catelog = new CatelogInfo(TextUtils.isEmpty(chapter.bookId) ? bookId : chapter.bookId, chapter.chapterId);
        catelog.bookid = bookId;
        catelog.catelogname = chapter.chapterName;
        catelog.isdownload = "1";
        catelog.isread = "1";
        catelog.ispay = "1".equals(chapter.isCharge) ? "0" : "1";
        catelog.isalreadypay = chapter.unlock == 1 ? "0" : "1";
        catelog.catelogfrom = "1";
        catelog.cost = chapter.price;
        return catelog;
    }

    /**
     * Stores the book (new, or updated when it is stored already) and the chapters that are not
     * stored yet, and gives the stored book back; null when there is no detail.
     *
     * @param readerFrom tracking data kept with the book, may be null
     */
    public static BookInfo convert(Context context, List<BookInfoResBeanInfo.ChapterInfo> chapters, BookDetailInfoResBean detail, boolean onShelf, String readerFrom) {
        BookInfo book = toBookInfo(chapters, detail, true, onShelf, readerFrom);
        if (book == null || TextUtils.isEmpty(book.bookid)) {
            return null;
        }
        Context ctx = context != null ? context : AppState.getAppContext();
        BookInfo stored = BookDataStore.findBookByBookId(ctx, book.bookid);
        if (stored != null) {
            // the reading position and the shelf state of a stored book stay as they are
            book.currentCatelogId = TextUtils.isEmpty(stored.currentCatelogId) ? book.currentCatelogId : stored.currentCatelogId;
            if (!onShelf) {
                book.isAddBook = stored.isAddBook;
            }
            if (TextUtils.isEmpty(readerFrom)) {
                book.readerFrom = stored.readerFrom;
            }
            BookDataStore.updateBook(ctx, book);
        } else {
            BookDataStore.insertBook(ctx, book);
        }
        if (chapters != null && !chapters.isEmpty()) {
            ArrayList<CatelogInfo> catelogs = new ArrayList<>();
            for (BookInfoResBeanInfo.ChapterInfo chapter : chapters) {
                if (chapter != null && !TextUtils.isEmpty(chapter.chapterId)) {
                    catelogs.add(toCatelogInfo(chapter, book.bookid));
                }
            }
            BookDataStore.insertNewCatelogs(ctx, catelogs);
        }
        return BookDataStore.findBookByBookId(ctx, book.bookid);
    }

    /**
     * Stores the book and puts it on the shelf.
     */
    public static BookInfo addBookToShelf(Context context, List<BookInfoResBeanInfo.ChapterInfo> chapters, BookDetailInfoResBean detail, boolean onShelf, String readerFrom) {
        return convert(context, chapters, detail, onShelf, readerFrom);
    }

    /**
     * Stores every book of a granted pack on the shelf, each with the tracking data of the place
     * it was granted from (the seven values of the track data, the book itself completing it).
     */
    public static void savePackBook(PackBook packBook, String origin, String channelId, String channelName, String channelPos,
                                    String columnId, String columnName, String columnPos) {
        if (packBook == null || packBook.books == null) {
            return;
        }
        Context context = AppState.getAppContext();
        for (int i = 0; i < packBook.books.size(); i++) {
            PackBook.PackBookInfo item = packBook.books.get(i);
            if (item == null || item.book == null) {
                continue;
            }
            String readerFrom = TrackDataHelper.buildContentTrackData(origin, channelId, channelName, channelPos, columnId,
                    columnName, columnPos, item.book.bookId, item.book.bookName, String.valueOf(i), "0").toString();
            convert(context, item.chapterList, item.book, true, readerFrom);
        }
    }
}
