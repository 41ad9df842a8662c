package app.task;

/**
 * Callback that receives the exception of a failed task.
 */
public interface OnFailureListener {
    void onFailure(Exception e);
}
