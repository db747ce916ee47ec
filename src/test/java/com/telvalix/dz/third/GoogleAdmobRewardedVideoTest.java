/*
 * Tests GooglePlugin's AdMob rewarded and interstitial flow under Robolectric. PluginTestBase
 * supplies the activity, messages() for the lines sent to Unity and printed for what the SDK
 * classes log. Each test brings up the plug-in with startAds() or, after a consent update,
 * startAdsLoading(), then checks the messages and logged analytics events of loads, shows,
 * failures and consent. MobileAds.setNoFill and a stored IAB consent string steer the outcomes.
 */
package com.telvalix.dz.third;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.google.android.gms.ads.MobileAds;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.iabtcf.encoder.TCStringEncoder;

import org.json.JSONObject;
import org.junit.Test;

import java.time.Instant;
import java.util.List;

public class GoogleAdmobRewardedVideoTest extends PluginTestBase {
    /**
     * The ad_source parameter as it appears in a logged event line, value followed by its type.
     */
    private static final String SOURCE = "ad_source=Stand-in ad source (String)";

    /**
     * Without a consent update, init and initAdmobRewardedVideo send a single message and start no
     * loads.
     */
    private void startAds() {
        GooglePlugin.init(activity);
        GooglePlugin.initAdmobRewardedVideo();
        assertEquals(List.of("23 "), messages());
    }

    /**
     * Requests a consent update with default parameters and empty callbacks, then reads away its
     * messages so later assertions see only what follows.
     */
    private void updateConsent() {
        UserMessagingPlatform.getConsentInformation(activity).requestConsentInfoUpdate(activity,
                new ConsentRequestParameters.Builder().build(), () -> { }, error -> { });
        messages();
    }

    /**
     * Matches on the name plus a space, so admob_ad_load wouldn't pick up admob_ad_load_success;
     * the first matching line wins, and a missing event fails with everything printed.
     */
    private String event(String name) {
        for (String line : printed) {
            if (line.startsWith("FirebaseAnalytics.logEvent " + name + " ")) {
                return line;
            }
        }
        throw new AssertionError(name + " not logged in " + printed);
    }

    /**
     * Builds a TCF v2 consent string granting purpose 1 and one vendor, and commits it
     * synchronously under IABTCF_TCString in the default preferences.
     */
    private void storeConsentString(int vendor) {
        String tcString = TCStringEncoder.newBuilder().version(2).created(Instant.now()).lastUpdated(Instant.now())
                .addPurposesConsent(1).addVendorConsent(vendor).encode();
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("IABTCF_TCString", tcString).commit();
    }

    @Test
    public void setsUpOnceAndHoldsLoadsUntilConsent() {
        startAds();
        // flow_seq numbers the events of one ad flow: SDK init start is 01 and its completion 02,
        // and the first ad request follows as 03.
        assertTrue(event("admob_sdk_init_start").contains("flow_seq=01"));
        assertTrue(event("admob_sdk_init_complete").contains("flow_seq=02"));
        // A second init is ignored and sends no message at all.
        GooglePlugin.initAdmobRewardedVideo();
        assertEquals(List.of(), messages());
    }

    @Test
    public void startsTheFirstLoadsWhenConsentIsThere() {
        updateConsent();
        startAdsLoading();
    }

    private void startAdsLoading() {
        GooglePlugin.init(activity);
        GooglePlugin.initAdmobRewardedVideo();
        // After a consent update the same calls also start a rewarded and an interstitial load,
        // hence three messages instead of one.
        assertEquals(List.of("23 ", "20 ", "25 "), messages());
    }

    @Test
    public void loadsOneRewardedAdAtATime() {
        startAds();
        GooglePlugin.setAdPlacement("level_end");
        GooglePlugin.tryLoadRewardedAd();
        // A second call while a load is under way sends nothing, so only one load answer arrives.
        GooglePlugin.tryLoadRewardedAd();
        assertEquals(List.of("20 "), messages());
        assertEquals("FirebaseAnalytics.logEvent admob_ad_request {ad_placement=level_end (String), flow_seq=03 (String)}",
                event("admob_ad_request"));
        assertTrue(event("admob_ad_load_success").contains(SOURCE));
        // A loaded ad that hasn't been shown blocks a new load.
        GooglePlugin.tryLoadRewardedAd();
        assertEquals(List.of(), messages());
    }

    @Test
    public void loadsAgainAfterAFailedLoad() {
        startAds();
        // With no fill both loads fail with error_code 3; once fill returns both load again, so a
        // failure frees the slot.
        MobileAds.setNoFill(true);
        GooglePlugin.tryLoadRewardedAd();
        GooglePlugin.tryLoadInterstitialAd();
        assertEquals(List.of("21 ", "26 "), messages());
        assertTrue(event("admob_ad_load_fail").contains("error_code=3"));
        MobileAds.setNoFill(false);
        GooglePlugin.tryLoadRewardedAd();
        GooglePlugin.tryLoadInterstitialAd();
        assertEquals(List.of("20 ", "25 "), messages());
    }

    @Test
    public void showsARewardedAdOnce() throws Exception {
        startAds();
        GooglePlugin.setAdPlacement("level_end");
        GooglePlugin.tryLoadRewardedAd();
        messages();
        GooglePlugin.showFullScreenAds();
        List<String> messages = messages();
        // Index 1 is the paid-value JSON checked below; the others are fixed codes with empty
        // payloads.
        assertEquals(List.of("17 ", "22 ", "19 "), List.of(messages.get(0), messages.get(2), messages.get(3)));
        // substring(3) drops the two-digit code and its space.
        JSONObject paid = new JSONObject(messages.get(1).substring(3));
        assertEquals(1500, paid.getLong("value_micros"));
        assertEquals("USD", paid.getString("currency_code"));
        assertEquals("YOUR_REWARDED_AD_UNIT_ID", paid.getString("ad_unit_id"));
        assertEquals("Stand-in ad source", paid.getString("ad_source_name"));
        assertTrue(event("admob_ad_open_success").contains("ad_placement=level_end"));
        assertTrue(event("admob_reward_earn").contains("ad_placement=level_end"));
        // The close event carries an empty placement though open and reward still had level_end,
        // so the placement is cleared by the time the ad closes.
        assertTrue(event("admob_ad_close").contains("ad_placement= (String)"));
        // The ad was used up, so a second show sends nothing.
        GooglePlugin.showFullScreenAds();
        assertEquals(List.of(), messages());
    }

    @Test
    public void loadsAndShowsAnInterstitialOnce() throws Exception {
        startAds();
        GooglePlugin.tryLoadInterstitialAd();
        // The same one-load-at-a-time rule holds for interstitials.
        GooglePlugin.tryLoadInterstitialAd();
        assertEquals(List.of("25 "), messages());
        GooglePlugin.showInterstitialAds();
        List<String> messages = messages();
        assertEquals(List.of("27 ", "19 "), List.of(messages.get(0), messages.get(2)));
        assertTrue(messages.get(1).startsWith("29 "));
        assertEquals("YOUR_INTERSTITIAL_AD_UNIT_ID", new JSONObject(messages.get(1).substring(3)).getString("ad_unit_id"));
        GooglePlugin.showInterstitialAds();
        assertEquals(List.of(), messages());
    }

    @Test
    public void privacyOptionsAndReset() {
        // Privacy options aren't required, either before or after the consent update.
        assertFalse(GooglePlugin.isPrivacyOptionsRequired());
        updateConsent();
        startAdsLoading();
        assertFalse(GooglePlugin.isPrivacyOptionsRequired());
        GooglePlugin.showPrivacyOptionsForm();
        messages();
        // showPrivacyOptionsForm only logs the form call.
        assertEquals(List.of("UserMessagingPlatform.showPrivacyOptionsForm"), printed);
        GooglePlugin.showFullScreenAds();
        GooglePlugin.showInterstitialAds();
        // After resetGDPR both loads send nothing until consent is updated again, then the
        // rewarded load answers.
        GooglePlugin.resetGDPR();
        messages();
        GooglePlugin.tryLoadRewardedAd();
        GooglePlugin.tryLoadInterstitialAd();
        assertEquals(List.of(), messages());
        updateConsent();
        GooglePlugin.tryLoadRewardedAd();
        assertEquals(List.of("20 "), messages());
    }

    @Test
    public void setsConsentFromTheStoredConsentString() {
        // Before init, and with nothing stored, monitoring sends no message and logs nothing.
        GooglePlugin.monitorConsentString();
        GooglePlugin.init(activity);
        GooglePlugin.monitorConsentString();
        assertEquals(List.of(), messages());
        assertEquals(List.of(), printed);

        // Vendor 755 in the stored string makes the plug-in set all four consent types GRANTED;
        // 756 makes it set all four DENIED.
        storeConsentString(755);
        GooglePlugin.initAdmobRewardedVideo();
        messages();
        assertTrue(printed.contains("FirebaseAnalytics.setConsent {ANALYTICS_STORAGE=GRANTED, AD_STORAGE=GRANTED, "
                + "AD_USER_DATA=GRANTED, AD_PERSONALIZATION=GRANTED}"));
        storeConsentString(756);
        GooglePlugin.monitorConsentString();
        messages();
        assertEquals(List.of("FirebaseAnalytics.setConsent {ANALYTICS_STORAGE=DENIED, AD_STORAGE=DENIED, "
                + "AD_USER_DATA=DENIED, AD_PERSONALIZATION=DENIED}"), printed);
    }
}
