/*
 * SDK bridge adding init state, token login, a login that reports through MiLoginListener, setting
 * the user id and a per-tag login check to isSupport.
 */
package com.dz.lib.bridge.declare;

import android.app.Activity;

import com.dz.lib.bridge.declare.xmly.MiLoginListener;

public interface XmLySdkApi extends SdkApi {

    boolean hasInit();

    void initSdk();

    void login(Activity activity, String token);

    void miLogin(Activity activity, final MiLoginListener miLoginListener);

    void setUserId(String userId);

    boolean hasLogin(String tag);
}
