package app.rx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;

/**
 * The running requests of a page or presenter, kept by name so they can all be disposed when it
 * goes away. Several may share a name.
 */
public class DisposableContainer {

    private final Map<String, List<Disposable>> disposables = new HashMap<>();

    /** Keeps the disposable under the name, beside any kept before. */
    public synchronized void add(String key, Disposable disposable) {
        if (disposable == null) {
            return;
        }
        List<Disposable> list = disposables.get(key);
        if (list == null) {
            list = new ArrayList<>();
            disposables.put(key, list);
        }
        list.add(disposable);
    }

    public void addDisposable(String key, Disposable disposable) {
        add(key, disposable);
    }

    /** Disposes what was kept under the name, then keeps the new one there. */
    public synchronized void addAndDisposeOld(String key, Disposable disposable) {
        dispose(disposables.remove(key));
        add(key, disposable);
    }

    public void put(String key, Disposable disposable) {
        addAndDisposeOld(key, disposable);
    }

    /** Disposes everything kept. */
    public synchronized void disposeAll() {
        for (List<Disposable> list : disposables.values()) {
            dispose(list);
        }
        disposables.clear();
    }

    public void clear() {
        disposeAll();
    }

    private static void dispose(List<Disposable> list) {
        if (list == null) {
            return;
        }
        for (Disposable d : list) {
            if (d != null && !d.isDisposed()) {
                d.dispose();
            }
        }
    }
}
