package app.util;

import java.util.HashMap;

import app.task.TaskExecutor;

public class BackgroundRunner {

    static {
        new HashMap<>();
    }

    /**
     * Hands the task to the shared TaskExecutor instead of running it here.
     */
    public static void post(Runnable runnable) {
        TaskExecutor.execute(runnable);
    }
}
