package com.tormedex.activity.reader;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.database.bean.ComicCatalogInfo;
import com.tormedex.activity.audio.AudioActivity;
import com.tormedex.activity.comic.ComicReaderActivity;
import com.tormedex.reader.model.DzFile;

import app.common.BookDataStore;
import app.ui.ToastHelper;
import navigation.ActivityNavigator;

/**
 * Helpers for opening the reader.
 */
public class ReaderUtils {

    /**
     * The document the reader opens for a chapter of a book, starting at the chapter's saved
     * position.
     */
    public static DzFile generateDoc(Context context, BookInfo bookInfo, CatelogInfo catelogInfo) {
        DzFile doc = new DzFile();
        doc.bookId = catelogInfo.bookid;
        doc.bookName = bookInfo != null ? bookInfo.bookname : "";
        doc.chapterId = catelogInfo.catelogid;
        doc.chapterName = catelogInfo.catelogname;
        doc.path = catelogInfo.path;
        doc.filePath = catelogInfo.path;
        doc.bookPath = catelogInfo.path;
        doc.startPos = catelogInfo.startPos;
        doc.endPos = catelogInfo.endPos;
        doc.currentPos = catelogInfo.currentPos;
        doc.historyPos = catelogInfo.currentPos;
        doc.isStoreBook = bookInfo != null && !bookInfo.isLocalBook();
        return doc;
    }

    /**
     * Tells the user why a chapter could not be opened: as a toast, or as a dialog over the
     * activity when asToast is false. An empty message shows nothing.
     */
    public static void dialogOrToast(Activity activity, String message, boolean asToast, String bookId) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (asToast || activity == null || activity.isFinishing()) {
            ToastHelper.showShortToast(message);
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Opens the reader at a chapter of a stored book, at the given position in the chapter (-1:
     * its start). An audio book opens the player instead.
     */
    public static void intoReader(Context context, CatelogInfo catelogInfo, long pos) {
        intoReader(context, catelogInfo, pos, null);
    }

    /**
     * Opens the reader at the chapter's saved position, or at its start; openFrom tells the page
     * the book was opened from.
     */
    public static void intoReader(Activity activity, CatelogInfo catelogInfo, boolean continueSavedPos, String openFrom) {
        intoReader(activity, catelogInfo, continueSavedPos ? catelogInfo.currentPos : 0L, openFrom);
    }

    /**
     * A comic chapter: the comic reader opens at it.
     */
    public static void intoReader(Activity activity, ComicCatalogInfo catalog, boolean continueSavedPos, String openFrom) {
        if (activity == null || catalog == null) {
            return;
        }
        ComicReaderActivity.launch(activity, catalog, openFrom);
    }

    /**
     * Opening from the shelf: the book is moved to the front of the shelf by the reader's save.
     */
    public static void intoReaderForShelf(Activity activity, CatelogInfo catelogInfo, long pos) {
        intoReader(activity, catelogInfo, pos, "shelf");
    }

    /**
     * Continues a book at its current chapter and saved position; a chapter not on disk is loaded
     * first.
     */
    public static void continueReadBook(Activity activity, BookInfo bookInfo) {
        if (activity == null || bookInfo == null) {
            return;
        }
        if (bookInfo.isComic()) {
            ComicReaderActivity.continueRead(activity, bookInfo);
            return;
        }
        CatelogInfo catelogInfo = null;
        if (!TextUtils.isEmpty(bookInfo.currentCatelogId)) {
            catelogInfo = BookDataStore.findCatelogByBookAndId(activity, bookInfo.bookid, bookInfo.currentCatelogId);
        }
        if (catelogInfo == null) {
            catelogInfo = BookDataStore.findFirstCatelog(activity, bookInfo.bookid);
        }
        if (catelogInfo != null && !catelogInfo.isAvailable(bookInfo.isSing()) && activity instanceof ActivityNavigator) {
            // not on disk yet: fetched first, behind the loading dialog
            ((ActivityNavigator) activity).loadChapter(activity, catelogInfo, bookInfo, new app.shelf.ChapterRequest("1", bookInfo));
        } else if (catelogInfo != null) {
            intoReader(activity, catelogInfo, catelogInfo.currentPos);
        }
    }

    /**
     * True when the document is only the preview kept of a chapter (its first characters, under
     * the book's "precontent" folder), not the chapter itself.
     */
    public static boolean isPrevContent(DzFile doc) {
        return doc != null && doc.filePath != null && doc.filePath.contains("/precontent/");
    }

    private static void intoReader(Context context, CatelogInfo catelogInfo, long pos, String openFrom) {
        if (context == null || catelogInfo == null) {
            return;
        }
        BookInfo bookInfo = BookDataStore.findBookByBookId(context, catelogInfo.bookid);
        if (bookInfo != null && bookInfo.isSing()) {
            AudioActivity.launch(context, bookInfo, false);
            return;
        }
        DzFile doc = generateDoc(context, bookInfo, catelogInfo);
        doc.currentPos = pos;
        Intent intent = new Intent(context, ReaderActivity.class);
        intent.putExtra("docInfo", doc);
        if (!TextUtils.isEmpty(openFrom)) {
            intent.putExtra("openFrom", openFrom);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        ActivityNavigator.showActivity(context);
    }
}
