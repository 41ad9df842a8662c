/*
 * Holds session and device details in mutable public fields with plain accessors, plus a retry
 * limit. Nothing here validates or persists the values; callers set and read them directly.
 */
package app.settings;

import android.content.Context;
import android.text.TextUtils;

/**
 * 基础配置项目
 */
public class AppInfo {
    public String token;
    public String authToken;
    public String refreshToken;

    public String userId;
    public String deviceId;
    public String sessionId;
    public String nickname;
    public String username;

    public String version;
    public String channel;
    public String language;
    public String region;

    public Context context;
    public int retryCount = 5;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Falls back to username when nickname is null or empty, so the result is null only when both
     * are unset.
     */
    public String getDisplayName() {
        if (TextUtils.isEmpty(nickname)) {
            return username;
        } else {
            return nickname;
        }
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /**
     * Twice retryCount, so the default of 5 gives 10; a negative or zero retryCount gives the same
     * sign.
     */
    public int getMaxRetryCount() {
        return retryCount * 2;
    }

    public void clearState(String version) {
    }
}
