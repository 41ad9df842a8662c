/*
 * Holds one page of text lines stacked down from the top of the content bounds, with currentY as
 * the running cursor that addBlock advances and that rejects any line that would pass the bottom.
 * The optional footer, chapter top block and chapter end block are built from PageStatus data
 * supplied by the listener, sized to the remaining height, and added as ordinary lines. Lines that
 * report a source are skipped when finding the first or last text element, collecting elements and
 * deriving offsets. adjustBlocks runs once, after lines are added, to shift or re-space them,
 * while start and end offsets are computed lazily from element stamps and cached.
 */
package layout;

import android.graphics.RectF;

import com.tormedex.reader.model.DzFile;

import java.util.ArrayList;

import reader.core.PageStatus;
import reader.core.TextElement;
import css.CssCache;
import listener.PageLayoutListener;

/**
 * @Des 页面数据类
 * <p>
 * 包含页可用空间、存储TextLine、header、footer等内容
 */
public class LayoutPage {
    /**
     * Footer data from the listener. It is set to null when the footer does not fit, which makes
     * later layoutFooter calls do nothing.
     */
    public PageStatus blockInfo;

    public boolean isEnd;
    /**
     * Set by adjustBlocks so that the repositioning pass runs only once.
     */
    public boolean laidOut;
    //尾部文字
    public TextLine footerBlock;
    //头部文字
    public TextLine topBlock;
    public TextLine endBlock;
    //页起始偏移
    public long startOffset;
    //页结束偏移
    public long endOffset;
    //页序号
    public int index;
    //页文字内容矩形
    public RectF bounds;
    /**
     * Fixed pages take no listener blocks at all, and adjustBlocks aligns their lines by element
     * type.
     */
    public boolean isFixed;
    /**
     * Y of the next free line slot; it starts at bounds.top and moves to each added line's bottom.
     */
    public float currentY;
    //存储TextLine文字行
    public ArrayList<TextLine> blocks;

    /**
     * Offsets start at -1, which tells the getters to compute and cache them on first use.
     */
    public LayoutPage(int index, RectF textBounds, boolean pageFixed) {
        startOffset = -1;
        endOffset = -1;
        this.index = index;
        bounds = textBounds;
        isFixed = pageFixed;
        currentY = textBounds.top;
        blocks = new ArrayList<>();
    }

    //布局Footer
    public void layoutFooter() {
        // Runs only on a non-fixed page that has valid footer data and no footer yet, so repeated
        // calls add at most one footer.
        if (!isFixed && blockInfo != null && blockInfo.isValid() && footerBlock == null) {
            // While the cursor is still above blockInfo.startIndex the footer is not placed, and
            // blockInfo is kept so that a later call can place it.
            if (currentY < blockInfo.startIndex) {
                return;
            }

            // Index 0 is used as a gap above the block; both entries may be overwritten below
            // before finishLine receives the array.
            int[] spacings = CssCache.getInstance().getSpacings((byte) 0);
            //留部分空行
            TextLine lastLine = getLastBlock();
            // The gap above the footer is kept only when the last line ends in trailing empty
            // space.
            if (lastLine == null || !lastLine.isTrailingEmpty()) {
                spacings[0] = 0;
            }

            // Example: with bottom 1000, currentY 700 and gap 20 there is 280 of room; if
            // getValueOrDefault() is 300, the footer data is dropped for this page.
            float availableHeight = bounds.bottom - currentY - spacings[0];
            if (availableHeight < blockInfo.getValueOrDefault()) {
                blockInfo = null;
                return;
            }

            // kind marks the block: 0 footer, 1 top block, 2 end block.
            blockInfo.kind = 0;
            TextLine textLine = new TextLine(blockInfo);

            // A currentValue of -1 makes the block take all the room left. That height is written
            // back into blockInfo, and spacing index 1 is cleared.
            if (blockInfo.currentValue == -1) {
                blockInfo.currentValue = (int) availableHeight;
                textLine.maxHeight = availableHeight;

                spacings[1] = 0;
            } else {
                textLine.maxHeight = blockInfo.currentValue;
            }

            textLine.finishLine(-1, spacings, CssCache.getInstance().getLineStyle());

            // addBlock tests paddingTop plus maxHeight against the bottom, so the line can still
            // be rejected here, which also drops the footer data.
            if (addBlock(textLine)) {
                footerBlock = textLine;
            } else {
                blockInfo = null;
            }
        }
    }

    public boolean isFixed() {
        return isFixed;
    }

    public void setEndOffset(long offset) {
        endOffset = offset;
    }

    //调整TextLine的位置，以实现整页居中显示
    public void adjustBlocks(ChapterLayout chapter) {
        // Lines added after this pass are not adjusted again.
        if (!laidOut) {
            float availableSpace = 0;
            TextLine lastBlock = getLastBlock();
            if (lastBlock != null) {
                // Space left below the last line's content; it stays 0 when the page has no lines.
                availableSpace = bounds.bottom - (lastBlock.getContentBottom());
            }

            if (isFixed) {

                // Each line is matched to its layout element through sourceIndex, and lines with
                // no matching element are left untouched.
                for (TextLine block : blocks) {
                    LayoutElement element = chapter.getBlock(block.sourceIndex);
                    if (element == null) {
                        continue;
                    }

                    if (element.type == LayoutElement.TYPE_EMOJI ||
                            element.type == LayoutElement.TYPE_LINK) {
                        //垂直居中布局
                        block.setTop(block.top + availableSpace);
                    }

                    // Right-aligned image lines are justified with mode 0, and all other lines
                    // with mode 3.
                    int alignment = element.type == LayoutElement.TYPE_IMAGE_ALIGN_RIGHT ? 0 : 3;
                    block.justify(alignment);
                }

            } else {

                // Non-fixed pages restack every line from the top. When the leftover space is
                // below the last line's default spacing, it is shared out as extra space per gap;
                // for example, 5 lines with 12 left over and a default spacing of 20 give 12 / 4 =
                // 3.
                float gap = 0;
                if (blocks.size() > 1) {
                    float minHeight = lastBlock.getDefaultSpacing();

                    //假如文字排满剩余空间，则适当地向下扩大间距
                    if (availableSpace < minHeight) {
                        gap = availableSpace / (float) (blocks.size() - 1);
                    }
                }

                // The cursor is reset so that each line's top is the previous line's bottom, read
                // after that line's extraSpace has been set.
                currentY = bounds.top;
                for (TextLine block : blocks) {
                    block.extraSpace = gap;
                    block.setTop(currentY);
                    currentY = block.getBottom();
                    block.justify(0);
                }

            }

            laidOut = true;

        }

    }

    /**
     * Must run before layoutFooter, which does nothing while blockInfo is null. On a fixed page,
     * or with a null listener, the current blockInfo is kept.
     */
    public void loadBlockInfo(DzFile baseFile, PageLayoutListener listener) {
        if (listener != null && !isFixed) {
            blockInfo = listener.onLayoutPage(baseFile, bounds, index);
        }
    }

    //添加一行文字，超出页面底部则直接return false
    public boolean addBlock(TextLine textLine) {
        // A rejected line leaves both the list and the cursor unchanged.
        float lineBottom = currentY + textLine.paddingTop + textLine.maxHeight;

        if (lineBottom > bounds.bottom) {
            return false;
        }

        blocks.add(textLine);
        textLine.setTop(currentY);
        currentY = textLine.getBottom();
        return true;
    }

    // 检查该页面是否包含某个元素
    public boolean containsElement(TextElement element) {
        for (TextLine block : blocks) {
            if (block.elements.contains(element)) {
                return true;
            }
        }
        return false;
    }

    public void setStartOffset(long offset) {
        this.startOffset = offset;
    }

    /**
     * 布局章节尾部内容块
     */
    public void layoutEndBlock(DzFile baseFile, PageLayoutListener listener) {
        // Uses the same sizing as layoutFooter, but the data comes from getChapterEndBlockInfo,
        // kind is 2, and the gap from spacing index 0 is always kept.
        if (isFixed || listener == null) {
            return;
        }

        PageStatus info = listener.getChapterEndBlockInfo(baseFile);
        if (info == null || !info.isValid()) {
            return;
        }

        int[] spacings = CssCache.getInstance().getSpacings((byte) 0);
        float availableHeight = bounds.bottom - currentY - spacings[0];
        // If the block does not fit, endBlock is cleared; the earlier returns leave it as it was.
        if (availableHeight < info.getValueOrDefault()) {
            endBlock = null;
            return;
        }

        info.kind = 2;
        TextLine textLine = new TextLine(info);

        if (info.currentValue == -1) {
            info.currentValue = (int) availableHeight;
            textLine.maxHeight = availableHeight;
            spacings[1] = 0;
        } else {
            textLine.maxHeight = info.currentValue;
        }

        textLine.finishLine(-1, spacings, CssCache.getInstance().getLineStyle());

        if (addBlock(textLine)) {
            endBlock = textLine;
        } else {
            endBlock = null;
        }

    }

    /**
     * 有footer信息
     */
    public boolean hasFooter() {
        return footerBlock != null;
    }

    /**
     * @return 返回结束offset
     */
    public long getEndOffset() {
        // After the first computation the cached value is returned. An empty page reports 0
        // without caching it, so the value is recomputed once lines exist.
        if (endOffset != -1) {
            return endOffset;
        }

        if (isEmptyPage()) {
            return 0;
        }

        // Long.MAX_VALUE stays as the cached end when no text element is found, for example on a
        // page holding only a chapter top block.
        endOffset = Long.MAX_VALUE;

        TextElement element = getLastElement();
        if (element != null) {
            endOffset = element.stamp;
        }

        return endOffset;
    }

    /**
     * Builds the chapter top block with kind 1 and the same sizing as layoutEndBlock.
     */
    public void layoutTopBlock(DzFile baseFile, PageLayoutListener listener) {
        if (isFixed || listener == null) {
            return;
        }

        PageStatus info = listener.getChapterTopBlockInfo(baseFile);
        if (info == null || !info.isValid()) {
            return;
        }

        int[] spacings = CssCache.getInstance().getSpacings((byte) 0);

        float availableHeight = bounds.bottom - currentY - spacings[0];
        if (availableHeight < info.getValueOrDefault()) {
            topBlock = null;
            return;
        }

        info.kind = 1;
        TextLine textLine = new TextLine(info);

        if (info.currentValue == -1) {
            info.currentValue = (int) availableHeight;
            textLine.maxHeight = availableHeight;

            spacings[1] = 0;
        } else {
            textLine.maxHeight = info.currentValue;
        }

        textLine.finishLine(-1, spacings, CssCache.getInstance().getLineStyle());

        if (addBlock(textLine)) {
            topBlock = textLine;
        } else {
            topBlock = null;
        }

    }

    public TextElement getFirstElement() {
        TextLine firstBlock = findFirstBlock();
        if (firstBlock != null) {
            return firstBlock.getFirstElement();
        } else {
            return null;
        }
    }

    /**
     * Returns the first line without a source, skipping listener-built blocks, or null if there is
     * none.
     */
    public final TextLine findFirstBlock() {
        for (TextLine block : blocks) {
            if (!block.hasSource()) {
                return block;
            }
        }
        return null;
    }

    public TextElement getLastElement() {
        TextLine lastBlock = findLastBlock();
        if (lastBlock != null) {
            return lastBlock.getLastElement();
        }

        return null;
    }

    /**
     * Scans from the end for the last line without a source.
     */
    public final TextLine findLastBlock() {
        for (int i = blocks.size() - 1; i >= 0; --i) {
            TextLine block = blocks.get(i);
            if (!block.hasSource()) {
                return block;
            }
        }
        return null;
    }

    public TextLine getLastBlock() {

        return blocks.size() > 0 ? blocks.get(blocks.size() - 1) : null;
    }

    /**
     * @return 页面所有文字元素 不包含header、footer等非正文内容
     */
    public ArrayList<TextElement> collectElements() {
        ArrayList<TextElement> list = new ArrayList<>();

        for (TextLine block : blocks) {

            //排除header、footer等非正文内容
            if (block.hasSource()) {
                continue;
            }

            list.addAll(block.elements);
        }

        return list;
    }

    /**
     * Joins the text of every line, listener blocks included. An empty page, or any exception
     * while joining, gives a single space.
     */
    public String getText() {
        if (isEmptyPage()) {
            return " ";
        }
        try {
            StringBuilder sb = new StringBuilder();
            for (TextLine block : blocks) {
                String line = block.getText();
                sb.append(line);
            }
            return sb.toString();
        } catch (Exception e) {
            return " ";
        }
    }

    public long getStartOffset() {
        if (startOffset != -1) {
            return startOffset;
        }

        // Unlike getEndOffset, the default of 0 is cached even when the page has no text element.
        startOffset = 0;

        TextElement element = getFirstElement();
        if (element != null) {
            startOffset = element.stamp;
        }

        return startOffset;
    }

    /**
     * 检查这一页是不是没有内容的空白页
     *
     * @return 如果是空白页返回true，否则返回false
     */
    public boolean isBlank() {
        return blocks.isEmpty() && footerBlock == null;
    }

    public boolean isEmptyPage() {
        // Also treats a page as empty when its single line comes alongside a footer; footerBlock
        // is only set after addBlock succeeds, so that line is the footer itself. isBlank, by
        // contrast, requires no lines and no footer.
        if (blocks.isEmpty() || (blocks.size() == 1 && hasFooter())) {
            return true;
        }
        return false;
    }
}
