/*
 * Declares the contract for one download job. Setters return the task so configuration can be
 * chained before enqueue or start, and getters report progress, status, errors and identity.
 * Nested interfaces cover a per-task update callback, start, pause and finish notifications, id
 * generation, and a state object that pauses, resumes, resets and releases the task and decides
 * retries.
 */
package download;

import com.liulishuo.filedownloader.FileDownloadListener;

import status.ErrorInfo;

public interface DownloadTask {

    interface Callback {
        void onUpdate(DownloadTask downloadTask);
    }

    interface LifecycleListener {
        void onStart();
        void onPause();
        void onFinish();
    }

    interface IdGenerator {
        int generate();
    }

    /**
     * Each state links back to its task through getDownloadTask and makes its retry decision from
     * an integer error code.
     */
    interface TaskState {
        boolean isPending();
        boolean isStarted();
        void pause();
        void resume();
        void reset();
        DownloadTask getDownloadTask();
        boolean shouldRetry(int errorCode);
        ErrorInfo getErrorInfo();
        int getErrorCode();
        void release();
        boolean isPaused();

    }

    DownloadTask setTag(Object obj);
    DownloadTask setPath(String path);
    DownloadTask setPathWithFilename(String filename, boolean autoRename);
    DownloadTask setAutoRetryTimes(int times);
    DownloadTask setCallbackProgressMinInterval(int interval);
    DownloadTask setListener(FileDownloadListener listener);
    FileDownloadListener getCallbackListener();
    DownloadTask enqueue();
    /**
     * Unlike enqueue, which returns the task itself, start returns an int.
     */
    int start();
    boolean isRunning();
    boolean isCancelled();
    boolean isForceReDownload();
    int getRetryCount();
    int getAutoRetryTimes();
    long getSoFarBytes();
    long getTotalBytes();
    byte getStatus();
    int getStatusCode();
    Throwable getException();
    int getSpeed();
    String getFilename();
    int getPosition();
    boolean isLargeFile();
    boolean isAutoCallbackToUI();
    int getBlockCount();
    int getCurrentOffset();
    String getUrl();
    String getMimeType();
    String getPath();
    int getId();
    Object getTag();
    IdGenerator getIdGenerator();
}
