/*
 * Reads and writes the system clipboard's primary clip through the application context's
 * ClipboardManager. Each public method gets the manager from manager(), which yields null for a
 * null context, so those calls then do nothing or return null. getText and clear pass straight
 * through to getClipboardText and clearClipboard. readClipboardCode trims the text and turns a
 * missing clip into "".
 */
package app.common;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * The primary clip of the system clipboard as text.
 */
public class ClipboardUtils {

    private static ClipboardManager manager(Context context) {
        if (context == null) {
            return null;
        }
        return (ClipboardManager) context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /** Text of the primary clip; null when there is none. */
    public static CharSequence getClipboardText(Context context) {
        ClipboardManager cm = manager(context);
        if (cm == null || !cm.hasPrimaryClip()) {
            return null;
        }
        ClipData clip = cm.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return null;
        }
        // Only the first item is read. coerceToText also turns a non-text item, such as a uri,
        // into text.
        return clip.getItemAt(0).coerceToText(context);
    }

    public static CharSequence getText(Context context) {
        return getClipboardText(context);
    }

    /** The clip text ("" when none), where a campaign code may have been copied. */
    public static String readClipboardCode(Context context) {
        CharSequence text = getClipboardText(context);
        return text == null ? "" : text.toString().trim();
    }

    public static void copyText(Context context, String text) {
        ClipboardManager cm = manager(context);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    public static void clearClipboard(Context context) {
        ClipboardManager cm = manager(context);
        if (cm != null) {
            // Clearing sets an empty plain-text clip rather than removing the clip, so
            // getClipboardText afterwards gives "" rather than null.
            cm.setPrimaryClip(ClipData.newPlainText("", ""));
        }
    }

    public static void clear(Context context) {
        clearClipboard(context);
    }
}
