package com.dz.lib.bridge.service;

import android.text.TextUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * apiproxy的调用处理器
 */
public class ApiProxyInvocationHandler implements InvocationHandler {
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        //空接口
        if (TextUtils.equals("isSupport", method.getName())) {
            return false;
        }
        return null;
    }
}
