/*
 * Callbacks a page receives for hiding, showing, pausing, refreshing and teardown.
 */
package app.presenter;

public interface PageActions {

   void onDestroyView();
    void  onHide();
    void  onPause();
    void onShow();
    void  onRefresh();

}
