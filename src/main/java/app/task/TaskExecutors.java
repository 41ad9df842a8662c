/*
 * Holds one background ExecutorService and one main Executor. ExecutorFactory builds both when the
 * singleton is created at class load, and the static getters share them across the program.
 */
package app.task;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import app.task.internal.ExecutorFactory;

public final class TaskExecutors {
    public static final TaskExecutors instance = new TaskExecutors();
    public final ExecutorService backgroundExecutor = ExecutorFactory.backgroundExecutor();
    public final Executor mainExecutor = ExecutorFactory.mainExecutor();

    public static ExecutorService getBackgroundExecutor() {
        return instance.backgroundExecutor;
    }

    public static Executor getMainExecutor() {
        return instance.mainExecutor;
    }
}
