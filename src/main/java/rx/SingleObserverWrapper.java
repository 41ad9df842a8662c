package rx;

import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

import o9.v_2;
import r9.b;

/**
 * Forwards success and error unchanged, keeping the upstream disposable in the shared reference.
 */
public final class SingleObserverWrapper<R> implements v_2<R> {
    public final AtomicReference<b> disposable;
    public final v_2<? super R> downstream;

    public SingleObserverWrapper(AtomicReference<b> disposable,
                                 v_2<? super R> downstream) {
        this.disposable = disposable;
        this.downstream = downstream;
    }

    @Override
    public void onSuccess(R value) {
        downstream.onSuccess(value);
    }

    @Override
    public void onError(Throwable e) {
        downstream.onError(e);
    }

    @Override
    public void onSubscribe(b d) {
        // Stores the new disposable without disposing the previous one; downstream never receives
        // onSubscribe.
        DisposableHelper.replace(disposable, d);
    }
}
