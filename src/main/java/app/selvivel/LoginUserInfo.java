package app.selvivel;

/**
 * 授权登录返回信息实体类
 */
public class LoginUserInfo {

    /**
     * 用户头像URI
     */
    public String avatarUri;
    /**
     * 用户昵称
     */
    public String displayName;
    /**
     * openid
     */
    public String openId;
    /**
     * accessToken
     */
    public String accessToken;

    /**
     * 构造方法
     */
    public LoginUserInfo(String avatarUri, String displayName, String openId, String accessToken) {
        // Values are stored as given, without null checks.
        this.avatarUri = avatarUri;
        this.displayName = displayName;
        this.openId = openId;
        this.accessToken = accessToken;
    }

    /**
     * 获取 accessToken
     */
    public String getAccessToken() {
        // Returns the full access token. SelviVelUtils masks it only in its own log lines.
        return accessToken;
    }

    /**
     * 获取 用户昵称
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * 获取 openid
     */
    public String getOpenId() {
        return openId;
    }

    /**
     * 获取 用户头像URI
     */
    public String getAvatarUri() {
        return avatarUri;
    }
}
