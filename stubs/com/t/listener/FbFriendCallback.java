package com.t.listener;

import org.json.JSONArray;

/**
 * Stand-in for the EskyfunSDK's Facebook friends callback: the friends, or null when they can't be had.
 */
public interface FbFriendCallback {

    void onGetFriends(JSONArray arr);
}
