package plugin;

import android.text.TextUtils;

import com.tormedex.reader.model.DzFile;

import java.util.Locale;

import reader.ReaderView;

/**
 * Picks the format of a chapter file by its name: plain text (.txt and the app's .kf chapter
 * files) or HTML (.html, .htm, .xhtml, the chapters of an EPUB). Null for any other file.
 */
public class PluginRegistry {

    public static Plugin getPlugin(DzFile file, ReaderView view) {
        if (file == null || TextUtils.isEmpty(file.filePath)) {
            return null;
        }
        String name = file.filePath.toLowerCase(Locale.US);
        if (name.endsWith(".txt") || name.endsWith(".kf")) {
            return new TxtPlugin();
        }
        if (name.endsWith(".html") || name.endsWith(".htm") || name.endsWith(".xhtml")) {
            return new HtmlPlugin();
        }
        return null;
    }
}
