/*
 * Defines the integer event codes that the plugin classes pass as the first argument of
 * GooglePlugin.sendMessageToUnity, grouped into login, payment, billing query, messaging token and
 * ad events.
 */
package com.telvalix.dz.message;

public class BFMessage {

    /**
     * The codes are distinct integers from 1 to 29. A receiver matches on the number alone, so
     * changing a value changes what every receiver sees.
     */
    public static final int GOOGLE_LOGIN_SUCCESS = 1;
    public static final int GOOGLE_LOGIN_FAILED = 2;

    public static final int GOOGLE_LOGOUT_SUCCESS = 3;


    public static final int GOOGLE_PAY_SUCCESS = 4;
    public static final int GOOGLE_PAY_FAILED = 5;
    public static final int GOOGLE_PAY_CANCEL = 6;

    public static final int GOOGLE_CONNECT_SUCCESS = 7;
    public static final int GOOGLE_CONNECT_FAILED = 8;

    public static final int QUERY_PRODUCT_SUCCESS = 9;
    public static final int QUERY_PRODUCT_FAILED = 10;

    public static final int QUERY_UNCOMPLETE_ORDER_FINISH = 11;

    public static final int GOOGLE_CONSUME_SUCCESS = 12;
    public static final int GOOGLE_CONSUME_FAILED = 13;

    /**
     * Logout failure takes 14 instead of following logout success at 3, so the values are not
     * ordered by group.
     */
    public static final int GOOGLE_LOGOUT_FAILED = 14;

    public static final int FIREBASE_TOKEN = 15;

    public static final int QUERY_SUBSCRIBE_FINISH = 16;

    public static final int ADMOB_SHOWED_FULLSCREEN = 17;
    public static final int ADMOB_FAILEDTO_SHOW_FULLSCREEN = 18;
    /**
     * Sent by both the rewarded and the interstitial dismissal callbacks, so this code alone does
     * not tell which format closed.
     */
    public static final int ADMOB_DISMISSED_FULLSCREEN = 19;

    public static final int ADMOB_LOADED = 20;
    public static final int ADMOB_LOADED_FAILED = 21;

    public static final int ADMOB_EARNED_REWARD = 22;

    public static final int ADMOB_INITIALIZED = 23;
    /**
     * In GoogleAdmobRewardedVideo, the paid-event codes 24 and 29 are sent with a JSON payload.
     * The other ad codes are sent with an empty string.
     */
    public static final int ADMOB_PAID_EVENT = 24;

    public static final int ADMOB_INTERSTITIAL_LOADED = 25;
    public static final int ADMOB_INTERSTITIAL_LOADED_FAILED = 26;
    public static final int ADMOB_INTERSTITIAL_SHOW_SUCCESS = 27;
    public static final int ADMOB_INTERSTITIAL_SHOW_FAILED = 28;
    public static final int ADMOB_INTERSTITIAL_PAID_EVENT = 29;


}
