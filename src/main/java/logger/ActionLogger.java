package logger;

import android.content.Context;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * A size-limited file cache under the app's cache folder ("media"): files are kept until the
 * folder grows past its limit, then the least recently used go first.
 */
public class ActionLogger {

    private final File dir;
    private final long maxSize;

    private ActionLogger(File dir, long maxSize) {
        this.dir = dir;
        this.maxSize = maxSize;
        dir.mkdirs();
    }

    public File getCacheDir() {
        return dir;
    }

    public long getMaxSize() {
        return maxSize;
    }

    /**
     * The cache file for a key (an address); using it marks it recent.
     */
    public File getFile(String key) {
        File file = new File(dir, Integer.toHexString(key.hashCode()));
        if (file.exists()) {
            file.setLastModified(System.currentTimeMillis());
        }
        return file;
    }

    /**
     * Deletes the least recently used files until the folder fits its limit.
     */
    public synchronized void trim() {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File file : files) {
            total += file.length();
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File file : files) {
            if (total <= maxSize) {
                break;
            }
            long length = file.length();
            if (file.delete()) {
                total -= length;
            }
        }
    }

    public static class Builder {

        private final Context context;
        private long maxSize = 512L * 1024 * 1024;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder maxSize(long maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public ActionLogger build() {
            return new ActionLogger(new File(context.getCacheDir(), "media"), maxSize);
        }
    }
}
