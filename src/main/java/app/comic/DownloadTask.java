/*
 * Mutable record of one download's state, start offset, total size, target file and path,
 * completion flag and error text.
 */
package app.comic;

import java.io.File;

public class DownloadTask {
    public int state = -1;
    public long startOffset = -1;
    public long totalSize = -1;
    public File file;
    public String path;
    public boolean finished;
    public String errorMessage;

    public DownloadTask() {
        this.finished = false;
        this.errorMessage = "";
    }
}
