package com.t.listener;

/**
 * Stand-in for the EskyfunSDK's Facebook invite callbacks.
 */
public interface FbInviteCallback {

    void onInviteSuccess();

    void onInviteCancel();
}
