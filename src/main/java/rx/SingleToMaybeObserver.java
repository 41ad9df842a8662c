/*
 * Adapts a Single to a MaybeObserver: success and error pass through, so downstream never gets
 * onComplete from this path. The Disposable is kept in a shared reference.
 */
package rx;

import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.MaybeObserver;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public final class SingleToMaybeObserver<R> implements SingleObserver<R> {

    public final AtomicReference<Disposable> disposable;
    public final MaybeObserver<? super R> downstream;

    public SingleToMaybeObserver(AtomicReference<Disposable> disposable,
                                 MaybeObserver<? super R> downstream) {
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
    public void onSubscribe(Disposable d) {
        // DisposableHelper.replace stores d without disposing the old one, and disposes d
        // immediately if the reference is already disposed.
        DisposableHelper.replace(disposable, d);
    }
}
