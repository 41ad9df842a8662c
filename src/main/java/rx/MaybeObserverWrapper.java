package rx;

import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

import o9.k_2;
import r9.b;

/**
 * Forwards success, error and completion straight to downstream; only subscription is handled
 * differently.
 */
public final class MaybeObserverWrapper<T> implements k_2<T> {

    public final AtomicReference<b> disposable;
    public final k_2<? super T> downstream;

    public MaybeObserverWrapper(AtomicReference<b> disposable,
                                k_2<? super T> downstream) {
        this.disposable = disposable;
        this.downstream = downstream;
    }

    @Override
    public void onComplete() {
        downstream.onComplete();
    }

    @Override
    public void onError(Throwable e) {
        downstream.onError(e);
    }

    @Override
    public void onSubscribe(b d) {
        // Stores the new disposable in the shared reference without disposing the old one, and
        // does not forward onSubscribe downstream.
        DisposableHelper.replace(disposable, d);
    }

    @Override
    public void onSuccess(T t) {
        downstream.onSuccess(t);
    }
}
