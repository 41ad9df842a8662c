// Stand-in for the HMS task result: a finished piece of work, successful with a result or failed
// with an exception.
package com.huawei.hmf.tasks;

/**
 * Each task is finished as soon as it is made, with no listeners or completion checks, unlike the
 * HMS Task, which also has success and failure listeners.
 */
public abstract class Task<TResult> {

    public abstract boolean isSuccessful();

    public abstract TResult getResult();

    public abstract Exception getException();

    public static <T> Task<T> forResult(final T result) {
        return new Task<T>() {
            @Override
            public boolean isSuccessful() {
                return true;
            }

            @Override
            public T getResult() {
                return result;
            }

            @Override
            public Exception getException() {
                return null;
            }
        };
    }

    public static <T> Task<T> forException(final Exception exception) {
        return new Task<T>() {
            @Override
            public boolean isSuccessful() {
                return false;
            }

            @Override
            public T getResult() {
                return null;
            }

            @Override
            public Exception getException() {
                return exception;
            }
        };
    }
}
