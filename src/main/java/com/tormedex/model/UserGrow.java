package com.tormedex.model;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.dz.lib.utils.ALog;

import app.api.ApiRepository;
import app.task.TaskExecutor;

/**
 * User growth: reports the actions that count towards the user's growth tasks (read, share,
 * search, night mode...) to the server, and keeps the reading time of the current reader session
 * (from opening or resuming the reader to pausing it).
 */
public class UserGrow {

    /**
     * Reader events that start, stop or close the reading of a chapter.
     */
    public enum EnumReadChapterAction {
        OPEN_BOOK, RESUME, PAUSE, CHAPTER_END, UPLOAD_SUCCESS
    }

    /**
     * Growth timing follows the reader's pause and resume.
     */
    public enum EnumUserGrowAction {
        RESUME, PAUSE
    }

    private static long readTime;
    private static long readStart;
    private static int chaptersRead;
    private static String lastBookId;
    private static String lastChapterId;

    /**
     * Reports one growth action of the given type (e.g. "3" in the reader, "4" a search, "6" night
     * mode) in the background. Nothing is sent before the user is registered.
     */
    public static void report(Context context, final String type) {
        report(context, type, "");
    }

    public static void report(Context context, final String type, final String id) {
        if (context == null || TextUtils.isEmpty(type)) {
            return;
        }
        final Context appContext = context.getApplicationContext();
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ApiRepository.getInstance(appContext).getUserGrow("", type, id);
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
            }
        });
    }

    public static void onUserAction(Context context, String type) {
        report(context, type);
    }

    public static void recordEvent(Context context, String type) {
        report(context, type);
    }

    public static synchronized void onReadChapterAction(EnumReadChapterAction action, String bookId, String chapterId) {
        switch (action) {
            case OPEN_BOOK:
                readTime = 0;
                chaptersRead = 0;
                lastBookId = null;
                lastChapterId = null;
                startTiming();
                break;
            case RESUME:
                startTiming();
                break;
            case PAUSE:
                stopTiming();
                break;
            case CHAPTER_END:
                if (!TextUtils.equals(bookId, lastBookId) || !TextUtils.equals(chapterId, lastChapterId)) {
                    chaptersRead++;
                }
                lastBookId = bookId;
                lastChapterId = chapterId;
                break;
            case UPLOAD_SUCCESS:
            default:
                break;
        }
    }

    public static synchronized void onUserGrowAction(EnumUserGrowAction action, String extra) {
        if (action == EnumUserGrowAction.RESUME) {
            startTiming();
        } else {
            stopTiming();
        }
    }

    /**
     * The reader goes to the background: the time read so far is kept.
     */
    public static synchronized void onReaderPause(boolean showToast) {
        stopTiming();
        ALog.debug("UserGrow", "read " + readTime / 1000 + "s, " + chaptersRead + " chapters finished");
    }

    /**
     * Milliseconds read in this reader session, the running stretch included.
     */
    public static synchronized long getReadTime() {
        long time = readTime;
        if (readStart > 0) {
            time += SystemClock.elapsedRealtime() - readStart;
        }
        return time;
    }

    public static synchronized int getChaptersRead() {
        return chaptersRead;
    }

    private static void startTiming() {
        if (readStart == 0) {
            readStart = SystemClock.elapsedRealtime();
        }
    }

    private static void stopTiming() {
        if (readStart > 0) {
            readTime += SystemClock.elapsedRealtime() - readStart;
            readStart = 0;
        }
    }
}
