package listener;

import android.graphics.RectF;

import com.tormedex.reader.model.DzFile;

/**
 * Told by the reading view what happens on it: chapters opened and pages turned, the chapters
 * before and after the current one to prefetch, taps on pictures, failures.
 */
public interface ReaderListener extends LoadTracker {

    void onError();

    /**
     * The chapter before the current one, or null.
     */
    DzFile getPreDocInfo();

    /**
     * The chapter after the current one, or null.
     */
    DzFile getNextDocInfo();

    void onOpenBook(int pageIndex, int pageCount, boolean fixed, int chapterCount);

    void onTurnPrePage(int pageIndex, int pageCount, boolean fixed);

    void onTurnNextPage(int pageIndex, int pageCount, boolean fixed);

    /**
     * A page turn found no page: next, past the current chapter's last page; else before its first.
     */
    void onChapterEdge(boolean next);

    void onImageAreaClick(String text, RectF rect);

    void onSizeException(int oldSize, int newSize);
}
