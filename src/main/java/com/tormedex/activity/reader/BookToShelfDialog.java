/*
 * Asks whether to add the book to the shelf when the reader closes. Its two buttons both log the
 * choice and finish the activity, and the add button first writes a shelf update and reports the
 * add. The log merges the caller's stats values with the book id and openFrom. Dismissing the
 * dialog without a button neither logs nor finishes.
 */
package com.tormedex.activity.reader;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.tormedex.bean.RecommendBookBean;
import com.tormedex.database.bean.BookInfo;

import java.util.HashMap;

import app.analytics2.EventTracker2;
import app.analytics2.StatisticsManager;
import app.common.BookDataStore;
import app.common.TrackDataHelper;
import app.task.TaskExecutor;

/**
 * Asked when the reader closes on a book that is not on the shelf: add it and leave, or just
 * leave. Either way the reader closes; the choice is logged with the reader's stats values.
 */
public class BookToShelfDialog {

    private final Activity activity;
    private final BookInfo book;
    private final String openFrom;
    private final HashMap<String, String> statParams;
    private final RecommendBookBean recommendBook;

    public BookToShelfDialog(Activity activity, BookInfo book, String openFrom, HashMap<String, String> statParams,
                             RecommendBookBean recommendBook) {
        this.activity = activity;
        this.book = book;
        this.openFrom = openFrom;
        this.statParams = statParams;
        this.recommendBook = recommendBook;
    }

    public void show() {
        // Shows nothing when there is no activity or it is already finishing, since the buttons
        // would then finish a page that is gone.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Cancelable with no cancel listener, so back or an outside tap closes only the dialog and
        // the reader stays open.
        new AlertDialog.Builder(activity)
                .setTitle("加入书架")
                .setMessage("喜欢《" + (book.bookname == null ? "" : book.bookname) + "》就加入书架吧，方便下次阅读")
                .setPositiveButton("加入书架", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The update and its report are issued before the log and before finish,
                        // so they are sent even as the reader closes.
                        addToShelf();
                        log("jrsj");
                        activity.finish();
                    }
                })
                .setNegativeButton("暂不加入", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        log("bjr");
                        activity.finish();
                    }
                })
                .setCancelable(true)
                .show();
    }

    private void addToShelf() {
        // A new BookInfo carrying only the book id, the shelf flag, the time and possibly
        // readerFrom is what updateBook gets.
        final BookInfo update = new BookInfo();
        update.bookid = book.bookid;
        update.isAddBook = 2;
        // The add time is stored as the current epoch milliseconds in string form.
        update.time = String.valueOf(System.currentTimeMillis());
        if (TrackDataHelper.currentTrackData != null) {
            update.readerFrom = TrackDataHelper.currentTrackData.toString();
        }
        // The application context is taken here so the background task does not hold the activity
        // that is about to finish.
        final android.content.Context context = activity.getApplicationContext();
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                BookDataStore.updateBook(context, update);
            }
        });
        EventTracker2.reportBookAdd("加入书架", TrackDataHelper.getTrackKey(), book.bookid, book.bookname, book.isFreeBookOrUser());
    }

    private void log(String action) {
        // The caller's map is copied, so adding bid and openFrom never changes statParams; a null
        // map starts empty.
        HashMap<String, String> map = statParams != null ? new HashMap<>(statParams) : new HashMap<String, String>();
        map.put("bid", book.bookid);
        if (!TextUtils.isEmpty(openFrom)) {
            map.put("openFrom", openFrom);
        }
        // The event name is the prefix plus the action, so the decline button logs
        // "jrsj_dialog_bjr".
        StatisticsManager.getInstance().reportAction("ydq", "jrsj_dialog_" + action, book.bookid, map, null);
    }
}
