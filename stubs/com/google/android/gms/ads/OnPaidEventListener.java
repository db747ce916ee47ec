// Stand-in for the AdMob SDK, which can't run here (see README.md).
package com.google.android.gms.ads;

/** Stand-in for the AdMob SDK's OnPaidEventListener. */
public interface OnPaidEventListener {
    void onPaidEvent(AdValue adValue);
}
