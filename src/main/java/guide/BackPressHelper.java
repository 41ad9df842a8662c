package guide;

import android.content.Context;

import reader.core.ReaderSettings;

/**
 * The reader's back-key choice: whether back leaves the reader at once while the menu is open
 * (instead of only closing the menu). Off until the user turns it on.
 */
public class BackPressHelper {

    public static final String KEY_DIRECT_EXIT = "reader_back_direct_exit";

    public static boolean isDirectExit(Context context) {
        return ReaderSettings.getInstance(context).getBoolean(KEY_DIRECT_EXIT, false);
    }

    public static void setDirectExit(Context context, boolean directExit) {
        ReaderSettings.getInstance(context).putBoolean(KEY_DIRECT_EXIT, directExit);
    }
}
