/*
 * Gives path and file helpers built on getStorageRoot, which every folder method extends. The
 * ".ishugui/" folder and its "download/" child are created on demand each time their path is asked
 * for. getRootPath instead points at the app's own data folder. The file helpers read and write
 * whole files as UTF-8 and close streams through close, which logs failures instead of throwing.
 */
package app.common;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.dz.lib.utils.ALog;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import app.api.ApiUrls;
import app.base.AppState;

/**
 * Files and folders of the app: the storage root (external storage, ending in "/") with the
 * app's ".ishugui/" folder under it, and plain file helpers.
 */
public class FileUtils {

    private static final FileUtils INSTANCE = new FileUtils();

    public static FileUtils getInstance() {
        return INSTANCE;
    }

    // ---------------------------------------------------------------- folders

    /** The storage root, ending in a separator. */
    public static String getStorageRoot() {
        File dir = Environment.getExternalStorageDirectory();
        // The app's internal files folder is used only when external storage gives null; with no
        // context either, the path is "" and the method returns just the separator.
        if (dir == null && AppState.getAppContext() != null) {
            dir = AppState.getAppContext().getFilesDir();
        }
        String path = dir == null ? "" : dir.getAbsolutePath();
        // The separator is added only when missing: "/storage/emulated/0" becomes
        // "/storage/emulated/0/", while a path already ending in "/" is kept as it is.
        return path.endsWith(File.separator) ? path : path + File.separator;
    }

    public static String getStoragePath() {
        return getStorageRoot();
    }

    public static String getSdcardPath() {
        return getStorageRoot();
    }

    /**
     * The app's own data folder (its "files/" folder lies under it), ending in a separator.
     */
    public static String getRootPath() {
        Context context = AppState.getAppContext();
        if (context == null) {
            return getStorageRoot();
        }
        // The external files folder is preferred; when it is unavailable the internal files folder
        // stands in, and in both cases its parent is returned.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        String path = dir.getParentFile().getAbsolutePath();
        return path + File.separator;
    }

    /** The app's ".ishugui/" folder on the storage root. */
    public static String getBaseDir() {
        String path = getStorageRoot() + ".ishugui" + File.separator;
        // The result of mkdirs is ignored, so the path comes back even when the folder could not
        // be made; a later write there raises the IO error instead.
        mkdirs(path);
        return path;
    }

    public static String getDir() {
        return getBaseDir();
    }

    /** Where downloaded files (the update APK) are saved. */
    public static String getDownloadDir() {
        String path = getBaseDir() + "download" + File.separator;
        mkdirs(path);
        return path;
    }

    /** The server host the requests currently go to. */
    public static String getServerHost() {
        return ApiUrls.getCurrentHost();
    }

    public static boolean mkdirs(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File dir = new File(path);
        // An existing directory counts as success; a plain file already at that path makes mkdirs
        // fail, so false is returned.
        return dir.isDirectory() || dir.mkdirs();
    }

    /** Creates a folder given relative to the storage root. */
    public void initDir(String relativePath) {
        mkdirs(getStorageRoot() + relativePath);
    }

    /** Deletes a file or folder given relative to the storage root. */
    public void cleanPath(Context context, String relativePath) {
        // This check keeps an empty argument from resolving to the storage root itself and
        // deleting everything under it.
        if (TextUtils.isEmpty(relativePath)) {
            return;
        }
        deleteRecursively(new File(getStorageRoot() + relativePath));
    }

    // ---------------------------------------------------------------- files

    public static String getFileName(String pathOrUrl) {
        if (TextUtils.isEmpty(pathOrUrl)) {
            return "";
        }
        String name = pathOrUrl;
        // The query is cut before the last slash is searched, so "/a/b.apk?v=2" gives "b.apk" and
        // a slash inside the query cannot shift the name; a path ending in "/" gives "".
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        int slash = name.lastIndexOf('/');
        return slash >= 0 ? name.substring(slash + 1) : name;
    }

    public static boolean isFileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean exists(String path) {
        return isFileExists(path);
    }

    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return deleteRecursively(new File(path));
    }

    public static boolean delete(String path) {
        return deleteFile(path);
    }

    private static boolean deleteRecursively(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // Children are removed first because File.delete fails on a non-empty folder; their
        // failures are not reported, only the result of deleting this file or folder itself.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }

    /** The whole file as UTF-8 text. */
    public static String readFileToString(String path) throws IOException {
        InputStream in = null;
        // A missing or unreadable file throws from the stream constructor before anything is read;
        // otherwise the whole file is buffered in memory in 8 KB chunks.
        try {
            in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), "UTF-8");
        } finally {
            close(in);
        }
    }

    /** Writes the text as UTF-8, replacing the file and creating its folder. */
    public static void writeToFile(String content, String path) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            // false truncates an existing file instead of appending; the parent folder creation
            // above is not checked, so its failure surfaces as this stream's exception.
            out = new FileOutputStream(file, false);
            out.write(content.getBytes("UTF-8"));
            out.flush();
        } finally {
            close(out);
        }
    }

    /** Text sent Base64 encoded (a chapter's precontent), decoded as UTF-8. */
    public static String decodeContent(String encoded) throws IOException {
        if (TextUtils.isEmpty(encoded)) {
            return "";
        }
        try {
            // Base64.decode reports bad input with IllegalArgumentException, which is rethrown as
            // IOException so callers handle one type; bytes that are not valid UTF-8 become
            // replacement characters, not an error.
            return new String(Base64.decode(encoded, Base64.DEFAULT), "UTF-8");
        } catch (IllegalArgumentException e) {
            throw new IOException("content is not Base64", e);
        }
    }

    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            ALog.printStackTrace(e);
        }
    }

    /**
     * Unlike close, failures here are dropped without logging, and a null array or null entries
     * are skipped.
     */
    public static void closeQuietly(Closeable... closeables) {
        if (closeables == null) {
            return;
        }
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
