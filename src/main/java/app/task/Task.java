package app.task;

/**
 * Result of asynchronous work, read through its state or through listeners.
 */
public abstract class Task<TResult> {

    public abstract boolean isComplete();

    public abstract boolean isSuccessful();

    public abstract boolean isCanceled();

    public abstract TResult getResult();

    public abstract Exception getException();

    /**
     * Called with the result once the task succeeds (at once when it already has).
     */
    public abstract Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener);

    /**
     * Called with the exception once the task fails (at once when it already has).
     */
    public abstract Task<TResult> addOnFailureListener(OnFailureListener listener);
}
