/*
 * Contract showing each plugin's name, state and path, with loading dialog.
 */
package app.view;

import presenter.BaseView;

public interface PluginLoadView extends BaseView {
    void showPluginItem(String name, int state, String path);

    void showLoadDataDialog();

    void dismissLoadDataDialog();
}
