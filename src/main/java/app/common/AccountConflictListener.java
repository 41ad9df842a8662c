/*
 * Acts on the two buttons of the dialog that LoginBindListener shows when a login returns a user
 * id different from the stored one. It reads the action, flags, activity and callback from that
 * listener. Cancel closes the progress dialog and reports result "2". Confirm empties both stored
 * sign dates, completes the login through LoginHelper.onLoginSuccess, sends refresh messages,
 * reports "1" and only then tells the callback.
 */
package app.common;

import android.text.TextUtils;

import com.tormedex.bean.AccountOperateBeanInfo;
import com.tormedex.dialog.CustomDialogNew;
import com.tormedex.event.EventBusUtils;

public class AccountConflictListener implements CustomDialogNew.CheckListener {
  public final LoginBindListener listener;
  public final AccountOperateBeanInfo accountOperateBeanInfo;
  public final String code;

  public AccountConflictListener(LoginBindListener listener, AccountOperateBeanInfo accountOperateBeanInfo, String code) {
    this.listener = listener;
    this.accountOperateBeanInfo = accountOperateBeanInfo;
    this.code = code;

  }

  @Override
  public void clickCancel() {
    listener.activity.dissMissDialog();
    LoginHelper.reportLoginResult(this.code, "2", "帐号不一样弹窗取消登录", listener.flag1, listener.flag2);
  }

  @Override
  public void clickConfirm() {
    AppPrefs.getInstance().setCurrentSignDate("");
    AppPrefs.getInstance().setLastSignDate("");
    LoginHelper.onLoginSuccess(listener.activity, accountOperateBeanInfo, code, listener.action, listener.avatar, listener.nickname, listener.finishActivity, listener.flag1);
    EventBusUtils.sendMessage(30029, "LotOrderPageActivity", null);
    EventBusUtils.sendMessage(30029, "SingleOrderActivity", null);
    // Only action "2" also refreshes CenterDetailActivity; any other action refreshes just the two
    // order pages.
    if (TextUtils.equals(listener.action, "2")) {
      EventBusUtils.sendMessage(30029, "CenterDetailActivity", null);
    }
    LoginHelper.reportLoginResult(code, "1", "帐号不一样弹窗，确定登录", listener.flag1, listener.flag2);
    if (listener.callback != null) {
      listener.callback.onSuccess();
    }
  }
}
