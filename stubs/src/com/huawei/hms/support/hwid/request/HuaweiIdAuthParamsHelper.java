// Stand-in for the HMS ID sign-in request builder.
package com.huawei.hms.support.hwid.request;

/**
 * Only the two token options; the HMS builder also offers email, profile and others.
 */
public class HuaweiIdAuthParamsHelper {
    private boolean idToken;
    private boolean accessToken;

    public HuaweiIdAuthParamsHelper(HuaweiIdAuthParams base) {
        if (base != null) {
            idToken = base.isIdTokenRequested();
            accessToken = base.isAccessTokenRequested();
        }
    }

    public HuaweiIdAuthParamsHelper setIdToken() {
        idToken = true;
        return this;
    }

    public HuaweiIdAuthParamsHelper setAccessToken() {
        accessToken = true;
        return this;
    }

    public HuaweiIdAuthParams createParams() {
        return new HuaweiIdAuthParams(idToken, accessToken);
    }
}
