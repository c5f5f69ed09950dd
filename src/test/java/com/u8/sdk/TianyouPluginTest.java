/*
 * Checks the share and invite plug-ins end to end through the host listener, both signed in and
 * signed out. Each outcome is read back as a JSON result whose code field tells success from
 * failure. The avatar tests play the system's part by answering each started Activity through
 * U8SDK.onActivityResult with the request code it was started with.
 */
package com.u8.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.eskyfun.sdk.EskyfunSDK;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

public class TianyouPluginTest extends HostTestBase {

    /**
     * Newest result; throws IndexOutOfBoundsException when none has arrived.
     */
    private JSONObject lastResult() {
        return results.get(results.size() - 1);
    }

    /**
     * Builds the nested picture shape, data.url, that both friend lists use.
     */
    private static JSONObject picture(String url) throws Exception {
        return new JSONObject().put("data", new JSONObject().put("url", url));
    }

    private static JSONObject invitable(String id) throws Exception {
        return new JSONObject().put("id", id).put("name", "Name " + id).put("picture", picture("https://pic/" + id));
    }

    @Test
    public void shareGives23SignedInAnd24SignedOutWithStringCustom() throws Exception {
        signIn();
        new TianyouShare().share("{\"stringCustom\":\"s1\"}");
        assertEquals(23, lastResult().getInt("code"));
        assertEquals("s1", lastResult().getString("stringCustom"));

        TianyouSDK.getInstance().logout();
        new TianyouShare().share("{\"stringCustom\":\"s1\"}");
        assertEquals(24, lastResult().getInt("code"));
        assertEquals("s1", lastResult().getString("stringCustom"));

        // Without stringCustom no result is sent at all, so only the two results above are
        // counted.
        new TianyouShare().share("{}");
        assertEquals(2, results.size());
    }

    @Test
    public void friendsInGameKeepTheirIndexAndSkipIncompleteOnes() throws Exception {
        new TianyouInvite().facebookFriendsInGame();
        assertEquals(381, lastResult().getInt("code"));

        signIn();
        // Three friends in game. The second has no role_id, and the test expects it to be left out
        // of the answer.
        for (int i = 1; i <= 3; i++) {
            JSONObject friend = new JSONObject().put("fbid", "fb" + i).put("server_id", "7")
                    .put("user_id", "u" + i).put("fbname", "Friend " + i).put("fbpicture", picture("https://pic/" + i));
            if (i != 2) {
                friend.put("role_id", "r" + i);
            }
            EskyfunSDK.getInstance().friendsInGame.put(friend);
        }
        new TianyouInvite().facebookFriendsInGame();
        assertEquals(380, lastResult().getInt("code"));
        // The message is a JSON object keyed by each friend's 1-based place in the list. Skipping
        // friend 2 therefore leaves keys 1 and 3, not 1 and 2. Fields are renamed to camel case,
        // user_id becomes sdkUserId, and the picture is flattened to its url.
        JSONObject friends = new JSONObject(lastResult().getString("message"));
        assertEquals(2, friends.length());
        assertFalse(friends.has("2"));
        JSONObject third = friends.getJSONObject("3");
        assertEquals("fb3", third.getString("fbId"));
        assertEquals("r3", third.getString("roleId"));
        assertEquals("7", third.getString("serverId"));
        assertEquals("u3", third.getString("sdkUserId"));
        assertEquals("Friend 3", third.getString("fbName"));
        assertEquals("https://pic/3", third.getString("fbPicture"));
        assertEquals("fb1", friends.getJSONObject("1").getString("fbId"));
    }

    @Test
    public void invitableFriendsGive390SignedInAnd391SignedOut() throws Exception {
        new TianyouInvite().facebookInvitableFriends();
        assertEquals(391, lastResult().getInt("code"));

        signIn();
        EskyfunSDK.getInstance().invitableFriends.put(invitable("a"));
        new TianyouInvite().facebookInvitableFriends();
        assertEquals(390, lastResult().getInt("code"));
        // Keyed the same way, by 1-based place; picture.data.url becomes a plain picture string.
        JSONObject friend = new JSONObject(lastResult().getString("message")).getJSONObject("1");
        assertEquals("a", friend.getString("id"));
        assertEquals("Name a", friend.getString("name"));
        assertEquals("https://pic/a", friend.getString("picture"));
    }

    @Test
    public void inviteGives40ForInvitableIdsAnd41WhenASpaceIsLeft() throws Exception {
        signIn();
        EskyfunSDK.getInstance().invitableFriends.put(invitable("a")).put(invitable("b"));
        new TianyouInvite().sendFacebookInvite("a,b");
        assertEquals(40, lastResult().getInt("code"));
        // The test expects the ids to be split on the comma without trimming. The second id is
        // then " b", which matches no invitable id, so the invite gives 41.
        new TianyouInvite().sendFacebookInvite("a, b");
        assertEquals(41, lastResult().getInt("code"));
    }

    @Test
    public void avatarFromPhotoIsCroppedSavedAndUploaded() throws Exception {
        new TianyouInvite().setAvatar();
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Set avatar", dialog.getTitle().toString());
        assertEquals("Photo", dialog.getItems()[0].toString());
        assertEquals("Camera", dialog.getItems()[1].toString());
        // Item 0 is Photo, which asks the system to pick an image.
        dialog.clickOnItem(0);

        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        Uri image = Uri.parse("content://media/external/images/1");
        // The pick result goes back through the host with the same request code, which should
        // start the crop.
        U8SDK.getInstance().onActivityResult(pick.requestCode, Activity.RESULT_OK, new Intent().setData(image));

        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(image, crop.intent.getData());
        File images = activity.getExternalFilesDir("images");
        // The crop is told to write temp.jpg in the app's external images folder.
        File cropFile = new File(images, "temp.jpg");
        assertEquals(Uri.fromFile(cropFile), crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // Robolectric has no crop Activity, so the test writes the cropped image itself, an 8 by 8
        // JPEG.
        FileOutputStream out = new FileOutputStream(cropFile);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // The crop answers with null data because its output is already in temp.jpg.
        U8SDK.getInstance().onActivityResult(crop.requestCode, Activity.RESULT_OK, null);

        assertEquals(36, lastResult().getInt("code"));
        // The test expects code 36 and a second file beside temp.jpg, the saved avatar.
        assertEquals(2, images.list().length);

        new TianyouInvite().setAvatar();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        pick = shadowOf(activity).getNextStartedActivityForResult();
        U8SDK.getInstance().onActivityResult(pick.requestCode, Activity.RESULT_OK, new Intent().setData(image));
        crop = shadowOf(activity).getNextStartedActivityForResult();
        // A cancelled crop ends the flow quietly: the test expects no new result and no new file.
        U8SDK.getInstance().onActivityResult(crop.requestCode, Activity.RESULT_CANCELED, null);
        assertEquals(1, results.size());
        assertEquals(2, images.list().length);
    }

    @Test
    public void avatarFromCameraCropsImageJpg() {
        // Robolectric's app targets SDK 24, for which Android hands a file:// capture output to the
        // media provider, and Robolectric has none; a game targeting Android 11 or later does not.
        activity.getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.R;
        new TianyouInvite().setAvatar();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);

        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri image = Uri.fromFile(new File(activity.getExternalFilesDir("images"), "image.jpg"));
        assertEquals(image, capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The capture answers with null data because the photo is already at image.jpg.
        U8SDK.getInstance().onActivityResult(capture.requestCode, Activity.RESULT_OK, null);

        // The crop is started on the captured file itself.
        assertEquals(image, shadowOf(activity).getNextStartedActivityForResult().intent.getData());
    }

    @Test
    public void uploadOfMissingFileGives37() throws Exception {
        // The path names no file, so the read fails and the test expects that failure back as 37.
        TianyouSDK.getInstance().uploadImg(new File(activity.getExternalFilesDir("images"), "none.jpg").getPath());
        assertEquals(37, lastResult().getInt("code"));
    }

    @Test
    public void supportUsOpensTheUrl() {
        new TianyouInvite().supportUs("https://example.com/help");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://example.com/help"), view.getData());
        // Opening a link reports nothing to the game.
        assertTrue(results.isEmpty());
    }
}
