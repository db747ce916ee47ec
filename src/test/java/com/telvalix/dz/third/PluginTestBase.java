package com.telvalix.dz.third;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.ads.MobileAds;
import com.google.android.ump.UserMessagingPlatform;
import com.telvalix.dz.example.UnityHost;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Starts each test as the game starts: a fresh plug-in on the example's player activity, with the
 * stand-ins' services empty. Reads what reaches Unity and the analytics stand-in from standard output.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PluginTestBase {
    private static final String UNITY = "SDKManager.MsgFromAndroidOrIOS ";

    protected Activity activity;
    /** The lines printed up to the last call of messages(). */
    protected List<String> printed;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private final PrintStream stdout = System.out;

    @Before
    public void startGame() {
        for (String field : new String[]{"mGoogleLogin", "mGoogleBilling", "_activity", "mGoogleAdmobRewardedVideo",
                "mFirebaseAnalytics"}) {
            ReflectionHelpers.setStaticField(GooglePlugin.class, field, null);
        }
        ReflectionHelpers.setStaticField(GoogleLogin.class, "sInstance", null);
        ReflectionHelpers.setStaticField(GoogleBilling.class, "sInstance", null);
        ReflectionHelpers.setStaticField(GoogleAdmobRewardedVideo.class, "sInstance", null);
        BillingClient.clearStore();
        MobileAds.setNoFill(false);
        UserMessagingPlatform.getConsentInformation(null).reset();
        activity = Robolectric.buildActivity(UnityHost.PlayerActivity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        System.setOut(new PrintStream(output, true, StandardCharsets.UTF_8));
    }

    @After
    public void restoreOutput() {
        System.setOut(stdout);
    }

    /** Runs the main looper until idle, then gives the messages sent to Unity since the last call, as "head body". */
    protected List<String> messages() {
        shadowOf(Looper.getMainLooper()).idle();
        String text = output.toString(StandardCharsets.UTF_8);
        output.reset();
        printed = text.isEmpty() ? List.of() : Arrays.asList(text.split("\n"));
        List<String> messages = new ArrayList<>();
        for (String line : printed) {
            if (line.startsWith(UNITY)) {
                try {
                    JSONObject message = new JSONObject(line.substring(UNITY.length()));
                    messages.add(message.getInt("head") + " " + message.getString("body"));
                } catch (JSONException e) {
                    throw new AssertionError(line, e);
                }
            }
        }
        return messages;
    }

    /** The body of the one message sent to Unity since the last call, which must have this head. */
    protected JSONObject only(int head) throws JSONException {
        List<String> messages = messages();
        if (messages.size() != 1 || !messages.get(0).startsWith(head + " ")) {
            throw new AssertionError("expected one message " + head + ", got " + messages);
        }
        return new JSONObject(messages.get(0).substring(String.valueOf(head).length() + 1));
    }
}
