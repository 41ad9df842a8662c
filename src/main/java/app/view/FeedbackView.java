/*
 * Contract for a feedback screen: add or delete photos by URL, report success, and toggle loading
 * and time-setting dialogs.
 */
package app.view;

import android.app.Activity;

import presenter.BaseView;

public interface FeedbackView extends BaseView {

    void selectPhotoSuccess(String photoUrl);

    void feedbackSuccess();

    void deletePhoto(String photoUrl);

    Activity getActivity();

    void showTimeSettingDialog();

    void showLoaddingDialog();

    void hideLoaddingDialog();

}
