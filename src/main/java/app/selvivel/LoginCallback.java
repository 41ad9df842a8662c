package app.selvivel;

/**
 * 授权登录返回接口
 */
public interface LoginCallback {
    /**
     * 登录失败返回
     */
    public void onLoginFailed(int retCode);

    /**
     * 登录成功返回
     */
    public void onLoginSuccess(int retCode, LoginUserInfo userInfo);
}
