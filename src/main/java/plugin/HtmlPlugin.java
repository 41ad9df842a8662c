/*
 * Parses one HTML page into a ParseInfo in a single left-to-right scan of its text. A first pass
 * over the link tags picks the style sheet. The scan then starts after the body tag and gathers
 * visible text into a buffer, with a position stamp per char. At each block, br or img tag it
 * flushes the buffer as a text block, carrying the block type and style rule that were current
 * while the text was gathered. Other tags are dropped but their text is kept, whitespace is
 * collapsed and entities are decoded.
 */
package plugin;

import com.tormedex.reader.exception.FileErrorException;
import com.tormedex.reader.model.DzFile;

import java.io.File;
import java.io.FileInputStream;
import java.util.Locale;

import css.CssCache;
import css.CssParser;
import css.CssRule;
import css.CssStyleSheet;
import layout.ParseInfo;
import reader.util.IoUtils;

/**
 * HTML chapters (the pages of an EPUB): the body's text cut into blocks at block tags (p, div,
 * h1..h6, li, br), headings set larger, pictures (img) as picture blocks, and the colour and
 * size of the linked style sheet's rules for a block's tag or class. Chars are stamped with
 * their position in the page's text.
 */
public class HtmlPlugin implements Plugin {

    @Override
    public ParseInfo parse(DzFile file) {
        String html = read(file.filePath);
        File page = new File(file.filePath);
        CssStyleSheet sheet = null;
        // Only the first link whose href ends in .css is parsed, relative to the page's folder; a
        // page with none leaves sheet null for the rule lookups.
        int linkAt = indexOfIgnoreCase(html, "<link", 0);
        while (linkAt >= 0 && sheet == null) {
            int close = html.indexOf('>', linkAt);
            if (close < 0) {
                break;
            }
            String tag = html.substring(linkAt, close);
            String href = attribute(tag, "href");
            if (href != null && href.toLowerCase(Locale.US).endsWith(".css")) {
                sheet = new CssParser().parseFile(new File(page.getParentFile(), href).getPath());
            }
            linkAt = indexOfIgnoreCase(html, "<link", close);
        }
        int bodyAt = indexOfIgnoreCase(html, "<body", 0);
        // Starts after the body tag's closing bracket; with no body tag, or no bracket after it
        // (-1 plus 1 is 0), the scan starts at the top.
        int from = bodyAt >= 0 ? html.indexOf('>', bodyAt) + 1 : 0;

        ParseInfo info = new ParseInfo();
        StringBuilder text = new StringBuilder();
        // Stamps are indexed like the buffer; the buffer never outgrows the HTML, since each
        // appended char takes at least one HTML char.
        long[] stamps = new long[Math.max(16, html.length())];
        byte blockType = 0;
        int ruleId = -1;
        long position = 0;
        int i = from;
        while (i < html.length()) {
            char ch = html.charAt(i);
            if (ch == '<') {
                int close = html.indexOf('>', i);
                if (close < 0) {
                    break;
                }
                String tag = html.substring(i + 1, close).trim();
                String name = tagName(tag);
                boolean ending = tag.startsWith("/");
                // The text gathered so far belongs to the previous block, so it is flushed with
                // the old type and rule before this tag changes them.
                if (isBlockTag(name) || "br".equals(name) || "img".equals(name)) {
                    flush(info, text, stamps, blockType, ruleId, position);
                    if (!ending) {
                        // h1 and h2 give type 3, h3 to h6 give type 1, and every other tag gives
                        // 0; for example <h2 class=x> gives 3.
                        blockType = name.length() == 2 && name.charAt(0) == 'h' && Character.isDigit(name.charAt(1))
                                ? (byte) (name.charAt(1) <= '2' ? 3 : 1) : 0;
                        // A rule for the tag's class is preferred over one for the tag name; with
                        // neither, the block gets -1.
                        CssRule rule = CssCache.getInstance().findRule(sheet, attribute(tag, "class"));
                        if (rule == null) {
                            rule = CssCache.getInstance().findRule(sheet, name);
                        }
                        ruleId = rule != null ? rule.id : -1;
                    } else {
                        // After a closing tag, text up to the next block tag is plain: type 0, no
                        // rule.
                        blockType = 0;
                        ruleId = -1;
                    }
                    // The picture block goes in after the flushed text, stamped with the current
                    // position, which it does not advance.
                    if ("img".equals(name)) {
                        String src = attribute(tag, "src");
                        if (src != null) {
                            info.addImageBlock(new File(page.getParentFile(), src).getPath(), position);
                        }
                    }
                }
                i = close + 1;
                continue;
            }
            if (ch == '&') {
                int semi = html.indexOf(';', i);
                // The semicolon must be at most 8 chars on, so &#x1F600; still counts; a farther
                // or missing one leaves the & as plain text.
                if (semi > i && semi - i <= 8) {
                    int code = codePoint(html.substring(i + 1, semi));
                    if (Character.isSupplementaryCodePoint(code)) {
                        // both halves take one position, as the one char did, so kept positions stay valid
                        char[] units = Character.toChars(code);
                        append(text, stamps, units[0], position);
                        position = append(text, stamps, units[1], position);
                        i = semi + 1;
                        continue;
                    }
                    // Unknown names and unparsable numbers give 0, and the & is then kept
                    // literally: &copy; stays as typed, while &#65; becomes A.
                    char decoded = entity(html.substring(i + 1, semi));
                    if (decoded != 0) {
                        position = append(text, stamps, decoded, position);
                        i = semi + 1;
                        continue;
                    }
                }
            }
            // Line breaks and tabs become spaces so they join the collapse below; &nbsp; also
            // becomes a space but, being appended above, escapes it.
            if (ch == '\n' || ch == '\r' || ch == '\t') {
                ch = ' ';
            }
            // A space at a block's start or after another space is dropped, so a run of whitespace
            // leaves one space.
            if (ch == ' ' && (text.length() == 0 || text.charAt(text.length() - 1) == ' ')) {
                i++;
                continue;
            }
            position = append(text, stamps, ch, position);
            i++;
        }
        // Text after the last block tag becomes the final block.
        flush(info, text, stamps, blockType, ruleId, position);
        return info;
    }

    /**
     * Stores the stamp at the char's buffer index and returns the next position, which callers
     * must keep.
     */
    private static long append(StringBuilder text, long[] stamps, char ch, long position) {
        stamps[text.length()] = position;
        text.append(ch);
        return position + 1;
    }

    /**
     * Trailing spaces are cut before addTextBlock sees the text; its end marker gets the position
     * after the block, and an all-space buffer adds nothing but is still emptied.
     */
    private static void flush(ParseInfo info, StringBuilder text, long[] stamps, byte type, int ruleId, long position) {
        int length = text.length();
        while (length > 0 && text.charAt(length - 1) == ' ') {
            length--;
        }
        if (length > 0) {
            text.setLength(length);
            info.addTextBlock(type, ruleId, text, stamps, position);
        }
        text.setLength(0);
    }

    private static boolean isBlockTag(String name) {
        switch (name) {
            case "p":
            case "div":
            case "li":
            case "h1":
            case "h2":
            case "h3":
            case "h4":
            case "h5":
            case "h6":
            case "blockquote":
            case "section":
            case "tr":
                return true;
            default:
                return false;
        }
    }

    private static String tagName(String tag) {
        String t = tag.startsWith("/") ? tag.substring(1) : tag;
        int end = 0;
        while (end < t.length() && Character.isLetterOrDigit(t.charAt(end))) {
            end++;
        }
        return t.substring(0, end).toLowerCase(Locale.US);
    }

    private static String attribute(String tag, String name) {
        int at = indexOfIgnoreCase(tag, name + "=", 0);
        if (at < 0) {
            return null;
        }
        int start = at + name.length() + 1;
        if (start >= tag.length()) {
            return null;
        }
        // A quoted value runs to the matching quote, and an unclosed quote gives null; an unquoted
        // value stops at whitespace or a slash, so src=a.png/ yields a.png.
        char quote = tag.charAt(start);
        if (quote == '"' || quote == '\'') {
            int end = tag.indexOf(quote, start + 1);
            return end > start ? tag.substring(start + 1, end) : null;
        }
        int end = start;
        while (end < tag.length() && !Character.isWhitespace(tag.charAt(end)) && tag.charAt(end) != '/') {
            end++;
        }
        return tag.substring(start, end);
    }

    private static char entity(String name) {
        switch (name) {
            case "nbsp":
                return ' ';
            case "amp":
                return '&';
            case "lt":
                return '<';
            case "gt":
                return '>';
            case "quot":
                return '"';
            case "apos":
                return '\'';
            default:
                break;
        }
        return (char) codePoint(name);
    }

    /**
     * Reads decimal after #, or hexadecimal after #x or #X; names without # and numbers that do
     * not parse give 0.
     */
    private static int codePoint(String name) {
        try {
            if (name.startsWith("#x") || name.startsWith("#X")) {
                return Integer.parseInt(name.substring(2), 16);
            }
            if (name.startsWith("#")) {
                return Integer.parseInt(name.substring(1));
            }
        } catch (NumberFormatException e) {
            return 0;
        }
        return 0;
    }

    /**
     * Lowercases the whole text on each call, so <LINK and <Body match too.
     */
    private static int indexOfIgnoreCase(String text, String part, int from) {
        return text.toLowerCase(Locale.US).indexOf(part.toLowerCase(Locale.US), from);
    }

    private static String read(String path) {
        FileInputStream in = null;
        try {
            File file = new File(path);
            in = new FileInputStream(file);
            // Sized from the file's length and filled until full or end of stream; only the bytes
            // read are decoded as UTF-8.
            byte[] bytes = new byte[(int) file.length()];
            int off = 0;
            while (off < bytes.length) {
                int n = in.read(bytes, off, bytes.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            return new String(bytes, 0, off, "UTF-8");
        } catch (Exception e) {
            // Any read or decode error reaches the caller as FileErrorException with the cause's
            // message.
            throw new FileErrorException(e.getMessage());
        } finally {
            IoUtils.closeQuietly(in);
        }
    }
}
