package app.util;

import app.task.TaskExecutor;

public class BackgroundRunner {

    /**
     * Hands the task to the shared TaskExecutor instead of running it here.
     */
    public static void post(Runnable runnable) {
        TaskExecutor.execute(runnable);
    }
}
