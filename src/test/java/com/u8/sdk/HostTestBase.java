/*
 * Gives every plug-in test the same fresh host before it runs. The U8SDK singleton gets a new
 * Activity and a listener that fills the fields below. Then the plug-in is started and any earlier
 * sign-in is cleared. Subclasses drive the plug-in and read those fields afterwards.
 */
package com.u8.sdk;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Does the host's part for each test: an Activity, U8SDK set up with it, TianyouSDK started and
 * signed out, and every outcome that reaches the game recorded.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTestBase {

    protected Activity activity;
    /**
     * Raw login strings in arrival order; signIn reads the newest.
     */
    protected final List<String> logins = new ArrayList<>();
    /**
     * Each result message parsed as JSON. The code argument is dropped, so tests read the code
     * field carried inside the message.
     */
    protected final List<JSONObject> results = new ArrayList<>();
    protected int logouts;

    @Before
    public void setUpHost() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        U8SDK.getInstance().init(activity, new SDKParams(Collections.singletonMap("TY_clientId", "test-client")));
        U8SDK.getInstance().setListener(new U8SDK.Listener() {
            @Override
            public void onResult(int code, String msg) {
                try {
                    results.add(new JSONObject(msg));
                } catch (JSONException e) {
                    throw new AssertionError(msg, e);
                }
            }

            @Override
            public void onLoginResult(String result) {
                logins.add(result);
            }

            @Override
            public void onLogout() {
                logouts++;
            }
        });
        TianyouSDK.getInstance().initSDK();
        // TianyouSDK is a singleton that outlives each test, so each starts signed out.
        TianyouSDK.getInstance().logout();
        // The logout above may already have been counted, so each test's count starts from zero.
        logouts = 0;
    }

    protected JSONObject signIn() throws JSONException {
        TianyouSDK.getInstance().loginCustom("{\"zone\":1}");
        // If no login has ever arrived, get(-1) throws IndexOutOfBoundsException. If this call
        // added none, an older login is returned.
        return new JSONObject(logins.get(logins.size() - 1));
    }
}
