// Stand-in for the AdMob SDK, which can't run here (see README.md).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * Stand-in for the AdMob SDK, whose ad service can't be reached here. Every request is filled by
 * the stand-in's own ad source unless a test's call says there is no fill; showing an ad runs
 * through its events at once. Callbacks are posted to the main looper, as the real SDK calls back
 * later.
 */
public class MobileAds {

    private static boolean noFill;

    /** A test's call: the following loads fail with "no fill" (true) or are filled (false). */
    public static void setNoFill(boolean value) {
        noFill = value;
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        post(() -> listener.onInitializationComplete(new InitializationStatus()));
    }

    private static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    /**
     * The base of the stand-in's rewarded and interstitial ads: loading and showing.
     */
    public abstract static class FullScreenAd {
        private final String adUnitId;
        private final ResponseInfo responseInfo = new ResponseInfo(UUID.randomUUID().toString(),
                new AdapterResponseInfo("Stand-in ad source", "1001", "Stand-in ad source (default)", "2002"));
        private FullScreenContentCallback callback = new FullScreenContentCallback() {
        };
        private OnPaidEventListener paidListener = adValue -> {
        };

        protected FullScreenAd(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        /** Hands onLoaded a new ad of this unit, or onFailed "no fill". */
        protected static <T> void load(String adUnitId, Function<String, T> make, Consumer<T> onLoaded,
                Consumer<LoadAdError> onFailed) {
            boolean fill = !noFill;
            post(() -> {
                if (fill) {
                    onLoaded.accept(make.apply(adUnitId));
                } else {
                    onFailed.accept(new LoadAdError(3, "no fill"));
                }
            });
        }

        public String getAdUnitId() {
            return adUnitId;
        }

        public ResponseInfo getResponseInfo() {
            return responseInfo;
        }

        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            this.callback = callback;
        }

        public void setOnPaidEventListener(OnPaidEventListener listener) {
            this.paidListener = listener;
        }

        /** Shows the ad: showed, impression, paid, the reward where there is one, dismissed. */
        protected void run(Runnable reward) {
            post(() -> {
                callback.onAdShowedFullScreenContent();
                callback.onAdImpression();
                paidListener.onPaidEvent(new AdValue(1, "USD", 1500));
                reward.run();
                callback.onAdDismissedFullScreenContent();
            });
        }
    }
}
