package status;

/**
 * The error a download task's state reports (DownloadTask.TaskState.getErrorInfo).
 */
public class ErrorInfo {
}
