package com.tormedex.activity.reader;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.reader.model.DzFile;

import app.ui.ToastHelper;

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
        doc.currentPos = catelogInfo.currentPos;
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
}
