/*
 * Declares a readiness check and registration of a Runnable callback.
 */
package app.task;

public abstract class Awaitable {
    public abstract boolean isReady();

    public abstract Awaitable addListener(Runnable runnable);
}
