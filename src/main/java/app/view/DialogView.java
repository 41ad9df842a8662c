/*
 * Adds hideDialog; the @Override means the extended BaseView must declare showDialog.
 */
package app.view;

import presenter.BaseView;

public interface DialogView extends BaseView{
    @Override
    void showDialog();
    void hideDialog();
}
