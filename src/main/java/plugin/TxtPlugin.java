package plugin;

import com.tormedex.reader.exception.FileErrorException;
import com.tormedex.reader.model.DzFile;
import com.tormedex.reader.model.FileInfo;

import java.io.RandomAccessFile;
import java.nio.charset.Charset;

import layout.ParseInfo;
import reader.util.IoUtils;

/**
 * Plain-text chapters: the chapter's byte range of the file (startPos to endPos, the whole file
 * when no end is set), decoded with the file's charset and cut into paragraphs at line breaks.
 * Every char is stamped with its byte position in the file, so that positions kept by the
 * catalogue and the notes stay valid.
 */
public class TxtPlugin implements Plugin {

    @Override
    public ParseInfo parse(DzFile file) {
        FileInfo info = file.fileInfo;
        String encoding = info != null && info.encoding != null ? info.encoding : "UTF-8";
        long start = Math.max(0, file.startPos);
        RandomAccessFile raf = null;
        byte[] bytes;
        try {
            raf = new RandomAccessFile(file.filePath, "r");
            long end = file.endPos > start ? Math.min(file.endPos, raf.length()) : raf.length();
            bytes = new byte[(int) Math.max(0, end - start)];
            raf.seek(start);
            raf.readFully(bytes);
        } catch (Exception e) {
            throw new FileErrorException(e.getMessage());
        } finally {
            IoUtils.closeQuietly(raf);
        }
        Charset charset;
        try {
            charset = Charset.forName(encoding);
        } catch (Exception e) {
            charset = Charset.forName("UTF-8");
        }
        String text = new String(bytes, charset);
        int unitWidth = encoding.startsWith("UTF-16") ? 2 : 0;
        boolean utf8 = "UTF-8".equalsIgnoreCase(encoding);

        ParseInfo parseInfo = new ParseInfo();
        StringBuilder paragraph = new StringBuilder();
        long[] stamps = new long[Math.max(16, text.length())];
        long position = start;
        if ("UTF-16".equals(charset.name()) && bytes.length >= 2
                && ((bytes[0] == (byte) 0xFE && bytes[1] == (byte) 0xFF)
                || (bytes[0] == (byte) 0xFF && bytes[1] == (byte) 0xFE))) {
            position += 2;
        }
        int i = 0;
        if (!text.isEmpty() && text.charAt(0) == '\uFEFF') {
            position += utf8 ? 3 : 2;
            i = 1;
        }
        for (; i < text.length(); i++) {
            char ch = text.charAt(i);
            int width = unitWidth > 0 ? unitWidth : byteWidth(ch, utf8, i + 1 < text.length() ? text.charAt(i + 1) : 0);
            if (ch == '\n') {
                addParagraph(parseInfo, paragraph, stamps, position);
                paragraph.setLength(0);
            } else if (ch != '\r') {
                if (paragraph.length() == 0 && (Character.isWhitespace(ch) || ch == '\u3000')) {
                    // leading spaces: the layout indents by itself
                } else {
                    stamps[paragraph.length()] = position;
                    paragraph.append(ch);
                }
            }
            position += width;
        }
        addParagraph(parseInfo, paragraph, stamps, position);
        return parseInfo;
    }

    private static void addParagraph(ParseInfo parseInfo, StringBuilder paragraph, long[] stamps, long endStamp) {
        int length = paragraph.length();
        while (length > 0 && (Character.isWhitespace(paragraph.charAt(length - 1)) || paragraph.charAt(length - 1) == '\u3000')) {
            length--;
        }
        if (length == 0) {
            return;
        }
        paragraph.setLength(length);
        parseInfo.addTextBlock((byte) 0, -1, paragraph, stamps, endStamp);
    }

    /**
     * Bytes of a char in the file: UTF-8 by its code point (a surrogate pair counts 4 on its high
     * half and 0 on the low), other charsets 1 for ASCII and 2 else.
     */
    private static int byteWidth(char ch, boolean utf8, char next) {
        if (!utf8) {
            return ch < 0x80 ? 1 : 2;
        }
        if (Character.isHighSurrogate(ch) && Character.isLowSurrogate(next)) {
            return 4;
        }
        if (Character.isLowSurrogate(ch)) {
            return 0;
        }
        if (ch < 0x80) {
            return 1;
        }
        if (ch < 0x800) {
            return 2;
        }
        return 3;
    }
}
