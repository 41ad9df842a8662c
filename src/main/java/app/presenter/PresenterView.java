/*
 * Contract for a presenter-backed view covering setup, permission-aware data binding, resume,
 * creation and activity results.
 */
package app.presenter;

import android.content.Intent;

import app.common.PermissionChecker;

public interface PresenterView {
    void  initData();
    void bindData(PermissionChecker permissionHelper, PermissionChecker.PermissionCallback extraCallback);
    void  onResume();
    void onViewCreated();
    void  onActivityResult(int requestCode, int resultCode, Intent data);

}
