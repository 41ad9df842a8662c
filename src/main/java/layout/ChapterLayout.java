/*
 * Holds one chapter's paginated layout: the parse result, the pages built from it, a per-chapter
 * bitmap cache and the reader's selections. LayoutManager fills pages through addPage and then
 * calls relinkPages. Afterwards locateCurrent maps the saved character offset in position to
 * currentIndex, and paging and element lookups work from that index. Accessors that read blocks,
 * elements or text delegate to parseInfo and throw NoParseInfoException until setParseInfo has
 * been called. makeFileSnapshot copies the current page, progress and selections into a copy of
 * the file.
 */
package layout;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.TextUtils;

import com.tormedex.reader.exception.NoParseInfoException;
import com.tormedex.reader.model.DzFile;
import com.tormedex.reader.model.DzSelection;

import java.util.ArrayList;
import java.util.HashMap;

import reader.core.TextBlock;
import reader.core.TextElement;

/**
 * 章节布局
 */
public class ChapterLayout {

    /**
     * Null until setParseInfo; getBlock, getBlocks, getElement, getBlockText and getChapterCount
     * throw NoParseInfoException while it is null.
     */
    public ParseInfo parseInfo;
    public Paint paint;
    public DzFile file;
    /**
     * Character offset of the reading position, seeded from file.currentPos and replaced by
     * setPosition; it is turned into a page index only lazily, by locateCurrent.
     */
    public long position;
    public String startId;
    public String endId;
    /**
     * Set to the settings key after pagination; matchesBook requires it to equal the key the
     * caller passes.
     */
    public String lastId;

    /**
     * -1 means not yet located: locateCurrent replaces it, and setPosition puts it back to -1.
     */
    public int currentIndex = -1; //当前页的index
    // 页面布局
    public ArrayList<LayoutPage> pages;

    /**
     * 本章节的图片缓存，key为图片路径
     */
    public HashMap<String, Bitmap> bitmapCache;

    /**
     * Selections go into a new list owned by this layout, so adding or removing them here does not
     * change the list held by file.
     */
    public ChapterLayout(DzFile file) {
        this.bitmapCache = new HashMap<String, Bitmap>();
        this.selections = new ArrayList<>();
        this.pages = new ArrayList<>();
        this.file = file;
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.position = file.currentPos;
        if (file.selections != null && file.selections.size() > 0) {
            selections.addAll(file.selections);
        }
    }

    /**
     * @param path 图片路径
     * @return 缓存中的图片，没有则返回null
     */
    public Bitmap getBitmap(String path) {
        return bitmapCache.get(path);
    }

    public DzFile getFile() {
        return file;
    }

    public float getCharWidth() {
        return paint.measureText(new char[]{}, 0, 1);
    }

    /**
     * 根据index获取block
     *
     * @param blockIndex blockIndex
     * @return 章节内的block
     */
    public LayoutElement getBlock(int blockIndex) {
        if (parseInfo == null) {
            throw new NoParseInfoException();
        }
        return parseInfo.getBlock(blockIndex);
    }

    public String getBookId() {
        return file.bookId;
    }

    public String getBookName() {
        // A null or empty book name comes back as an empty string.
        return TextUtils.isEmpty(file.bookName) ? "" : file.bookName;
    }

    public String getBookPath() {
        return file.bookPath;
    }

    public String getBookCover() {
        return TextUtils.isEmpty(file.bookCover) ? "" : file.bookCover;
    }

    /**
     * 如果没有找到，则从index=0开始
     *
     * @return 可以得到当前的Page
     */
    public LayoutPage getCurrentPage() {
        // Locating first makes the index match the last position set; the result is null only when
        // there are no pages.
        locateCurrent();
        return getPage(currentIndex);
    }

    /**
     * 生成带当前阅读位置、进度和选区的文件快照
     * @return DzFile
     */
    public DzFile makeFileSnapshot() {
        // The copy takes the current page's start offset as its saved position. Progress is the
        // 1-based page number over the page count, so index 4 of 10 pages gives (4 + 1) * 100 / 10
        // = 50.
        DzFile snapDzFile = new DzFile(file);
        LayoutPage page = getCurrentPage();
        if (page != null && parseInfo != null) {
            snapDzFile.currentPos = page.getStartOffset();
            snapDzFile.pageText = page.getText();
            float progress = 0;
            if (pages.size() > 0 && currentIndex >= 0) {
                progress = (currentIndex + 1) * 100.0f / pages.size();
            }
            snapDzFile.percent = progress;
        } else {
            // Without a page or a parse result the original position is kept, and text and
            // progress are cleared.
            snapDzFile.currentPos = position;
            snapDzFile.pageText = "";
            snapDzFile.percent = 0;
        }
        // The copy's selection list is replaced with this layout's current set.
        snapDzFile.selections.clear();
        if (selections != null && selections.size() > 0) {
            snapDzFile.selections.addAll(selections);
        }
        // Chapter count comes from the parse result when there is one, otherwise from the count
        // already stored on the file.
        snapDzFile.chapterCount = parseInfo != null ? getChapterCount() : file.chapterCount;
        return snapDzFile;
    }

    public long getFileStamp() {
        return file.getFileStamp();
    }

    public int getChapterCount() {
        if (parseInfo == null) {
            throw new NoParseInfoException();
        }
        return parseInfo.getChapterCount();
    }

    public String getLastId() {
        return lastId;
    }

    //---------------------------
    //Selection
    //--------------------------
    public ArrayList<DzSelection> selections;

    /**
     * 得到当前页的第一个TextElement元素
     *
     * @return TextElement
     */
    public TextElement getCurrentElement() {
        locateCurrent();
        // findElementFrom skips pages without a first element, so the result can come from a later
        // page.
        return findElementFrom(currentIndex);
    }

    public TextElement getFirstElement() {
        return findElementFrom(0);
    }

    /**
     * @return 从下一页开始查找到的第一个element
     */
    public TextElement getNextElement() {
        locateCurrent();
        return findElementFrom(currentIndex + 1);
    }

    /**
     * The last char of the chapter's last page, or null.
     */
    public TextElement getTailElement() {
        LayoutPage last = getLastPage();
        return last != null ? last.getLastElement() : null;
    }

    public LayoutPage getLastPage() {
        // With no pages this asks for index -1 and so returns null.
        return getPage(pages.size() - 1);
    }

    public Paint getPaint() {
        return paint;
    }

    public int getPageCount() {
        return pages.size();
    }

    public ArrayList<LayoutElement> getBlocks() {
        if (parseInfo == null) {
            throw new NoParseInfoException();
        }
        return parseInfo.getBlocks();
    }

    public long getLastModified() {
        return file.getLastModified();
    }

    public boolean isLocked() {
        // A null file is treated as unlocked.
        if (file != null) {
            return file.isLocked;
        }
        return false;
    }

    public LayoutPage getAdjacentPage(boolean isPrev) {
        // Only looks at the neighbouring page; unlike movePage it leaves currentIndex unchanged.
        int targetIndex = isPrev ? currentIndex - 1 : currentIndex + 1;
        return getPage(targetIndex);
    }

    /**
     * 查找文字元素
     *
     * @param index 下标
     * @return 文字
     */
    public TextElement getElement(int index) {
        if (parseInfo == null) {
            throw new NoParseInfoException();
        }
        return parseInfo.getElement(index);
    }

    /**
     * @param element TextElement
     * @return 包含该元素的选区，没有则返回null
     */
    public DzSelection findSelectionAt(TextElement element) {
        if (element == null) {
            return null;
        }
        int length = selections.size();
        // Returns the first containing selection in list order, so where selections overlap the
        // one stored earlier wins.
        for (int i = 0; i < length; i++) {
            DzSelection selection = selections.get(i);
            if (selection.contains(element)) {
                return selection;
            }
        }
        return null;
    }

    /**
     * @return 与两个元素之间的选区相匹配的已有选区
     */
    public DzSelection findSelectionBetween(TextElement first, TextElement last) {
        if (first == null || last == null) {
            return null;
        }
        // A probe selection spanning the two stamps is built only so that DzSelection.matches can
        // do the comparison.
        DzSelection s = new DzSelection(first.stamp, last.stamp);
        for (DzSelection tar : selections) {
            if (tar.matches(s)) {
                return tar;
            }
        }
        return null;
    }

    /**
     * 收集某一个元素之后的文字元素
     *
     * @param element TextElement
     * @return TextBlock
     */
    public TextBlock collectTextFrom(TextElement element, boolean isContained) {
        if (element == null || pages.size() == 0) {
            return null;
        }
        ArrayList<TextElement> elements = new ArrayList<>();
        boolean isMore = false;
        // Gathers elements after the given one, or from it when isContained, into a TextBlock.
        // Lines that have a source are skipped. Collection stops once the count goes past 200, so
        // at most 201 are kept, or earlier at a line boundary.
        loop:
        for (LayoutPage page : pages) {
            // Empty pages are skipped; relinkPages gives them copied offsets and they hold no
            // elements.
            if (!page.isEmptyPage() && page.getEndOffset() >= element.stamp) {
                for (TextLine tb : page.blocks) {
                    // Stops at the start of a line once at least 20 elements are held and the last
                    // element was taken from a line ending in a marker.
                    if (isMore && elements.size() >= 20) {
                        break loop;
                    }

                    if (tb.hasSource()) {
                        continue;
                    }

                    for (TextElement e : tb.getElements()) {
                        if (elements.size() > 200) {
                            break loop;
                        }
                        // For example, with a stamp of 50, isContained includes the element
                        // stamped 50 itself; otherwise collection starts at 51.
                        if ((isContained && e.stamp >= element.stamp) || e.stamp > element.stamp) {
                            if (tb.isTrailingEmpty()) {
                                isMore = true;
                            } else {
                                isMore = false;
                            }
                            elements.add(e);
                        }
                    }
                }
            }
        }
        if (elements.size() > 0) {
            return new TextBlock(getBookId(), getBookPath(), elements);
        }
        return null;
    }

    public void clearSelections() {
        if (selections != null) {
            selections.clear();
        }
    }

    public void setPosition(long offset) {
        this.position = offset;
        // The reset index makes the next locateCurrent search again from the new offset.
        currentIndex = -1;
    }

    public void addPage(LayoutPage page) {
        // isEnd marks a page as already stored, so adding the same page twice keeps one copy.
        if (!page.isEnd) {
            pages.add(page);
            page.isEnd = true;
        }
    }

    public void setParseInfo(ParseInfo parseInfo) {
        this.parseInfo = parseInfo;
    }

    /**
     * @param s DzSelection
     */
    public void addSelection(DzSelection s) {
        // A matching stored selection keeps its object and its place in the list, and only its
        // note and style are overwritten. Otherwise the new selection is appended.
        DzSelection selection = findSelection(s);
        if (selection != null) {
            selection.note = s.note;
            selection.style = s.style;
        } else {
            selections.add(s);
        }
    }

    public void setLastId(String lastId) {
        this.lastId = lastId;
    }


    public void cacheBitmap(String path, Bitmap bitmap) {
        if (bitmap != null) {
            bitmapCache.put(path, bitmap);
        }
    }

    public boolean matchesBook(boolean next, String bookPath, String lastId) {
        // Going forward compares startId with the given path, otherwise endId. Both cases also
        // require lastId to equal the given key. TextUtils.equals treats two nulls as equal.
        if (next) {
            return TextUtils.equals(startId, bookPath) && TextUtils.equals(this.lastId, lastId);
        } else {
            return TextUtils.equals(endId, bookPath) && TextUtils.equals(this.lastId, lastId);
        }
    }

    public int getPagesRemaining(LayoutPage page) {
        if (page == null) {
            return 0;
        }
        // Counts the pages after this one by its index: index 7 of 10 pages leaves 10 - 7 - 1 = 2.
        return pages.size() - page.index - 1;
    }

    /**
     * 向前向后翻页，取到新页时更新currentIndex
     *
     * @param up 向上还是向下
     * @return 新页
     */
    public LayoutPage movePage(boolean up) {
        int targetIndex = up ? currentIndex - 1 : currentIndex + 1;
        LayoutPage page = getPage(targetIndex);
        // The index moves only when the target page exists. Moving past either end returns null
        // and keeps the current page.
        if (page != null) {
            currentIndex = targetIndex;
        }
        return page;
    }

    /**
     * 从指定页开始查找第一个元素
     */
    public TextElement findElementFrom(int startPosition) {
        int length = pages.size();
        // Returns the first non-null first element, scanning forward from the start page; pages
        // without elements are passed over.
        if (length == 0 || startPosition >= length) {
            return null;
        }
        for (int i = startPosition; i < length; i++) {
            LayoutPage page = pages.get(i);
            TextElement element = page.getFirstElement();
            if (element != null) {
                return element;
            }
        }
        return null;
    }

    /**
     * 根据下标获取document内的某一个页面
     *
     * @param index 第几页
     * @return 下标对应的page
     */
    public LayoutPage getPage(int index) {
        if (index >= 0 && index < pages.size()) {
            return pages.get(index);
        }
        return null;
    }

    /**
     * 根据缓存的selection的相等逻辑，找出已有的选区
     *
     * @param s DzSelection
     * @return 与之匹配的已有选区
     */
    public DzSelection findSelection(DzSelection s) {
        if (selections != null) {
            for (DzSelection selection : selections) {
                if (selection.matches(s)) {
                    return selection;
                }
            }
        }
        return null;
    }

    /**
     * 根据position定位currentIndex
     */
    public final void locateCurrent() {
        // Tries the cases in order. An offset at or before the file's start gives page 0. Next
        // comes the first non-empty page whose end offset is beyond the position. Then an offset
        // at or past the file's end gives the last page. Anything else falls back to page 0. Once
        // set, the index is kept until setPosition clears it.
        int length = pages.size();
        if (currentIndex == -1 && file != null && position <= file.startPos) {
            currentIndex = 0;
        }
        if (currentIndex == -1) {
            for (int i = 0; i < length; i++) {
                LayoutPage page = pages.get(i);
                // Example: for pages ending at 100, 200 and 300, position 150 gives index 1,
                // because 150 < 200 and 150 is not below 100.
                if (!page.isEmptyPage() && position < page.getEndOffset()) {
                    currentIndex = i;
                    break;
                }
            }
        }
        if (currentIndex == -1 && position >= file.getEndPos()) {
            currentIndex = length - 1;
        }
        if (currentIndex == -1) {
            currentIndex = 0;
        }

    }

    public void setStartId(String startId) {
        this.startId = startId;
    }

    public boolean hasSelection(TextElement element) {
        if (selections != null && selections.size() != 0) {
            for (DzSelection s : selections) {
                if (s.contains(element)) {
                    return true;
                }
            }
        }
        return false;
    }

    public int getPageIndex(LayoutPage page) {
        if (page == null) {
            return 0;
        }
        return page.index;
    }

    public String getBlockText(int target) {
        if (parseInfo == null) {
            throw new NoParseInfoException();
        }
        return parseInfo.getBlockText(target);
    }

    /**
     * 空页的起始和结束位置沿用前一个非空页的结束位置
     */
    public void relinkPages() {
        int length = pages.size();
        // Starting at -1 means empty pages before the first non-empty one get -1 as both offsets.
        // For a non-empty page ending at 500 followed by an empty page, the empty page gets start
        // = end = 500.
        long lastOffset = -1;
        for (int i = 0; i < length; i++) {
            LayoutPage page = pages.get(i);
            if (page.isEmptyPage()) {
                page.setStartOffset(lastOffset);
                page.setEndOffset(lastOffset);
            } else {
                lastOffset = page.getEndOffset();
            }
        }
    }

    public void removeSelection(DzSelection selection) {
        if (selection == null || selections == null) {
            return;
        }
        int index = -1;
        // Removes only the first entry that matches, even if more than one would.
        for (int i = 0; i < selections.size(); i++) {
            if (selection.matches(selections.get(i))) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            selections.remove(index);
        }
    }

    public void setEndId(String endId) {
        this.endId = endId;
    }
}
