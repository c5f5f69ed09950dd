/*
 * Runs one scripted session against the plug-in under Robolectric and prints whatever comes back,
 * in order: a sign-in, two role reports, a payment, a share and a friends query. Nothing is
 * asserted, so it shows the flow rather than checking it.
 */
package com.u8.sdk;

import android.app.Activity;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: plays the game's part as a host would, and prints every outcome that reaches it.
 * Run it with: mvn -B -ntp test -Dtest=TianyouExample
 */
@RunWith(RobolectricTestRunner.class)
public class TianyouExample {

    @Test
    public void run() {
        // Shows what the stand-ins log too, such as the role reports and the unpaid payment.
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The host's settings hold only TY_clientId.
        U8SDK.getInstance().init(activity, new SDKParams(Collections.singletonMap("TY_clientId", "example-client")));
        U8SDK.getInstance().setListener(new U8SDK.Listener() {
            @Override
            public void onResult(int code, String msg) {
                System.out.println("onResult " + code + ": " + msg);
            }

            @Override
            public void onLoginResult(String result) {
                System.out.println("onLoginResult: " + result);
            }

            @Override
            public void onLogout() {
                System.out.println("onLogout");
            }
        });
        // Started only after the host has its Activity, settings and listener, in the same order
        // HostTestBase uses.
        TianyouSDK.getInstance().initSDK();

        TianyouSDK.getInstance().loginCustom("{\"zone\":1}");
        TianyouSDK.getInstance().submitExtraData(new UserExtraData(1, "Server 1", "r1", "Hero", "10"));
        // Reports the same role again one level higher. TianyouSDKTest expects the second report
        // after a sign-in to be logged as a level upgrade, not a new role report.
        TianyouSDK.getInstance().submitExtraData(new UserExtraData(1, "Server 1", "r1", "Hero", "11"));
        TianyouSDK.getInstance().pay(new PayParams("1", "Server 1", "r1", "Hero", "gem.60", "60 gems", "4.99", "order-1"));
        new TianyouShare().share("{\"stringCustom\":\"example\"}");
        new TianyouInvite().facebookFriendsInGame();
    }
}
