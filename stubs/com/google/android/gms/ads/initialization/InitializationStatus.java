// Stand-in for the AdMob SDK, which can't run here (see README.md).
package com.google.android.gms.ads.initialization;

/** Stand-in for the AdMob SDK's InitializationStatus; the stand-in has no adapters to report. */
public class InitializationStatus {
}
