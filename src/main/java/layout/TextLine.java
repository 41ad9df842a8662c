/*
 * One laid-out line: its elements, vertical metrics and the spacing used when justifying.
 * LayoutManager.buildLines fills it through addElement and appendElement; the padding and spacing
 * passed in set its metrics. setTop then places it vertically and writes each element's vertical
 * bounds. Its height stacks paddingTop, the tallest element, paddingBottom and extraSpace below
 * top, and justify changes positions at most once.
 */
package layout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import css.CssCache;
import reader.core.PageStatus;
import reader.core.TextElement;

/**
 * 排版中的一行
 */
public class TextLine {

    public ArrayList<TextElement> elements;
    /**
     * Lines with a source are skipped by ChapterLayout.collectTextFrom.
     */
    public PageStatus source;
    public boolean isSeparator;
    public int sourceIndex;
    public float top;
    public float paddingTop;
    public float maxHeight;
    public float paddingBottom;

    /**
     * Counted in getBottom after paddingBottom.
     */
    public float extraSpace;
    public float spacing;
    /**
     * Set by justify so that later calls leave positions as they are.
     */
    public boolean justified;

    public TextLine() {
        this(null);
    }

    public TextLine(PageStatus source) {
        this.elements = new ArrayList<TextElement>();
        this.source = source;
    }

    public float getContentBottom() {
        return top + paddingTop + maxHeight;
    }

    /**
     * Elements are bottom-aligned and truncated to short. With top 100, padding 10 and tallest
     * element 40, maxY is 150, and a 30-tall element gets minY 120.
     */
    public void setTop(float top) {
        this.top = top;

        for (TextElement elem : elements) {
            elem.maxY = (short) (int) (paddingTop + top + maxHeight);
            elem.minY = (short) (int) (elem.maxY - elem.height);
        }
    }

    public void justify(int align) {
        if (justified) {
            return;
        }
        int length = elements.size();
        if (length <= 1) {
            // 如果只有一个元素是不需要的
            return;
        }
        TextElement lastElem = getLastElement();
        if (lastElem == null) {
            return;
        }
        float rightEdge = LayoutManager.getInstance().getContentRight();
        // delta is the free space between the last element's right side and the content right
        // edge.
        float delta = rightEdge - lastElem.getRight();
        // Align 3 shifts every element by half the free space.
        if (align == 3) {
            for (TextElement elem : elements) {
                elem.left += delta / 2;
            }
        } else if (align == 0) {
            // 剩余空间在容差内时平均分配到元素间距上
            float bias = 0;
            // The space is spread only when it is within twice the spacing: delta 6 over 4
            // elements adds 2 to each right margin. Larger gaps add nothing, but the left
            // positions are still chained again.
            if (Math.abs(delta) < getTolerance()) {
                bias = delta / (length - 1);
            }
            TextElement first = getFirstElement();
            float left = first.left;
            for (TextElement elem : elements) {
                elem.left = left;
                elem.rightMargin += bias;
                left = elem.getRightEdge();
            }
        }
        justified = true;
    }

    public void finishLine(int sourceIndex, int[] padding, float spacing) {
        // Passing null updates only the padding, source index and spacing.
        appendElement(null, sourceIndex, padding, spacing);
    }

    public void addElement(TextElement element) {
        this.elements.add(element);
        this.maxHeight = Math.max(element.height, maxHeight);
    }

    public void appendElement(TextElement element, int sourceIndex, int[] cssLPMargin, float spacing) {
        if (element != null) {
            addElement(element);
        }
        this.sourceIndex = sourceIndex;
        // The caller's array has its top value cleared once read, so later lines sharing the array
        // get no top padding.
        this.paddingTop = cssLPMargin[0];
        if (cssLPMargin[0] != 0) {
            cssLPMargin[0] = 0;
        }
        this.paddingBottom = cssLPMargin[1];
        this.spacing = spacing;
    }

    public boolean containsY(int x, int y) {
        // x is ignored; only the band from top up to getBottom is tested, with the bottom
        // excluded.
        return y >= top && y < getBottom();
    }

    public float getContentTop() {
        return top + paddingTop;
    }

    public TextElement getFirstElement() {
        int length = elements.size();
        if (length > 0) {
            return elements.get(0);
        } else {
            return null;
        }
    }

    public TextElement getLastElement() {
        int length = elements.size();
        if (length > 0) {
            return elements.get(length - 1);
        }
        return null;
    }

    public List<TextElement> getElements() {
        return elements;
    }

    public String getText() {
        StringBuilder builder = new StringBuilder();
        for (TextElement element : elements) {
            // Elements that are not visible add no text.
            if (element.isVisible()) {
                element.appendTo(builder);
            }
        }
        return builder.toString();
    }

    public float getBottom() {
        return top + paddingTop + maxHeight + paddingBottom + extraSpace;
    }

    public float getTolerance() {
        return spacing * 2;
    }

    public float getDefaultSpacing() {
        return CssCache.getInstance().getBaseSpacing() * 2;
    }


    public boolean hasSource() {
        return source != null;
    }

    public boolean isEmpty() {
        return elements.isEmpty();
    }

    /**
     * 最后一个元素是否为标记元素
     * @return ifEmpty
     */
    public boolean isTrailingEmpty() {
        TextElement element = getLastElement();
        return element != null && element.isMarker();
    }

    /**
     * 从尾部向前找到第一个不可断开的元素，
     * 把它及其后的元素从本行移出并按原顺序返回
     */
    public List<TextElement> detachTrailingElements() {
        List<TextElement> trailers = new ArrayList<TextElement>();
        if (!isEmpty()) {
            // Example: for [a, b, c, d] where c and d are breakable and b is not, the scan stops
            // at index 1 and b, c, d are removed and returned in that order. Nothing is removed
            // when the stop is at index 0 or every element is breakable.
            int index = elements.size() - 1;
            while (index >= 0) {
                TextElement element = elements.get(index);
                if (!element.isBreakable()) {
                    break;
                }
                --index;
            }
            if (index > 0) {
                for (int i = elements.size() - 1; i >= index; --i) {
                    trailers.add(elements.get(i));
                    elements.remove(i);
                }
            }
        }
        Collections.reverse(trailers);
        return trailers;
    }


}
