/*
 * Implements every ReaderListener callback as a no-op, and every query returns null. Code holding
 * it therefore sees no previous or next chapter file and gets no PageStatus for page layout or for
 * the chapter's top and end blocks.
 */
package callback;

import android.graphics.RectF;

import com.tormedex.reader.model.DzFile;

import listener.ReaderListener;
import reader.core.PageStatus;

/**
 * The reading view's listener until the reader screen sets its own: no neighbouring chapters, no
 * blocks between the text, and every event ignored.
 */
public class DefaultReaderListener implements ReaderListener {

    @Override
    public void onError() {
    }

    /**
     * Returns null, as getNextDocInfo does, whatever the reading position.
     */
    @Override
    public DzFile getPreDocInfo() {
        return null;
    }

    @Override
    public DzFile getNextDocInfo() {
        return null;
    }

    @Override
    public void onOpenBook(int pageIndex, int pageCount, boolean fixed, int chapterCount) {
    }

    @Override
    public void onTurnPrePage(int pageIndex, int pageCount, boolean fixed) {
    }

    @Override
    public void onTurnNextPage(int pageIndex, int pageCount, boolean fixed) {
    }

    @Override
    public void onChapterEdge(boolean next) {
    }

    @Override
    public void onImageAreaClick(String text, RectF rect) {
    }

    @Override
    public void onSizeException(int oldSize, int newSize) {
    }

    @Override
    public PageStatus onLayoutPage(DzFile file, RectF bounds, int pageIndex) {
        // Null comes back for every file, bounds and page index alike, so callers must accept a
        // null PageStatus while this listener is set.
        return null;
    }

    @Override
    public PageStatus getChapterEndBlockInfo(DzFile file) {
        return null;
    }

    @Override
    public PageStatus getChapterTopBlockInfo(DzFile file) {
        return null;
    }
}
