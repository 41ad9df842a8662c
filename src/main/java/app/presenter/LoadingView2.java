/*
 * Contract for a screen that shows or hides loading and enables refresh.
 */
package app.presenter;

public interface LoadingView2 {

    void showLoading();
    void hideLoading();
    void setRefreshEnabled(boolean enable);
}
