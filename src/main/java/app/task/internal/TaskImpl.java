/*
 * Holds one task's outcome under a single lock and hands it to listeners. setResult, setException
 * and cancel each mark the task complete and then call dispatch. dispatch takes the queued
 * listeners out under the lock and calls them outside it. A listener added after completion is
 * called directly by its add method, and a cancel reaches failure listeners as a new
 * CancellationException.
 */
package app.task.internal;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;

import app.task.OnFailureListener;
import app.task.OnSuccessListener;
import app.task.Task;

/**
 * A task completed once, by setResult, setException or cancel; later calls are ignored. Listeners
 * run on the thread that completes the task, or at once on the adding thread when it is complete.
 */
public class TaskImpl<TResult> extends Task<TResult> {

    /**
     * Guards every field below. Listeners are called outside it, so a listener can call back into
     * the task without deadlock.
     */
    private final Object lock = new Object();
    private boolean complete;
    private boolean canceled;
    private TResult result;
    private Exception exception;
    private final List<OnSuccessListener<? super TResult>> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();

    @Override
    public boolean isComplete() {
        synchronized (lock) {
            return complete;
        }
    }

    @Override
    public boolean isSuccessful() {
        synchronized (lock) {
            // A null result still counts as success, as long as the task finished without an
            // exception and was not canceled.
            return complete && !canceled && exception == null;
        }
    }

    @Override
    public boolean isCanceled() {
        synchronized (lock) {
            return canceled;
        }
    }

    @Override
    public TResult getResult() {
        synchronized (lock) {
            return result;
        }
    }

    @Override
    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    @Override
    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        boolean runNow;
        synchronized (lock) {
            runNow = complete;
            if (!runNow) {
                successListeners.add(listener);
            }
        }
        // The outcome is read outside the lock. A success listener added to a task that already
        // failed is neither called nor kept.
        if (runNow && isSuccessful()) {
            listener.onSuccess(getResult());
        }
        return this;
    }

    @Override
    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        boolean runNow;
        synchronized (lock) {
            runNow = complete;
            if (!runNow) {
                failureListeners.add(listener);
            }
        }
        if (runNow && !isSuccessful()) {
            // failure() makes a new CancellationException on each call when the task was canceled.
            listener.onFailure(failure());
        }
        return this;
    }

    public void setResult(TResult value) {
        synchronized (lock) {
            // Only the first completion counts. For example, setResult after cancel returns here,
            // so no listener is called a second time.
            if (complete) {
                return;
            }
            complete = true;
            result = value;
        }
        dispatch();
    }

    public void setException(Exception e) {
        synchronized (lock) {
            if (complete) {
                return;
            }
            complete = true;
            exception = e;
        }
        dispatch();
    }

    public void cancel() {
        synchronized (lock) {
            if (complete) {
                return;
            }
            complete = true;
            canceled = true;
        }
        dispatch();
    }

    private Exception failure() {
        Exception e = getException();
        return e != null ? e : new CancellationException("task canceled");
    }

    private void dispatch() {
        List<OnSuccessListener<? super TResult>> onSuccess;
        List<OnFailureListener> onFailure;
        synchronized (lock) {
            onSuccess = new ArrayList<>(successListeners);
            onFailure = new ArrayList<>(failureListeners);
            // Because the lists are cleared under the lock, each queued listener is called at most
            // once. Listeners of the kind that does not match the outcome are dropped.
            successListeners.clear();
            failureListeners.clear();
        }
        // Only one list runs: success listeners on success, failure listeners on an exception or a
        // cancel.
        if (isSuccessful()) {
            for (OnSuccessListener<? super TResult> l : onSuccess) {
                l.onSuccess(getResult());
            }
        } else {
            for (OnFailureListener l : onFailure) {
                l.onFailure(failure());
            }
        }
    }
}
