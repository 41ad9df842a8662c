/*
 * Refreshes user price info and its view; getActivity returns a Context here, not an Activity.
 */
package app.view;

import android.content.Context;

import presenter.BaseView;

public interface PriceView extends BaseView {

    void setUserPriceInfo();

    void referencePriceView();

    Context getActivity();
}
