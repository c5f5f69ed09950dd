/*
 * Checks the account, role-report, payment and exit paths of TianyouSDK. It reads what reaches the
 * host listener, and what is logged under the EskyfunSDK tag in the order it was logged.
 */
package com.u8.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class TianyouSDKTest extends HostTestBase {

    /**
     * Messages logged under the EskyfunSDK tag, oldest first, so tests can check the order of
     * calls.
     */
    private static List<String> eskyfunLogs() {
        List<String> logs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EskyfunSDK")) {
            logs.add(item.msg);
        }
        return logs;
    }

    @Test
    public void loginSendsUserTokenAndExtThenResendsSameUser() throws Exception {
        JSONObject first = signIn();
        assertFalse(first.getString("userid").isEmpty());
        assertFalse(first.getString("token").isEmpty());
        // The ext object carries the data passed to loginCustom.
        assertEquals(1, first.getJSONObject("ext").getInt("zone"));

        // Signing in again while still signed in must hand back the same user and token, yet still
        // deliver a second login result.
        JSONObject second = signIn();
        assertEquals(first.getString("userid"), second.getString("userid"));
        assertEquals(first.getString("token"), second.getString("token"));
        assertEquals(2, logins.size());
    }

    @Test
    public void loginWithEmptyOrNonJsonDataForwardsNothing() {
        // The test expects both empty and non-JSON login data to be dropped before any login
        // result is sent.
        TianyouSDK.getInstance().loginCustom("");
        TianyouSDK.getInstance().loginCustom("not json");
        assertTrue(logins.isEmpty());
    }

    @Test
    public void logoutReachesGameAndNextLoginSignsInNewUser() throws Exception {
        String userid = signIn().getString("userid");
        TianyouSDK.getInstance().logout();
        assertEquals(1, logouts);
        // After a logout the next sign-in gets a new guest id.
        assertNotEquals(userid, signIn().getString("userid"));
    }

    @Test
    public void firstRoleReportAfterLoginThenLevelUpgrades() throws Exception {
        signIn();
        TianyouSDK.getInstance().submitExtraData(new UserExtraData(7, "S7", "r1", "Hero", "12"));
        TianyouSDK.getInstance().submitExtraData(new UserExtraData(7, "S7", "r1", "Hero", "13"));
        List<String> logs = eskyfunLogs();
        // Index 0 is the sign-in line. The first report after sign-in announces the server, then
        // reports the role. The second report becomes a level upgrade to 13.
        assertEquals("reportGameServer 7 S7", logs.get(1));
        assertEquals("roleReport  7 S7 r1 Hero 12", logs.get(2));
        assertEquals("roleLevelUpgrade 7 S7 r1 Hero 13", logs.get(3));

        // A level that is not a whole number makes submitExtraData throw rather than report.
        assertThrows(NumberFormatException.class, () ->
                TianyouSDK.getInstance().submitExtraData(new UserExtraData(7, "S7", "r1", "Hero", "12a")));
    }

    @Test
    public void payChargesPriceInUsdWithOrderAsCustomData() {
        TianyouSDK.getInstance().pay(new PayParams("7", "S7", "r1", "Hero", "gem.1", "Gems", "4.99", "o-1"));
        // Price 4.99 arrives as a float amount in USD, with the order id as customData. No sign-in
        // comes first here, so the payment line is the first one logged.
        assertTrue(eskyfunLogs().get(0).endsWith(" amount=4.99 currencyCode=USD customData=o-1"));
        // Even the unpaid answer sends no result to the game.
        assertTrue(results.isEmpty());
    }

    @Test
    public void exitAsksFirstAndCancelKeepsTheGameRunning() {
        TianyouSDK.getInstance().exitSDK();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Confirm Exit", shadowOf(dialog).getTitle().toString());
        // Exit sits on the neutral button and Cancel on the positive one.
        assertEquals("Exit", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());

        assertEquals("Cancel", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // An AlertDialog dismisses itself through a message posted to the main looper after a
        // button click, so the looper must run before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }
}
