package layout;

import java.io.File;
import java.io.FileInputStream;

import reader.util.IoUtils;

/**
 * Guesses the charset of a text file: from its byte-order mark, else UTF-8 when its first bytes
 * are valid UTF-8, else GBK.
 */
public class DeviceUtils {

    private static final int SAMPLE = 8192;

    public static String getCharset(File file) {
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] head = new byte[SAMPLE];
            int length = in.read(head);
            if (length <= 0) {
                return "UTF-8";
            }
            if (length >= 3 && (head[0] & 0xff) == 0xEF && (head[1] & 0xff) == 0xBB && (head[2] & 0xff) == 0xBF) {
                return "UTF-8";
            }
            if (length >= 2 && (head[0] & 0xff) == 0xFE && (head[1] & 0xff) == 0xFF) {
                return "UTF-16BE";
            }
            if (length >= 2 && (head[0] & 0xff) == 0xFF && (head[1] & 0xff) == 0xFE) {
                return "UTF-16LE";
            }
            return isUtf8(head, length) ? "UTF-8" : "GBK";
        } catch (Exception e) {
            return "UTF-8";
        } finally {
            IoUtils.closeQuietly(in);
        }
    }

    /**
     * True when the bytes are well-formed UTF-8; a sequence cut off at the end of the sample
     * counts as valid.
     */
    private static boolean isUtf8(byte[] bytes, int length) {
        int i = 0;
        while (i < length) {
            int b = bytes[i] & 0xff;
            int follow;
            if (b < 0x80) {
                follow = 0;
            } else if (b >= 0xC2 && b <= 0xDF) {
                follow = 1;
            } else if (b >= 0xE0 && b <= 0xEF) {
                follow = 2;
            } else if (b >= 0xF0 && b <= 0xF4) {
                follow = 3;
            } else {
                return false;
            }
            for (int k = 1; k <= follow; k++) {
                if (i + k >= length) {
                    return true;
                }
                if ((bytes[i + k] & 0xC0) != 0x80) {
                    return false;
                }
            }
            i += follow + 1;
        }
        return true;
    }
}
