package layout;

import java.util.HashMap;

import io.reactivex.disposables.Disposable;

/**
 * Keeps the running load of each kind (current chapter, previous, next...): a new load of a
 * kind cancels the one still running.
 */
public class LoadTracker {

    private final HashMap<String, Disposable> loads = new HashMap<>();

    public synchronized void track(String key, Disposable disposable) {
        Disposable old = loads.put(key, disposable);
        if (old != null && old != disposable && !old.isDisposed()) {
            old.dispose();
        }
    }

    public synchronized void cancelAll() {
        for (Disposable disposable : loads.values()) {
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }
        loads.clear();
    }
}
