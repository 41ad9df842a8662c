/*
 * Guesses the file's charset, then reads it byte by byte, collecting each line until its newline,
 * decoding and trimming it, and testing it against the title pattern. add turns each finished byte
 * range into a numbered entry. The size cut applies only before the first title line, so text
 * after a title stays one chapter however long it is.
 */
package layout;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import reader.core.ReadDuration;
import reader.util.IoUtils;

/**
 * Splits a local TXT book into chapters at its title lines ("第…章/节/回/卷", "Chapter …"): each
 * chapter gets the title (tag), an id (name) and its byte range in the file (startTime to
 * endTime). A book without title lines is cut into parts of about 20 KB at line ends.
 */
public class ListParser {

    private static final Pattern TITLE = Pattern.compile(
            "^\\s*(第[0-9零一二三四五六七八九十百千万两〇]+[章节回卷集部篇].{0,30}|(chapter|CHAPTER|Chapter)\\s+[0-9IVXLC]+.{0,30})\\s*$");
    private static final int PART_SIZE = 20 * 1024;

    public static ArrayList<ReadDuration> parseChapters(String path) {
        ArrayList<ReadDuration> chapters = new ArrayList<>();
        File file = new File(path);
        if (!file.isFile()) {
            return chapters;
        }
        String charsetName = DeviceUtils.getCharset(file);
        Charset charset = Charset.forName(charsetName);
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(file, "r");
            long length = raf.length();
            // For UTF-16 each character is two bytes, so a newline counts only at an even byte
            // position. A 0x0A byte inside another character is therefore not taken for a line
            // end.
            int step = charsetName.startsWith("UTF-16") ? 2 : 1;
            boolean littleEndian = step == 2 && charsetName.toUpperCase().endsWith("LE");
            long lineStart = 0;
            long partStart = 0;
            String partTitle = null;
            byte[] buffer = new byte[64 * 1024];
            java.io.ByteArrayOutputStream line = new java.io.ByteArrayOutputStream();
            long position = 0;
            byte prev = 0;
            int read;
            while ((read = raf.read(buffer)) > 0) {
                for (int i = 0; i < read; i++) {
                    line.write(buffer[i]);
                    position++;
                    // Little-endian ends a line on the zero byte of the pair 0x0A 0x00. Big-endian
                    // ends it on the 0x0A, which is the second byte of its pair.
                    boolean newline = littleEndian
                            ? position % 2 == 0 && buffer[i] == 0 && prev == '\n'
                            : buffer[i] == '\n' && (step == 1 || position % 2 == 0);
                    prev = buffer[i];
                    if (!newline) {
                        continue;
                    }
                    String text = new String(line.toByteArray(), charset).trim();
                    line.reset();
                    if (text.length() > 0 && TITLE.matcher(text).matches()) {
                        // Text before the first title becomes an untitled chapter only when it is
                        // non-empty. For example, a title on the very first line has lineStart 0,
                        // equal to partStart, so nothing is added.
                        if (lineStart > partStart || partTitle != null) {
                            add(chapters, partTitle, partStart, lineStart);
                        }
                        partStart = lineStart;
                        partTitle = text;
                    } else if (partTitle == null && position - partStart >= PART_SIZE) {
                        add(chapters, null, partStart, position);
                        partStart = position;
                    }
                    lineStart = position;
                }
            }
            // The last open range runs to the end of the file, which also covers a final line with
            // no newline.
            if (length > partStart) {
                add(chapters, partTitle, partStart, length);
            }
        } catch (Exception e) {
            return chapters;
        } finally {
            IoUtils.closeQuietly(raf);
        }
        return chapters;
    }

    private static void add(ArrayList<ReadDuration> chapters, String title, long start, long end) {
        if (end <= start) {
            return;
        }
        ReadDuration chapter = new ReadDuration();
        chapter.name = String.valueOf(chapters.size() + 1);
        // Untitled ranges are labelled by place: the first entry gets 开始 and later ones 第n部分,
        // where n is the 1-based index, so the third entry gets 第3部分.
        chapter.tag = title != null ? title : (chapters.isEmpty() ? "开始" : "第" + (chapters.size() + 1) + "部分");
        chapter.startTime = start;
        chapter.endTime = end;
        chapters.add(chapter);
    }

    static boolean isTitle(String line) {
        Matcher matcher = TITLE.matcher(line);
        return matcher.matches();
    }
}
