/*
 * Passes a Single's success and error to a downstream observer unchanged. The upstream Disposable
 * goes into a shared AtomicReference instead of being handed on.
 */
package rx;

import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public final class SingleObserverWrapper<R> implements SingleObserver<R> {
    public final AtomicReference<Disposable> disposable;
    public final SingleObserver<? super R> downstream;

    public SingleObserverWrapper(AtomicReference<Disposable> disposable,
                                 SingleObserver<? super R> downstream) {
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
        // DisposableHelper.replace stores d without disposing the old value, and disposes d at
        // once if the reference is already disposed. Downstream never gets onSubscribe.
        DisposableHelper.replace(disposable, d);
    }
}
