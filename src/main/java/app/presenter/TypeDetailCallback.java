/*
 * Callback for results and show state per action and book id, plus teardown.
 */
package app.presenter;

public interface TypeDetailCallback {
    void onResult(boolean isEvent, String action, String bookId);

    void onStatus(boolean isShow, String action, String bookId);

    void destroy();
}
