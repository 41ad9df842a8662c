package common;

import com.dz.lib.utils.ALog;

import app.task.TaskExecutor;

/**
 * Loads, off the main thread, the classes the first pages need (the main page, its tabs and the
 * shelf's storage), so that opening them after the splash does not pay for it.
 */
public class Preloader {

    private static final String[] CLASSES = {
            "com.tormedex.activity.Main2Activity",
            "com.tormedex.fragment.main.MainShelfFragment",
            "com.tormedex.fragment.main.MainStoreFragment",
            "app.common.BookDataStore",
            "app.common.MainTabManager",
    };

    private static boolean done;

    /** Runs once per process. */
    public static synchronized void preload() {
        if (done) {
            return;
        }
        done = true;
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                for (String name : CLASSES) {
                    try {
                        Class.forName(name, true, Preloader.class.getClassLoader());
                    } catch (Throwable e) {
                        ALog.debug("preload skip " + name);
                    }
                }
            }
        });
    }
}
