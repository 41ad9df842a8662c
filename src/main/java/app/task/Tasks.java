/*
 * Static helpers over Task. await blocks a thread other than the main one until a task settles,
 * then returns its result or throws. callAsync runs a Callable on the shared background executor
 * through TaskHelper.
 */
package app.task;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

import app.task.internal.TaskHelper;

public class Tasks {
    public static TaskHelper helper = new TaskHelper();

    public static <TResult> TResult await(Task<TResult> task) throws ExecutionException, InterruptedException {
        TaskHelper.checkNotMainThread("await must not be called on the UI thread");
        // A task that has already finished skips listener setup and blocking.
        if (task.isComplete()) {
            return (TResult) TaskHelper.getResultOrThrow(task);
        }
        TaskHelper.AwaitListener awaitListener = new TaskHelper.AwaitListener();
        // Registering for both success and failure means either outcome reaches the listener whose
        // latch is awaited below.
        task.addOnSuccessListener(awaitListener);
        task.addOnFailureListener(awaitListener);
        awaitListener.latch.await();
        return (TResult) TaskHelper.getResultOrThrow(task);
    }

    public static <TResult> Task<TResult> callAsync(Callable<TResult> callable) {
        return helper.callAsync(TaskExecutors.getBackgroundExecutor(), callable);
    }
}
