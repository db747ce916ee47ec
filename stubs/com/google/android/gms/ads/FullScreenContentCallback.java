// Stand-in for the AdMob SDK, which can't run here (see README.md).
package com.google.android.gms.ads;

/** Stand-in for the AdMob SDK's FullScreenContentCallback: what happens while an ad shows. */
public abstract class FullScreenContentCallback {
    public void onAdClicked() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdImpression() {
    }

    public void onAdShowedFullScreenContent() {
    }
}
