package com.u8.sdk;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the U8SDK plug-in host, not the real host: it keeps the game's Activity and
 * settings, and passes each outcome of the plug-in on to the listener that the game sets.
 */
public class U8SDK {

    /**
     * What the game hears from the plug-in.
     */
    public interface Listener {
        void onResult(int code, String msg);

        void onLoginResult(String result);

        void onLogout();
    }

    private static U8SDK instance = null;

    private Activity context;
    private SDKParams sdkParams;
    private ActivityCallbackAdapter activityCallback;
    private Listener listener;

    private U8SDK() {
    }

    public static U8SDK getInstance() {
        if (null == instance) {
            instance = new U8SDK();
        }
        return instance;
    }

    public void init(Activity context, SDKParams sdkParams) {
        this.context = context;
        this.sdkParams = sdkParams;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public Activity getContext() {
        return context;
    }

    public SDKParams getSDKParams() {
        return sdkParams;
    }

    public void setActivityCallback(ActivityCallbackAdapter activityCallback) {
        this.activityCallback = activityCallback;
    }

    /**
     * Called by the game's Activity with each result it receives.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityCallback != null) {
            activityCallback.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onResult(int code, String msg) {
        listener.onResult(code, msg);
    }

    public void onLoginResult(String result) {
        listener.onLoginResult(result);
    }

    public void onLogout() {
        listener.onLogout();
    }
}
