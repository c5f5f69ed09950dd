/*
 * Exposes TianyouSDK sharing as an IShare plugin, passing the raw JSON parameter string to
 * shareToFb; it always reports itself initialised and supporting any method.
 */
package com.u8.sdk;

import android.util.Log;

public class TianyouShare implements IShare {

    @Override
    public boolean isPluginInited() {
        return true;
    }

    @Override
    public void setupWithParams(String s) { }

    @Override
    public boolean isSupportMethod(String s) {
        return true;
    }

    @Override
    public void share(String shareParams) {
        Log.d("TEST","share(): " + shareParams);
        TianyouSDK.getInstance().shareToFb(shareParams);

    }


}
