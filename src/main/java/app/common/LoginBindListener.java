/*
 * Receives the outcome of a background LoginRequest and turns it into UI and reporting. It shows a
 * progress dialog at start, a toast and a failure report on error, and logout dialogs. On success
 * it shows either the account-conflict dialog or runs the shared LoginHelper.onLoginSuccess path.
 * The constructor arguments are kept as public fields because AccountConflictListener reads them
 * to finish a login the user confirms.
 */
package app.common;

import android.text.TextUtils;

import app.shelf.LoginBindCallback;
import app.ui.ToastHelper;
import com.tormedex.bean.AccountOperateBeanInfo;
import com.tormedex.dialog.DialogCommonWithButton;
import com.tormedex.dialog.DialogLogout;
import navigation.ActivityNavigator;

public final class LoginBindListener implements LoginBindCallback {
  public final String action;
  public final ActivityNavigator activity;
  public final String avatar;
  public final String nickname;
  public final boolean finishActivity;
  public final boolean flag1;
  public final boolean flag2;
  public final LoginHelper.LoginCallback callback;
  public final String code;

  public LoginBindListener(String action,
                           ActivityNavigator activityNavigator,
                           String avatar,
                           String nickname,
                           boolean finish,
                           boolean flag1,
                           boolean flag2,
                           LoginHelper.LoginCallback loginCallback,
                           String code){
    this.action=action;
    this.activity=activityNavigator;
    this.avatar=avatar;
    this.nickname=nickname;
    this.finishActivity=finish;
    this.flag1=flag1;
    this.flag2=flag2;
    this.callback=loginCallback;
    this.code=code;
  }
  @Override
  public void onBindStart() {
    // Action "1" is treated as a login and any other value as a bind, the same split
    // LoginHelper.onLoginSuccess uses for its toast.
    if (TextUtils.equals(action, "1")) {
      activity.showDialog("正在登录...");
    } else {
      activity.showDialog("正在绑定...");
    }
  }

  @Override
  public void onBindSuccess(AccountOperateBeanInfo beanInfo, String code) {
    // A conflict exists when the server did not merge accounts (isMergeAccount other than "1") and
    // the returned user id differs from the stored one. The progress dialog stays up until a
    // conflict button closes it.
    if (!TextUtils.equals(beanInfo.isMergeAccount, "1") && !TextUtils.equals(beanInfo.userId, AppPrefs.initWithContext(activity).getUserId())) {
      DialogCommonWithButton accountConflictDialog = new DialogCommonWithButton(activity, 8);
      accountConflictDialog.showAcountLoginRemind(beanInfo.userId);
      accountConflictDialog.setCheckListener(new AccountConflictListener(this, beanInfo, code));
      return;
    } else {
      LoginHelper.onLoginSuccess(activity, beanInfo, code, action, avatar, nickname, finishActivity, flag1);
      LoginHelper.reportLoginResult(code, "1", "成功", flag1, flag2);
    }
    // Only a login that went straight through is told here; after the conflict dialog, its
    // confirm tells the callback and its cancel does not.
    if(callback!=null){
      callback.onSuccess();
    }
  }

  @Override
  public void onBindFail(String message) {
    activity.dissMissDialog();
    ToastHelper.showShortToast(message);
    LoginHelper.reportLoginResult(code, "2", message, flag1, flag2);
  }

  @Override
  public void onBindLogout(String flag, String msg) {
    activity.dissMissDialog();
    // Flag "3" shows the server message, flag "4" shows the dialog variant built with 2, and any
    // other flag only closes the progress dialog.
    if ("3".equals(flag)) {
      new DialogLogout(activity, msg).show();
    } else if ("4".equals(flag)) {
      new DialogLogout(activity, 2).show();
    }
  }


}
