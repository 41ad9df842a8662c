/*
 * Wraps the FileDownloader library as a singleton. The first getInstance call sets the library up
 * with the application context. Each download call creates a task whose listener turns library
 * callbacks into DownloadEvent posts on the default EventBus. Events carry the url, not the save
 * path, so subscribers match on url.
 */
package app.common;

import com.dz.lib.utils.ALog;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.tormedex.event.type.DownloadEvent;

import org.greenrobot.eventbus.EventBus;

import app.base.AppState;

/**
 * Downloads a file to a path with the FileDownloader library and tells the page through the event
 * bus: a DownloadEvent with state 1 when it starts, 2 with the bytes so far while it loads, 3 when
 * it is done and 4 when it failed.
 */
public class FileDownloader {

    public static final int STATE_STARTED = 1;
    public static final int STATE_PROGRESS = 2;
    public static final int STATE_COMPLETED = 3;
    public static final int STATE_ERROR = 4;

    private static volatile FileDownloader instance;

    public static FileDownloader getInstance() {
        if (instance == null) {
            synchronized (FileDownloader.class) {
                if (instance == null) {
                    instance = new FileDownloader();
                }
            }
        }
        return instance;
    }

    private FileDownloader() {
        // Runs once, inside getInstance's locked block, so the library is set up with whatever
        // context AppState holds at that first call.
        com.liulishuo.filedownloader.FileDownloader.setup(AppState.getAppContext());
    }

    /**
     * Starts the download of url into savePath; a download of the same url and path already
     * running goes on.
     */
    public int download(final String url, String savePath) {
        // The returned int is the value the task's start() gives, the library's id for this task.
        return com.liulishuo.filedownloader.FileDownloader.getImpl().create(url)
                .setPath(savePath)
                .setAutoRetryTimes(2)
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void started(BaseDownloadTask task) {
                        // The total may still be unknown at this point; the progress step below
                        // posts only once it is positive.
                        post(url, STATE_STARTED, 0, task.getLargeFileTotalBytes());
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // The long "large file" getters stand in for the int parameters, so sizes
                        // over 2 GB are not cut off; progress while the total is 0 or less is not
                        // posted.
                        if (task.getLargeFileTotalBytes() > 0) {
                            post(url, STATE_PROGRESS, task.getLargeFileSoFarBytes(), task.getLargeFileTotalBytes());
                        }
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        // soFar is set to the total, so a completed event always reads as the
                        // whole file.
                        post(url, STATE_COMPLETED, task.getLargeFileTotalBytes(), task.getLargeFileTotalBytes());
                    }

                    // Pending, paused and warn callbacks post nothing, so subscribers get no event
                    // for them.
                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        ALog.printStackTrace(e);
                        post(url, STATE_ERROR, task.getLargeFileSoFarBytes(), task.getLargeFileTotalBytes());
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                    }
                })
                .start();
    }

    private static void post(String url, int state, long soFar, long total) {
        EventBus.getDefault().post(new DownloadEvent(url, state, soFar, total));
    }
}
