package callback;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;

import com.tormedex.reader.model.DzFile;
import com.tormedex.reader.model.DzSelection;

import java.util.List;

import listener.ReaderListener;
import reader.core.TextBlock;
import reader.core.TextElement;

/**
 * The reading view as its animation and page views, the touch handling and the reader screen
 * drive it: turning pages and chapters, the chapter shown, the page animation, text selection,
 * read-aloud sections and the blocks shown between the text.
 */
public interface ReaderContainer {

    // ---- pages

    /** Turns one page; next follows the reading controller's direction flag. */
    boolean turnPage(boolean next);

    boolean turnChapter(boolean next);

    void loadDocument(DzFile file);

    DzFile getDocument();

    void setProgress(float progress);

    /** Lays the current chapter out again (after a size or style change). */
    void layoutView();

    /** Draws the current page again; enabled tells the controller that a book is being opened. */
    boolean setAutoScroll(boolean enabled);

    void refresh();

    void recycle();

    View getMainView();

    View getPageView();

    Handler getMainHandler();

    Bitmap getCover();

    void setCopyrightImg(Bitmap img);

    // ---- page animation

    /** The animation view covers the page while a page turns. */
    void showPageView();

    /** The page is shown again, the animation view hidden. */
    void prepareAnim();

    void setAnimStyle(int animStyle);

    void setColorStyle(int colorStyle);

    void setLayoutStyle(int layoutStyle);

    /** Auto-read speed. */
    void setSpeed(int speed);

    void stop();

    void pause();

    void release();

    void showMenu();

    void hideMenu();

    // ---- selection

    void setSelection(DzSelection selection);

    void showSelectionPopup(DzSelection selection);

    void clearSelection();

    void invalidateSelection();

    boolean isSelecting();

    List<TextElement> getSelectedChars();

    TextElement[] getSelectionEndpoints(DzSelection selection);

    boolean containsText(String text);

    // ---- read aloud

    boolean isTtsPlaying();

    TextBlock getCurrentTtsSection();

    void setCurrentTtsSection(TextBlock tts);

    /** Follows the spoken char (one-based index in the current section). */
    void setCurrentPage(int index);

    TextBlock getSection(int position);

    TextBlock nextSection(TextBlock s);

    boolean isCharInSection(TextBlock section, TextElement ch);

    // ---- blocks and settings

    void setChapterBlockView(View view);

    void setChapterEndBlockView(View view);

    void setReaderListener(ReaderListener listener);

    boolean isTraditionalChineseEnabled();

    ReaderContainer getReaderContainer();
}
