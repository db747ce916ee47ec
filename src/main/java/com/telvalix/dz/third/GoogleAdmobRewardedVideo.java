/*
 * Drives Google Mobile Ads for one rewarded slot and one interstitial slot behind a process-wide
 * singleton. It gathers consent through the User Messaging Platform, initializes the SDK once,
 * then loads and shows ads. Each outcome is reported to the game through
 * GooglePlugin.sendMessageToUnity with a BFMessage code, and analytics bundles go through
 * GooglePlugin.logEventBundle. The usual order is initConsentInformation, which stores the consent
 * object and then calls init; init starts SDK initialization and immediately requests both ad
 * types. Loaded ads wait in fields until shown, and a finished or failed show clears the field. A
 * new load then has to be requested through tryLoadRewardedAd, tryLoadInterstitialAd or
 * loadInterstitialAd.
 */
package com.telvalix.dz.third;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.telvalix.dz.message.BFMessage;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleAdmobRewardedVideo {

    /**
     * Ad unit passed to every RewardedAd.load request. INTERSTITIAL_AD_UNIT_ID plays the same role
     * for InterstitialAd.load.
     */
    private final String AD_UNIT_ID = "YOUR_REWARDED_AD_UNIT_ID";
    private final String INTERSTITIAL_AD_UNIT_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    private final String LOG_TAG = "RewardedVideo";

    private RewardedAd rewardedAd;
    /**
     * Placement label copied into each analytics bundle. It is read when each event fires, not
     * when the load was requested. It is reset to empty after a reward is earned or a show fails.
     */
    private String adPlacement = "";
    /**
     * True from the moment a rewarded load is scheduled until its load callback runs, so repeat
     * calls in between do nothing.
     */
    private boolean isLoading = false;

    private InterstitialAd interstitialAd;
    /**
     * The same in-flight guard as isLoading, for the interstitial loader.
     */
    private boolean isLoadingInterstitial = false;

    /**
     * Null until initConsentInformation runs. Both loaders treat null as permission to request
     * ads, while isPrivacyOptionsRequired and resetGDPR need it to be set.
     */
    private ConsentInformation consentInformation;

    /**
     * Becomes true on the first init call, so the SDK is initialized and the first loads are
     * issued at most once, even when several threads call init.
     */
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);

    /**
     * Volatile so that the double-checked lock in getInstance cannot hand out a partly constructed
     * instance.
     */
    private volatile static GoogleAdmobRewardedVideo sInstance = null;

    public GoogleAdmobRewardedVideo() {

    }

    public static GoogleAdmobRewardedVideo getInstance() {
        // The outer check skips locking once the instance exists. The inner check, inside the
        // lock, stops two threads that both saw null from each creating one.
        if (sInstance == null) {
            synchronized (GoogleAdmobRewardedVideo.class) {
                if (sInstance == null) {
                    sInstance = new GoogleAdmobRewardedVideo();
                }
            }
        }
        return sInstance;
    }



    public void init(Activity activity) {
        // getAndSet returns the previous value, so only the caller that found false continues.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }

        // Initialize the Google Mobile Ads SDK.
        Bundle params = new Bundle();
        params.putString("flow_seq", "01");
        GooglePlugin.logEventBundle("admob_sdk_init_start", params);
        // Initialization completes asynchronously. The completion listener reports
        // ADMOB_INITIALIZED to the game and logs the matching analytics step.
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                GooglePlugin.sendMessageToUnity(BFMessage.ADMOB_INITIALIZED, "");

                Bundle params = new Bundle();
                params.putString("flow_seq", "02");
                GooglePlugin.logEventBundle("admob_sdk_init_complete", params);
            }
        });

        // Load an ad.
        loadRewardedAd(activity);




        // Both loads are requested right after MobileAds.initialize returns, without waiting for
        // its completion listener. Each loader still applies its own consent and in-flight checks.
        loadInterstitialAd(activity);
    }


    public void initConsentInformation(Activity activity) {
        // The request is not tagged as under the age of consent.
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        // Stored before the asynchronous update starts, so the loaders reached through init below
        // see a non-null consent object and consult canRequestAds with whatever consent state is
        // known at that moment.
        consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        // The update runs asynchronously. On success, the consent form is loaded and shown only
        // when the platform reports that one is required, and the dismissal listener logs any
        // error before calling GooglePlugin.monitorConsentString. On failure, the error code and
        // message are only logged.
        consentInformation.requestConsentInfoUpdate(
                activity,
                params,
                (ConsentInformation.OnConsentInfoUpdateSuccessListener) () -> {
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                            activity,
                            (ConsentForm.OnConsentFormDismissedListener) loadAndShowError -> {
                                // A null error means the form flow completed without a load or
                                // show error.
                                if (loadAndShowError != null) {
                                    Log.w(
                                            "FirebaseCrashlytics",
                                            String.format(
                                                    "%s: %s",
                                                    loadAndShowError.getErrorCode(),
                                                    loadAndShowError.getMessage()));
                                }

                                consentInformation.canRequestAds();

                                GooglePlugin.monitorConsentString();
                            }
                    );
                },
                (ConsentInformation.OnConsentInfoUpdateFailureListener) requestConsentError -> {
                    // Consent gathering failed.
                    Log.w(
                            "FirebaseCrashlytics",
                            String.format(
                                    "%s: %s",
                                    requestConsentError.getErrorCode(),
                                    requestConsentError.getMessage()));
                });

        consentInformation.canRequestAds();


        // Runs without waiting for the consent callbacks. If canRequestAds is false at this point,
        // neither ad is requested, and a later tryLoad call is needed once consent is given. If
        // init already ran, this call returns at once.
        init(activity);
    }

    /**
     * Reads the consent object set by initConsentInformation, so that method must have run first.
     * Returns true only for the REQUIRED status.
     */
    public boolean isPrivacyOptionsRequired()
    {
        return consentInformation.getPrivacyOptionsRequirementStatus() ==
                ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }

    public void showPrivacyOptionsForm(Activity activity)
    {
        // The privacy options form is always opened from the UI thread, whichever thread calls
        // this.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UserMessagingPlatform.showPrivacyOptionsForm(activity, formError -> {});
            }
        });

    }

    public void resetGDPR()
    {
        // Clears the consent state held by the consent object; this requires
        // initConsentInformation to have run.
        consentInformation.reset();
    }


    private void loadRewardedAd(Activity activity) {
        // Requests an ad only when consent allows it (or no consent object exists yet), no
        // rewarded load is in flight and no rewarded ad is cached. A call made while an ad is
        // waiting to be shown therefore does nothing.
        if ( ((consentInformation == null) || consentInformation.canRequestAds()) && !isLoading && (rewardedAd == null)) {
            // Set on the calling thread before the load is posted, so a second call made before
            // the UI thread runs the load is already rejected.
            isLoading = true;

            Bundle params = new Bundle();
            params.putString("flow_seq", "03");
            params.putString("ad_placement", adPlacement);
            GooglePlugin.logEventBundle("admob_ad_request", params);
            AdRequest adRequest = new AdRequest.Builder().build();

            // RewardedAd.load is issued from the UI thread. Its two callbacks both clear
            // isLoading, so exactly one of them ends each request.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RewardedAd.load(activity, AD_UNIT_ID,
                            adRequest, new RewardedAdLoadCallback() {
                                @Override
                                public void onAdFailedToLoad(LoadAdError loadAdError) {
                                    Log.w(LOG_TAG, "loadAdError:" + loadAdError.getMessage());
                                    // Clearing the ad and the flag lets the next tryLoadRewardedAd
                                    // call request again.
                                    rewardedAd = null;
                                    isLoading = false;
                                    GooglePlugin.sendMessageToUnity(BFMessage.ADMOB_LOADED_FAILED, "");

                                    Bundle params = new Bundle();
                                    params.putString("flow_seq", "05");
                                    params.putString("ad_placement", adPlacement);
                                    params.putString("error_code", ""+loadAdError.getCode());
                                    GooglePlugin.logEventBundle("admob_ad_load_fail", params);
                                }

                                @Override
                                public void onAdLoaded(RewardedAd ad) {
                                    Log.w(LOG_TAG, "onAdLoaded");
                                    // Caching the ad makes loadRewardedAd refuse further loads
                                    // until a show callback clears this field.
                                    rewardedAd = ad;
                                    isLoading = false;
                                    GooglePlugin.sendMessageToUnity(BFMessage.ADMOB_LOADED, "");

                                    // The game is told about the load either way. The success
                                    // analytics event is logged only when both the response info
                                    // and the winning adapter's info exist.
                                    ResponseInfo responseInfo = rewardedAd.getResponseInfo();
                                    if (responseInfo != null) {
                                        AdapterResponseInfo loadedAdapterResponseInfo = responseInfo.getLoadedAdapterResponseInfo();
                                        if (loadedAdapterResponseInfo != null) {
                                            String adSourceName = loadedAdapterResponseInfo.getAdSourceName();
                                            Bundle params = new Bundle();
                                            params.putString("flow_seq", "04");
                                            params.putString("ad_placement", adPlacement);
                                            params.putString("ad_source", adSourceName);
                                            params.putString("ad_response_id", responseInfo.getResponseId());
                                            GooglePlugin.logEventBundle("admob_ad_load_success", params);
                                        }
                                    }
                                }
                            });
                }

            });
        }
    }

    private void pauseGame()
    {

    }

    private void resumeGame()
    {

    }

    /**
     * Reached through showFullScreenAds. The null check runs on the calling thread, and all
     * listeners are attached on the UI thread before show is called.
     */
    private void showRewardedVideo(Activity activity) {
        if (rewardedAd == null) {
            Log.w(LOG_TAG, "The rewarded ad wasn't ready yet.");
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Set the AdPaidEventListener to receive paid event notifications.
                rewardedAd.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(final AdValue adValue) {
                        long valueMicros = adValue.getValueMicros();
                        String currencyCode = adValue.getCurrencyCode();
                        int precisionType = adValue.getPrecisionType();

                        String adUnitId = rewardedAd.getAdUnitId();


                        JSONObject jo = new JSONObject();
                        try {
                            jo.put("value_micros", valueMicros);
                            jo.put("currency_code", currencyCode);
                            jo.put("precision", precisionType);
                            jo.put("ad_unit_id", adUnitId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        ResponseInfo responseInfo = rewardedAd.getResponseInfo();
                        if (responseInfo != null) {
                            AdapterResponseInfo loadedAdapterResponseInfo = responseInfo.getLoadedAdapterResponseInfo();
                            if (loadedAdapterResponseInfo != null) {
                                String adSourceName = loadedAdapterResponseInfo.getAdSourceName();
                                String adSourceId = loadedAdapterResponseInfo.getAdSourceId();
                                String adSourceInstanceName = loadedAdapterResponseInfo.getAdSourceInstanceName();
                                String adSourceInstanceId = loadedAdapterResponseInfo.getAdSourceInstanceId();


                                try {
                                    jo.put("ad_source_name", adSourceName);
                                    jo.put("ad_source_id", adSourceId);
                                    jo.put("ad_source_instance_name", adSourceInstanceName);
                                    jo.put("ad_source_instance_id", adSourceInstanceId);

                                    // Mediation info
                                    Bundle responseExtras = responseInfo.getResponseExtras() ;
                                    // Without response extras, the mediation keys are simply left
                                    // out of the JSON.
                                    if(responseExtras != null) {
                                        String mediation_group_name = responseExtras.getString("mediation_group_name");
                                        String mediation_ab_test_name = responseExtras.getString("mediation_ab_test_name");
                                        String mediation_ab_test_variant = responseExtras.getString("mediation_ab_test_variant");
                                        // The JSON keys drop the underscore between ab and test
                                        // that the extras keys use; for example,
                                        // mediation_ab_test_name becomes mediation_abtest_name.
                                        jo.put("mediation_group_name", mediation_group_name);
                                        jo.put("mediation_abtest_name", mediation_ab_test_name);
                                        jo.put("mediation_abtest_variant", mediation_ab_test_variant);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                GooglePlugin.sendMessageToUnity(BFMessage.ADMOB_PAID_EVENT, jo.toString());
                                Bundle params = new Bundle();
                                params.putString("flow_seq", "10");
                                params.putString("ad_placement", adPlacement);
                                params.putString("ad_source", adSourceName);
                                // putDouble stores the raw micro units, so a revenue of 0.0125 in
                                // the ad's currency is logged as 12500.0, not converted to whole
                                // units.
                                params.putDouble("ad_value", adValue.getValueMicros());
                                params.putString("ad_response_id", responseInfo.getResponseId());
                                GooglePlugin.logEventBundle("admob_ad_open_success", params);
                            } else {
                                GooglePlugin.sendMessageToUnity(BFMessage.ADMOB_PAID_EVENT, jo.toString());
                            }
                        } else {
                            GooglePlugin.sendMessageToUnity(BFMessage.ADMOB_PAID_EVENT, jo.toString());
                        }
                    }
                });


                rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    /**
                     *  Called when ad fails to show.
                     */
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {

                        Log.w(LOG_TAG, "onAdFailedToShowFullScreenContent");

                        // Failure analytics are logged only when response and adapter info exist,
                        // and they are read from rewardedAd before the field is cleared below.
                        ResponseInfo responseInfo = rewardedAd.getResponseInfo();
                        if (responseInfo != null) {
                            AdapterResponseInfo loadedAdapterResponseInfo = responseInfo.getLoadedAdapterResponseInfo();
                            if (loadedAdapterResponseInfo != null) {
                                String adSourceName = loadedAdapterResponseInfo.getAdSourceName();
                                Bundle params = new Bundle();
                                params.putString("flow_seq", "11");
                                params.putString("ad_placement", adPlacement);
                                params.putString("ad_source", adSourceName);
                                params.putString("ad_response_id", responseInfo.getResponseId());
                                params.putString("error_code", ""+adError.getCode());
                                GooglePlugin.logEventBundle("admob_ad_open_fail", params);
                            }
                        }



                        // Clearing the cached ad lets loadRewardedAd request a new one, but no
                        // reload is started here.
                        rewardedAd = null;
                        GooglePlugin.sendMessageToUnity(BFMessage.ADMOB_FAILEDTO_SHOW_FULLSCREEN, "");
                        // Placement is reset after the failure message, so the next show needs
                        // setAdPlacement again for its events to carry a label.
                        adPlacement = "";
                    }

                    /**
                     *  Called when ad is dismissed.
                     */
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // The close event's source and response id come from rewardedAd, so they
                        // are read before the field is set to null below.
                        ResponseInfo responseInfo = rewardedAd.getResponseInfo();
                        if (responseInfo != null) {
                            AdapterResponseInfo loadedAdapterResponseInfo = responseInfo.getLoadedAdapterResponseInfo();
                            if (loadedAdapterResponseInfo != null) {
                                String adSourceName = loadedAdapterResponseInfo.getAdSourceName();
                                Bundle params = new Bundle();
                                params.putString("flow_seq", "12");
                                params.putString("ad_placement", adPlacement);
                                params.putString("ad_source", adSourceName);
                                params.putString("ad_response_id", responseInfo.getResponseId());
                                GooglePlugin.logEventBundle("admob_ad_close", params);
                            }
                        }


                        // Unlike the failure path, this path does not reset adPlacement; the
                        // reward callback resets it. A dismissal without a reward therefore keeps
                        // the current label.
                        rewardedAd = null;
                        
                        Log.w(LOG_TAG, "onAdDismissedFullScreenContent");
                        GooglePlugin.sendMessageToUnity(BFMessage.ADMOB_DISMISSED_FULLSCREEN, "");
                    }

                    /**
                     *  Called when ad is shown.
                     */
                    @Override
                    public void onAdShowedFullScreenContent() {
                        Log.w(LOG_TAG, "onAdShowedFullScreenContent");
                        GooglePlugin.sendMessageToUnity(BFMessage.ADMOB_SHOWED_FULLSCREEN, "");


                    }


                });


                // show is called last, so the paid-event and full-screen callbacks are already in
                // place when the ad opens.
                rewardedAd.show(activity, new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                        Log.w(LOG_TAG, "The user earned the reward.");
                        // The game is told of the reward before the analytics event is logged.
                        // adPlacement is read for that event before it is cleared at the end.
                        GooglePlugin.sendMessageToUnity(BFMessage.ADMOB_EARNED_REWARD, "");

                        ResponseInfo responseInfo = rewardedAd.getResponseInfo();
                        if (responseInfo != null) {
                            AdapterResponseInfo loadedAdapterResponseInfo = responseInfo.getLoadedAdapterResponseInfo();
                            if (loadedAdapterResponseInfo != null) {
                                String adSourceName = loadedAdapterResponseInfo.getAdSourceName();
                                Bundle params = new Bundle();
                                params.putString("flow_seq", "13");
                                params.putString("ad_placement", adPlacement);
                                params.putString("ad_source", adSourceName);
                                params.putString("ad_response_id", responseInfo.getResponseId());
                                GooglePlugin.logEventBundle("admob_reward_earn", params);
                            }
                        }


                        adPlacement = "";
                    }
                });
            }
        });


    }

    /**
     * Public entry that shows the cached rewarded ad only; interstitials go through
     * showInterstitialAds.
     */
    public void showFullScreenAds(Activity activity)
    {
        showRewardedVideo(activity);
    }

    public void tryLoadRewardedAd(Activity activity) {
        // Subject to the same consent, in-flight and cached-ad checks as the initial load.
        loadRewardedAd(activity);
    }

    public void setAdPlacement(String placement)
    {
        // Set this before a show so that the events that follow carry the label, until a reward or
        // a show failure resets it.
        adPlacement = placement;
    }

    ////////////////////// Interstitial ///////////////////////////////////
    public void tryLoadInterstitialAd(Activity activity)
    {
        loadInterstitialAd(activity);
    }

    public void loadInterstitialAd(Activity activity) {
        // Skips only when consent is known and forbids ads, or when a load is in flight. Unlike
        // the rewarded loader, it does not check for a cached ad, so a successful load replaces
        // interstitialAd.
        if ( ( (consentInformation != null) && !consentInformation.canRequestAds()) || isLoadingInterstitial) {
            return;
        }
        isLoadingInterstitial = true;

        AdRequest adRequest = new AdRequest.Builder().build();

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InterstitialAd.load(
                        activity,
                        INTERSTITIAL_AD_UNIT_ID,
                        adRequest,
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull InterstitialAd ad) {
                                interstitialAd = ad;
                                isLoadingInterstitial = false;
                                Log.i(LOG_TAG, "onAdLoaded");
                                GooglePlugin.sendMessageToUnity(BFMessage.ADMOB_INTERSTITIAL_LOADED, "");
                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                // Handle the error
                                Log.d(LOG_TAG, loadAdError.toString());
                                // A failed load sets interstitialAd to null, which also drops any
                                // ad loaded earlier.
                                interstitialAd = null;
                                isLoadingInterstitial = false;
                                GooglePlugin.sendMessageToUnity(BFMessage.ADMOB_INTERSTITIAL_LOADED_FAILED, "");
                            }
                        });
            }
        });
    }

    public void showInterstitialAds(Activity activity)
    {
        // Checked on the calling thread. With no ad loaded, the call only logs and sends nothing
        // to the game.
        if (interstitialAd != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdClicked() {
                            // Called when a click is recorded for an ad.
                            Log.d(LOG_TAG, "Ad was clicked.");
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when ad is dismissed.
                            // Set the ad reference to null so you don't show the ad a second time.
                            Log.d(LOG_TAG, "Ad dismissed fullscreen content.");
                            // Cleared on dismissal so the same interstitial is not shown twice.
                            // The game receives ADMOB_DISMISSED_FULLSCREEN, the same code the
                            // rewarded ad sends.
                            interstitialAd = null;
                            GooglePlugin.sendMessageToUnity(BFMessage.ADMOB_DISMISSED_FULLSCREEN, "");
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                            // Called when ad fails to show.
                            Log.e(LOG_TAG, "Ad failed to show fullscreen content.");
                            interstitialAd = null;

                            // A failed show also clears the ad, so another interstitial has to be
                            // loaded before the next show.
                            GooglePlugin.sendMessageToUnity(BFMessage.ADMOB_INTERSTITIAL_SHOW_FAILED, "");
                        }

                        @Override
                        public void onAdImpression() {
                            // Called when an impression is recorded for an ad.
                            Log.d(LOG_TAG, "Ad recorded an impression.");
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when ad is shown.
                            Log.d(LOG_TAG, "Ad showed fullscreen content.");
                            GooglePlugin.sendMessageToUnity(BFMessage.ADMOB_INTERSTITIAL_SHOW_SUCCESS, "");
                        }
                    });


                    // Set the AdPaidEventListener to receive paid event notifications.
                    interstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
                        @Override
                        public void onPaidEvent(final AdValue adValue) {
                            // Builds the same JSON payload as the rewarded paid event, but sends
                            // ADMOB_INTERSTITIAL_PAID_EVENT in every branch and logs no analytics
                            // bundle.
                            long valueMicros = adValue.getValueMicros();
                            String currencyCode = adValue.getCurrencyCode();
                            int precisionType = adValue.getPrecisionType();

                            String adUnitId = interstitialAd.getAdUnitId();


                            JSONObject jo = new JSONObject();
                            try {
                                jo.put("value_micros", valueMicros);
                                jo.put("currency_code", currencyCode);
                                jo.put("precision", precisionType);
                                jo.put("ad_unit_id", adUnitId);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            ResponseInfo responseInfo = interstitialAd.getResponseInfo();
                            if (responseInfo != null) {
                                AdapterResponseInfo loadedAdapterResponseInfo = responseInfo.getLoadedAdapterResponseInfo();
                                if (loadedAdapterResponseInfo != null) {
                                    String adSourceName = loadedAdapterResponseInfo.getAdSourceName();
                                    String adSourceId = loadedAdapterResponseInfo.getAdSourceId();
                                    String adSourceInstanceName = loadedAdapterResponseInfo.getAdSourceInstanceName();
                                    String adSourceInstanceId = loadedAdapterResponseInfo.getAdSourceInstanceId();


                                    try {
                                        jo.put("ad_source_name", adSourceName);
                                        jo.put("ad_source_id", adSourceId);
                                        jo.put("ad_source_instance_name", adSourceInstanceName);
                                        jo.put("ad_source_instance_id", adSourceInstanceId);

                                        // Mediation info
                                        Bundle responseExtras = responseInfo.getResponseExtras() ;
                                        if(responseExtras != null) {
                                            String mediation_group_name = responseExtras.getString("mediation_group_name");
                                            String mediation_ab_test_name = responseExtras.getString("mediation_ab_test_name");
                                            String mediation_ab_test_variant = responseExtras.getString("mediation_ab_test_variant");
                                            jo.put("mediation_group_name", mediation_group_name);
                                            jo.put("mediation_abtest_name", mediation_ab_test_name);
                                            jo.put("mediation_abtest_variant", mediation_ab_test_variant);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    GooglePlugin.sendMessageToUnity(BFMessage.ADMOB_INTERSTITIAL_PAID_EVENT, jo.toString());
                                } else {
                                    GooglePlugin.sendMessageToUnity(BFMessage.ADMOB_INTERSTITIAL_PAID_EVENT, jo.toString());
                                }
                            } else {
                                GooglePlugin.sendMessageToUnity(BFMessage.ADMOB_INTERSTITIAL_PAID_EVENT, jo.toString());
                            }
                        }
                    });




                    // Shown only after both listeners are attached, so no callback is missed.
                    interstitialAd.show(activity);
                }
            });
        } else {
            Log.d(LOG_TAG, "The interstitial ad wasn't ready yet.");
        }
    }
}
