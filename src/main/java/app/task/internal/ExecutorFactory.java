/*
 * Creates the executors for task work: a cached pool of numbered daemon threads for background
 * work, and an executor that posts to the main looper. Each call makes a new executor.
 */
package app.task.internal;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Builds the executors that TaskExecutors holds.
 */
public final class ExecutorFactory {

    /**
     * A cached pool of daemon threads.
     */
    public static ExecutorService backgroundExecutor() {
        // Each pool has its own counter, so its threads are named task-bg-1, task-bg-2 and so on.
        // Daemon threads do not keep the JVM alive.
        final AtomicInteger count = new AtomicInteger();
        return Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "task-bg-" + count.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        });
    }

    /**
     * Posts to the main looper.
     */
    public static Executor mainExecutor() {
        final Handler handler = new Handler(Looper.getMainLooper());
        return new Executor() {
            @Override
            public void execute(Runnable command) {
                // Always posts, so a command sent from the main thread still runs later, not
                // inline.
                handler.post(command);
            }
        };
    }
}
