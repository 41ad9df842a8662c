/*
 * Sign page callbacks: host activity, a legal dialog, a notify status change and menu closing.
 */
package app.view;

import android.app.Activity;

import presenter.BaseView;

public interface SignView extends BaseView {

    Activity getActivity();

    void showSignLegalDialog();

    void changeNotifyStatus();

    void closedMenu();
}
