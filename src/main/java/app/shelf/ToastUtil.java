package app.shelf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import app.ui.ToastHelper;

/**
 * Toasts about the shelf and reading: a plain message, the notice that books left the shelf, and
 * the rest reminder shown after an hour of reading one book (scheduled when the book opens,
 * cancelled when the reader pauses or closes, started again when an order for the book goes out).
 */
public class ToastUtil {

    public static final long READ_REMIND_DELAY = 60 * 60 * 1000L;

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Map<String, Runnable> reminders = new HashMap<>();

    /**
     * Shows text when there is any; null or empty shows nothing.
     */
    public static void show(Context context, CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            ToastHelper.showShortToast(text);
        }
    }

    /**
     * After a shelf sync removed books that went off sale: text, or the default notice.
     */
    public static void notifyDeletedBooks(Context context, CharSequence text) {
        ToastHelper.showShortToast(!TextUtils.isEmpty(text) ? text : "部分书籍已下架，已从书架移除");
    }

    /**
     * Starts the rest reminder for bookId; a reminder already pending for it starts over.
     */
    public static synchronized void schedule(Context context, final String bookId) {
        if (TextUtils.isEmpty(bookId)) {
            return;
        }
        cancel(context, bookId);
        Runnable reminder = new Runnable() {
            @Override
            public void run() {
                synchronized (ToastUtil.class) {
                    reminders.remove(bookId);
                }
                ToastHelper.showLongToast("已连续阅读1小时，注意休息");
            }
        };
        reminders.put(bookId, reminder);
        handler.postDelayed(reminder, READ_REMIND_DELAY);
    }

    /**
     * Cancels the reminder of bookId, or every pending reminder when bookId is null.
     */
    public static synchronized void cancel(Context context, String bookId) {
        if (bookId == null) {
            for (Runnable r : reminders.values()) {
                handler.removeCallbacks(r);
            }
            reminders.clear();
            return;
        }
        Runnable r = reminders.remove(bookId);
        if (r != null) {
            handler.removeCallbacks(r);
        }
    }

    /**
     * An order for bookId went out: the reading reminder counts again from now.
     */
    public static void handleBookOrder(Context context, String bookId) {
        schedule(context, bookId);
    }
}
