package com.t.listener;

/**
 * Stand-in for the EskyfunSDK's image upload callback: a result, or the exception that stopped it.
 */
public interface ImageUploadListener {

    void imageUploadFinish(String result, Exception e);
}
