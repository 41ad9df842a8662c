// Stand-in for the HMS ID sign-in service: gives the intent of the sign-in page, which carries the
// request; the page's answer is read back by HuaweiIdAuthManager.parseAuthResultFromIntent.
package com.huawei.hms.support.hwid.service;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;

public class HuaweiIdAuthService {
    private final Activity activity;
    private final HuaweiIdAuthParams params;

    public HuaweiIdAuthService(Activity activity, HuaweiIdAuthParams params) {
        this.activity = activity;
        this.params = params;
    }

    public Intent getSignInIntent() {
        Intent intent = new Intent(HuaweiIdAuthManager.ACTION_SIGN_IN);
        String pkg = activity != null ? activity.getPackageName() : "";
        intent.setPackage(pkg);
        intent.putExtra(HuaweiIdAuthManager.EXTRA_PACKAGE, pkg);
        intent.putExtra(HuaweiIdAuthManager.EXTRA_ID_TOKEN, params != null && params.isIdTokenRequested());
        intent.putExtra(HuaweiIdAuthManager.EXTRA_ACCESS_TOKEN, params != null && params.isAccessTokenRequested());
        return intent;
    }
}
