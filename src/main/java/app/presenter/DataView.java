/*
 * Screen callbacks for loading, empty, error and refreshed states, plus parameter setup.
 */
package app.presenter;

public interface DataView {
    void showLoading();
    void hideLoading();
    void showEmptyView();
    void showErrorView();
    void refreshView();
    void getParams();
}
