package app.task.internal;

import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

import app.task.OnFailureListener;
import app.task.OnSuccessListener;
import app.task.Task;

/**
 * Helpers behind Tasks: thread checks, blocking waits and running a callable as a task.
 */
public class TaskHelper {

    /**
     * Lets a waiting thread go on once the task succeeds or fails.
     */
    public static class AwaitListener implements OnSuccessListener<Object>, OnFailureListener {
        public final CountDownLatch latch = new CountDownLatch(1);

        @Override
        public void onSuccess(Object result) {
            latch.countDown();
        }

        @Override
        public void onFailure(Exception e) {
            latch.countDown();
        }
    }

    public static void checkNotMainThread(String message) {
        Looper main = Looper.getMainLooper();
        if (main != null && main.getThread() == Thread.currentThread()) {
            throw new IllegalStateException(message);
        }
    }

    /**
     * The result of a successful task; otherwise an ExecutionException around its failure.
     */
    public static Object getResultOrThrow(Task<?> task) throws ExecutionException {
        if (task.isSuccessful()) {
            return task.getResult();
        }
        if (task.isCanceled()) {
            throw new ExecutionException(new java.util.concurrent.CancellationException("task canceled"));
        }
        throw new ExecutionException(task.getException());
    }

    /**
     * Runs the callable on the executor; the task gets its value or its exception.
     */
    public <TResult> Task<TResult> callAsync(Executor executor, final Callable<TResult> callable) {
        final TaskImpl<TResult> task = new TaskImpl<TResult>();
        try {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        task.setResult(callable.call());
                    } catch (Exception e) {
                        task.setException(e);
                    }
                }
            });
        } catch (Exception e) {
            task.setException(e);
        }
        return task;
    }
}
