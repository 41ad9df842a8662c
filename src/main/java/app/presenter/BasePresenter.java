/*
 * Declares the start, stop and destroy calls a presenter implements.
 */
package app.presenter;

public interface BasePresenter {
    void start();
    void stop();
    void destroy();
}
