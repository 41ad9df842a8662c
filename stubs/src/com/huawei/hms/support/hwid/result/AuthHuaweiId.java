// Stand-in for a signed-in HMS ID account.
package com.huawei.hms.support.hwid.result;

/**
 * Holds six fields; the HMS account also carries email, union id, given and family names, and
 * more.
 */
public class AuthHuaweiId {
    private final String openId;
    private final String displayName;
    private final String avatarUri;
    private final String authorizationCode;
    private final String idToken;
    private final String accessToken;

    public AuthHuaweiId(String openId, String displayName, String avatarUri, String authorizationCode,
                        String idToken, String accessToken) {
        this.openId = openId;
        this.displayName = displayName;
        this.avatarUri = avatarUri;
        this.authorizationCode = authorizationCode;
        this.idToken = idToken;
        this.accessToken = accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getAvatarUriString() {
        return avatarUri;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
