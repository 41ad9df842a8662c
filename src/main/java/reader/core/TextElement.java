/*
 * Models one laid-out character or item on a page: a char or surrogate pair, a byte type code, and
 * a box made of left, width, right margin and vertical bounds. Static factories create the special
 * types. The type decides which chars appendTo and getChars emit, and measure, setBitmapSize and
 * fitToRect fill in width and height.
 */
package reader.core;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.RectF;

public class TextElement {

    public char character;      // 字符内容（代理对时为高位代理）
    public float left;          // 左边界 X
    public float minY;          // 最小 Y（上边界）
    public float maxY;          // 最大 Y（下边界）
    public char secondChar;      // 第二个字符（代理对的低位代理）
    public boolean flagged;

    public byte type;           // 类型标识

    public long stamp;
    public float width;         // 字符宽度
    public float rightMargin;   // 右侧边距
    public float height;        // 字符高度
    public int index;

    public TextElement(char ch) {
        this.character = ch;
    }

    /**
     * Normalizes the type in place: 0 becomes 4 and 2 becomes 1, while null and other types are
     * left alone.
     */
    public static void fixType(TextElement element) {
        if (element == null) {
            return;
        }
        if (element.type == 0) {
            element.type = 4;
        } else if (element.type == 2) {
            element.type = 1;
        }
    }

    public static TextElement createNewLine() {
        // Type 13 with char 0; TextBlock.toText turns it into a space.
        TextElement element = new TextElement((char) 0);
        element.type = 13;
        return element;
    }

    public static TextElement createSymbol(int codePoint) {
        // The code point is cast to a single char and typed 11, which appendTo and toText both
        // skip.
        TextElement element = new TextElement((char) codePoint);
        element.type = 11;
        return element;
    }

    public static boolean isSurrogatePair(char high, char low) {
        return Character.isHighSurrogate(high) && Character.isLowSurrogate(low);
    }

    /**
     * Only cased letters count, so letters without case, such as CJK ideographs, return false.
     */
    public static boolean isLetter(char c) {
        return Character.isLowerCase(c) || Character.isUpperCase(c);
    }

    public static boolean isSpace(char c) {
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }

    public void appendTo(StringBuilder sb) {
        // Types 12 and 11 emit nothing; type 5 emits both halves of a surrogate pair.
        if (this.type == 12 || this.type == 11) {
            return;
        }
        sb.append(this.character);

        if (this.type == 5) {
            sb.append(this.secondChar);
        }
    }

    public boolean isInLine(int x, int y) {
        // True when y is above the element's top, or is within its vertical range with x left of
        // it.
        return y < minY || (y >= minY && y <= maxY && x < left);
    }

    public boolean containsX(int x, int y) {
        // Only x is tested, from left up to but not including getRightEdge, which adds the right
        // margin; the y argument is not read.
        return x >= left && x < getRightEdge();
    }

    public int getCodePoint() {
        if (this.type == 5) {
            // Type 5 joins the two surrogates into one code point above 0xFFFF.
            return Character.toCodePoint(this.character, this.secondChar);
        } else {
            return (int) this.character;
        }
    }

    public char[] getChars() {
        if (this.type == 3) {
            // Type 3 returns the char followed by a hyphen.
            return new char[]{this.character, '-'};
        } else if (this.type == 5) {
            return new char[]{this.character, this.secondChar};
        } else {
            return new char[]{this.character};
        }
    }

    public float getRight() {
        return left + width;
    }

    public float getRightEdge() {
        return this.left + this.width + this.rightMargin;
    }

    public boolean isBreakable() {
        return this.type == 1 || this.type == 2 || "".contains(String.valueOf(character));
    }

    public boolean isTextual() {
        // Textual types are 0, 1, 2 and 4.
        return type == 0 || type == 1 || type == 2 || type == 4;
    }

    public boolean isVisible() {
        return type != 11 && type != 12;
    }

    public boolean isMarker() {
        return type == 8 || type == 9;
    }

    public boolean isImage() {
        return type == 7;
    }

    public boolean isBlock() {
        return type == 6 || type == 7;
    }

    public void setIndent(float indent) {
        // 空实现
    }

    public void setSize(float w, float h) {
        this.width = w;
        this.height = h;
    }

    public void setBitmapSize(Bitmap bitmap) {
        if (bitmap != null) {
            this.width = bitmap.getWidth();
            this.height = bitmap.getHeight();
        } else {
            this.width = 0;
            this.height = 0;
        }
    }

    public void measure(Paint paint) {
        // Images (type 7) and type 8 get zero width, and others take the measured width of their
        // single char. Height is the font's ascent-to-descent span for every type.
        if (isImage() || this.type == 8) {
            width = 0;
        } else {
            width = paint.measureText(new char[]{character}, 0, 1);
        }
        Paint.FontMetrics metrics = paint.getFontMetrics();
        height = metrics.descent - metrics.ascent;
    }

    public void fitToRect(RectF canvasRect) {
        // Width starts at half the rect width with a 3:4 width-to-height ratio; if the height then
        // exceeds a third of the rect height, it is capped there and the width recomputed.
        // Example: a 600 by 900 rect gives 300 by 400, capped to height 300 and width 225.
        float w = canvasRect.width() / 2;
        width = w;
        height = w * 4 / 3;
        if (height > canvasRect.height() / 3) {
            height = canvasRect.height() / 3;
            width = height * 3 / 4;
        }
    }
}
