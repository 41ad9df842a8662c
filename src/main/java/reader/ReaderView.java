package reader;

import android.content.Context;

import com.tormedex.reader.model.DzSelection;

import java.util.List;

import callback.ReaderAnim;
import layout.ChapterLayout;
import layout.LayoutPage;
import layout.RenderManager;
import listener.ReaderListener;
import reader.core.TextBlock;
import reader.core.TextElement;

/**
 * The reading view as the layout engine, the page curl, the selection and the reader screen see
 * it (implemented by DzReaderLayout).
 */
public interface ReaderView {

    Context getContext();

    int getViewWidth();

    int getViewHeight();

    void postInvalidate();

    ReaderListener getReaderListener();

    ReaderAnim getReaderAnim();

    RenderManager getRenderManager();

    /**
     * True while text can be selected on the page (long press on, a page-turning animation).
     */
    boolean isLoading();

    boolean getLongPressEnabled();

    TextElement getCharAtPoint(int x, int y);

    /**
     * The chars from ch to the one under the point.
     */
    List<TextElement> getCharsBetween(TextElement ch, int x, int y);

    /**
     * The chars of ch's paragraph from ch on.
     */
    List<TextElement> getCharsAfter(TextElement ch);

    DzSelection createSelection(TextElement start, TextElement end);

    DzSelection selectWord(TextElement ch);

    String getCharText(TextElement ch);

    /**
     * A page was laid out and drawn; newPage tells that another page is shown.
     */
    void onPageLoaded(ChapterLayout doc, LayoutPage page, boolean newPage);

    /**
     * Marks a passage (a note or underline) on the current chapter.
     */
    void select(DzSelection selection);

    void deselect(DzSelection selection);

    void clearSelections();

    /**
     * The text to read aloud from the current page on.
     */
    TextBlock getTtsSection();

    /**
     * Leaves the read-aloud mode.
     */
    void stopReading();
}
