/*
 * Contract for the main page: switch and read the current item, exchange Intents, expose a
 * Handler, show loading, destroy.
 */
package app.view;

import android.content.Intent;
import android.os.Handler;

import presenter.BaseView;

public interface MainPageView extends BaseView {

    void setCurrentItem(int position);

    int[] getCurrentItemData();

    void setMainIntent(Intent intent);

    Intent getGuideIntent();

    void destroyView();

    void showLoading();

    Handler getNewHandler();

}
