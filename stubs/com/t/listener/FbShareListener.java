package com.t.listener;

/**
 * Stand-in for the EskyfunSDK's Facebook share callbacks.
 */
public interface FbShareListener {

    void onShareSuccess(String postId);

    void onShareError(Exception e);

    void onShareCancel();
}
