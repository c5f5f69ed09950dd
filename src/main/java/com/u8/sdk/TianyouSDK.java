/*
 * Bridges U8SDK calls to EskyfunSDK for login, role reporting, payment, sharing, friend lists,
 * invites and avatar upload, and turns each asynchronous answer into JSON text with a numeric code
 * passed to U8SDK.onResult or onLoginResult. initSDK must run first: it initialises EskyfunSDK
 * with the TY_clientId parameter and registers the account, payment and activity-result callbacks
 * the other methods rely on. Login state in userid, token, loginCustomData and isLogining is
 * shared by the account listener, loginCustom and submitExtraData. The avatar flow runs setAvatar,
 * then startPhotoZoom from onActivityResult, then uploadImg, and the request constants tie each
 * started activity to its result branch.
 */
package com.u8.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.eskyfun.sdk.EskyfunSDK;
import com.t.common.PaymentParam;
import com.t.common.SdkUser;
import com.t.listener.AccountListener;
import com.t.listener.FbFriendCallback;
import com.t.listener.FbInviteCallback;
import com.t.listener.FbShareListener;
import com.t.listener.ImageUploadListener;
import com.t.listener.PaymentListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TianyouSDK {

    /**
     * Created lazily by getInstance; the private constructor leaves that as the only way to obtain
     * one.
     */
    private static TianyouSDK instance = null;

    /**
     * userid and token are filled by the login-success callback; didLogout clears userid but
     * leaves token as it was.
     */
    private String userid;
    private String token;
    /**
     * True from a reported login until the first submitExtraData call or a logout. It selects the
     * first-report branch in submitExtraData and makes loginCustom resend the login result instead
     * of opening the login view.
     */
    private boolean isLogining = false;
    /**
     * JSON object text supplied through loginCustom and sent as the ext field of the login result;
     * while it stays empty, a successful login is stored but not reported to U8SDK and isLogining
     * stays false.
     */
    private String loginCustomData = "";
    /**
     * Request codes given to startActivityForResult and matched in onActivityResult to tell the
     * picker, camera and crop results apart.
     */
    private static final int CHOOSE_PICTURE = 0;
    private static final int TAKE_PICTURE = 1;
    private static final int CROP_SMALL_PICTURE = 2;
    /**
     * File URI the camera writes its photo to, set just before the capture intent starts.
     */
    protected static Uri tempUri;
    /**
     * Output target of the crop activity, set on every avatar-dialog choice so it is ready before
     * startPhotoZoom runs.
     */
    private Uri cropUri;

    private TianyouSDK() {
    }

    public static TianyouSDK getInstance() {
        // The outer null check skips the lock once the instance exists; the inner check stops two
        // threads that both saw null from each creating an instance.
        if (null == instance) {
            synchronized (TianyouSDK.class) {
                if (null == instance) {
                    instance = new TianyouSDK();
                }
            }
        }
        return instance;
    }

    public void initSDK() {

        String clientId = U8SDK.getInstance().getSDKParams().getString("TY_clientId");
        EskyfunSDK.initSDK(clientId);

        // The account listener owns the login state: success fills userid and token, logout clears
        // it and notifies U8SDK.
        EskyfunSDK.getInstance().setAccountListener(new AccountListener() {

            @Override
            public void didLogout() {

                userid = null;
                // Clearing the flag means a later loginCustom opens the login view again rather
                // than resending the old user.
                isLogining = false;
                U8SDK.getInstance().onLogout();
            }

            @Override
            public void didLoginSuccess(SdkUser user) {
                userid = user.getUserid();
                token = user.getToken();

                try {
                    // Example: with loginCustomData {"a":1}, userid u1 and token t1, onLoginResult
                    // receives {"userid":"u1","token":"t1","ext":{"a":1}}. If the text is not
                    // valid JSON the exception is printed, and neither the result is sent nor
                    // isLogining set.
                    if (!TextUtils.isEmpty(loginCustomData)) {
                        JSONObject obj = new JSONObject();
                        obj.put("userid", userid);
                        obj.put("token", token);

                        JSONObject extJson = new JSONObject(loginCustomData);
                        obj.put("ext", extJson);
                        U8SDK.getInstance().onLoginResult(obj.toString());
                        // Set only after the result has gone out, so submitExtraData treats its
                        // next call as the first role report.
                        isLogining = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        EskyfunSDK.getInstance().setPaymentListener(new PaymentListener() {

            @Override
            public void setupHelperFailed() {

            }

            @Override
            public void paymentSuccess(String arg0) {

            }

            @Override
            public void paymentStart(String arg0) {

            }

            @Override
            public void paymentFailed(String arg0) {

            }

            @Override
            public void otherPaymentFinish() {

            }
        });

        // Registers the handler for the picker, camera and crop results started from setAvatar and
        // startPhotoZoom.
        U8SDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);
                // Pick and camera results both go to the crop step. A completed crop is decoded
                // from cropUri, saved and uploaded; a cancelled step ends the flow.
                switch (requestCode) {
                    case CHOOSE_PICTURE:
                        // Only the returned URI is checked here, not resultCode; with no data or
                        // no URI nothing further happens.
                        if (data != null && data.getData() != null){
                            startPhotoZoom(data.getData());
                        }
                        break;
                    case TAKE_PICTURE:
                        // The photo is read from tempUri, set by the camera branch of setAvatar,
                        // not from data.
                        if (tempUri != null && resultCode == Activity.RESULT_OK){
                            startPhotoZoom(tempUri);
                        }
                        break;
                    case CROP_SMALL_PICTURE:
                        try {
                            // With return-data false the crop result is the file at cropUri rather
                            // than an extra in data. The decoded bitmap is saved under a
                            // millisecond-timestamp name in the app's external images directory
                            // and that path is uploaded; an IOException in this block reports code
                            // 37 with the same JSON a failed upload sends.
                            if (cropUri != null && resultCode == Activity.RESULT_OK){
                                InputStream in = U8SDK.getInstance().getContext().getContentResolver().openInputStream(cropUri);
                                Bitmap bitmap = BitmapFactory.decodeStream(in);
                                in.close();
                                String savePath = ImageUtils.savePhoto(bitmap,U8SDK.getInstance().getContext().getExternalFilesDir("images").getAbsolutePath(), String.valueOf(System.currentTimeMillis()));
                                TianyouSDK.getInstance().uploadImg(savePath);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            U8SDK.getInstance().onResult(37, "{\"code\":37,\"message\":\"failed\"}");
                        }
                        break;
                }
            }

            @Override
            public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
                super.onRequestPermissionResult(requestCode, permissions, grantResults);
            }
        });
    }

    /**
     * The outcome arrives later in the account listener registered by initSDK.
     */
    public void login() {

        EskyfunSDK.getInstance().popLoginView();
    }

    public void loginCustom(String loginCustomData) {
        // Stored before anything else so the account listener sees it when a login started here
        // finishes. If a reported login is still active, the result is resent at once with the new
        // ext; otherwise the login view opens.
        this.loginCustomData = loginCustomData;
        if (isLogining) {
            try {
                if (!TextUtils.isEmpty(this.loginCustomData)) {
                    JSONObject obj = new JSONObject();
                    obj.put("userid", userid);
                    obj.put("token", token);

                    JSONObject extJson = new JSONObject(this.loginCustomData);
                    obj.put("ext", extJson);
                    U8SDK.getInstance().onLoginResult(obj.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            login();
        }
    }

    public void logout() {
        EskyfunSDK.getInstance().logout();
    }

    public void submitExtraData(UserExtraData extraData) {

        // profession is always sent empty.
        String profession = "";
        String serverId = extraData.getServerID() + "";
        String serverName = extraData.getServerName();
        String roleId = extraData.getRoleID();
        String roleName = extraData.getRoleName();
        // getRoleLevel must be a decimal integer string; otherwise parseInt throws
        // NumberFormatException before anything is reported.
        int level = Integer.parseInt(extraData.getRoleLevel());

        // The first call after a reported login sends the server and role reports and clears the
        // flag; every later call, and any call made with the flag false, reports a level change
        // with the level turned back into a string, e.g. 12 becomes "12".
        if (isLogining) {

            EskyfunSDK.getInstance().reportGameServer(serverId, serverName);
            EskyfunSDK.getInstance().roleReport(profession, serverId, serverName, roleId, roleName, level);

            isLogining = false;
        } else
        {
            EskyfunSDK.getInstance().roleLevelUpgrade(serverId, serverName, roleId, roleName, level + "");
        }

    }

    public void exitSDK() {

        AlertDialog.Builder builder = new AlertDialog.Builder(U8SDK.getInstance().getContext());
        builder.setTitle("Confirm Exit");
        builder.setMessage("Are you sure you want to exit?");
        builder.setCancelable(true);
        // The positive button is labelled Cancel and only closes the dialog; the neutral Exit
        // button finishes the activity and then ends the process with System.exit(0).
        builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        builder.setNeutralButton("Exit", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                U8SDK.getInstance().getContext().finish();
                System.exit(0);
            }
        });
        builder.show();
    }

    public void pay(PayParams params) {

        String serverId = params.getServerId();
        String serverName = params.getServerName();
        String roleId = params.getRoleId();
        String roleName = params.getRoleName();
        String productId = params.getProductId();
        String productDescription = params.getProductName();
        // getPriceStr must parse as a float, e.g. "4.99" gives 4.99f, or NumberFormatException is
        // thrown before payment starts.
        float amount = Float.parseFloat(params.getPriceStr());
        // The currency is always USD, and the U8 order id travels to EskyfunSDK as the payment's
        // custom data.
        String currencyCode = "USD";
        String customData = params.getOrderID();

        PaymentParam payParm = new PaymentParam(serverId,serverName,roleId,roleName,productId,productDescription,amount,currencyCode,customData);

        EskyfunSDK.getInstance().paymentDefault(payParm);
    }

    /**
     * Uploads the saved avatar file at path; the callback's exception decides the code sent to
     * U8SDK.
     */
    public void uploadImg(String path) {
        EskyfunSDK.getInstance().uploadImage(path, new ImageUploadListener() {
            @Override
            public void imageUploadFinish(String result, Exception e) {

                Log.d("----Test----", "imageUploadFinish result: " +result);

                // A null exception means success and reports code 36; any exception reports code
                // 37 with message failed.
                if(e == null)
                {
                    try {
                        JSONObject msg  = new JSONObject();

                        msg.put("code", 36);
                        msg.put("message","success");

                        U8SDK.getInstance().onResult(36,msg.toString());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
                else
                {
                    try {
                        JSONObject msg  = new JSONObject();

                        msg.put("code", 37);
                        msg.put("message","failed");

                        U8SDK.getInstance().onResult(37,msg.toString());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Only the stringCustom field of shareParams is read; bad JSON or a missing field throws
     * JSONException, which is printed, and then no share starts and no result is sent.
     */
    public void shareToFb(final String shareParams) {

        try {
            JSONObject json = new JSONObject(shareParams);
            // Echoed back in every result so the caller can match the answer to its request.
            final String stringCustom = json.getString("stringCustom");
            Log.d("TEST","str: " + stringCustom);

            // One object shared by the three callbacks; each callback overwrites the same three
            // keys before sending it.
            final JSONObject jsonCode = new JSONObject();

            EskyfunSDK.getInstance().shareToFb(new FbShareListener() {
                // Success sends code 23 with the post id appended to the message; error and cancel
                // both send code 24 and differ only in message text.
                @Override
                public void onShareSuccess(String postId) {
                    //分享成功
                    Log.d("TEST","onShareSuccess: " + postId);
                    try {
                        jsonCode.put("code", 23);
                        jsonCode.put("message", "plugin share:share successfully." + postId);
                        jsonCode.put("stringCustom", stringCustom);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    U8SDK.getInstance().onResult(23,jsonCode.toString());
                }

                @Override
                public void onShareError(Exception e) {
                    //分享出错
                    Log.d("TEST","onShareError: " + e);
                    try {
                        jsonCode.put("code", 24);
                        jsonCode.put("message", "plugin share:share failed.");
                        jsonCode.put("stringCustom", stringCustom);
                    } catch (JSONException ee) {
                        ee.printStackTrace();
                    }
                    U8SDK.getInstance().onResult(24,jsonCode.toString());
                    e.printStackTrace();
                }

                @Override
                public void onShareCancel() {
                    Log.d("TEST","onShareCancel()");
                    //取消分享
                    try {
                        jsonCode.put("code", 24);
                        jsonCode.put("message", "plugin share:share failed. user canceled.");
                        jsonCode.put("stringCustom", stringCustom);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    U8SDK.getInstance().onResult(24,jsonCode.toString());
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Delegates straight to setAvatar; no permission request happens here.
     */
    public void setAvatarWithPermission() {
         setAvatar();
    }

    /**
     * Shows a two-item chooser where item 0 picks an image through ACTION_GET_CONTENT and item 1
     * takes a photo with the camera; Cancel has no listener and only closes the dialog.
     */
    public void setAvatar() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(U8SDK.getInstance().getContext());
        builder.setTitle("Set avatar");
        String[] items = {"Photo", "Camera"};
        builder.setNegativeButton("Cancel", null);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {

                // Same crop target for both choices, so each run overwrites temp.jpg in the app's
                // external images directory.
                cropUri = Uri.fromFile(new File(U8SDK.getInstance().getContext().getExternalFilesDir("images"),"temp.jpg"));
                switch (which) {
                    case 0:
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("image/*");
                        U8SDK.getInstance().getContext().startActivityForResult(intent, CHOOSE_PICTURE);
                        break;
                    case 1:
                        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // reset the VM policy so a file:// output URI can be handed to the camera app
                            StrictMode.VmPolicy.Builder policyBuilder = new StrictMode.VmPolicy.Builder();
                            StrictMode.setVmPolicy(policyBuilder.build());
                            policyBuilder.detectFileUriExposure();
                        }
                        // The camera writes the full-size photo to image.jpg, read back through
                        // tempUri in onActivityResult.
                        tempUri = Uri.fromFile(new File(U8SDK.getInstance().getContext().getExternalFilesDir("images"),"image.jpg"));
                        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
                        U8SDK.getInstance().getContext().startActivityForResult(captureIntent, TAKE_PICTURE);
                        break;
                }
            }
        });
        builder.create().show();
    }

    public void facebookFriendsInGame() {

        Log.d("---Test---", "facebookFriendsInGame" );
        // A null array reports code 381; otherwise each friend is flattened to fbId, roleId,
        // serverId, sdkUserId, fbName and fbPicture and the whole list is sent as code 380.
        EskyfunSDK.getInstance().getFacebookFriendsInGame(new FbFriendCallback() {
            @Override
            public void onGetFriends(JSONArray arr) {

                if(arr != null) {

                    JSONObject  friendsList = new JSONObject();

                    for (int i=0;i < arr.length();i++){
                        try {
                            JSONObject friendInfo = arr.getJSONObject(i);
                            String fbId = friendInfo.getString("fbid");
                            String roleId = friendInfo.getString("role_id");
                            String serverId = friendInfo.getString("server_id");
                            String sdkUserId = friendInfo.getString("user_id");
                            String fbName = friendInfo.getString("fbname");
                            JSONObject picInfo = friendInfo.getJSONObject("fbpicture");
                            JSONObject picData = picInfo.getJSONObject("data");
                            String fbPicture = picData.getString("url");

                            JSONObject friendDetail = new JSONObject();
                            friendDetail.put("fbId",fbId);
                            friendDetail.put("roleId",roleId);
                            friendDetail.put("serverId",serverId);
                            friendDetail.put("sdkUserId",sdkUserId);
                            friendDetail.put("fbName",fbName);
                            friendDetail.put("fbPicture",fbPicture);

                            // Keys are 1-based positions as strings. A friend missing any field is
                            // dropped by the catch but keeps its index, so keys can have gaps: if
                            // the second of three lacks fbpicture the keys are "1" and "3".
                            friendsList.put(i + 1 + "", friendDetail);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    try {
                        JSONObject result  = new JSONObject();

                        result.put("code", 380);
                        // The list is put in as a string, so message holds JSON text the receiver
                        // must parse again; an empty array still sends code 380 with message "{}".
                        result.put("message",friendsList.toString());

                        U8SDK.getInstance().onResult(result.getInt("code"),result.toString());
                        Log.d("---Test---", "380 facebookFriendsInGame: " + result.toString() );

                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                }
                else
                {
                    try {
                        JSONObject error  = new JSONObject();

                        error.put("code", 381);
                        error.put("message","facebookFriendsInGame failed");

                        U8SDK.getInstance().onResult(error.getInt("code"),error.toString());
                        Log.d("---Test---", "381 facebookFriendsInGame: " + error.toString() );

                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
    }

    public void facebookInvitableFriends(){

        Log.d("---Test---", "facebookInvitableFriends" );
        EskyfunSDK.getInstance().getFacebookFriendsInvitable(new FbFriendCallback() {
            @Override
            public void onGetFriends(JSONArray arr) {

                // Same shape as facebookFriendsInGame, but only id, name and the picture URL are
                // kept, and the codes are 390 for a list and 391 for a null array.
                if(arr != null) {

                    JSONObject  friendList = new JSONObject();

                    for (int i=0;i < arr.length();i++){
                        try {
                            JSONObject friendInfo = arr.getJSONObject(i);

                            String id = friendInfo.getString("id");
                            String name = friendInfo.getString("name");
                            JSONObject picInfo = friendInfo.getJSONObject("picture");
                            JSONObject picData = picInfo.getJSONObject("data");
                            String picture = picData.getString("url");

                            JSONObject friendDetail = new JSONObject();
                            friendDetail.put("id",id);
                            friendDetail.put("name",name);
                            friendDetail.put("picture",picture);
                            // Keyed by 1-based position; a friend whose fields fail to parse is
                            // skipped and leaves a gap in the keys.
                            friendList.put(i + 1 + "", friendDetail);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    try {
                        JSONObject result  = new JSONObject();

                        result.put("code", 390);
                        result.put("message",friendList.toString());
                        U8SDK.getInstance().onResult(result.getInt("code"), result.toString());

                        Log.d("---Test---", "390 facebookInvitableFriends: " + result.toString());

                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                }
                else
                {
                    try {
                        JSONObject error  = new JSONObject();

                        error.put("code", 391);
                        error.put("message","facebookInvitableFriends failed");

                        U8SDK.getInstance().onResult(error.getInt("code"),error.toString());
                        Log.d("---Test---", "391 facebookInvitableFriends: " + error.toString() );

                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
    }

    public void sendFacebookInvite(String friendIds) {

        Log.d("---Test---", "sendFacebookInvite: " + friendIds );
        // friendIds is comma separated and not trimmed, so "a,b, c" gives a, b and " c"; a null
        // string throws NullPointerException before any invite is sent.
        String[] ids = friendIds.split(",");
        // Arrays.asList wraps the split array as a fixed-size list.
        List<String> inviteList= Arrays.asList(ids);

        // Success reports code 40; cancel or error reports code 41.
        EskyfunSDK.getInstance().sendInvite(inviteList, new FbInviteCallback() {
            @Override
            public void onInviteSuccess() {
                //邀请成功

                try {
                    JSONObject msg  = new JSONObject();

                    msg.put("code", 40);
                    msg.put("message","sendFacebookInvite successfully");

                    U8SDK.getInstance().onResult(40,msg.toString());
                    Log.d("---Test---", "sendFacebookInvite: " + msg.toString() );

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onInviteCancel() {
                //取消或者邀请出现错误

                try {
                    JSONObject msg  = new JSONObject();

                    msg.put("code", 41);
                    msg.put("message","sendFacebookInvite failed");

                    U8SDK.getInstance().onResult(41,msg.toString());
                    Log.d("---Test---", "sendFacebookInvite: " + msg.toString() );

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    public void supportUs(String url) {
        // Opens url in whatever app handles ACTION_VIEW for it; if none does, startActivity throws
        // ActivityNotFoundException.
        Intent action = new Intent();
        action.setAction(Intent.ACTION_VIEW);
        action.setData(Uri.parse(url));
        U8SDK.getInstance().getContext().startActivity(action);
    }

    /**
     * Asks the system crop activity for a square 128 by 128 JPEG written to cropUri, which
     * setAvatar must already have set. With return-data false no bitmap comes back in the intent,
     * which is why the CROP_SMALL_PICTURE branch reads cropUri.
     */
    private void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On Android N and later the cropper is granted read access to the source URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 128);
        intent.putExtra("outputY", 128);
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        U8SDK.getInstance().getContext().startActivityForResult(intent, CROP_SMALL_PICTURE);
    }
}
