/*
 * Base contract for every SDK bridge: isSupport reports whether that SDK can be used.
 */
package com.dz.lib.bridge.declare;

public interface SdkApi
{
    boolean isSupport();
}
