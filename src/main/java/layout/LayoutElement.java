/*
 * Tags one layout element with a type byte and a rule id; each boolean check below compares that
 * byte against a single constant, and the public offset and index fields are left for other layout
 * code to fill in.
 */
package layout;

/**
 * 页面布局的元素对象
 */

public class LayoutElement {
    //============元素类型=================
    //空块
    static final byte TYPE_EMPTY = 0x00;
    //换行
    static final byte TYPE_NEWLINE = 0x0A;
    //标题
    public static final byte TYPE_TITLE = 0x09;

    //图片
    public static final byte TYPE_IMAGE = 0x08;

    /**
     * On fixed pages, adjustBlocks justifies a line of this type with mode 0 instead of mode 3.
     */
    static final byte TYPE_IMAGE_ALIGN_RIGHT = 0x0E;

    static final byte TYPE_EMOJI = 0x0D;

    static final byte TYPE_LINK = 0x0F;

    public int offset;

    public int startIndex;

    public int endIndex;

    public byte type = TYPE_EMPTY;

    public int ruleId;

    public LayoutElement(byte type, int ruleId) {
        this.type = type;
        this.ruleId = ruleId;
    }

    /**
     * 判断元素是否是换行
     */
    public boolean isNewLine() {
        return type == TYPE_NEWLINE;
    }

    /**
     * 判断元素是否是标题
     */
    public boolean isTitle() {
        return type == TYPE_TITLE;
    }

    /**
     * 判断元素是否是图片
     */
    public boolean isPicture() {
        return type == TYPE_IMAGE;
    }

    /**
     * 判断元素是否是空白类型
     */
    public boolean isBlankType() {
        return type == TYPE_EMPTY;
    }
}
