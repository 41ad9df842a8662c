/*
 * Ad SDK bridges add isAvailable to the isSupport check inherited from SdkApi.
 */
package com.dz.lib.bridge.declare.ad;

import com.dz.lib.bridge.declare.SdkApi;

/**
 * 统一通用业务类
 */
public interface AdSdkApi extends SdkApi {

    boolean isAvailable();
}
