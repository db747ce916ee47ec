// Stand-in for the AdMob SDK, which can't run here (see README.md).
package com.google.android.gms.ads;

/** Stand-in for the AdMob SDK's LoadAdError: why no ad was loaded. */
public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
