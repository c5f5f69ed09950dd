package com.u8.sdk;

/**
 * Stand-in for the U8SDK host's invite plug-in interface.
 */
public interface IInvite {

    boolean isPluginInited();

    void setupWithParams(String params);

    boolean isSupportMethod(String methodName);

    void facebookFriendsInGame();

    void facebookInvitableFriends();

    void sendFacebookInvite(String friendIds);

    void setAvatar();

    void supportUs(String url);
}
