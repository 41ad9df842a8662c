/*
 * Turns a file into a laid-out ChapterLayout and passes drawing to the shared CssCache settings.
 * getChapter runs the pipeline. attachParser detects the file's encoding (cached by path) and gets
 * a parser from PluginRegistry to produce the parse info. paginate then calls buildLines to break
 * blocks into TextLines and packs the lines into LayoutPages. Line breaking measures against
 * contentRect, so updateSize must set the view size before chapters are built. One shared instance
 * comes from getInstance; TextLine reads its right content edge from it.
 */
package layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.text.TextUtils;

import com.tormedex.reader.exception.FileErrorException;
import com.tormedex.reader.exception.NoPluginException;
import com.tormedex.reader.model.DzFile;
import com.tormedex.reader.model.FileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import css.CssCache;
import listener.LoadTracker;
import reader.util.BitmapUtils;
import plugin.Plugin;
import plugin.PluginRegistry;
import reader.ReaderView;
import reader.core.PageMetrics;
import reader.core.ProgressState;
import reader.core.ReaderTheme;
import reader.core.TextElement;
import reader.core.TextSizeCalculator;

/**
 * 章节排版与绘制的管理
 */
public class LayoutManager {

    /**
     * Double-checked locking: volatile makes the fully built instance visible to threads that skip
     * the synchronized block.
     */
    public static volatile LayoutManager instance;
    // 按文件路径缓存的编码信息
    public HashMap<String, FileInfo> fileInfoCache;
    /**
     * Last size passed to updateSize; it lets repeated calls with the same size skip recomputing
     * metrics, and isPortrait reads it.
     */
    public int viewWidth;
    public int viewHeight;

    /**
     * Drawable area inside the page margins. It starts at zero size and is set by updateSize; line
     * breaking and new pages measure against it.
     */
    public RectF contentRect;
    /**
     * 排版样式与绘制设置
     */
    public CssCache settings;

    public LayoutManager() {
        this.fileInfoCache = new HashMap<String, FileInfo>();
        this.contentRect = new RectF();
        this.settings = CssCache.getInstance();
    }

    public static LayoutManager getInstance() {
        if (instance == null) {
            synchronized (LayoutManager.class) {
                if (instance == null) {
                    instance = new LayoutManager();
                }
            }
        }
        return instance;
    }

    /**
     *
     * @param dzFile DzFile
     * @param view ReaderView
     * @return 排好版的章节，文件为空时返回null
     */
    public ChapterLayout getChapter(DzFile dzFile, ReaderView view) {
        if (dzFile == null) {
            return null;
        }
        // findCachedChapter returns null, so every call builds a new layout. Parsing must come
        // first because pagination reads the parse result.
        ChapterLayout tar = findCachedChapter(dzFile);
        if (tar == null) {
            tar = new ChapterLayout(dzFile);
            attachParser(tar, view);
            paginate(tar, view.getReaderListener());
        }
        return tar;
    }

    public final ChapterLayout findCachedChapter(DzFile dzFile) {
        // 目前不做缓存
        return null;
    }

    /**
     * 把章节内的块拆分为行
     */
    public final ArrayList<TextLine> buildLines(ChapterLayout tar) {
        ArrayList<TextLine> lines = new ArrayList<>();
        TextLine line = new TextLine();
        float x;
        List<LayoutElement> blocks = tar.getBlocks();
        // Lines come out in reading order; title blocks add none.
        for (LayoutElement block : blocks) {
            if (block.isTitle()) {
                continue;
            }
            // The first value of the margins array is the top padding. TextLine.appendElement sets
            // it to zero in this array once a line takes it, so later lines of the block get none.
            int[] cssLPMargin = settings.getMargins(block.type);
            // The paint is restyled per block before any measuring, so charWidth and element
            // widths follow this block's style.
            settings.applyTextStyle(tar.getPaint(), block.type, block.ruleId);
            float charWidth = tar.getCharWidth();
            x = settings.getStartX(tar.getPaint(), contentRect, block);
            // 图片块：取缓存或加载图片，水平居中后单独成行
            if (block.isPicture()) {
                // A picture block's element sits at endIndex. Its character value is used as the
                // block index whose text is read as the image path.
                TextElement element = tar.getElement(block.endIndex);
                String link = tar.getBlockText(element.character);
                Bitmap bitmap = null;
                if (!TextUtils.isEmpty(link)) {
                    bitmap = tar.getBitmap(link);
                    if (bitmap == null) {
                        // A missing image is decoded to fit the content width and the content
                        // height minus twice the top margin, then cached for the chapter.
                        // cacheBitmap ignores a null result, so a failed decode is tried again on
                        // the next layout.
                        bitmap = BitmapUtils.decodeSampledBitmap(
                                link, (int) contentRect.width(), (int) contentRect.height() - cssLPMargin[0] * 2);
                        tar.cacheBitmap(link, bitmap);
                    }
                }
                element.setBitmapSize(bitmap);
                // Centering example: for left 40, content width 1000 and an element 600 wide, left
                // = 40 + (1000 - 600) / 2 = 240.
                element.left = (int) (contentRect.left + (contentRect.width() - element.width) / 2);
                element.rightMargin = 0;
                line.appendElement(element, block.startIndex, cssLPMargin, charWidth);
                lines.add(line);
                line = new TextLine();
                continue;
            }
            // 适配内容区后水平居中，单独成行
            if (block.isNewLine()) {
                TextElement element = tar.getElement(block.endIndex);
                element.fitToRect(contentRect);
                element.left = (int) (contentRect.left + (contentRect.width() - element.width) / 2);
                element.rightMargin = 0;
                float fontSize = element.height;
                // The top padding is a quarter of the fitted element's height; an element 80 tall
                // gets 20.
                cssLPMargin[0] = (int) (fontSize / 4);
                line.appendElement(element, block.startIndex, cssLPMargin, charWidth);
                lines.add(line);
                line = new TextLine();
                continue;
            }
            // The block's text elements run from endIndex for offset elements.
            for (int i = block.endIndex; i < block.endIndex + block.offset; i++) {
                // 类型14的块最多8行，超出时把最后一行的最后一个字符换成省略号
                if (block.type == 14) {
                    if (lines.size() >= 8) {
                        line = lines.get(lines.size() - 1);
                        TextElement el = line.getLastElement();
                        el.character = '\u2026';
                        // The edited line is already stored, so a fresh line is started and the
                        // rest of this block is dropped.
                        line = new TextLine();
                        break;
                    }
                }
                TextElement element = tar.getElement(i);
                // 分隔元素：结束当前行，再单独放入一个分隔行
                if (element.type == 9) {
                    // The open line is closed even when it holds nothing, and is stored before the
                    // separator line.
                    line.finishLine(block.startIndex, cssLPMargin, charWidth);
                    lines.add(line);
                    line = new TextLine();
                    line.isSeparator = true;
                    // The separator spans the full content width at the configured separator
                    // height.
                    element.setSize(contentRect.width(), settings.getSeparatorHeight());
                    element.left = contentRect.left;
                    element.rightMargin = 0;
                    line.appendElement(element, block.startIndex, cssLPMargin, charWidth);
                    lines.add(line);
                    line = new TextLine();
                    continue;
                }

                // 放入当前行后结束该行
                if (element.type == 8) {
                    element.measure(tar.getPaint());
                    element.left = x;
                    element.rightMargin = 0;
                    line.appendElement(element, block.startIndex, cssLPMargin, charWidth);
                    lines.add(line);
                    line = new TextLine();
                    continue;
                }
                element.measure(tar.getPaint());
                // 超出右边界时换行
                if ((element.width + x) > contentRect.right) {
                    if (line.isEmpty()) {
                        // An element that overflows an empty line has nowhere to wrap to, so
                        // setIndent is passed the room left on the line.
                        element.setIndent(contentRect.right - x);
                    } else {
                        // 行尾可断开的元素一起移到下一行
                        if (element.isBreakable()) {
                            // The tail that detachTrailingElements returns moves to the new line
                            // together with the overflowing element, and is laid out again from
                            // the left edge.
                            List<TextElement> elements = line.detachTrailingElements();
                            line.finishLine(block.startIndex, cssLPMargin, charWidth);
                            lines.add(line);
                            line = new TextLine();
                            x = contentRect.left;
                            for (TextElement trailing : elements) {
                                trailing.left = x;
                                // Images get no trailing spacing; other elements get the
                                // configured character spacing.
                                trailing.rightMargin = (trailing.isImage() ? 0 : settings.getCharSpacing());
                                line.addElement(trailing);
                                x = trailing.getRightEdge();
                            }
                        } else {
                            line.finishLine(block.startIndex, cssLPMargin, charWidth);
                            lines.add(line);
                            line = new TextLine();
                            x = contentRect.left;
                        }
                    }
                }
                // After any wrap the element is placed at the current x, and x moves to its right
                // edge for the next element.
                element.left = x;
                element.rightMargin = (element.isImage() ? 0 : settings.getCharSpacing());
                line.addElement(element);
                x = element.getRightEdge();
            }
        }
        if (!line.isEmpty() && !lines.contains(line)) {
            // 收尾最后一行，使用最后一个块的样式
            List<LayoutElement> arrays = tar.getBlocks();
            LayoutElement lastElement = arrays.get(arrays.size() - 1);
            int[] cssLPMargin = settings.getMargins(lastElement.type);
            cssLPMargin[0] = 0;
            line.finishLine(lastElement.startIndex, cssLPMargin, tar.getCharWidth());
            lines.add(line);
        }
        return lines;
    }

    /**
     * 把行依次放入页面，放不下时新建一页后重新放入该行
     */
    public final void paginate(ChapterLayout lay, LoadTracker handler) {
        // index counts only stored pages, so a blank page is discarded and its index is reused by
        // the next page.
        ArrayList<TextLine> lines = buildLines(lay);
        LayoutPage page = new LayoutPage(0, contentRect, lay.isLocked());
        page.loadBlockInfo(lay.getFile(), handler);
        int index = 0;
        for (int i = 0; i < lines.size(); i++) {
            TextLine line = lines.get(i);
            // layoutFooter runs before every addBlock attempt, including the retry on a new page.
            page.layoutFooter();
            // When a line does not fit, the page is stored unless blank and a new page is started;
            // the loop counter then steps back so the same line is tried on it.
            if (!page.addBlock(line)) {
                if (!page.isBlank()) {
                    lay.addPage(page);
                    index++;
                }
                page = new LayoutPage(index, contentRect, lay.isLocked());
                page.loadBlockInfo(lay.getFile(), handler);
                // 在新页上重新放入这一行
                i--;
            } else if (line.isSeparator) {
                // A separator line is followed by layoutTopBlock on the same page.
                page.layoutTopBlock(lay.getFile(), handler);
            }
        }
        if (!page.isBlank()) {
            lay.addPage(page);
        }
        // Only the final page gets the end block.
        LayoutPage lastPage = lay.getLastPage();
        if (lastPage != null) {
            lastPage.layoutEndBlock(lay.getFile(), handler);
        }
        // Relinking runs once all pages exist, so each empty page can take the end offset of the
        // page before it. lastId then records the settings key these pages were built with.
        lay.relinkPages();
        lay.setLastId(getSettingsKey());
    }

    /**
     * 根据当前的文件类型和设置给lay
     *
     * @param lay  ChapterLayout
     * @param view ReaderView
     */
    public final void attachParser(ChapterLayout lay, ReaderView view) {
        if (lay == null || lay.getFile() == null) {
            throw new FileErrorException();
        }
        DzFile file = lay.getFile();
        // Locked files skip encoding detection, so detectFileInfo and its missing-file exception
        // are not reached for them.
        if (!file.isLocked) {
            file.setFileInfo(detectFileInfo(file));
        }
        Plugin parser = PluginRegistry.getPlugin(file, view);
        if (parser == null) {
            throw new NoPluginException();
        }
        lay.setParseInfo(parser.parse(file));
    }

    /**
     * 更新内框大小
     *
     * @param context Context
     * @param w       width
     * @param h       height
     */
    public void updateSize(Context context, int w, int h) {
        // Metrics and contentRect are rebuilt only when the size changes. contentRect is the view
        // minus the PageMetrics margins: width 1080 with 48 on each side gives left 48 and right
        // 1032.
        if (this.viewWidth != w || this.viewHeight != h) {
            this.viewWidth = w;
            this.viewHeight = h;
            this.settings.setViewSize(w, h);
            PageMetrics metrics = new PageMetrics(context, w, h);
            this.settings.setPageMetrics(metrics);
            this.contentRect.left = metrics.marginLeft;
            this.contentRect.top = metrics.marginTop;
            this.contentRect.right = w - metrics.marginRight;
            this.contentRect.bottom = h - metrics.marginBottom;
        }
    }

    /**
     *
     * @param canvas   Canvas
     * @param lay      ChapterLayout
     * @param page     LayoutPage
     * @param progress ProgressState
     */
    public void drawPage(Canvas canvas, ChapterLayout lay,
                         LayoutPage page, ProgressState progress) {
        // Drawing is passed to the settings object; the helpers below add contentRect where the
        // content area is needed.
        settings.drawPage(canvas, lay, page, progress);
    }

    /**
     *
     * @param lay ChapterLayout
     * @param canvas Canvas
     */
    public void drawCover(Canvas canvas, ChapterLayout lay, Bitmap bitmap) {
        settings.drawCover(canvas, lay, bitmap, contentRect);
    }

    /**
     *
     * @param canvas Canvas
     */
    public void drawBackground(Canvas canvas, Context context) {
        settings.drawBackground(canvas, context);
    }

    /**
     *
     * @param lay ChapterLayout
     * @param canvas Canvas
     * @param page LayoutPage
     */
    public void drawPageContent(Canvas canvas, ReaderView view, ChapterLayout lay, LayoutPage page) {
        settings.drawPageContent(canvas, view, lay, page, contentRect);
    }

    public void applyTheme(ReaderTheme theme) {
        settings.setTheme(theme);
    }

    public void applyStyle(TextSizeCalculator calculator) {
        settings.setTextSizeCalculator(calculator);
    }

    /**
     * @param file DzFile
     * @return 文件编码信息，按文件路径缓存
     */
    public final FileInfo detectFileInfo(DzFile file) {
        File target = new File(file.filePath);
        // Existence is checked before the cache lookup, so a file that has gone away throws even
        // when its info is cached.
        if (!target.exists()) {
            throw new FileErrorException();
        }
        FileInfo info = fileInfoCache.get(file.filePath);
        if (info == null) {
            // Detected charset names map to type values: UTF-8 to 3, either UTF-16 byte order to
            // 2, and anything else to 0. An empty detected name falls back to UTF-8.
            String encoding = DeviceUtils.getCharset(target);
            int encodingType;
            if (TextUtils.equals(encoding, "UTF-8")) {
                encodingType = 3;
                encoding = "UTF-8";
            } else if (TextUtils.equals(encoding, "UTF-16BE")) {
                encodingType = 2;
                encoding = "UTF-16BE";
            } else if (TextUtils.equals(encoding, "UTF-16LE")) {
                encodingType = 2;
                encoding = "UTF-16LE";
            } else {
                encodingType = 0;
                if (TextUtils.equals(encoding, "")) {
                    encoding = "UTF-8";
                }
            }
            // The file length at detection time is stored with the info and reused for later calls
            // on the same path.
            info = new FileInfo(encoding, encodingType, target.length());
            fileInfoCache.put(file.filePath, info);
        }
        return info;
    }

    public final String getSettingsKey() {
        return settings.getSettingsKey();
    }

    public float getContentRight() {
        return this.contentRect.right;
    }

    public boolean isPortrait() {
        // The test is strict, so a square view does not count as portrait.
        return viewHeight > viewWidth;
    }
}
