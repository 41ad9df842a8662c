package layout;

import java.util.ArrayList;

import reader.core.TextElement;

/**
 * A parsed chapter: its blocks (paragraphs, headings, pictures) and the chars they hold, in
 * order. A block refers to its chars by index (endIndex the first, offset their number); each
 * char carries its position in the file (stamp). Texts that are not shown as chars (picture
 * links) are kept apart and a char refers to them by index.
 */
public class ParseInfo {

    private final ArrayList<LayoutElement> blocks = new ArrayList<>();
    private final ArrayList<TextElement> elements = new ArrayList<>();
    private final ArrayList<String> texts = new ArrayList<>();
    private int chapterCount = 1;

    public ArrayList<LayoutElement> getBlocks() {
        return blocks;
    }

    public LayoutElement getBlock(int index) {
        return index >= 0 && index < blocks.size() ? blocks.get(index) : null;
    }

    public TextElement getElement(int index) {
        return index >= 0 && index < elements.size() ? elements.get(index) : null;
    }

    public String getBlockText(int index) {
        return index >= 0 && index < texts.size() ? texts.get(index) : "";
    }

    public int getChapterCount() {
        return chapterCount;
    }

    public void setChapterCount(int chapterCount) {
        this.chapterCount = chapterCount;
    }

    public int getElementCount() {
        return elements.size();
    }

    /**
     * Adds a block of text: one char per element with its stamp, closed by an end-of-paragraph
     * marker stamped endStamp. ruleId is the style-sheet rule of the block (-1 none).
     */
    public void addTextBlock(byte type, int ruleId, CharSequence text, long[] stamps, long endStamp) {
        if (text == null || text.length() == 0) {
            return;
        }
        LayoutElement block = new LayoutElement(type, ruleId);
        block.startIndex = blocks.size();
        block.endIndex = elements.size();
        int length = text.length();
        for (int i = 0; i < length; i++) {
            char ch = text.charAt(i);
            TextElement element = new TextElement(ch);
            element.stamp = stamps[i];
            element.index = elements.size();
            if (i + 1 < length && TextElement.isSurrogatePair(ch, text.charAt(i + 1))) {
                element.secondChar = text.charAt(i + 1);
                element.type = 5;
                i++;
            } else if (Character.isLetterOrDigit(ch) && ch < 0x2E80) {
                // letters and digits of a word stay together at a line break
                element.type = 1;
            } else {
                element.type = 4;
            }
            element.flagged = true;
            elements.add(element);
        }
        TextElement end = new TextElement('\n');
        end.type = 8;
        end.stamp = endStamp;
        end.index = elements.size();
        elements.add(end);
        block.offset = elements.size() - block.endIndex;
        blocks.add(block);
    }

    /**
     * Adds a picture block; its char points at the picture's path.
     */
    public void addImageBlock(String path, long stamp) {
        LayoutElement block = new LayoutElement(LayoutElement.TYPE_IMAGE, -1);
        block.startIndex = blocks.size();
        block.endIndex = elements.size();
        texts.add(path);
        TextElement element = new TextElement((char) (texts.size() - 1));
        element.type = 7;
        element.stamp = stamp;
        element.index = elements.size();
        elements.add(element);
        block.offset = 1;
        blocks.add(block);
    }
}
