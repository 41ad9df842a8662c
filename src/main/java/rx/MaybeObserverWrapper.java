/*
 * Passes a Maybe's success, completion and error to a downstream observer unchanged. The upstream
 * Disposable goes into a shared AtomicReference instead of being passed on.
 */
package rx;

import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.MaybeObserver;
import io.reactivex.disposables.Disposable;

public final class MaybeObserverWrapper<T> implements MaybeObserver<T> {

    public final AtomicReference<Disposable> disposable;
    public final MaybeObserver<? super T> downstream;

    public MaybeObserverWrapper(AtomicReference<Disposable> disposable,
                                MaybeObserver<? super T> downstream) {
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
    public void onSubscribe(Disposable d) {
        // DisposableHelper.replace stores d without disposing the previous value, and disposes d
        // at once if the reference is already disposed. Downstream never gets onSubscribe from
        // here.
        DisposableHelper.replace(disposable, d);
    }

    @Override
    public void onSuccess(T t) {
        downstream.onSuccess(t);
    }
}
