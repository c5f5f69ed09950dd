package com.t.common;

/**
 * Stand-in for the EskyfunSDK's signed-in user.
 */
public class SdkUser {

    private final String userid;
    private final String token;

    public SdkUser(String userid, String token) {
        this.userid = userid;
        this.token = token;
    }

    public String getUserid() {
        return userid;
    }

    public String getToken() {
        return token;
    }
}
