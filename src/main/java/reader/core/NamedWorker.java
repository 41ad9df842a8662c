/*
 * Keeps one background HandlerThread per name, each with a handler for that thread and one for the
 * main thread. Tasks can go to a named worker and results come back to the UI thread. get creates
 * workers on demand, and quitAll stops every cached one and empties the cache.
 */
package reader.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.HashMap;

public class NamedWorker {

    /**
     * Cache keyed by thread name; get writes to it only while holding the class lock.
     */
    public volatile static HashMap<String, NamedWorker> instances = new HashMap<String, NamedWorker>();

    public final Handler mainHandler;
    public final Handler workerHandler;
    public final HandlerThread thread;

    public static void quitAll() {
        for (NamedWorker i : instances.values()) {
            i.quit();
        }
        instances.clear();
    }

    public static NamedWorker get(String name) {
        NamedWorker item = instances.get(name);
        if (item != null) return item;
        synchronized (NamedWorker.class) {
            // The second lookup inside the lock stops two racing callers from each creating a
            // thread for the same name.
            item = instances.get(name);
            if (item == null) {
                item = new NamedWorker(name);
                instances.put(name, item);
            }
        }
        return item;
    }

    public static NamedWorker getDefault() {
        return get("dz-worker");
    }

    public NamedWorker(String name) {
        mainHandler = new Handler(Looper.getMainLooper());
        thread = new HandlerThread(name);
        // The thread must be started before getLooper so the worker handler has a looper to bind
        // to.
        thread.start();
        workerHandler = new Handler(thread.getLooper());
    }

    public void postDelayedToMain(Runnable runnable, long delay) {
        mainHandler.postDelayed(runnable, delay);
    }

    public void postDelayedToWorker(final Runnable runnable, long delay) {
        workerHandler.postDelayed(runnable, delay);
    }

    public void postToWorkerThenMain(final Runnable caller, final Runnable callee) {
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                // callee is posted to the main thread only after caller returns on the worker; if
                // caller throws, callee is not posted.
                caller.run();
                mainHandler.post(callee);
            }
        });
    }

    public void postToWorker(final Runnable caller) {
        workerHandler.post(caller);
    }

    public void quit() {
        this.thread.quit();
    }
}
