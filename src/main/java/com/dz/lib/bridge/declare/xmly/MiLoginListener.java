/*
 * Callback receiving login success with session details, or an error code.
 */
package com.dz.lib.bridge.declare.xmly;

/**
 * 登录回调
 *
 */

public interface MiLoginListener {

    void loginSuccess(String username, String sessionid, String miId);

    void loginFail(int errCode);

}
