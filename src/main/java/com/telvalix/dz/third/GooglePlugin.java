/*
 * Static bridge between Unity and Android services. Unity calls these methods, which forward to
 * the login, billing and ad helpers, and results or failures go back as JSON through
 * sendMessageToUnity. init must come first: it stores the activity that each init* method hands to
 * its helper, and each helper is created once and then reused. Login and billing calls are posted
 * to the UI thread, or report a failure head at once when their helper is absent. Analytics events
 * go to Firebase with JSON parameters turned into a Bundle, and Firebase consent follows the
 * stored TCF string.
 */
package com.telvalix.dz.third;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.iabtcf.decoder.TCString;
import com.unity3d.player.UnityPlayer;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePlugin {

    private static final String LOG_TAG = "GooglePlugin";

    // 初始化消息
    static final int OnPaySdkInit = 8;
    // 登录消息
    static final int OnLoginMsg = 1;
    /**
     * Heads travel as the "head" field of each Unity message; OnLoginError carries either the
     * not-init text from login or the status code and message GoogleLogin builds on failure.
     */
    static final int OnLoginError = 2;
    static final int OnLogout = 3;

    // 支付成功并发货消息
    static final int OnPaySuccess = 4;
    // 支付失败并终止的消息
    static final int OnPayError = 5;
    // 查询商品信息的消息
    static final int OnProductsInfo = 10;
    // 当前订单的消息
    static final int OnQueryUncompleteOrders = 11;

    // 订阅订单的消息
    static final int OnQuerySubscribeOrders = 16;
    //消耗订单
    static final int OnConsumeError = 13;
    /**
     * Sent with an empty body when logout runs before initLogin.
     */
    static final int OnLogoutError = 14;



    /**
     * Each helper stays null until its init* method runs; the forwarding methods test for null to
     * choose between forwarding and reporting failure.
     */
    private static GoogleLogin mGoogleLogin;
    private static GoogleBilling mGoogleBilling;

    /**
     * Stored by init and passed to every helper, so init has to run before any init* or forwarding
     * call.
     */
    private static Activity _activity;

    private static GoogleAdmobRewardedVideo  mGoogleAdmobRewardedVideo;
    /**
     * Set in init; logEvent, logEventBundle and monitorConsentString return silently while it is
     * null.
     */
    public static FirebaseAnalytics mFirebaseAnalytics;

    public static void init(Activity activity) {
        _activity = activity;

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
    }

    /**
     * Repeat calls do nothing once the helper exists, so GoogleLogin.init runs once.
     */
    public static void initLogin() {
        if (mGoogleLogin == null) {
            mGoogleLogin = GoogleLogin.getInstance();
            mGoogleLogin.init(_activity);
        }
    }

    public static void initBilling() {
        if (mGoogleBilling == null) {
            mGoogleBilling = GoogleBilling.getInstance();

            mGoogleBilling.init(_activity);

        }
    }

    /**
     * The ad helper is started through initConsentInformation; the ad methods below do nothing
     * until this has run.
     */
    public static void initAdmobRewardedVideo() {
        Log.d("RewardedVideo", "android initAdmobRewardedVideo");
        if (mGoogleAdmobRewardedVideo == null) {
            mGoogleAdmobRewardedVideo = GoogleAdmobRewardedVideo.getInstance();
            mGoogleAdmobRewardedVideo.initConsentInformation(_activity);
        }
    }

    // login
    public static void login() {
        if (mGoogleLogin != null) {
            // Posted to the UI thread of UnityPlayer.currentActivity, while the sign-in itself
            // still launches from the stored _activity.
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mGoogleLogin.login(_activity);
                }
            });
        }
        else {
            // Without initLogin, Unity gets the error head right away instead of a later sign-in
            // result.
            sendMessageToUnity(OnLoginError, "google login failed: not init");
        }
    }

    public static void logout() {
        if (mGoogleLogin != null) {
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mGoogleLogin.logout(_activity);
                }
            });

        }
        else {
            sendMessageToUnity(OnLogoutError, "");
        }
    }

    // billing
    public static void pay(String payType, String productId, String customMsg) {
        if (mGoogleBilling != null) {
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mGoogleBilling.pay(_activity, payType, productId, customMsg);
                }
            });
        }
        else {
            sendMessageToUnity(OnPayError, "billing not init");
        }
    }

    public static void queryProductsInfo(String payType, String productJson) {
        if (mGoogleBilling != null) {
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mGoogleBilling.queryProductsInfo(payType, productJson);
                }
            });
        }
        else {
            // The not-init failure reuses the OnProductsInfo head, so Unity receives a products
            // reply whose body is the error text.
            sendMessageToUnity(OnProductsInfo, "billing not init");
        }
    }

    public static void consumeAsync(String purchaseToken) {
        if (mGoogleBilling != null) {
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mGoogleBilling.consumeAsync(purchaseToken);
                }
            });
        }
        else {
            sendMessageToUnity(OnConsumeError, "billing not init");
        }
    }

    public static void connectGoogleStore() {
        if (mGoogleBilling != null) {
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mGoogleBilling.connectGoogleStore();
                }
            });
        }
        else {
            sendMessageToUnity(OnPaySdkInit, "billing not init");
        }
    }

    public static void queryUncompleteOrder(String payType) {
        if (mGoogleBilling != null) {
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mGoogleBilling.queryUncompleteOrder(payType);
                }
            });
        }
        else {
            // With billing absent Unity gets the query head with an empty body, the same shape
            // querySubscribeOrder uses.
            sendMessageToUnity(OnQueryUncompleteOrders, "");
        }
    }

    public static void querySubscribeOrder(String payType) {
        if (mGoogleBilling != null) {
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mGoogleBilling.querySubscribeOrder(payType);
                }
            });
        }
        else {
            sendMessageToUnity(OnQuerySubscribeOrders, "");
        }
    }

    /**
     * Sign-in results reach GoogleLogin only through this method, and only after initLogin;
     * GoogleLogin ignores other request codes.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mGoogleLogin != null) {
            mGoogleLogin.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Only the billing helper is told; login and ad helpers keep their state.
     */
    public static void onDestroy() {
        if (mGoogleBilling != null) {
            mGoogleBilling.onDestroy();
        }
    }

    public static void logCrash(String detailMsg, String stackTrace) {
    }

    public static void getFirebaseToken() {
    }

    public static void tryLoadRewardedAd() {
        Log.w("", "tryLoadRewardedAd");
        // Unlike login and billing, the ad calls run on the caller's thread and quietly do nothing
        // before initAdmobRewardedVideo.
        if (mGoogleAdmobRewardedVideo != null) {
            mGoogleAdmobRewardedVideo.tryLoadRewardedAd(_activity);
        }
    }

    public static void showFullScreenAds() {
        Log.w("", "showFullScreenAds");
        if (mGoogleAdmobRewardedVideo != null) {
            mGoogleAdmobRewardedVideo.showFullScreenAds(_activity);
        }
    }

    public static void tryLoadInterstitialAd() {
        Log.w("", "tryLoadInterstitialAd");
        if (mGoogleAdmobRewardedVideo != null) {
            mGoogleAdmobRewardedVideo.tryLoadInterstitialAd(_activity);
        }
    }

    public static void showInterstitialAds() {
        Log.w("", "showInterstitialAds");
        if (mGoogleAdmobRewardedVideo != null) {
            mGoogleAdmobRewardedVideo.showInterstitialAds(_activity);
        }
    }

    public static boolean isPrivacyOptionsRequired() {
        Log.w("", "isPrivacyOptionsRequired");
        if (mGoogleAdmobRewardedVideo != null) {
            return mGoogleAdmobRewardedVideo.isPrivacyOptionsRequired();
        }
        // Answers false while the ad helper is absent.
        return false;
    }

    public static void showPrivacyOptionsForm() {
        Log.w("", "showPrivacyOptionsForm");
        if (mGoogleAdmobRewardedVideo != null) {
            mGoogleAdmobRewardedVideo.showPrivacyOptionsForm(_activity);
        }
    }

    public static void resetGDPR() {
        Log.w("", "resetGDPR");
        if (mGoogleAdmobRewardedVideo != null) {
            mGoogleAdmobRewardedVideo.resetGDPR();
        }
    }

    /**
     * params must be the text of a JSON object, or the JSONException propagates to the caller;
     * with Firebase absent it returns before parsing. Each top-level key becomes one Bundle entry,
     * e.g. {"level":3,"score":1.5,"vip":true} gives putInt level 3, putDouble score 1.5 and
     * putBoolean vip true.
     */
    public static void logEvent(String name, String params/*json*/) throws JSONException {
        Log.w("", "logEvent");
        if (mFirebaseAnalytics == null) {
            return;
        }

        JSONObject jsonObject = new JSONObject(params);

        Bundle bundle = new Bundle();

        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = jsonObject.get(key);
            setBundleValue(bundle, key, value);
        }

        mFirebaseAnalytics.logEvent(name, bundle);
    }

    public static void logEventBundle(String name, Bundle bundle) {
        Log.w("", "logEvent");
        if (mFirebaseAnalytics == null) {
            return;
        }

        mFirebaseAnalytics.logEvent(name, bundle);
    }

    // 获取TCString
    // 从SharedPreferences的IABTCF_TCString读取，并据此设置Firebase的同意状态
    public static void monitorConsentString() {
        if (mFirebaseAnalytics == null) return;

        // Reads the app's default preferences; an empty IABTCF_TCString means none is stored, and
        // Firebase consent is left untouched.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(UnityPlayer.currentActivity.getApplicationContext());
        if (prefs == null) return;

        String consentString = prefs.getString("IABTCF_TCString", "");
        if (consentString.isEmpty()) return;

        // 需要同时同意目的1和供应商755
        boolean consentForPurpose1 = TCString.decode(consentString).getPurposesConsent().contains(1);
        // The string is decoded once per check; GRANTED needs both purpose 1 and vendor 755, e.g.
        // purpose 1 present with vendor 755 missing gives DENIED.
        boolean consentForGoogle = TCString.decode(consentString).getVendorConsent().contains(755);

        FirebaseAnalytics.ConsentStatus consentStatus;
        if (consentForPurpose1 && consentForGoogle) {
            consentStatus = FirebaseAnalytics.ConsentStatus.GRANTED;
        }
        else {
            consentStatus = FirebaseAnalytics.ConsentStatus.DENIED;
        }
        EnumMap<FirebaseAnalytics.ConsentType, FirebaseAnalytics.ConsentStatus> consentSettings =
                new EnumMap<>(FirebaseAnalytics.ConsentType.class);

        // The one status goes to all four consent types, so analytics and ads are granted or
        // denied together.
        consentSettings.put(FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE, consentStatus);
        consentSettings.put(FirebaseAnalytics.ConsentType.AD_STORAGE, consentStatus);
        consentSettings.put(FirebaseAnalytics.ConsentType.AD_USER_DATA, consentStatus);
        consentSettings.put(FirebaseAnalytics.ConsentType.AD_PERSONALIZATION, consentStatus);
        mFirebaseAnalytics.setConsent(consentSettings);
    }

    /**
     * Picks the Bundle setter by runtime type; Android's org.json parses whole numbers as Integer,
     * or Long when too large for int, and decimals as Double, so parsed numbers land in those
     * branches and strings fall to putString.
     */
    private static void setBundleValue(Bundle bundle, String key, Object value) {
        if (bundle == null) return;

        if (value instanceof Double) {
            bundle.putDouble(key, (double)value);
        }
        else if (value instanceof Float) {
            bundle.putFloat(key, (float)value);
        }
        else if (value instanceof Integer) {
            bundle.putInt(key, (int)value);
        }
        else if (value instanceof Long) {
            bundle.putLong(key, (long)value);
        }
        else if (value instanceof Boolean) {
            bundle.putBoolean(key, (boolean)value);
        }
        else {
            bundle.putString(key, (String)value);
        }
    }

    /**
     * Wraps the pair as {"head":n,"body":msg}, e.g. (2, "x") gives {"head":2,"body":"x"}, and
     * delivers it to method MsgFromAndroidOrIOS on Unity object SDKManager; every reply from this
     * class and GoogleLogin goes through here.
     */
    public static void sendMessageToUnity(int head, String msg){
        JSONObject objMsg = new JSONObject();

        try {
            objMsg.put("head", head);
            objMsg.put("body", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(LOG_TAG, head + ":" + msg);
        UnityPlayer.UnitySendMessage("SDKManager", "MsgFromAndroidOrIOS", objMsg.toString());
    }

    public static void setAdPlacement(String placement) {
        if (mGoogleAdmobRewardedVideo != null) {
            mGoogleAdmobRewardedVideo.setAdPlacement(placement);
        }
    }

    // 计算应用签名的摘要，以冒号分隔的大写十六进制返回
    private static String getSign(String type){
        // type is a MessageDigest algorithm name applied to the first signing certificate; an
        // unknown algorithm or package name leaves this empty result.
        String strSign = "";
        try {
            PackageInfo packageInfo = _activity.getPackageManager().getPackageInfo(
                    _activity.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            byte[] cert = packageInfo.signatures[0].toByteArray();
            MessageDigest messageDigest = MessageDigest.getInstance(type);
            byte[] digest = messageDigest.digest(cert);
            final StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                // Masking with 0xFF keeps the signed byte from sign-extending, so -1 becomes "FF"
                // and not "FFFFFFFF"; single digits get a leading zero.
                final String appendString = Integer.toHexString(0xFF & digest[i])
                        .toUpperCase(Locale.US);
                if (appendString.length() == 1)
                    hexString.append("0");
                hexString.append(appendString);
                hexString.append(":");
            }
            String result=hexString.toString();
            // Cuts the trailing colon, e.g. bytes 0x0A and 0xFF build "0A:FF:" and return "0A:FF".
            strSign =  result.substring(0, result.length() - 1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return strSign;
    }
}
