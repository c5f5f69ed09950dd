package com.t.listener;

import com.t.common.SdkUser;

/**
 * Stand-in for the EskyfunSDK's account callbacks.
 */
public interface AccountListener {

    void didLogout();

    void didLoginSuccess(SdkUser user);
}
