/*
 * Resolves an implementation for an API interface in order: a registered instance, then a
 * registered class instantiated once and cached, then a do-nothing dynamic proxy. Both registries
 * are static maps shared by all callers. Once an instance is cached, a later class registration
 * for that interface is ignored.
 */
package com.dz.lib.bridge.service;

import com.dz.lib.bridge.declare.XmLySdkApi;

import java.lang.reflect.Proxy;
import java.util.HashMap;

/**
 * api接口的调用工厂
 */
public class ApiFactory {

    private static HashMap<Class, Object> apiObjectMap = new HashMap<>();

    private static HashMap<Class, Class> apiClassMap = new HashMap<>();

    @SuppressWarnings("unchecked")
    public static <T> T getApiImpl(Class<T> apiClass) {
        Object impl = apiObjectMap.get(apiClass);
        if (impl != null) {
            return (T) impl;
        }
        Class<?> aClass = apiClassMap.get(apiClass);
        if (aClass != null) {
            try {
                // Needs an accessible no-arg constructor; if it fails, the trace is printed and
                // the proxy fallback is returned.
                Object apiImpl = aClass.newInstance();
                apiObjectMap.put(apiClass, apiImpl);
                return (T) apiImpl;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Proxies are not cached, so each unregistered lookup builds a new one.
        return getApiProxy(apiClass);
    }

    @SuppressWarnings("unchecked")
    private static <T> T getApiProxy(Class<T> apiClass) {
        ApiProxyInvocationHandler apiProxyInvocationHandler = new ApiProxyInvocationHandler();
        return (T) Proxy.newProxyInstance(ApiFactory.class.getClassLoader(),
                new Class[]{apiClass}, apiProxyInvocationHandler);
    }


    public static XmLySdkApi getXmlyApi() {
        return getApiImpl(XmLySdkApi.class);
    }


    public static void setApiImpl(Class aClass, Object object) {
        apiObjectMap.put(aClass, object);
    }

    public static void setApiImplClass(Class aClass, Class object) {
        apiClassMap.put(aClass, object);
    }


}
