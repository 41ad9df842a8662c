package rx;

import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

import o9.k_2;
import o9.v_2;
import r9.b;

/**
 * Lets a single-value source feed a maybe observer; downstream never gets onComplete from here.
 */
public final class SingleToMaybeObserver<R> implements v_2<R> {

    public final AtomicReference<b> disposable;
    public final k_2<? super R> downstream;

    public SingleToMaybeObserver(AtomicReference<b> disposable,
                                 k_2<? super R> downstream) {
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
        // Stores the new disposable without disposing the previous one; onSubscribe is not passed
        // downstream.
        DisposableHelper.replace(disposable, d);
    }
}
