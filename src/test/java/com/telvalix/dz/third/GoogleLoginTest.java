/*
 * Exercises the plug-in's Google sign-in, sign-out and event logging on the example player
 * activity, checking the "head body" messages sent to Unity or the lines printed for analytics.
 * Sign-in needs init and initLogin first. Each messages() call empties what it read, so every
 * assertion sees only output since the previous one.
 */
package com.telvalix.dz.third;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.json.JSONException;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.List;

public class GoogleLoginTest extends PluginTestBase {

    /** Starts sign-in and answers the screen, as the host activity hands the answer on. */
    private void signIn(int resultCode, Intent answer) {
        GooglePlugin.login();
        // Sign-in must start under request code 1001; receiveResult then hands the answer to the
        // activity's onActivityResult, which passes it on to the plug-in.
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1001, started.requestCode);
        shadowOf(activity).receiveResult(started.intent, resultCode, answer);
    }

    @Test
    public void signsInWithTheAccountTheScreenAnswers() {
        GooglePlugin.init(activity);
        GooglePlugin.initLogin();
        signIn(Activity.RESULT_OK, new Intent().putExtra(GoogleSignInAccount.EXTRA_ID, "u-7")
                .putExtra(GoogleSignInAccount.EXTRA_ID_TOKEN, "id-token"));
        assertEquals(List.of("1 {\"Token\":\"id-token\",\"UserId\":\"u-7\"}"), messages());
        // With no ID token the body drops the Token key and keeps only UserId.
        signIn(Activity.RESULT_OK, new Intent().putExtra(GoogleSignInAccount.EXTRA_ID, "u-7"));
        assertEquals(List.of("1 {\"UserId\":\"u-7\"}"), messages());
    }

    @Test
    public void failsSignInWithoutAnAccountOrInit() {
        GooglePlugin.login();
        GooglePlugin.logout();
        // Before init, login fails with head 2, while logout still answers with head 14 and an
        // empty body.
        assertEquals(List.of("2 google login failed: not init", "14 "), messages());
        GooglePlugin.init(activity);
        GooglePlugin.initLogin();
        signIn(Activity.RESULT_CANCELED, null);
        assertEquals(List.of("2 google login failed e:12501 msg:12501: Sign in cancelled"), messages());
        // An answer under request code 1002 instead of 1001 sends nothing to Unity.
        GooglePlugin.onActivityResult(1002, Activity.RESULT_OK,
                new Intent().putExtra(GoogleSignInAccount.EXTRA_ID, "u-7"));
        assertEquals(List.of(), messages());
    }

    @Test
    public void signsOut() {
        GooglePlugin.init(activity);
        GooglePlugin.initLogin();
        GooglePlugin.logout();
        assertEquals(List.of("3 "), messages());
    }

    @Test
    public void logsEventsWithTypedValues() throws Exception {
        // Logged before init, so it is missing from the printed lines below.
        GooglePlugin.logEvent("dropped", "{\"level\":1}");
        GooglePlugin.init(activity);
        // 12345678901 exceeds the int maximum, so it arrives as Long while 3 stays Integer.
        GooglePlugin.logEvent("level_up", "{\"level\":3,\"score\":12345678901,\"ratio\":0.5,\"boss\":true,\"hero\":\"knight\"}");
        Bundle bundle = new Bundle();
        bundle.putString("hero", "knight");
        GooglePlugin.logEventBundle("hero_pick", bundle);
        messages();
        assertEquals(List.of("FirebaseAnalytics.logEvent level_up {boss=true (Boolean), hero=knight (String), "
                + "level=3 (Integer), ratio=0.5 (Double), score=12345678901 (Long)}",
                "FirebaseAnalytics.logEvent hero_pick {hero=knight (String)}"), printed);
    }

    @Test(expected = JSONException.class)
    public void refusesEventParametersThatAreNotAnObject() throws Exception {
        GooglePlugin.init(activity);
        // An array in place of an object makes logEvent throw JSONException to the caller.
        GooglePlugin.logEvent("level_up", "[3]");
    }
}
