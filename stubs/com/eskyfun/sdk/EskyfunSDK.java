package com.eskyfun.sdk;

import android.util.Log;

import com.t.common.PaymentParam;
import com.t.common.SdkUser;
import com.t.listener.AccountListener;
import com.t.listener.FbFriendCallback;
import com.t.listener.FbInviteCallback;
import com.t.listener.FbShareListener;
import com.t.listener.ImageUploadListener;
import com.t.listener.PaymentListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the EskyfunSDK sign-in, billing and Facebook service, not the real service: it signs
 * in guests with generated ids, logs reports, never takes a payment, and answers Facebook calls from
 * the friends that the game or a test puts in its two lists.
 */
public class EskyfunSDK {

    private static final String TAG = "EskyfunSDK";

    private static EskyfunSDK instance = null;

    /**
     * Friends who play the game, each with fbid, role_id, server_id, user_id, fbname and
     * fbpicture.data.url.
     */
    public final JSONArray friendsInGame = new JSONArray();
    /**
     * Friends who can be invited, each with id, name and picture.data.url.
     */
    public final JSONArray invitableFriends = new JSONArray();

    private final String clientId;
    private AccountListener accountListener;
    private PaymentListener paymentListener;
    private SdkUser user;

    private EskyfunSDK(String clientId) {
        this.clientId = clientId;
    }

    public static void initSDK(String clientId) {
        instance = new EskyfunSDK(clientId);
    }

    public static EskyfunSDK getInstance() {
        return instance;
    }

    public void setAccountListener(AccountListener accountListener) {
        this.accountListener = accountListener;
    }

    public void setPaymentListener(PaymentListener paymentListener) {
        this.paymentListener = paymentListener;
    }

    /**
     * Signs in a new guest at once.
     */
    public void popLoginView() {
        user = new SdkUser(UUID.randomUUID().toString(), UUID.randomUUID().toString());
        Log.d(TAG, "login " + clientId + " " + user.getUserid());
        accountListener.didLoginSuccess(user);
    }

    public void logout() {
        user = null;
        accountListener.didLogout();
    }

    public void reportGameServer(String serverId, String serverName) {
        Log.d(TAG, "reportGameServer " + serverId + " " + serverName);
    }

    public void roleReport(String profession, String serverId, String serverName, String roleId, String roleName, int level) {
        Log.d(TAG, "roleReport " + profession + " " + serverId + " " + serverName + " " + roleId + " " + roleName + " " + level);
    }

    public void roleLevelUpgrade(String serverId, String serverName, String roleId, String roleName, String level) {
        Log.d(TAG, "roleLevelUpgrade " + serverId + " " + serverName + " " + roleId + " " + roleName + " " + level);
    }

    /**
     * Takes no payment: every order is answered unpaid.
     */
    public void paymentDefault(PaymentParam param) {
        Log.d(TAG, "paymentDefault " + param);
        paymentListener.paymentStart("payment started");
        paymentListener.paymentFailed("not paid: this stand-in takes no payment");
    }

    public void uploadImage(String path, ImageUploadListener listener) {
        try {
            if (path == null) {
                throw new FileNotFoundException("no path");
            }
            File file = new File(path);
            byte[] data = Files.readAllBytes(file.toPath());
            listener.imageUploadFinish("uploaded " + file.getName() + " (" + data.length + " bytes)", null);
        } catch (IOException e) {
            listener.imageUploadFinish(null, e);
        }
    }

    public void shareToFb(FbShareListener listener) {
        if (user != null) {
            listener.onShareSuccess(UUID.randomUUID().toString());
        } else {
            listener.onShareError(new IllegalStateException("not signed in"));
        }
    }

    public void getFacebookFriendsInGame(FbFriendCallback callback) {
        callback.onGetFriends(user != null ? friendsInGame : null);
    }

    public void getFacebookFriendsInvitable(FbFriendCallback callback) {
        callback.onGetFriends(user != null ? invitableFriends : null);
    }

    /**
     * Succeeds when signed in and every id is the id of an invitable friend.
     */
    public void sendInvite(List<String> ids, FbInviteCallback callback) {
        Set<String> invitableIds = new HashSet<>();
        for (int i = 0; i < invitableFriends.length(); i++) {
            JSONObject friend = invitableFriends.optJSONObject(i);
            if (friend != null) {
                invitableIds.add(friend.optString("id"));
            }
        }
        if (user != null && invitableIds.containsAll(ids)) {
            callback.onInviteSuccess();
        } else {
            callback.onInviteCancel();
        }
    }
}
