/*
 * Keeps up to three laid-out chapters (current, next and previous) for a ReaderView and drives
 * loading, page turns, selection lookups and redraws over them. loadDoc builds a ChapterLayout
 * through LayoutManager on the io scheduler and delivers it on the main thread; it clears all
 * three slots when it subscribes and calls refreshView when the chapter arrives. refreshView,
 * turnPage and switchDoc render a page and then call prefetchNeighbors, which calls prepareDoc to
 * build a neighbour chapter in the background and store it through assignDoc. Crossing a chapter
 * edge in turnPage or switchDoc rotates the three slots. Each background load registers its
 * Disposable with loadTracker under a string key.
 */
package layout;

import android.content.Context;
import android.text.TextUtils;

import com.tormedex.reader.exception.FileErrorException;
import com.tormedex.reader.model.DzFile;
import com.tormedex.reader.model.DzSelection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import reader.ReaderView;
import reader.core.ReaderSettings;
import reader.core.ReaderTheme;
import reader.core.TextBlock;
import reader.core.TextElement;
import reader.core.TextSizeCalculator;
import reader.util.LogUtils;

public class ReaderController {
    public Context context;
    public ReaderView readerView;
    public DzFile docFile;
    /**
     * Set by markPendingLoad; while it is true, flushPendingLoad reloads docFile whenever a
     * non-null file is present.
     */
    public boolean pending;
    /**
     * The page-turn and lookup methods read these three slots. loadDoc clears all of them while it
     * runs, so most queries return null until the new chapter arrives.
     */
    public ChapterLayout currentDoc;
    public ChapterLayout nextDoc;
    public ChapterLayout prevDoc;
    /**
     * Last direction given to scrollPage; refreshView reuses it for its follow-up scroll.
     */
    public boolean forward;
    /**
     * Receives the Disposable of every loadDoc and prepareDoc subscription, keyed by "loadDoc" or
     * "prepareNextDoc:" plus the direction.
     */
    public LoadTracker loadTracker = new LoadTracker();

    /**
     * Rebuilds text metrics from the stored layout style and font size. They must be applied to
     * LayoutManager before the reload so that the new chapter is laid out with them.
     */
    public void reloadLastPage() {
        int style = ReaderSettings.getInstance(context).getLayoutStyle();
        int textSize = ReaderSettings.getInstance(context).getFontNewSize(context);

        TextSizeCalculator textSizeCalculator = TextSizeCalculator.create(context, textSize, style);
        LayoutManager.getInstance().applyStyle(textSizeCalculator);

        // Passing false means refreshView renders without firing onOpenBook.
        loadDoc(getCurrentFile(), false);
    }

    public DzSelection setSelectionByLine(TextElement at, TextElement to) {
        if (currentDoc == null) {
            return null;
        }
        return currentDoc.findSelectionBetween(at, to);
    }

    /**
     * Refreshes docFile from a snapshot of the current chapter when one exists. Otherwise it
     * returns the file last stored by setFile or by an earlier snapshot, which may be null.
     */
    public DzFile getCurrentFile() {
        if (currentDoc != null) {
            docFile = currentDoc.makeFileSnapshot();
        }
        return docFile;
    }

    public ReaderController(Context context, ReaderView readerView) {
        this.context = context;
        this.readerView = readerView;
    }

    /**
     * Lays out the file off the main thread and swaps it in on the main thread. With refresh true,
     * the listener also gets onOpenBook. A failure while building the chapter goes to the
     * listener's onError, and the old chapters stay cleared.
     */
    public final void loadDoc(final DzFile file, final boolean refresh) {
        Single.create(new SingleOnSubscribe<ChapterLayout>() {
            @Override
            public void subscribe(SingleEmitter<ChapterLayout> emitter) {
                emitter.onSuccess(LayoutManager.getInstance().getChapter(file, readerView));
            }

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<ChapterLayout>() {


            @Override
            public void onSuccess(ChapterLayout chapterLayout) {
                currentDoc = chapterLayout;
                refreshView(refresh);
            }

            @Override
            public void onError(Throwable e) {
                readerView.getReaderListener().onError();
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Runs at subscription, before the background work, so all three chapter slots are
                // dropped as soon as a load starts.
                resetAll(ReaderController.this);
                loadTracker.track("loadDoc", d);
            }
        });
    }

    /**
     * Synchronized because both setFile and markPendingLoad can trigger it. The animation gets
     * beforeLoad before the reload, and the reload is marked as an open-book refresh.
     */
    public final synchronized void flushPendingLoad() {
        if (pending && docFile != null) {
            readerView.getReaderAnim().beforeLoad();
            loadDoc(docFile, true);
        }
    }

    /**
     * Builds the neighbour chapter in one direction unless a cached one already matches the
     * current chapter's book path and last id.
     */
    public final void prepareDoc(boolean forward) {
        final boolean next = forward;
        final ChapterLayout current = currentDoc;
        // A cached neighbour is only trusted when matchesBook confirms it against the current
        // chapter; otherwise it is rebuilt below.
        if (forward && nextDoc != null && currentDoc != null) {
            if (nextDoc.matchesBook(forward, currentDoc.getBookPath(), currentDoc.getLastId())) {
                return;
            }
        }
        if (!forward && prevDoc != null && currentDoc != null) {
            if (prevDoc.matchesBook(forward, currentDoc.getBookPath(), currentDoc.getLastId())) {
                return;
            }
        }
        // The direction and current chapter are captured before the work starts because the fields
        // may be rotated or cleared before the io thread runs.
        Single.create(new SingleOnSubscribe<ChapterLayout>() {
            @Override
            public void subscribe(SingleEmitter<ChapterLayout> emitter) {
                DzFile file = getDocInfo(next);
                if (file == null) {
                    // When the listener has no neighbour file, the error reaches onError, which
                    // notifies the listener and leaves the slot unchanged.
                    throw new FileErrorException();
                }
                // Records the neighbour's path on the current chapter: as its end id when building
                // forward, as its start id when building backward.
                if (current != null) {
                    if (next) {
                        current.setEndId(file.path);
                    } else {
                        current.setStartId(file.path);
                    }
                }
                emitter.onSuccess(LayoutManager.getInstance().getChapter(file, readerView));
            }

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<ChapterLayout>() {


            @Override
            public void onSuccess(ChapterLayout chapterLayout) {
                // Delivered on the main thread, so the chapter slots are only written from there.
                assignDoc(chapterLayout, next);
            }

            @Override
            public void onError(Throwable e) {
                readerView.getReaderListener().onError();
            }

            @Override
            public void onSubscribe(Disposable d) {
                loadTracker.track("prepareNextDoc:" + next, d);
            }
        });
    }


    public final void clearDocs() {
        currentDoc = null;
        nextDoc = null;
        prevDoc = null;
    }

    /**
     * forward asks the listener for getPreDocInfo and backward asks for getNextDocInfo; prepareDoc
     * stores the result in nextDoc or prevDoc to match the same flag.
     */
    public DzFile getDocInfo(boolean forward) {
        if (forward) {
            return readerView.getReaderListener().getPreDocInfo();
        } else {
            return readerView.getReaderListener().getNextDocInfo();
        }
    }

    /**
     * Links the new neighbour back to the current chapter. A next chapter gets the current book
     * path as its start id, and a previous one gets it as its end id. This pairs with the ids
     * prepareDoc sets on the current chapter.
     */
    public void assignDoc(ChapterLayout doc, boolean next) {
        if (next) {
            nextDoc = doc;
            if (nextDoc != null && currentDoc != null) {
                nextDoc.setStartId(currentDoc.getBookPath());
            }
        } else {
            prevDoc = doc;
            if (prevDoc != null && currentDoc != null) {
                prevDoc.setEndId(currentDoc.getBookPath());
            }
        }
    }

    /**
     * A null file is ignored and leaves the stored file unchanged. Otherwise the file is stored
     * and, if a load is pending, reloaded at once.
     */
    public void setFile(DzFile file) {
        if (file == null) {
            return;
        }
        this.docFile = file;
        flushPendingLoad();
    }

    /**
     * Uses the same steps as reloadLastPage, except that the layout style comes from the argument
     * instead of the stored settings.
     */
    public void setLayoutStyle(int layoutStyle) {
        int fontSize = ReaderSettings.getInstance(context).getFontNewSize(context);

        TextSizeCalculator textSizeCalculator = TextSizeCalculator.create(context, fontSize, layoutStyle);
        LayoutManager.getInstance().applyStyle(textSizeCalculator);

        loadDoc(getCurrentFile(), false);
    }

    public ChapterLayout getCurrentDoc() {
        return currentDoc;
    }

    /**
     * Clears selections in every loaded chapter and redraws without an open-book event.
     */
    public void releaseDocs() {
        if (currentDoc != null) {
            currentDoc.clearSelections();
        }
        if (nextDoc != null) {
            nextDoc.clearSelections();
        }
        if (prevDoc != null) {
            prevDoc.clearSelections();
        }
        refreshView(false);
    }

    public void reloadCurrentFile() {
        loadDoc(getCurrentFile(), false);
    }

    /**
     * Maps a percentage onto the current chapter's stamp range. Values below 0 become 0 and values
     * above 100 become 100. For example, lastModified 1000, fileStamp 500 and progress 40 give
     * 1000 + 500*40/100 = 1200.
     */
    public void seekToProgress(float progress) {
        if (currentDoc == null) {
            return;
        }
        float fixedProgress = progress;
        if (fixedProgress <= 0) {
            fixedProgress = 0;
        } else if (fixedProgress >= 100) {
            fixedProgress = 100;
        }
        // A NaN progress passes both clamps, and Java casts NaN to 0, so the position becomes
        // getLastModified().
        long localStamp = currentDoc.getLastModified() + (long) (currentDoc.getFileStamp() * fixedProgress / 100);
        currentDoc.setPosition(localStamp);
        refreshView(false);
    }

    public void setAnimStyle(int animStyle) {
        readerView.getReaderAnim().setAnimStyle(animStyle);
        refreshView(false);
    }

    /**
     * Returns the first and last elements on the current page that the selection contains; one
     * match fills both slots. With no match, the result is an array of two nulls. It returns null
     * itself only when there is no page or the page is empty.
     */
    public TextElement[] findSelectionBounds(DzSelection selection) {
        LayoutPage currentPage = getCurrentLayout();
        if (currentPage == null || currentPage.isEmptyPage()) return null;
        TextElement start = null, end = null;
        for (TextElement line : currentPage.collectElements()) {
            if (selection.contains(line)) {
                if (start == null) start = line;
                // the end falls back to the start when only one element matches
                end = line;
            }
        }
        return new TextElement[]{start, end};
    }

    public LayoutPage getCurrentLayout() {
        LayoutPage currentLayout = null;
        if (currentDoc != null) {
            return currentDoc.getCurrentPage();
        }
        return currentLayout;
    }

    /**
     * Returns the run of elements between the markers around the given element. For the elements
     * [A, M, B, C, M, D], where M is a marker, and with set to C, the backward scan stops at M
     * (index 1), so start is 2. The forward scan then collects B and C and stops at the second M.
     */
    public List<TextElement> getLinesOfParagraph(TextElement with) {
        LayoutPage sp = getCurrentLayout();
        if (sp == null || sp.isEmptyPage()) return null;
        ArrayList<TextElement> all = sp.collectElements();
        try {

            ArrayList<TextElement> results = new ArrayList<TextElement>();
            // If the element is not on this page, indexOf gives -1. The backward loop is then
            // skipped and all.get(-1) throws, so the catch logs the error and the method returns
            // null.
            int i = all.indexOf(with), start = i;
            for (; i >= 0; i--) {
                TextElement code = all.get(i);
                if (code.isMarker()) {
                    start = i + 1;
                    break;
                } else if (i == 0) {
                    start = 0;
                }
            }
            // The element itself is included, because start never goes past its index.
            for (i = start; i < all.size(); i++) {
                TextElement code = all.get(i);
                if (code.isMarker()) {
                    break;
                }
                results.add(code);
            }
            return results;
        } catch (Exception e) {
            LogUtils.logError(e);
        }

        return null;
    }

    /**
     * Collects the elements between the anchor and a touch point, in page order. If the point lies
     * inside the anchor, only the anchor is returned.
     */
    public List<TextElement> getLinesInRange(TextElement at, int selectX, int selectY) {
        LayoutPage sp = getCurrentLayout();
        if (sp == null || sp.isEmptyPage()) return null;
        try {

            ArrayList<TextElement> linesInRange = new ArrayList<TextElement>();
            // The touch point falls inside the anchor element itself, so nothing else needs
            // scanning.
            if (at.containsX(selectX, selectY)) {
                linesInRange.add(at);
                return linesInRange;
            }
            ArrayList<TextElement> lines = sp.collectElements();
            int i = lines.indexOf(at);
            // When the point is on the anchor's row, the scan goes backwards. It takes elements
            // lying below the point, or on the same row at or right of it. It stops at the first
            // element above the point or to its left, and then reverses the list into page order.
            if (at.isInLine(selectX, selectY)) {
                for (; i >= 0; i--) {
                    TextElement line = lines.get(i);
                    //上面部分全选
                    if (selectY < line.minY) {
                        linesInRange.add(line);
                    } else if (selectY > line.maxY) {
                        break;//切换到了另一个区域
                    } else if (selectX <= line.left) {
                        linesInRange.add(line);
                    } else break;
                }
                Collections.reverse(linesInRange);
                return linesInRange;
            } else {
                // Otherwise the scan goes forward from the anchor. It takes elements lying
                // entirely above the point, or on its row left of it, and stops at the first one
                // below. An anchor missing from the page gives index -1 here, which throws and
                // leads to null.
                for (; i < lines.size(); i++) {
                    TextElement line = lines.get(i);
                    //上面部分全选
                    if (selectY > line.maxY) {
                        linesInRange.add(line);
                    } else if (selectY < line.minY) {
                        break;//切换到了另一个区域
                    } else if (selectX > line.left) {//下面部分全选
                        linesInRange.add(line);
                    } else break;
                }
            }
            return linesInRange;
        } catch (Exception e) {
            LogUtils.logError(e);
        }

        return null;
    }

    public DzSelection getSelectionAt(TextElement xy) {
        if (currentDoc == null) return null;
        return currentDoc.findSelectionAt(xy);
    }

    /**
     * Hit-tests row by row, checking an element's containsX only inside a row whose containsY
     * matched. It returns null when nothing is hit.
     */
    public TextElement findLineAt(int atX, int atY) {
        LayoutPage sp = getCurrentLayout();
        if (sp == null || sp.isEmptyPage()) return null;
        for (TextLine line : sp.blocks) {
            if (line.containsY(atX, atY)) {
                for (TextElement code : line.elements) {
                    if (code.containsX(atX, atY)) return code;
                }
            }
        }
        return null;
    }

    /**
     * The block's title picks the chapter: first the current one, then the previous one. Text is
     * collected from the block's first element. Any other title gives null.
     */
    public TextBlock locateSelection(TextBlock part) {
        if (part == null) return null;
        if (currentDoc != null && TextUtils.equals(currentDoc.getBookPath(), part.title)) {
            return currentDoc.collectTextFrom(part.getElement(0), true);
        }
        if (prevDoc != null && TextUtils.equals(prevDoc.getBookPath(), part.title)) {
            return prevDoc.collectTextFrom(part.getElement(0), true);
        }
        return null;
    }

    /**
     * A match on the current chapter goes through getCursorForLine, so it can fall back to the
     * start of the previous chapter. A match on the previous chapter reads that chapter directly.
     */
    public TextBlock locateCursor(TextBlock p) {
        if (currentDoc == null) return null;
        if (TextUtils.equals(currentDoc.getBookPath(), p.title)) {
            return getCursorForLine(p.getLastElement(), false);
        }
        if (prevDoc != null && TextUtils.equals(prevDoc.getBookPath(), p.title)) {
            return prevDoc.collectTextFrom(p.getLastElement(), false);
        }
        return null;
    }

    public TextBlock getCurrentDocEnd() {
        if (currentDoc == null) {
            return null;
        }
        return getCursorForLine(currentDoc.getNextElement(), true);
    }

    public final TextBlock getPrevDocBegin() {
        if (prevDoc == null) {
            return null;
        }
        TextElement lastCode = prevDoc.getFirstElement();
        return prevDoc.collectTextFrom(lastCode, true);
    }

    /**
     * If the current chapter yields no text from the given element, the result falls back to the
     * start of the previous chapter, which is null when prevDoc is absent.
     */
    public final TextBlock getCursorForLine(TextElement line, boolean start) {
        if (currentDoc == null) {
            return null;
        }
        TextBlock part = currentDoc.collectTextFrom(line, start);
        if (part != null) {
            return part;
        }
        return getPrevDocBegin();
    }

    /**
     * Picks the first element on the current page whose bottom reaches the offset. If none does,
     * it uses the chapter's tail element, and failing that the start of the previous chapter.
     */
    public TextBlock getCursorAtOffset(int top) {
        if (currentDoc == null) return null;
        LayoutPage currentPage = currentDoc.getCurrentPage();
        if (currentPage == null) return null;
        for (TextElement line : currentPage.collectElements()) {
            if (line.maxY >= top) {
                return getCursorForLine(line, true);
            }
        }
        TextElement marker = currentDoc.getTailElement();
        if (marker != null) {
            return getCursorForLine(marker, true);
        }
        return getPrevDocBegin();
    }

    /**
     * Renders the page next to the current one, possibly in a neighbour chapter, but leaves every
     * chapter slot as it is. Returns false and clears the renderer when there is no such page.
     */
    public final boolean scrollPage(boolean forward, boolean animate) {
        this.forward = forward;
        if (currentDoc == null) return false;
        // The local copy shadows the field, so switching to a neighbour here only changes what
        // gets rendered.
        ChapterLayout currentDoc = this.currentDoc;
        LayoutPage currentPage = currentDoc.getAdjacentPage(forward);
        if (currentPage == null) {
            if (forward && nextDoc != null) {
                currentDoc = nextDoc;
                // Moving forward enters nextDoc at position Long.MAX_VALUE, and moving backward
                // enters prevDoc at position 0.
                currentDoc.setPosition(Long.MAX_VALUE);
                currentPage = currentDoc.getCurrentPage();
            } else if (!forward && prevDoc != null) {
                currentDoc = prevDoc;
                currentDoc.setPosition(0);
                currentPage = currentDoc.getCurrentPage();
            }
        }
        // With no page on either side, the renderer is cleared, so nothing stale stays on screen.
        if (currentPage == null) {
            readerView.getRenderManager().clear();
            return false;
        }
        readerView.getRenderManager().render(context, currentDoc, currentPage, false, animate, true);
        return true;
    }

    /**
     * Page index below 2 triggers prepareDoc(true), and fewer than 2 pages remaining triggers
     * prepareDoc(false). This method does not check currentDoc for null; every caller in this
     * class has already done so.
     */
    public final void prefetchNeighbors(LayoutPage currentPage) {
        if (currentDoc.getPageIndex(currentPage) < 2) {
            prepareDoc(true);
        }
        if (currentDoc.getPagesRemaining(currentPage) < 2) {
            prepareDoc(false);
        }
    }

    /**
     * Moves the current chapter one page. At a chapter edge it rotates the slots: the old current
     * chapter becomes the other neighbour, and the slot just used is emptied so that prefetch can
     * rebuild it.
     */
    public boolean turnPage(boolean forward) {
        if (currentDoc == null) return false;
        boolean opened = false;
        LayoutPage currentPage = currentDoc.movePage(forward);
        if (currentPage == null) {
            // The entry positions match scrollPage, so the animated preview and the committed turn
            // land on the same page.
            if (forward && nextDoc != null) {
                prevDoc = currentDoc;
                currentDoc = nextDoc;
                nextDoc = null;
                currentDoc.setPosition(Long.MAX_VALUE);
                opened = true;
                currentPage = currentDoc.getCurrentPage();
            } else if (!forward && prevDoc != null) {
                nextDoc = currentDoc;
                currentDoc = prevDoc;
                prevDoc = null;
                currentDoc.setPosition(0);
                opened = true;
                currentPage = currentDoc.getCurrentPage();
            }
        }
        if (currentPage == null) {
            return false;
        }
        // Chapter changes are reported as onOpenBook with the chapter count. Otherwise forward
        // reports onTurnPrePage and backward reports onTurnNextPage.
        if (opened) {
            readerView.getReaderListener().onOpenBook(currentPage.index,
                    currentDoc.getPageCount(),
                    currentPage.isFixed(),
                    currentDoc.getChapterCount());
        } else if (forward) {

            readerView.getReaderListener().onTurnPrePage(currentPage.index,
                    currentDoc.getPageCount(),
                    currentPage.isFixed());
        } else {
            readerView.getReaderListener().onTurnNextPage(currentPage.index,
                    currentDoc.getPageCount(),
                    currentPage.isFixed());
        }
        readerView.getRenderManager().render(context, currentDoc, currentPage, true, true, false);
        prefetchNeighbors(currentPage);
        return true;
    }

    /**
     * When the path differs from the current book, only prevDoc is tried: it becomes current, and
     * the old current chapter becomes next. Without a prevDoc the method returns false and changes
     * nothing. Afterwards the chapter is positioned at the element's stamp.
     */
    public boolean switchDoc(TextElement line, String path) {
        if (currentDoc == null) return false;
        boolean opened = false;
        // TextUtils.equals treats two nulls as equal, so a null path matches a chapter whose book
        // path is also null.
        if (!TextUtils.equals(path, currentDoc.getBookPath())) {
            if (prevDoc != null) {
                nextDoc = currentDoc;
                currentDoc = prevDoc;
                prevDoc = null;
                opened = true;
            } else {
                return false;
            }
        }
        currentDoc.setPosition(line.stamp);
        LayoutPage currentPage = currentDoc.getCurrentPage();

        if (currentPage == null) {
            return false;
        }
        if (opened) {
            readerView.getReaderListener().onOpenBook(currentPage.index,
                    currentDoc.getPageCount(),
                    currentPage.isFixed(),
                    currentDoc.getChapterCount());
        } else {

            readerView.getReaderListener().onTurnNextPage(currentPage.index,
                    currentDoc.getPageCount(),
                    currentPage.isFixed());
        }
        readerView.getRenderManager().render(context, currentDoc, currentPage, true, true, true);
        prefetchNeighbors(currentPage);
        return true;
    }

    /**
     * Marks a load as pending and tries it at once; if no file is known yet, setFile performs it
     * later.
     */
    public void markPendingLoad() {
        pending = true;
        flushPendingLoad();
    }

    public void setSelection(DzSelection selection) {
        if (currentDoc == null) return;
        currentDoc.addSelection(selection);
        refreshView(false);
    }

    /**
     * Despite the name, this removes the selection from the current chapter and then redraws.
     */
    public void highlightSelection(DzSelection selection) {
        if (currentDoc == null) return;
        currentDoc.removeSelection(selection);
        refreshView(false);
    }

    public boolean turnPageNoAnim(boolean forward) {
        return scrollPage(forward, false);
    }

    public boolean turnPageAnimated(boolean forward) {
        return scrollPage(forward, true);
    }

    /**
     * Draws the current page, then runs a non-animated scroll in the last direction, then tells
     * the animation the refresh is done. Neighbours are prefetched for the page captured at the
     * start.
     */
    public boolean refreshView(boolean isOpenBook) {
        if (currentDoc == null) return false;

        LayoutPage currentPage = getCurrentLayout();
        if (currentPage == null) {
            return false;
        }
        readerView.getRenderManager().render(context, currentDoc, currentPage, true, true, true);

        // Uses the direction stored by the last scrollPage, which is false until a scroll has
        // happened.
        turnPageNoAnim(forward);

        readerView.getReaderAnim().afterRefresh();
        if (isOpenBook) {

            readerView.getReaderListener().onOpenBook(currentPage.index,
                    currentDoc.getPageCount(),
                    currentPage.isFixed(),
                    currentDoc.getChapterCount());
        }
        prefetchNeighbors(currentPage);
        return true;
    }

    /**
     * A colour change only redraws, whereas layout changes reload the chapter through loadDoc.
     */
    public void setColorStyle(int colorStyle) {
        ReaderTheme readerTheme = ReaderTheme.create(context, colorStyle);
        LayoutManager.getInstance().applyTheme(readerTheme);
        refreshView(false);
    }

    public static ReaderView getReaderView(ReaderController controller) {
        return controller.readerView;
    }

    public static ChapterLayout setCurrentDoc(ReaderController controller, ChapterLayout chapterLayout) {
        controller.currentDoc = chapterLayout;
        return controller.currentDoc;
    }

    /**
     * Static accessors that give outside code the controller's fields; loadDoc's subscriber uses
     * resetAll to clear the chapter slots.
     */
    public static void resetAll(ReaderController controller) {
        controller.clearDocs();
    }

    public static LoadTracker getLoadTracker(ReaderController controller) {
        return controller.loadTracker;
    }

    public static ChapterLayout currentDocOf(ReaderController controller) {
        return controller.currentDoc;
    }


    /**
     * Looks up the block text through the element's character field on the current chapter only.
     * Returns null when no chapter is loaded.
     */
    public String getTextOfLine(TextElement line) {
        if (currentDoc != null) {
            return currentDoc.getBlockText(line.character);
        }
        return null;
    }
}
