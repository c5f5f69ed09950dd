/*
 * Adapts the IInvite plugin interface by forwarding each invite, friend-list, avatar and support
 * call unchanged to the TianyouSDK singleton; the plugin always reports itself initialised and
 * supporting any method, and ignores its setup parameters.
 */
package com.u8.sdk;

public class TianyouInvite implements IInvite {

    @Override
    public boolean isPluginInited() {
        return true;
    }

    @Override
    public void setupWithParams(String s) { }

    @Override
    public boolean isSupportMethod(String s) {
        return  true;
    }

    @Override
    public void facebookFriendsInGame() {
        TianyouSDK.getInstance().facebookFriendsInGame();
    }

    @Override
    public void facebookInvitableFriends() {
        TianyouSDK.getInstance().facebookInvitableFriends();
    }

    @Override
    public void sendFacebookInvite(String friendIds) {
        TianyouSDK.getInstance().sendFacebookInvite(friendIds);
    }

    @Override
    public void setAvatar() {
        // Goes through setAvatarWithPermission, which opens the avatar chooser dialog.
        TianyouSDK.getInstance().setAvatarWithPermission();
    }

    @Override
    public void supportUs(String url) {
        TianyouSDK.getInstance().supportUs(url);
    }
}
