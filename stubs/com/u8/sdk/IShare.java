package com.u8.sdk;

/**
 * Stand-in for the U8SDK host's share plug-in interface.
 */
public interface IShare {

    boolean isPluginInited();

    void setupWithParams(String params);

    boolean isSupportMethod(String methodName);

    void share(String shareParams);
}
