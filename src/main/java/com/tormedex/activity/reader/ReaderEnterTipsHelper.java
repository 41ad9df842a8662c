package com.tormedex.activity.reader;

import android.text.TextUtils;

import com.tormedex.database.bean.BookInfo;

import java.util.HashSet;
import java.util.Set;

import app.ui.ToastHelper;

/**
 * Shows the tip the chapter-business answer (322) carries when a book is opened in the reader:
 * type 1 once per book for this run of the app, any other type each time it comes.
 */
public class ReaderEnterTipsHelper {

    private static volatile ReaderEnterTipsHelper instance;
    private final Set<String> shownBooks = new HashSet<>();

    public static ReaderEnterTipsHelper getInstance() {
        if (instance == null) {
            synchronized (ReaderEnterTipsHelper.class) {
                if (instance == null) {
                    instance = new ReaderEnterTipsHelper();
                }
            }
        }
        return instance;
    }

    public synchronized void on322RequestBack(BookInfo bookInfo, String tips, int tipsType) {
        if (TextUtils.isEmpty(tips)) {
            return;
        }
        if (tipsType == 1) {
            String bookId = bookInfo != null ? bookInfo.bookid : "";
            if (!shownBooks.add(bookId)) {
                return;
            }
        }
        ToastHelper.showLongToast(tips);
    }
}
