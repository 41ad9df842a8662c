/*
 * Answers every call on an API proxy with a default: false for isSupport, the primitive's zero
 * value, or null otherwise.
 */
package com.dz.lib.bridge.service;

import android.text.TextUtils;

import java.lang.reflect.Array;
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
        Class<?> returnType = method.getReturnType();
        if (returnType.isPrimitive() && returnType != void.class) {
            // A new one-element primitive array holds the type's default, e.g. 0 for int or false
            // for boolean.
            return Array.get(Array.newInstance(returnType, 1), 0);
        }
        return null;
    }
}
