// Stand-in for the AdMob SDK, which can't run here (see README.md).
package com.google.android.gms.ads.rewarded;

/** Stand-in for the AdMob SDK's RewardItem: what a watched rewarded ad grants. */
public class RewardItem {
}
