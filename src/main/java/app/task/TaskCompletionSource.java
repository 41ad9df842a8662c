/*
 * Wraps a TaskImpl so that producer code can finish it with a result or an exception, while
 * consumers read it through getTask. The second constructor ties the task to an Awaitable and
 * cancels the task when that awaitable runs its listener.
 */
package app.task;

import app.task.internal.TaskImpl;

public class TaskCompletionSource<TResult> {
    public final TaskImpl<TResult> task;

    public TaskCompletionSource() {
        this.task = new TaskImpl<TResult>();
    }

    public TaskCompletionSource(Awaitable awaitable) {
        this.task = new TaskImpl<TResult>();
        awaitable.addListener(new Runnable() {
            @Override
            public void run() {
                TaskCompletionSource.this.task.cancel();
            }
        });
    }

    public Task<TResult> getTask() {
        return task;
    }

    public void setException(Exception exception) {
        task.setException(exception);
    }

    public void setResult(TResult result) {
        task.setResult(result);
    }
}
