/*
 * Holds a local file's path, URL and title.
 */
package reader.core;

import android.text.TextUtils;

import java.io.File;

public class LocalFileEntry {

    public String filePath;
    public String url;
    public String title;

    public boolean isAvailable() {
        // Available only when url is non-empty and filePath names a file that exists on disk.
        if (TextUtils.isEmpty(url)) return false;
        if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) return false;
        return true;
    }
}
