package app.shelf;

import com.tormedex.bean.AccountOperateBeanInfo;

/**
 * Steps of a sign-in or account bind request: started, the account the server answered, a
 * failure message, or the account being signed out (flag and message from the server).
 */
public interface LoginBindCallback {
    void onBindStart();

    void onBindSuccess(AccountOperateBeanInfo beanInfo, String code);

    void onBindFail(String message);

    void onBindLogout(String flag, String msg);
}
