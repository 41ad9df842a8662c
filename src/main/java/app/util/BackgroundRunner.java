package app.util;

import java.util.HashMap;

import app.scheduler.Schedulers;

public class BackgroundRunner {

    static {
        new HashMap<>();
    }

    /**
     * Hands the task to the shared Schedulers instance instead of running it here.
     */
    public static void post(Runnable runnable) {
        Schedulers.getInstance().execute(runnable);
    }
}
